/*
 * Hands out the wrapper over the "upoc" preferences file, so every caller reads and writes the
 * same store.
 */
package com.bralarex.vps.utils;

import android.content.Context;

/**
 * 视频模块的公共方法
 */
public class UpocTool {

    private static final String SP_NAME = "upoc";

    /** The video screens' own preferences file. */
    public static UpocSharePreferenceUtil getSharePreferenceUtil(Context context) {
        return UpocSharePreferenceUtil.getSharePerUtil(context, SP_NAME);
    }
}
