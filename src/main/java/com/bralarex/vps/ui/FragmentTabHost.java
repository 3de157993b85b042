/*
 * Subclass that adds only the two-argument constructor needed for XML inflation; all tab and
 * fragment handling comes from the support FragmentTabHost.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bottom tab host of TabHostActivity: the support library's FragmentTabHost, which shows the
 * fragment of the selected tab in the content container given to setup.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
