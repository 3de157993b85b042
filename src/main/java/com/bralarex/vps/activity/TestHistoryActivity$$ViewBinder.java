/*
 * Copies three views out of the given source by id into the activity's tab strip, pager and
 * empty-layout fields, and each lookup fails with the quoted field name if its view is absent;
 * unbind sets the same three fields back to null so the activity stops referencing those views.
 */
package com.bralarex.vps.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.PagerSlidingTabStrip;

public class TestHistoryActivity$$ViewBinder<T extends TestHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
        target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
        target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
        view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty, "field 'emptyLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mTab = null;
        target.mVp = null;
        target.emptyLayout = null;
    }
}
