package com.garrerix.jre.jrecharge;

public class Const {
    public static final String create_customer_uri ="http://www.movers-portal.example/apmappsacc.html";
    public static final String Otp_Message ="http://www.movers-portal.example/apmappsacc.html";

    public static final String Login_uri ="http://www.topuphub.example/jerappctrlm.html";
}
