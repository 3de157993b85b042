/*
 * Parses a reply Bundle, with "code" plus JSON text in "response", into a list of EntData built
 * from the reply's "list" array.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntListData extends BaseData {

    private ArrayList<EntData> list;

    public static EntListData create(Bundle bundle) {
        EntListData data = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }
        // A null bundle or unparsable response ends in the catch and yields null. Only code 200
        // fills the list; for any other code the list stays null and no error details are read.
        if (jsonObject != null) {
            data = new EntListData();
            int code = bundle.getInt("code");
            data.setCode(code);
            if (code == 200) {
                JSONArray jsonArrayMyList = jsonObject.optJSONArray("list");
                if (jsonArrayMyList != null) {
                    ArrayList<EntData> items = new ArrayList<EntData>();
                    for (int i = 0; i < jsonArrayMyList.length(); i++) {
                        JSONObject jsonItem = jsonArrayMyList.optJSONObject(i);
                        EntData item = EntData.create(jsonItem);
                        if (item == null) {
                            continue;
                        }
                        items.add(item);
                    }
                    data.setList(items);
                } else {
                    data.setList(new ArrayList<EntData>());
                }
            }
        }

        return data;
    }

    public ArrayList<EntData> getList() {
        return list;
    }

    public void setList(ArrayList<EntData> list) {
        this.list = list;
    }
}
