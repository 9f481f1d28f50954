/*
 * Holds the msg text parsed from an OTP reply's results object.
 */
package com.garrerix.jre.jrecharge;

public class OtpResults {
    private String message;

    public String getMessage()
    {
        return message;
    }
    public void setMessage(String pMessage)
    {
        message = pMessage;
    }
}
