/*
 * Holds a platform version check that is computed once, when the class loads. Auto-focus move
 * callbacks exist from API 16 (Jelly Bean) onward.
 */
package com.velvovik.cloud.camera;

import android.os.Build;

/** What the running Android offers the camera. */
public class ApiHelper {
    public static final boolean HAS_AUTO_FOCUS_MOVE_CALLBACK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
}
