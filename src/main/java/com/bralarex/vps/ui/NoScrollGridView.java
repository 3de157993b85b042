/*
 * Measures with a very large AT_MOST height so GridView lays out all rows. The onMeasure flag is
 * true from measuring until layout, so adapters can tell measuring getView calls apart.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that grows to show every cell, for use inside a ScrollView. isOnMeasure tells adapters
 * that the current getView call is only for measuring.
 */
public class NoScrollGridView extends GridView {
    private boolean onMeasure;

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOnMeasure() {
        return onMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure = true;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The flag is reset before super.onLayout, so getView calls made while laying out see
        // false.
        onMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
