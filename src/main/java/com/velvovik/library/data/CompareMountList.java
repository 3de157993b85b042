/*
 * Turns a mount-list reply into CompareMount entries, reading them only on a 200 code.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * /1/account/mount: the member's libraries ("list").
 */
public class CompareMountList extends BaseData {
    private ArrayList<CompareMount> list;

    public static CompareMountList create(Bundle bundle) {
        JSONObject json = parse(bundle);
        if (json == null) {
            return null;
        }
        CompareMountList data = new CompareMountList();
        data.fill(bundle, json);
        if (data.code == 200) {
            data.list = new ArrayList<CompareMount>();
            JSONArray array = json.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                // optJSONObject gives null for elements that are not objects. The result of
                // CompareMount.create is checked, so the list holds only mounts that were built.
                // On a non-200 code the list stays null.
                CompareMount mount = CompareMount.create(array.optJSONObject(i));
                if (mount != null) {
                    data.list.add(mount);
                }
            }
        }
        return data;
    }

    public ArrayList<CompareMount> getList() {
        return list;
    }
}
