/*
 * Adds nothing to SideBar; the constructor only passes context and attributes through, so layouts
 * can name this class.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.bralarex.vps.utils.SideBar;

/**
 * The letter index bar of the student list; the same widget as utils.SideBar.
 */
public class SlideBar extends SideBar {

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
