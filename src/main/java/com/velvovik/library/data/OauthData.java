/*
 * Splits a token reply by status code. A 200 fills both tokens and leaves the error fields empty;
 * any other code fills the error fields and leaves the tokens null.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * A token reply (/oauth2/token2, /1/account/check_oauth): access_token and refresh_token on
 * 200, otherwise the OAuth error and error_description.
 */
public class OauthData extends BaseData {
    private String token;
    private String refresh_token;
    /**
     * Starting as empty strings means a successful reply never returns null from getError or
     * getErrorDesc.
     */
    private String error = "";
    private String errorDesc = "";

    public static OauthData create(Bundle bundle) {
        JSONObject json = parse(bundle);
        if (json == null) {
            return null;
        }
        OauthData data = new OauthData();
        data.fill(bundle, json);
        if (data.code == 200) {
            data.token = json.optString("access_token");
            data.refresh_token = json.optString("refresh_token");
        } else {
            data.error = json.optString("error");
            // When there is no "error_description", the base class's error message is used
            // instead.
            data.errorDesc = json.optString("error_description", data.getErrorMsg());
        }
        return data;
    }

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getError() {
        return error;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    /** SettingFragment keeps the text from "token=" to the last character but one. */
    @Override
    public String toString() {
        // Exactly one character, the closing bracket, must follow the token, so that the cut
        // yields the bare token.
        return "OauthData[token=" + token + "]";
    }
}
