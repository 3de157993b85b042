/*
 * Binds the tab strip and view pager of the group template list to the activity's mTab and mVp
 * fields, and clears both on unbind.
 */
package com.bralarex.vps.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.PagerSlidingTabStrip2;

public class TemplateListActivity$$ViewBinder<T extends com.bralarex.vps.activity.TemplateListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields lets the activity drop its view references.
    target.mTab = null;
    target.mVp = null;
  }
}
