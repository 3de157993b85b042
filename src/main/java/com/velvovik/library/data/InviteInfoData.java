/*
 * Parses an invitation response from a Bundle. On status 200 it keeps the info text and url from
 * the JSON and records the sendType the caller passed in. On other statuses it keeps the error
 * code and message. An unparsable response returns null.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class InviteInfoData extends BaseData {

    private static final String KEY_URL = "url";
    private static final String KEY_INFO = "info";

    private String url;
    private String info;
    private int sendType;

    public static InviteInfoData create(Bundle bundle, int sendType) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(bundle.getString("response"));
        } catch (Exception ex) {
        }

        if (dataJson == null) {
            return null;
        } else {
            InviteInfoData data = new InviteInfoData();
            int code = bundle.getInt("code");
            data.setCode(code);
            if (code == 200) {
                // Missing keys give empty strings from optString, not null.
                data.setInfo(dataJson.optString(KEY_INFO));
                data.setUrl(dataJson.optString(KEY_URL));
                // sendType comes from the caller, not the response, and stays 0 on error
                // responses.
                data.setSendType(sendType);
            } else {
                data.setErrorCode(dataJson.optInt("error_code"));
                data.setErrorMsg(dataJson.optString("error_msg"));
            }
            return data;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }
}
