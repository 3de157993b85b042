/*
 * Builds each tab as the parent does, then adds an icon supplied by the adapter.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * PagerSlidingTabStrip whose tabs show an icon above the title when the pager's adapter is an
 * IconTabProvider.
 */
public class PagerSlidingTabStripImage extends PagerSlidingTabStrip {

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    public PagerSlidingTabStripImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView createTab(int position) {
        TextView tab = super.createTab(position);
        // createTab runs from notifyDataSetChanged, after setViewPager has stored the pager.
        Object adapter = getPager().getAdapter();
        if (adapter instanceof IconTabProvider) {
            // The icon goes in the top slot, above the text, at its intrinsic size; adapters
            // without icons keep text-only tabs.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconTabProvider) adapter).getPageIconResId(position), 0, 0);
        }
        return tab;
    }
}
