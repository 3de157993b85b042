/*
 * Builds and sends one multipart POST. The constructor opens the connection and its request
 * stream. addFormField and addFilePart then write parts in call order, and finish must be called
 * exactly once, last, to close the body and read the reply. Text goes through a PrintWriter in the
 * given charset, while file bytes go straight to the same raw stream.
 */
package com.velvovik.library.util;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A multipart/form-data POST. finish() returns the same Bundle as NetConnection.sendRequest:
 * "code" (HTTP status) and "response" (body).
 */
public class MsMultiPartFormData {
    private static final String LINE = "\r\n";

    /**
     * The boundary comes from the creation time, so it is unique per instance but not checked
     * against the content.
     */
    private final String boundary = "----ms" + System.currentTimeMillis();
    private final HttpURLConnection connection;
    private final String charset;
    private final OutputStream out;
    private final PrintWriter writer;

    public MsMultiPartFormData(String requestUrl, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream here opens the connection, so every header must already be set
        // above.
        out = connection.getOutputStream();
        // Auto-flush is on, but each method still flushes explicitly, because append does not
        // trigger it.
        writer = new PrintWriter(new OutputStreamWriter(out, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE);
        // The value is followed by a CRLF that ends the part before the next boundary line.
        writer.append(LINE).append(value).append(LINE);
        writer.flush();
    }

    public void addFilePart(String fieldName, InputStream stream, String fileName) throws IOException {
        writer.append("--").append(boundary).append(LINE);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE);
        writer.append("Content-Type: application/octet-stream").append(LINE);
        writer.append(LINE);
        // The headers must be flushed out of the writer first, or its buffered text would land
        // after the raw file bytes.
        writer.flush();
        byte[] buffer = new byte[4096];
        int len;
        // The stream is read to its end but not closed here; the caller still owns it.
        while ((len = stream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
        // The CRLF after the bytes separates the file content from the next boundary.
        writer.append(LINE);
        writer.flush();
    }

    public Bundle finish() throws IOException {
        // The final boundary carries a trailing "--" that marks the end of the body. No part may
        // be added after this line.
        writer.append("--").append(boundary).append("--").append(LINE);
        // Closing the writer also closes the request stream, which completes the upload.
        writer.close();
        Bundle bundle = new Bundle();
        int code = connection.getResponseCode();
        // A status of 400 or above means the body is on the error stream, and that stream can be
        // null, hence the check below.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
        }
        connection.disconnect();
        bundle.putInt("code", code);
        // The body is decoded as UTF-8 whatever charset the request used; an empty or absent body
        // gives "".
        bundle.putString("response", body.toString("UTF-8"));
        return bundle;
    }
}
