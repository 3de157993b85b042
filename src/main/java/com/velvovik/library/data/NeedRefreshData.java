/*
 * Reads a system notice from JSON into three fields that cannot be changed. Missing keys give 0 or
 * an empty string, so a notice without "type" has type 0 and never counts as type 3.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * A system notice: type 3 asks to reload what text names (e.g. "/1/account/info"), for orgId.
 */
public class NeedRefreshData {
    private int type;
    private String text;
    private int orgId;

    /** null for a null entry. */
    public static NeedRefreshData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        NeedRefreshData data = new NeedRefreshData();
        data.type = json.optInt("type");
        data.text = json.optString("text");
        data.orgId = json.optInt("org_id");
        return data;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getOrgId() {
        return orgId;
    }
}
