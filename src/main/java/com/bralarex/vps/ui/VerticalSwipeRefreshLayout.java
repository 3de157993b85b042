/*
 * Tracks each gesture's sideways travel from its DOWN point. Once that travel passes the touch
 * slop, the layout stops intercepting for the rest of the gesture and children keep every event.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves horizontal drags (a pager or a sideways list inside) to its
 * children and only takes vertical pulls.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mPrevX;
    /**
     * Stays true until the next DOWN, so a declined gesture never switches back to refreshing.
     */
    private boolean mDeclined;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mDeclined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 16 px, a move 20 px sideways declines, while vertical
                // travel alone never does.
                if (mDeclined || Math.abs(event.getX() - mPrevX) > mTouchSlop) {
                    mDeclined = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
