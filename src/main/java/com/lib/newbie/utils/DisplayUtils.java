/*
 * Converts dp to pixels by handing the arguments, reordered, to DensityUtils.dp2px.
 */
package com.lib.newbie.utils;

import android.content.Context;

import com.zenlenix.utils.DensityUtils;

/**
 * dp 转 px
 */
public class DisplayUtils {

    public static int dip2px(float dp, Context context) {
        return DensityUtils.dp2px(context, dp);
    }
}
