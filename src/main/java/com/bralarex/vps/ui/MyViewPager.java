/*
 * Records where each gesture starts. On every move that is so far more horizontal than vertical,
 * it asks the parent chain not to intercept before ViewPager handles the event.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager inside a pull-to-refresh layout: once a drag is more horizontal than vertical, the
 * parents may no longer take it, so a sideways swipe always pages.
 */
public class MyViewPager extends ViewPager {
    private float mDownX, mDownY;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The move is compared with the down point, not with the previous move. For
                // example, a drag of 30 right and 10 down keeps the gesture for the pager, while
                // 10 right and 30 down leaves the parent free. The request holds until the gesture
                // ends.
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
