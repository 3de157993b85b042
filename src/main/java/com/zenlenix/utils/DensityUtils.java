/*
 * Converts dp to pixels, rounding half up: 10.3 dp at density 1.5 gives 15.45, plus 0.5 is 15.95,
 * truncated to 15.
 */
package com.zenlenix.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
