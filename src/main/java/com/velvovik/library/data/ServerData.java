/*
 * Reads host and port from one JSON entry. json must not be null; a missing host gives an empty
 * string and a missing port gives 0.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** A chat or notice server: host and port. */
public class ServerData {
    private String host;
    private int port;

    public static ServerData create(JSONObject json) {
        ServerData data = new ServerData();
        data.host = json.optString("host");
        data.port = json.optInt("port");
        return data;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
