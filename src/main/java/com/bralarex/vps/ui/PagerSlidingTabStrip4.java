/*
 * Adds nothing to PagerSlidingTabStrip; its constructor only passes context and attributes through
 * to the parent, so layouts can name this class.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the upoc screens (styled by upoc.utils.Utils.setTabStrip); a
 * PagerSlidingTabStrip.
 */
public class PagerSlidingTabStrip4 extends PagerSlidingTabStrip {

    public PagerSlidingTabStrip4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
