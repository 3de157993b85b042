/*
 * Sets the status bar colour from Android 5.0 on, optionally darkened. It does nothing on older
 * systems.
 */
package com.bralarex.vps.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtil {

    /**
     * Colours the status bar; statusBarAlpha (0-255) darkens the colour, 0 keeps it as it is. Before
     * Android 5.0 the bar keeps the system colour.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // keep scales each channel: alpha 0 keeps the colour, 255 gives black, and 51 gives keep
        // 0.8, so a red of 200 becomes 160. The colour's own alpha is dropped and the bar is
        // always opaque.
        float keep = 1 - statusBarAlpha / 255f;
        int darkened = Color.argb(255, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
        // setStatusBarColor only shows while the translucent-status flag is off and the window
        // draws the system bar backgrounds, hence both flag changes first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(darkened);
    }
}
