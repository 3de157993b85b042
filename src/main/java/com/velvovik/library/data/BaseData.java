/*
 * Turns reply Bundles into typed results. parse converts the "response" string to a JSONObject,
 * and fill copies the HTTP code and the error fields. Subclasses repeat this pair before reading
 * their own fields on 200. The create overloads all chain onto the plain create, then attach
 * either a caller's object or one value taken from the body.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * A reply of the cloud API: the HTTP code, and for any code but 200 the body's error_code and
 * error_msg. create(...) reads the Bundle of NetConnection.sendRequest ("code", "response").
 */
public class BaseData {
    protected int code;
    protected int error_code;
    protected String error_msg;
    private String key;
    private Object obj;

    /** null when the body is not a JSON object. */
    static JSONObject parse(Bundle bundle) {
        try {
            // Any failure, such as a missing "response" key or a body that is a JSON array, ends
            // in the catch. Every create therefore returns null for such bodies.
            return new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
            return null;
        }
    }

    /** Sets the code, and the error fields when the code is not 200. */
    void fill(Bundle bundle, JSONObject json) {
        setCode(bundle.getInt("code"));
        // On 200 the error fields keep their defaults, 0 and null.
        if (code != 200) {
            // optInt and optString give 0 and "" when the body lacks these keys, so a non-200
            // reply without them reports error_code 0 and an empty message.
            setErrorCode(json.optInt("error_code"));
            setErrorMsg(json.optString("error_msg"));
        }
    }

    public static BaseData create(Bundle bundle) {
        JSONObject json = parse(bundle);
        if (json == null) {
            return null;
        }
        BaseData data = new BaseData();
        data.fill(bundle, json);
        return data;
    }

    /** As create(bundle), keeping obj (what the request was about) with the reply. */
    public static BaseData create(Bundle bundle, Object obj) {
        BaseData data = create(bundle);
        if (data != null) {
            data.setObj(obj);
        }
        return data;
    }

    /** As create(bundle), keeping the body's value under keyName as getKey(), e.g. "guid". */
    public static BaseData create(Bundle bundle, String keyName) {
        BaseData data = create(bundle);
        if (data != null) {
            // The body is parsed a second time here. It cannot be null, because create(bundle)
            // already succeeded on the same string. A missing key stores "".
            data.setKey(parse(bundle).optString(keyName));
        }
        return data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return error_code;
    }

    public void setErrorCode(int errorCode) {
        this.error_code = errorCode;
    }

    public String getErrorMsg() {
        return error_msg;
    }

    public void setErrorMsg(String errorMsg) {
        this.error_msg = errorMsg;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
