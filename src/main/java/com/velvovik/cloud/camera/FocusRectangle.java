/*
 * Draws a stroked frame over the camera preview to show the focus state. The show methods set a
 * colour and a shown flag and then invalidate, and onDraw paints only while the flag is set. The
 * view's size comes from its layout, while setFoucsLocation sets its position through setX and
 * setY.
 */
package com.velvovik.cloud.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velvovik.cloud.R;

/**
 * The focus frame drawn over the preview: white while focusing, green on success, red on
 * failure, hidden when cleared. It sits at the focus area (or in the middle when the camera
 * cannot focus on an area).
 */
public class FocusRectangle extends View {
    private final Paint mPaint = new Paint();
    private int mColor;
    private boolean mShown;

    public FocusRectangle(Context context) {
        this(context, null);
    }

    public FocusRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke converted to pixels by screen density, for example 9 px at density 3.0.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** x, y: the top left corner of the focus area within the preview. */
    public void setFoucsLocation(int x, int y, boolean isFocusAreaSupport) {
        int width = getResources().getDimensionPixelSize(R.dimen.focus_rect_width);
        int height = getResources().getDimensionPixelSize(R.dimen.focus_rect_height);
        View parent = (View) getParent();
        // Without focus-area support, the frame is centred in the parent using the focus_rect
        // dimensions. With a parent 1080 px wide and a frame 200 px wide, x = 440. With no parent,
        // the given x and y are used.
        if (!isFocusAreaSupport && parent != null) {
            x = (parent.getWidth() - width) / 2;
            y = (parent.getHeight() - height) / 2;
        }
        setX(x);
        setY(y);
    }

    public void showStart() {
        show(Color.WHITE);
    }

    public void showSuccess() {
        show(Color.GREEN);
    }

    public void showFail() {
        show(Color.RED);
    }

    public void clear() {
        // Only the flag is reset; the colour is kept until the next show call replaces it.
        mShown = false;
        invalidate();
    }

    private void show(int color) {
        mColor = color;
        mShown = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShown) {
            mPaint.setColor(mColor);
            // A stroke is centred on the rectangle's edge, so insetting by half the stroke width
            // keeps the whole line inside the view's bounds.
            float inset = mPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mPaint);
        }
    }
}
