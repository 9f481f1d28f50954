/*
 * Describes one HTTP request: a URI, a method that defaults to GET, and four parameter maps. The
 * maps hold plain string fields, single files, named file groups keyed by upload filename, and
 * file arrays. getEncodedParams turns only the string fields into a URL-encoded query string.
 * writeParams writes all four maps as multipart/form-data parts into a stream the caller opened,
 * using a boundary the caller supplies. The caller owns the connection and stream, and this class
 * only writes bytes into them.
 */
package com.garrerix.jre.jrecharge;

import android.support.annotation.NonNull;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestPackage {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    private String uri;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Stays GET when setMethod is never called.
     */
    private String method = METHOD_GET;

    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * HashMaps, so fields and parts come out in no fixed order, and a repeated key replaces the
     * earlier value.
     */
    private Map<String,String> mParams = new HashMap<String, String>();
    private Map<String,File> mFileParams = new HashMap<String, File>();
    private Map<String,Map<String,File>> mFilesWFileNameParams = new HashMap<String, Map<String,File>>();
    private Map<String,File[]> mFilesParams = new HashMap<String, File[]>();

    /**
     * Replaces the whole string-field map with the caller's own map, which is shared, not copied.
     * Later setParam calls write into it.
     */
    public void setParams(Map<String, String> mParams) {
        this.mParams = mParams;
    }

    public Map<String, File> getFileParams() {
        return mFileParams;
    }

    public Map<String, Map<String, File>> getFilesWFilenamesParams() {
        return mFilesWFileNameParams;
    }

    public void setParam(String key, String value) {
        this.mParams.put(key, value);
    }

    /**
     * A null key or file is skipped at runtime, despite the annotations.
     */
    public void addFileParam(@NonNull  String key, @NonNull  File file) {
        if(key != null && file != null)
        this.mFileParams.put(key, file);
    }

    /**
     * A repeated name replaces the earlier group; the same holds for addFilesParam.
     */
    public void addFilesWFilenamesParam(@NonNull String name, @NonNull Map<String,File> filesToUpload) {
        this.mFilesWFileNameParams.put(name, filesToUpload);
    }

    public void addFilesParam(@NonNull String name, @NonNull File[] filesToUpload) {
        this.mFilesParams.put(name, filesToUpload);
    }

    public Map<String, File[]> getFilesParams() {
        return mFilesParams;
    }

    /**
     * Joins the string fields as key=value pairs, encoding only the values as UTF-8 and leaving
     * keys as given. For example, {"a":"x y"} gives "a=x+y", and {"b":"1&2"} gives "b=1%262". An
     * empty map gives "".
     */
    public String getEncodedParams() {
        StringBuilder sb = new StringBuilder();
        for (String key : mParams.keySet()) {
            String value = null;
            try {
                value = URLEncoder.encode(mParams.get(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // The "&" goes before every pair but the first, so the result has no leading or
            // trailing separator.
            if (sb.length() > 0) {
                sb.append("&");
            }



            sb.append(key + "=" + value);
        }
        return sb.toString();
    }

    private static final String TWO_HYPHENS = "--";
    private static final String LINE_FEED = "\r\n";

    /**
     * The boundary must match the one the caller puts in the request's Content-Type header. Each
     * part is a CRLF, then "--boundary", its headers, a blank line and its data. The body ends
     * with a CRLF and "--boundary--". An IOException stops the writing and is printed here, not
     * rethrown.
     */
    public void writeParams(DataOutputStream dataOutputStream, String boundary)
    {
        try {

            if (!this.mParams.isEmpty())
            {
                for (String key : this.mParams.keySet())
                {
                    // The CRLF goes before each delimiter, so the previous part's data ends
                    // without one of its own.
                    dataOutputStream.writeBytes(LINE_FEED);
                    dataOutputStream.writeBytes(TWO_HYPHENS + boundary);
                    dataOutputStream.writeBytes(String.format(LINE_FEED +
                            "Content-Disposition: form-data; name=\"%s\"", (key)));
                    dataOutputStream.writeBytes(LINE_FEED);
                    dataOutputStream.writeBytes(LINE_FEED);
                    // Values are written as UTF-8 bytes. Headers go through writeBytes, which
                    // keeps only the low byte of each char.
                    dataOutputStream.write(this.mParams.get(key).getBytes("UTF-8"));
                    dataOutputStream.flush();
                }
            }
            if (!this.mFileParams.isEmpty())
            {
                for (String key : this.mFileParams.keySet())
                {
                    File fileToUpload = this.mFileParams.get(key);

                    dataOutputStream.writeBytes(LINE_FEED);
                    dataOutputStream.writeBytes(TWO_HYPHENS + boundary);

                    // The sent filename is the file's own name, and contentTypeOf picks the
                    // Content-Type from its extension.
                    dataOutputStream.writeBytes(String.format(LINE_FEED +
                            "Content-Disposition: form-data; name=" + "\"%s\"; filename=" + "\"%s\"", (key), fileToUpload.getName()));
                    dataOutputStream.writeBytes(String.format(LINE_FEED +
                            "Content-Type: %s", contentTypeOf(fileToUpload.getName())));

                    dataOutputStream.writeBytes(LINE_FEED);
                    dataOutputStream.writeBytes(LINE_FEED);
                    dataOutputStream.flush();

                    //write the actual file contents into the stream
                    writeFileIntoOutputStream(fileToUpload, dataOutputStream);
                }
            }
            if (!this.mFilesWFileNameParams.isEmpty())
            {
                for (String name : this.mFilesWFileNameParams.keySet())
                {
                    Map<String,File> filesToUpload = this.mFilesWFileNameParams.get(name);

                    for(String filenameKey : filesToUpload.keySet()) {
                        File fileToUpload = filesToUpload.get(filenameKey);

                        String fileName = fileToUpload.getName();

                        dataOutputStream.writeBytes(LINE_FEED);
                        dataOutputStream.writeBytes(TWO_HYPHENS + boundary);

                        // The field name gets "[]" so the server reads an array. The sent filename
                        // is the map key plus the file's extension, e.g. key "front" with "id.jpg"
                        // gives "front.jpg"; a name without '.' gives the key alone.
                        dataOutputStream.writeBytes(String.format(LINE_FEED +
                                "Content-Disposition: form-data; name=" + "\"%s\"; filename=" + "\"%s\"", (name+ "[]"), filenameKey+ (fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.')))));
                        dataOutputStream.writeBytes(String.format(LINE_FEED +
                                "Content-Type: %s", contentTypeOf(fileName)));

                        dataOutputStream.writeBytes(LINE_FEED);
                        dataOutputStream.writeBytes(LINE_FEED);
                        dataOutputStream.flush();

                        //write the actual file contents into the stream
                        writeFileIntoOutputStream(fileToUpload, dataOutputStream);
                    }
                }
            }
            if (!this.mFilesParams.isEmpty())
            {
                for (String name : this.mFilesParams.keySet())
                {
                    File[] filesToUpload = this.mFilesParams.get(name);

                    // Every file in the array gets the field name plus "[]" and keeps its own file
                    // name. For example, name "docs" with a.pdf and b.png gives two parts, both
                    // named "docs[]".
                    for(File fileToUpload : filesToUpload)
                    {
                        String fileName = fileToUpload.getName();

                        dataOutputStream.writeBytes(LINE_FEED);
                        dataOutputStream.writeBytes(TWO_HYPHENS + boundary);

                        dataOutputStream.writeBytes(String.format(LINE_FEED +
                                "Content-Disposition: form-data; name=" + "\"%s\"; filename=" + "\"%s\"", (name + "[]"), fileToUpload.getName()));
                        dataOutputStream.writeBytes(String.format(LINE_FEED +
                                "Content-Type: %s", contentTypeOf(fileName)));

                        dataOutputStream.writeBytes(LINE_FEED);
                        dataOutputStream.writeBytes(LINE_FEED);
                        dataOutputStream.flush();

                        //write the actual file contents into the stream
                        writeFileIntoOutputStream(fileToUpload, dataOutputStream);
                    }
                }
            }

            // The closing delimiter is written only when at least one part was, so an empty
            // package writes nothing at all.
            if (!this.mParams.isEmpty() || !this.mFileParams.isEmpty() || !this.mFilesWFileNameParams.isEmpty() || !this.mFilesParams.isEmpty())
            {
                dataOutputStream.writeBytes(LINE_FEED);
                dataOutputStream.writeBytes(TWO_HYPHENS + boundary +
                        TWO_HYPHENS);
                dataOutputStream.flush();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies the file in chunks of at most 1 MiB (1024 * 1024 bytes), sizing each read by
     * available(). Once available() reports 0, the next read asks for 0 bytes and returns 0, which
     * ends the loop. An empty file therefore writes nothing. The input stream is closed in finally
     * even when a write fails, and that exception then reaches writeParams.
     */
    private void writeFileIntoOutputStream(File file, DataOutputStream dataOutputStream) throws IOException {
        FileInputStream uploadFileInputStream = new FileInputStream(file);
        try {
            int bytesAvailable = uploadFileInputStream.available();
            int maxBufferSize = 1024 * 1024;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);

            byte[] buffer = new byte[bufferSize];

            // read file and write it into form...
            int bytesRead = uploadFileInputStream.read(buffer, 0, bufferSize);

            while (bytesRead > 0) {
                dataOutputStream.write(buffer, 0, bytesRead);
                bytesAvailable = uploadFileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);

                bytesRead = uploadFileInputStream.read(buffer, 0, bufferSize);
            }
        } finally {
            uploadFileInputStream.close();
        }
        dataOutputStream.flush();
    }

    /**
     * The type guessed from the file name's extension, or application/octet-stream when none is
     * known.
     */
    private static String contentTypeOf(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type != null ? type : "application/octet-stream";
    }
}
