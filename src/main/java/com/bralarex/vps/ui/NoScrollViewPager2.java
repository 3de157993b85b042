/*
 * canPage decides both interception and touch handling. On ACTION_DOWN it records in blocked
 * whether the touch began above topHeight on the screen, and every later event of that gesture
 * reuses that answer together with the scroll switch.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off. A gesture that starts within topHeight pixels of
 * the top of the screen (status bar and title) never pages.
 */
public class NoScrollViewPager2 extends ViewPager {
    private boolean scroll = true;
    private int topHeight;
    private boolean blocked;

    public NoScrollViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    private boolean canPage(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // getRawY is measured from the screen top, not this view's top. For example, topHeight
            // 200 blocks a gesture that starts at raw y 150, even if it later moves lower.
            blocked = ev.getRawY() < topHeight;
        }
        return scroll && !blocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // canPage runs first on every event, so blocked is updated on ACTION_DOWN even while
        // scroll is false.
        return canPage(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canPage(ev) && super.onTouchEvent(ev);
    }
}
