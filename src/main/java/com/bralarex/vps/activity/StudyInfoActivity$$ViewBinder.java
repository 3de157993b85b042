/*
 * Copies the tab strip and view pager found by id into the activity's mTab and mVp fields, and
 * clears both again on unbind.
 */
package com.bralarex.vps.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.PagerSlidingTabStrip;

public class StudyInfoActivity$$ViewBinder<T extends StudyInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id must resolve to a view; the quoted field name only labels ButterKnife's error when
     * it does not.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
        target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
        target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
    }

    @Override public void unbind(T target) {
        target.mTab = null;
        target.mVp = null;
    }
}
