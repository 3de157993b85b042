/*
 * Builds a file's download addresses from a reply Bundle. The code is read straight from the
 * Bundle, so it is set even when the early return below is taken.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The download addresses of a file ("urls"); null unless the code is 200.
 */
public class FileUrlData extends BaseData {
    private String[] urls;

    public FileUrlData(Bundle bundle) {
        JSONObject json = parse(bundle);
        code = bundle.getInt("code");
        if (json == null) {
            return;
        }
        fill(bundle, json);
        JSONArray array = json.optJSONArray("urls");
        // Entries are copied in server order, so urls[0] is the first address the server lists.
        if (code == 200 && array != null) {
            urls = new String[array.length()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = array.optString(i);
            }
        }
    }

    public String[] getUrls() {
        return urls;
    }
}
