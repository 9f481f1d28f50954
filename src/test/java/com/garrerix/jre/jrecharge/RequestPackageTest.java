/*
 * Checks RequestPackage's two encodings without a network: the form-encoded query string and the
 * multipart body written to a byte stream.
 */
package com.garrerix.jre.jrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RequestPackageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encodedQueryEncodesEachValueAndJoinsThePairs() {
        RequestPackage p = new RequestPackage();
        // No params give an empty query.
        assertEquals("", p.getEncodedParams());
        p.setParam("mapvurmobno", "+65 8123&4567");
        p.setParam("mapvuroptvc", "123456");
        // Pairs are checked as a set, since the test doesn't rely on map order.
        List<String> pairs = Arrays.asList(p.getEncodedParams().split("&"));
        assertEquals(2, pairs.size());
        // Form encoding turns '+' into %2B, the space into '+', and '&' into %26, so the value
        // can't split the pair.
        assertTrue(pairs.contains("mapvurmobno=%2B65+8123%264567"));
        assertTrue(pairs.contains("mapvuroptvc=123456"));
    }

    @Test
    public void multipartBodyHoldsTheFieldsThenTheFileThenTheClosingBoundary() throws Exception {
        RequestPackage p = new RequestPackage();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.writeParams(new DataOutputStream(out), "B");
        // No params write nothing, not even a closing boundary.
        assertEquals(0, out.size());

        File file = folder.newFile("id.txt");
        Files.write(file.toPath(), "front side".getBytes(StandardCharsets.US_ASCII));
        p.setParam("uacname", "Tan Mei Ling");
        p.addFileParam("photo", file);
        p.writeParams(new DataOutputStream(out), "B");
        // Each part opens with CRLF, "--B" and CRLF; the field comes before the file, whose part
        // carries its filename and a text/plain type; the body ends with CRLF and "--B--".
        assertEquals("\r\n--B\r\nContent-Disposition: form-data; name=\"uacname\"\r\n\r\nTan Mei Ling"
                + "\r\n--B\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"id.txt\""
                + "\r\nContent-Type: text/plain\r\n\r\nfront side\r\n--B--", out.toString("US-ASCII"));

        RequestPackage renamed = new RequestPackage();
        renamed.addFilesWFilenamesParam("docs", Map.of("front", folder.newFile("scan")));
        // Reset so only the second body is checked.
        out.reset();
        renamed.writeParams(new DataOutputStream(out), "B");
        // The map key becomes the filename and "[]" is appended to the field name.
        assertTrue(out.toString("US-ASCII").contains("name=\"docs[]\"; filename=\"front\""));
    }
}
