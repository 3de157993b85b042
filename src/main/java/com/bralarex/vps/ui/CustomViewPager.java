/*
 * Sizes the pager to one registered page. resetHeight stores the position and requests a layout,
 * and onMeasure measures that page's view with unlimited height and then forces the pager to
 * exactly that height. When no view is registered for the current position, normal ViewPager
 * measurement is used.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewPager inside a ScrollView that takes the height of the page shown. Each page registers its
 * root view with setObjectForPosition; resetHeight switches to the page at the given position.
 */
public class CustomViewPager extends ViewPager {
    private final SparseArray<View> mChildrenViews = new SparseArray<>();
    private int current;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    public void resetHeight(int current) {
        this.current = current;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(current);
        if (child != null) {
            // UNSPECIFIED lets the page report its full content height instead of the pager's
            // current height, and that height then becomes an EXACTLY spec for the pager.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
