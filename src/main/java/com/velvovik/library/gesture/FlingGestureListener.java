/*
 * Classifies a fling by its start and end events and calls one of two empty hooks that subclasses
 * override. It returns true, consuming the fling, only when a hook was called.
 */
package com.velvovik.library.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings into onLeftToRight / onRightToLeft. A fling counts when it moves
 * farther sideways than up or down, by at least 100 px, at 200 px/s or more.
 */
public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 200;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event may arrive as null, and such a fling is left unhandled.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // For example, dx = -150, dy = 40 and velocityX = -300 pass all three tests and go to
        // onRightToLeft, while dx = 90 fails the distance test.
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) >= MIN_DISTANCE && Math.abs(velocityX) >= MIN_VELOCITY) {
            if (dx > 0) {
                onLeftToRight();
            } else {
                onRightToLeft();
            }
            return true;
        }
        return false;
    }

    public void onLeftToRight() {
    }

    public void onRightToLeft() {
    }
}
