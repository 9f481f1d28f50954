/*
 * Bean that the create-customer parser fills with the reply's message text and status string
 * through its two setters.
 */
package com.garrerix.jre.jrecharge;

/**
 * One create-customer reply as ResponseHandler.parseFeedCreateNewCustomer reads it: results.msg
 * and status.
 */
public class ResultsModel {
    private String message;
    private String status;

    public void setMessage(String pMessage)
    {
        message = pMessage;
    }
    public void setStatus(String pStatus)
    {
        status = pStatus;
    }
}
