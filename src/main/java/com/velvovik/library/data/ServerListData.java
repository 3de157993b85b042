/*
 * Turns a server-list reply Bundle into a list of ServerData.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * /1/account/servers: the servers of one kind ("list" of host and port).
 */
public class ServerListData extends BaseData {
    private ArrayList<ServerData> serverList;

    /** Never null: a body that is not JSON gives the code alone. */
    public static ServerListData create(Bundle bundle) {
        ServerListData data = new ServerListData();
        // Set before parsing, so the early return below still carries the status.
        data.code = bundle.getInt("code");
        JSONObject json = parse(bundle);
        if (json == null) {
            return data;
        }
        data.fill(bundle, json);
        // serverList stays null unless the code is 200. A 200 without a "list" array gives an
        // empty list, and entries that are not objects are skipped.
        if (data.code == 200) {
            data.serverList = new ArrayList<ServerData>();
            JSONArray array = json.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    data.serverList.add(ServerData.create(item));
                }
            }
        }
        return data;
    }

    public ArrayList<ServerData> getServerList() {
        return serverList;
    }
}
