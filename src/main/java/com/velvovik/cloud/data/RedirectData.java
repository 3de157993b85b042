/*
 * Builds a result from a reply Bundle with an integer "code" and JSON text under "response", plus
 * the request values the caller passes in, which are kept as given. With code 200, fullPath is
 * filled from "fullpath" when the caller gave none, and the file properties are parsed. With any
 * other code, error_code and error_msg are kept instead.
 */
package com.velvovik.cloud.data;

import android.os.Bundle;

import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.PropertyData;

import org.json.JSONObject;

/**
 * The answer to "may I go to this file": the reply of a listing (its "permisson" rights) or of
 * /2/file/exist (the file's fullpath), with what was asked: library, path, dir, the action to
 * take and the object it is about.
 */
public class RedirectData extends BaseData {
    private final int mountId;
    private final int dir;
    private final int action;
    private final Object object;
    private String fullPath;
    private PropertyData propertyData;

    public RedirectData(Bundle bundle, int mountId, String fullPath, int dir, int action, Object object) {
        this.mountId = mountId;
        this.fullPath = fullPath;
        this.dir = dir;
        this.action = action;
        this.object = object;
        // The code is set before parsing, so it stays set even when the response is not JSON.
        // getInt gives 0 when the key is missing.
        setCode(bundle.getInt("code"));
        JSONObject json;
        try {
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
            // A missing or non-JSON response leaves fullPath as passed in and propertyData null.
            return;
        }
        if (getCode() == 200) {
            if (fullPath == null) {
                // A path passed in takes priority over the server's. optString gives "" when the
                // key is absent.
                this.fullPath = json.optString("fullpath");
            }
            propertyData = PropertyData.createForFile(json);
        } else {
            // A missing error_code reads as 0 and a missing error_msg as "".
            setErrorCode(json.optInt("error_code"));
            setErrorMsg(json.optString("error_msg"));
        }
    }

    public int getMountId() {
        return mountId;
    }

    public String getFullPath() {
        return fullPath;
    }

    public int getDir() {
        return dir;
    }

    /** 0 open, 1 hand on (send), 2 show where it lies. */
    public int getAction() {
        return action;
    }

    public Object getObject() {
        return object;
    }

    public PropertyData getPropertyData() {
        return propertyData;
    }
}
