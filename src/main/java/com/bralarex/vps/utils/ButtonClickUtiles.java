/*
 * Remembers only the last click, in shared static state, so a click on another view resets the
 * check.
 */
package com.bralarex.vps.utils;

/**
 * 防止按钮重复点击
 */
public class ButtonClickUtiles {

    private static final long INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastViewId;

    /** True when the same view was clicked less than a second ago. */
    public static boolean isFastDoubleClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        // The time is updated even for a rejected click, so clicks that keep coming less than a
        // second apart stay rejected.
        lastClickTime = now;
        lastViewId = viewId;
        return fast;
    }
}
