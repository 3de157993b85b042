/*
 * Reads and writes the app's private "VPS" preferences, scoping most keys to the current user by
 * joining them with the stored "user_id" value. Strings put the id before the key and booleans and
 * ints after it, while "user_id" itself and the int key "isShow" stay unscoped. With user_id "42",
 * setStr("name", v) writes "42name" and setInt("count", 3) writes "count42"; with no id stored,
 * the plain key is used.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralarex.vps.VPSApp;

public class SharePrefUtil {

    /**
     * Created when the class loads, so VPSApp.getInstance() must already return the application by
     * the first use.
     */
    private static SharedPreferences preferences = VPSApp.getInstance()
                                                         .getSharedPreferences("VPS",
                                                                               Context.MODE_PRIVATE);

    public static void setStr(String key, String message) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(!key.equals("user_id") ? getStr("user_id") + key
                : key, message);
        editor.commit();

    }

    public static String getStr(String key) {
        return preferences.getString(!key.equals("user_id") ? getStr("user_id")
                     + key : key, "");
    }

    /**
     * Same key rule as getStr, but with "100" as the default.
     */
    public static String getFullMarkStr(String key) {
        return preferences.getString(!key.equals("user_id") ? getStr("user_id")
                                     + key : key, "100");
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key + getStr("user_id"), value);
        editor.commit();
    }

    public static Boolean getBoolean(String key) {
        return preferences.getBoolean(key + getStr("user_id"), false);
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(!key.equals("isShow") ? key
                + getStr("user_id") : key, value);
        editor.commit();
    }

    public static int getInt(String key) {

        return preferences.getInt(!key.equals("isShow") ? key
                + getStr("user_id") : key, 0);

    }

    public static int getIntDefaultOne(String key) {
        return preferences.getInt(!key.equals("isShow") ? key
                + getStr("user_id") : key, 1);
    }

}
