/*
 * Detects the soft keyboard by tracking the largest bottom edge seen in onLayout. A bottom below
 * that maximum means the layout was squeezed, so the keyboard counts as shown, and returning to
 * the maximum counts as hidden. mHasKeyboard makes each change notify the listener only once.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports the soft keyboard opening and closing from its own size changes: it
 * shrinks when the keyboard shows and grows back when it hides.
 */
public class CustomRelativeLayout extends RelativeLayout {
    private static final int KEYBOARD_STATE_HIDE = -2;
    private static final int KEYBOARD_STATE_SHOW = -3;

    private boolean mHasInit;
    private boolean mHasKeyboard;
    private int mHeight;
    private onKybdsChangeListener mListener;

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            // The first layout's bottom is the starting full height; later layouts can only raise
            // it.
            mHeight = b;
        } else {
            mHeight = Math.max(mHeight, b);
        }
        // For example, with a full height of 1800, b dropping to 1000 fires SHOW. HIDE fires only
        // when b equals 1800 again, so partial growth is not reported.
        if (!mHasKeyboard && mHeight > b) {
            mHasKeyboard = true;
            notifyState(KEYBOARD_STATE_SHOW);
        } else if (mHasKeyboard && mHeight == b) {
            mHasKeyboard = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (mListener != null) {
            mListener.onKeyBoardStateChange(state);
        }
    }
}
