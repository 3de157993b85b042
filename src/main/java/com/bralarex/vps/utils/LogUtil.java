/*
 * Thin wrappers over android.util.Log that turn a null message into the text "null" before
 * logging.
 */
package com.bralarex.vps.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
