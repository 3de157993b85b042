/*
 * Wraps ViewPager's intercept so that an IllegalArgumentException thrown from it becomes a plain
 * no-intercept result.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photo pages. Multi-touch zoom can make ViewPager's intercept throw
 * "pointerIndex out of range"; such a touch is simply not intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
