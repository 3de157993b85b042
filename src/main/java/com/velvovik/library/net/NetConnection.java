/*
 * Encodes the parameters and either appends them to the URL for GET or writes them as the body for
 * POST. It sends the given headers and reads the whole reply as UTF-8 text. Errors are caught and
 * logged, never thrown, so callers must check "code" in the Bundle. Any method other than POST is
 * sent as GET.
 */
package com.velvovik.library.net;

import android.os.Bundle;

import com.velvovik.library.util.DebugFlag;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Plain HTTP calls of the cloud-drive API. The parameters go form-encoded in the query (GET) or
 * the body (POST). The result Bundle holds "code" (the HTTP status) and "response" (the body);
 * when no connection could be made, "code" is 0 and there is no "response".
 */
public class NetConnection {
    private static final String LOG_TAG = "NetConnection";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public static Bundle sendRequest(String url, String method, ArrayList<NameValuePair> params,
                                     Map<String, String> headers) {
        Bundle bundle = new Bundle();
        HttpURLConnection connection = null;
        try {
            String query = encodeParams(params);
            boolean post = "POST".equalsIgnoreCase(method);
            // The separator is & if the URL already has a query, e.g. "a?x=1" plus "y=2" gives
            // "a?x=1&y=2".
            if (!post && query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                // setDoOutput must come before getOutputStream. The body is the same encoded
                // string a GET would carry in its query.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // A status of 400 or above keeps its body in the error stream. If no stream is
            // available, "response" is an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // If reading the body fails, "code" is already set but "response" is absent.
            bundle.putInt("code", code);
            bundle.putString("response", in == null ? "" : read(in));
        } catch (Exception e) {
            DebugFlag.logNet(LOG_TAG, "sendRequest(): " + url + " " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bundle;
    }

    private static String encodeParams(ArrayList<NameValuePair> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value still produces "name=" with nothing after it, and URLEncoder turns
                // spaces into "+".
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // The body is gathered as bytes and decoded once, so a multi-byte UTF-8 character split
        // across buffer reads stays intact.
        return out.toString("UTF-8");
    }
}
