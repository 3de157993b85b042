/*
 * Refuses every touch: it never intercepts and never consumes, so gestures go to the page content
 * or the parent, and only setCurrentItem changes the page.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages are changed only through its tab strip and setCurrentItem, never by a
 * swipe, so horizontal gestures stay with the pages (such as the schedule's calendar).
 */
public class NewViewPager extends ViewPager {

    public NewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also declines ACTION_DOWN, so the rest of that gesture does not reach
        // this view.
        return false;
    }
}
