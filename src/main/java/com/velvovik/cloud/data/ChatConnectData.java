/*
 * A value holder for serialization only: Gson uses its field names as JSON keys, so renaming a
 * field changes what is sent.
 */
package com.velvovik.cloud.data;

/**
 * The login sent (as JSON, Gson) when the chat socket opens: the chat token, the client and the
 * time of the newest message known.
 */
public class ChatConnectData {
    private final String token;
    private final String client;
    private final long dateline;

    public ChatConnectData(String token, String client, long dateline) {
        this.token = token;
        this.client = client;
        this.dateline = dateline;
    }
}
