/*
 * Stores the login token in an app-private preference file and reads it back, returning an empty
 * string when none was saved. Config forwards saveToken and getToken here once this is set as its
 * IConfig.
 */
package com.velvovik.cloud.tansinterface;

import android.content.Context;

import com.velvovik.library.transinterface.IConfig;

/**
 * The cloud app's token store: the app's private preferences.
 */
public class YKConfig implements IConfig {
    private static final String PREFS = "yk_config";
    private static final String KEY_TOKEN = "token";

    @Override
    public void saveToken(Context context, String token) {
        // commit writes synchronously, so the token is on disk before saveToken returns.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).commit();
    }

    @Override
    public String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }
}
