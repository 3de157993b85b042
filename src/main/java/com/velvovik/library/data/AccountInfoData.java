/*
 * Builds the signed-in member's profile from a reply Bundle. BaseData's parse and fill supply the
 * code and the error fields first, and only a 200 code fills the member fields.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * The signed-in member (/1/account/info). Kept in a file as JSON by UtilOffline (Gson).
 */
public class AccountInfoData extends BaseData {
    private int memberId;
    private String memberName;
    private String email;
    private String photourl;

    /** null when the body is not JSON; the member fields are read on 200. */
    public static AccountInfoData create(Bundle bundle) {
        JSONObject json = parse(bundle);
        if (json == null) {
            return null;
        }
        AccountInfoData data = new AccountInfoData();
        // On a non-200 reply the object is still returned with its error fields set, memberId 0
        // and the strings null. Callers must check getCode() before reading the member fields.
        data.fill(bundle, json);
        if (data.code == 200) {
            data.memberId = json.optInt("member_id");
            data.memberName = json.optString("member_name");
            data.email = json.optString("member_email");
            data.photourl = json.optString("avatar");
        }
        return data;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotourl() {
        return photourl;
    }
}
