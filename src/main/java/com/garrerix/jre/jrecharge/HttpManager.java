/*
 * Does one blocking HTTP exchange for a RequestPackage and returns the whole reply as text, so
 * callers such as SignUp's AsyncTask run it off the main thread. The package's method picks the
 * transport, the body is written before the reply is read, and the connection is always
 * disconnected.
 */
package com.garrerix.jre.jrecharge;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one RequestPackage and returns the reply body. GET puts the params in the URL as an
 * encoded query; POST sends them, with any files, as a multipart/form-data body.
 */
public class HttpManager {

    /**
     * A failed connection or an error status gives "", which the parsers turn into null, so the
     * caller's new JSONObject(..) never sees a null string.
     */
    public static String getData(RequestPackage p) {
        String uri = p.getUri();
        // The query is added only for GET with params, so a GET with none keeps the bare URI with
        // no trailing '?'.
        if (p.getMethod().equals(RequestPackage.METHOD_GET) && !p.getParams().isEmpty()) {
            uri += "?" + p.getEncodedParams();
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(uri).openConnection();
            con.setRequestMethod(p.getMethod());
            if (p.getMethod().equals(RequestPackage.METHOD_POST)) {
                // The same boundary string must go into the header and into writeParams, or the
                // server can't split the parts.
                String boundary = "jrecharge" + System.currentTimeMillis();
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                DataOutputStream dataOutputStream = new DataOutputStream(con.getOutputStream());
                p.writeParams(dataOutputStream, boundary);
                dataOutputStream.close();
            }
            StringBuilder sb = new StringBuilder();
            // readLine drops each line ending and one '\n' is added back per line, so a non-empty
            // reply always ends in a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
