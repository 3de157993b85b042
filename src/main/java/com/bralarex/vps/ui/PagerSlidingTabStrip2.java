/*
 * Adds nothing to PagerSlidingTabStrip; the constructor only passes context and attributes
 * through, so layouts can name this class.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the task repository and template lists; a PagerSlidingTabStrip.
 */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStrip {

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
