/*
 * Gates both touch entry points on scroll. When scroll is false, the view neither intercepts nor
 * consumes touches, so they stay with its children and parents; scrolling from code is not
 * affected.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling by touch can be switched off; scrollTo from code still works.
 */
public class MyScrollView extends ScrollView {
    private boolean scroll = true;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so super is not called at all while scroll is false and no drag state
        // starts.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
