/*
 * Reads the chat login reply and keeps the token only when the code is 200.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * The chat server's login reply (/login): its own token on 200.
 */
public class ChatOauthData extends BaseData {
    private String token;

    public static ChatOauthData create(Bundle bundle) {
        JSONObject json = parse(bundle);
        if (json == null) {
            return null;
        }
        ChatOauthData data = new ChatOauthData();
        data.fill(bundle, json);
        if (data.code == 200) {
            // A 200 reply without "token" gives "", while a non-200 reply leaves the token null.
            data.token = json.optString("token");
        }
        return data;
    }

    public String getToken() {
        return token;
    }
}
