/*
 * Gives a ViewPager its pages through an abstract FragmentPagerAdapter. Its subclasses supply each
 * page's fragment and tab view. setAdapter hands the adapter straight to the pager, which then
 * asks getItem for pages as it needs them.
 */
package com.bralarex.vps.upoc.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds a fragment adapter to a ViewPager. The callers draw their tabs with their own tab strip,
 * so they pass no indicator view.
 */
public class IndicatorViewPager {
    private final ViewPager viewPager;

    public IndicatorViewPager(View indicator, ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    /**
     * Fragment pages: getFragmentForPage makes the page at a position, getViewForTab the view of
     * its tab.
     */
    public static abstract class IndicatorFragmentPagerAdapter extends FragmentPagerAdapter {

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Not called by this class itself.
         */
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
            // position yet, so getFragmentForPage must return a new fragment each time.
            return getFragmentForPage(position);
        }
    }
}
