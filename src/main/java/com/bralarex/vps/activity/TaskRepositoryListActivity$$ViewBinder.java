/*
 * Fills the activity's tab strip and pager fields from the layout in bind and clears them in
 * unbind.
 */
package com.bralarex.vps.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.PagerSlidingTabStrip2;

public class TaskRepositoryListActivity$$ViewBinder<T extends TaskRepositoryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error that names this field if the layout lacks the id.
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
