/*
 * Adds to NoScrollGridView's touch handling. When a listener is set, the view is enabled and the
 * touch point hits no cell, the grid still processes the event, and the listener's answer becomes
 * the result.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * NoScrollGridView that also reports touches on the empty space between and after the cells.
 */
public class MyGridView extends NoScrollGridView {
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent the masked action of the touch
         * @return whether the touch is consumed
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchInvalidPosListener != null && isEnabled()
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            // Called first so the grid's own touch state keeps following the gesture; its return
            // value is ignored.
            super.onTouchEvent(event);
            return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }
}
