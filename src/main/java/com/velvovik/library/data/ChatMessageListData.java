/*
 * Turns a /get-message reply into ChatMessageData entries, reading them only when the code is 200.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The chat server's /get-message reply: the messages ("list") after a time.
 */
public class ChatMessageListData extends BaseData {
    private ArrayList<ChatMessageData> list;

    public static ChatMessageListData create(Bundle bundle) {
        JSONObject json = parse(bundle);
        if (json == null) {
            return null;
        }
        ChatMessageListData data = new ChatMessageListData();
        data.fill(bundle, json);
        if (data.code == 200) {
            // On 200 the list is always non-null: it is empty when "list" is missing or empty, and
            // entries that are not objects are skipped. On any other code, getList() returns null.
            data.list = new ArrayList<ChatMessageData>();
            JSONArray array = json.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    data.list.add(ChatMessageData.create(item));
                }
            }
        }
        return data;
    }

    public ArrayList<ChatMessageData> getList() {
        return list;
    }
}
