/*
 * Adds a clear button to a text field. The constructor takes the right compound drawable as the
 * icon, or the framework clear icon when there is none, and then registers the field as its own
 * text listener. onFocusChanged and onTextChanged both call setClearIconVisible with "has focus
 * and has text", and mHasFocus carries the focus state between them. onTouchEvent empties the text
 * when a finger lifts inside the icon's horizontal band.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text. Tapping the icon
 * empties the field. The icon is the layout's drawableRight, or the framework's clear icon.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private Drawable mClearDrawable;
    private boolean mHasFocus;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable. The setBounds call below is needed because
        // setCompoundDrawables draws each drawable with whatever bounds it already has.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon lies between width minus the total right padding, which includes the drawable
        // and its padding, and width minus the plain right padding. For example, width 300, total
        // right padding 60 and padding 10 accept x in (240, 290). The event still goes to super,
        // so normal cursor handling also runs.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mHasFocus = focused;
        setClearIconVisible(focused && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one; passing null
        // removes the icon.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(mHasFocus && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
