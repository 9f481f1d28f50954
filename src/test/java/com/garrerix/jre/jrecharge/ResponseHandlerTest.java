/*
 * Feeds JSON strings straight into ResponseHandler's three parsers and checks which fields come
 * out, and that one missing field makes the whole parse null.
 */
package com.garrerix.jre.jrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    @Test
    public void parseFeedReadsTheCustomerOnlyWhenTheStatusHoldsOk() {
        ResponseModel ok = ResponseHandler.parseFeed("{\"status\":\"OK\",\"results\":{\"msg\":\"Created\","
                + "\"uacname\":\"Tan\",\"pbcmnod\":\"81234567\",\"vguidcode\":\"c1\"}}").get(0);
        assertEquals("OK", ok.getStatus());
        assertEquals("Created", ok.getResults());
        assertEquals("Tan", ok.getUserName());
        assertEquals("81234567", ok.getMobileNo());

        // A status without "OK" reads only the message, leaving the customer fields null.
        ResponseModel refused = ResponseHandler.parseFeed("{\"status\":\"ERROR\",\"results\":{\"msg\":\"Taken\"}}").get(0);
        assertEquals("Taken", refused.getResults());
        assertNull(refused.getUserName());
    }

    @Test
    public void eachParserGivesNullWhenAFieldIsMissing() {
        // An OK reply missing only vguidcode still fails as a whole.
        assertNull(ResponseHandler.parseFeed("{\"status\":\"OK\",\"results\":{\"msg\":\"m\",\"uacname\":\"Tan\",\"pbcmnod\":\"8\"}}"));
        assertNull(ResponseHandler.parseFeed("{\"results\":{\"msg\":\"m\"}}"));
        assertNull(ResponseHandler.parseFeedCreateNewCustomer("{\"status\":\"OK\",\"results\":{}}"));
        assertNull(ResponseHandler.parseFeedCreateNewCustomer("{\"results\":{\"msg\":\"m\"}}"));
        // parseFeeds needs both status and results.
        assertNull(ResponseHandler.parseFeeds("{\"results\":{\"msg\":\"m\"}}"));
        assertNull(ResponseHandler.parseFeeds("{\"status\":\"OK\"}"));
        // The empty string, which HttpManager returns on failure, also parses to null.
        assertNull(ResponseHandler.parseFeeds(""));
    }
}
