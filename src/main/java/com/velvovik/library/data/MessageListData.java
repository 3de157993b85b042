/*
 * Builds one page of notices from a reply Bundle. Each list entry goes through MessageData.create.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of notices ("list") and the newest dateline of it ("dateline"), from which the next
 * request goes on. Also kept in a file as JSON by UtilOffline (Gson).
 */
public class MessageListData extends BaseData {
    private ArrayList<MessageData> list;
    private long newDateline;

    public static MessageListData create(Bundle bundle) {
        JSONObject json = parse(bundle);
        if (json == null) {
            return null;
        }
        MessageListData data = new MessageListData();
        data.fill(bundle, json);
        // For any other code, list stays null and newDateline stays 0, so callers must check
        // getList for null, not for emptiness.
        if (data.code == 200) {
            data.newDateline = json.optLong("dateline");
            data.list = new ArrayList<MessageData>();
            JSONArray array = json.optJSONArray("list");
            // Entries that are not objects are skipped, so the page can hold fewer notices than
            // the JSON array.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    data.list.add(MessageData.create(item));
                }
            }
        }
        return data;
    }

    public ArrayList<MessageData> getList() {
        return list;
    }

    public void setList(ArrayList<MessageData> list) {
        this.list = list;
    }

    public long getNewDateline() {
        return newDateline;
    }
}
