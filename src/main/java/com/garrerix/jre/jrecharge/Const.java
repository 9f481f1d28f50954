/*
 * Holds server address strings that other screens read as compile-time constants, without creating
 * an instance.
 */
package com.garrerix.jre.jrecharge;

public class Const {
    public static final String create_customer_uri ="https://www.movers-portal.example/apmappsacc.html";
    public static final String Otp_Message ="https://www.movers-portal.example/apmappsacc.html";

    public static final String Login_uri ="https://www.topuphub.example/jerappctrlm.html";
}
