/*
 * Carries one parsed create-customer reply to SignUp, which checks the status for "OK", toasts
 * results and saves the user name and mobile number for the OTP screen.
 */
package com.garrerix.jre.jrecharge;

/**
 * One create-customer reply as ResponseHandler.parseFeed reads it. The user name, mobile number
 * and code are set only when the status holds "OK".
 */
public class ResponseModel {
    private String userName;
    private String mobileNo;
    private String code;
    /**
     * Holds the reply's message text, not a list; SignUp shows it in a toast whatever the status.
     */
    private String results;
    private String status;

    public String getUserName()
    {
        return userName;
    }
    public void setUserName(String pUserName)
    {
        userName = pUserName;
    }
    public String getMobileNo()
    {
        return mobileNo;
    }
    public void setMobileNo(String pMobileNo)
    {
        mobileNo = pMobileNo;
    }
    public void setCode(String pCode)
    {
        code = pCode;
    }
    public String getResults()
    {
        return results;
    }
    public void setResults(String pResults)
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
