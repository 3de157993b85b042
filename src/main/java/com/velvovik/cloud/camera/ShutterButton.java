/*
 * An ImageView that reports two kinds of shutter event to one listener. Every change of the
 * pressed state (press and release) is reported as a focus event, and each click as a take event.
 * drawableStateChanged runs on any drawable state change, so mOldPressed filters out calls where
 * the pressed state stays the same.
 */
package com.velvovik.cloud.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The shutter: pressing reports focus (to focus before the picture), a click takes it.
 */
public class ShutterButton extends ImageView {
    private OnShutterButtonListener mListener;
    /**
     * The last pressed state reported to the listener; only a change triggers
     * onShutterButtonFocus.
     */
    private boolean mOldPressed;

    public interface OnShutterButtonListener {
        void onShutterButtonFocus(ShutterButton b, boolean pressed);

        void onShutterButtonClick(ShutterButton b);
    }

    public ShutterButton(Context context) {
        super(context);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        mListener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        if (pressed != mOldPressed) {
            mOldPressed = pressed;
            if (mListener != null) {
                mListener.onShutterButtonFocus(this, pressed);
            }
        }
    }

    @Override
    public boolean performClick() {
        // The normal click handling runs first. The listener is called afterward, even when no
        // OnClickListener is set and super returns false.
        boolean result = super.performClick();
        if (mListener != null) {
            mListener.onShutterButtonClick(this);
        }
        return result;
    }
}
