/*
 * Bean for a parsed OTP reply, pairing the reply's status string with an OtpResults object for its
 * body; ResponseHandler fills both through the setters.
 */
package com.garrerix.jre.jrecharge;

/**
 * One OTP reply as ResponseHandler.parseFeeds reads it: its status and its results.
 */
public class OtpModel {
    private OtpResults results;
    private String status;

    public OtpResults getResults()
    {
        return results;
    }
    public void setResults(OtpResults pResults)
    {
        results = pResults;
    }
    public String getStatus()
    {
        return status;
    }
    public void setStatus(String pStatus)
    {
        status = pStatus;
    }
}
