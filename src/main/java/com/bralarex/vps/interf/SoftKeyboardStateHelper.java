/*
 * On every layout pass of the root view, it measures the gap between the root's height and the
 * bottom of the visible window frame and compares it with a density-scaled threshold.
 * isSoftKeyboardOpened remembers the last verdict, so listeners get exactly one call per change
 * rather than one per layout pass.
 */
package com.bralarex.vps.interf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, seen from how much of the root view the window still shows.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /** A covered part taller than this (in dp) is taken for the keyboard. */
    private static final int KEYBOARD_MIN_DP = 100;
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard already open when the helper is built is reported on the first
     * layout pass.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        // Listening starts inside the constructor. A change seen before any listener is added is
        // recorded but told to no one.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        // Example: a root height of 2000 and a visible bottom of 1200 give 800 px covered.
        int covered = activityRootView.getRootView().getHeight() - visible.bottom;
        // At density 3 the threshold is 300 px, so 800 px counts as open while a small inset stays
        // closed.
        boolean open = covered > KEYBOARD_MIN_DP * activityRootView.getResources().getDisplayMetrics().density;
        if (open && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(covered);
            }
        } else if (!open && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
