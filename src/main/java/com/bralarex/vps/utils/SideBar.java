/*
 * Draws the 27 index letters stacked evenly down the view and turns touches into letter picks.
 * dispatchTouchEvent maps the touch height to a letter slot and stores it in choose. It then
 * notifies the listener and the optional dialog TextView, and invalidates so onDraw repaints that
 * letter highlighted and bold. Lifting or cancelling the touch clears choose and hides the dialog.
 * The listener and the dialog are both optional and may be set at any time.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z and "#" index bar beside a sorted list. Touching or dragging over a letter reports
 * it to the listener and shows it big in the TextView given with setTextView.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter; -1 means no letter is highlighted, which is also the state
     * after every lift or cancel.
     */
    private int choose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizing by scaledDensity gives 12sp, so the letters follow the user's font-size setting
        // as well as the screen density.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot; the baseline sits at the bottom of slot i. For example,
        // a 540 px tall bar gives 20 px slots, so "C" (i = 2) is drawn at y = 60.
        float singleHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            canvas.drawText(LETTERS[i], x, singleHeight * i + singleHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same slot arithmetic as onDraw: y = 105 on a 540 px bar gives 105 / 540 * 27 = 5.25,
        // which becomes 5, "F". The cast cuts toward zero, so a touch just above the top still
        // maps to 0.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true without calling super claims the whole gesture, including the moves and
        // the final lift. Any OnTouchListener or onTouchEvent of this view never runs.
        return true;
    }
}
