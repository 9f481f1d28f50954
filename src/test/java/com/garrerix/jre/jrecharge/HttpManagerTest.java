/*
 * Calls HttpManager.getData directly against the backend StandIn starts, once for the whole class,
 * covering a multipart POST, a query GET and a failed connection.
 */
package com.garrerix.jre.jrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class HttpManagerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIn.start();
    }

    @Test
    public void postSendsAMultipartBodyAndGetAnEncodedQuery() throws Exception {
        String mobile = StandIn.newMobile();
        RequestPackage post = new RequestPackage();
        post.setMethod(RequestPackage.METHOD_POST);
        post.setUri(Const.create_customer_uri);
        post.setParam("uacname", "Tan Mei Ling");
        post.setParam("pbcmnod", mobile);
        post.setParam("uacpass", "pw");
        String created = HttpManager.getData(post);
        // The reply echoes the sent fields, so finding name and mobile in order shows the
        // multipart body was read as form fields.
        assertTrue(created, created.contains("\"uacname\":\"Tan Mei Ling\",\"pbcmnod\":\"" + mobile + "\""));

        RequestPackage get = new RequestPackage();
        get.setUri("https://www.portal.otp-service.example/apmappsacc.html");
        get.setParam("mapvurmobno", mobile);
        // The OTP for this mobile comes from StandIn.otpFor, so an OK status shows both query
        // params arrived intact.
        get.setParam("mapvuroptvc", StandIn.otpFor(mobile));
        String verified = HttpManager.getData(get);
        assertTrue(verified, verified.startsWith("{\"status\":\"OK\""));
    }

    @Test
    public void anUnreachableHostGivesAnEmptyReply() {
        RequestPackage p = new RequestPackage();
        p.setUri("http://unreachable.example/apmappsacc.html");
        // The IOException is caught inside getData, which returns the empty string instead of
        // throwing.
        assertEquals("", HttpManager.getData(p));
    }
}
