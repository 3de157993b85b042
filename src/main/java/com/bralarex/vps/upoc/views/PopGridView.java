/*
 * Watches its own touches, and when a finger lifts outside every cell it calls the listener before
 * GridView handles the event as usual.
 */
package com.bralarex.vps.upoc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView of a popup that reports a tap on its empty space (outside every cell), so the popup can
 * be closed.
 */
public class PopGridView extends GridView {
    private OnTouchBlankPositionListener mTouchBlankListener;

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }

    public PopGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mTouchBlankListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, so one tap is reported once; pointToPosition gives
        // INVALID_POSITION for a point that lies on no child.
        if (mTouchBlankListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            mTouchBlankListener.onTouchBlank(event);
        }
        // Passing the event on keeps scrolling and cell clicks working.
        return super.onTouchEvent(event);
    }
}
