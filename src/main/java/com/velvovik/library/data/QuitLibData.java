/*
 * Builds the result of leaving a library from a response bundle and the library id.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * 退出库
 */
public class QuitLibData extends BaseData {

    private int type;
    private int orgId;

    /**
     * Any exception while parsing "response", including one from a null bundle or a missing
     * string, makes the method return null. A missing "code" reads as 0, so like any code other
     * than 200 it also copies error_code and error_msg.
     */
    public static QuitLibData create(Bundle bundle, int orgId) {
        QuitLibData data = new QuitLibData();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }

        if (jsonObject == null) {
            data = null;
        } else {
            int code = bundle.getInt("code");
            data.setCode(code);
            data.setOrgId(orgId);
            if (code != 200) {
                data.setErrorCode(jsonObject.optInt("error_code"));
                data.setErrorMsg(jsonObject.optString("error_msg"));
            }
        }
        return data;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }
}
