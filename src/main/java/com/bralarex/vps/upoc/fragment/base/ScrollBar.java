package com.bralarex.vps.upoc.fragment.base;

import android.view.View;

/**
 * 滚动条的接口
 */

public interface ScrollBar {

    /**
     * Placement values a ScrollBar can report through getGravity.
     */
    public enum Gravity {
        TOP,
        TOP_FLOAT,
        BOTTOM,
        BOTTOM_FLOAT,
        CENTENT,
        CENTENT_BACKGROUND,
    }

    Gravity getGravity();

    /**
     * The view that is moved as the ViewPager scrolls.
     */
    View getSlideView();

    /**
     * get tab's width, you should cache the width by position
     *
     * @param position index
     * @return tab's width
     */
    int getWidth(int position);

    /**
     * get tab's height, you should cache the height by position
     *
     * @param position index
     * @return tab's height
     */
    int getHeight(int position);

    /**
     * ScrollBar should go with ViewPager, use this method to know ViewPager scrolled state.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
