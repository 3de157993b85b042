/*
 * Thin wrapper over one private SharedPreferences file chosen by name. The constructor is private,
 * so instances only come from getSharePerUtil, and each call opens the named file afresh.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file of the video (UPOC) screens.
 */
public class UpocSharePreferenceUtil {

    private final SharedPreferences sp;

    private UpocSharePreferenceUtil(SharedPreferences sp) {
        this.sp = sp;
    }

    public static UpocSharePreferenceUtil getSharePerUtil(Context context, String name) {
        return new UpocSharePreferenceUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a following
        // getString already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
