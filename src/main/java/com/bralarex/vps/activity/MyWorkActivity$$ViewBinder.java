/*
 * Binds three views from the inflated layout into the activity's list, pull-to-refresh and banner
 * fields, and clears them again. bind looks up each id as a required view and casts it to the
 * field's type. unbind nulls the same three fields, so it must mirror bind.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MyWorkActivity$$ViewBinder<T extends MyWorkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.warn_layout, "field 'warnLayout'");
    target.warnLayout = finder.castView(view, R.id.warn_layout, "field 'warnLayout'");
  }

  /**
   * Only the field references are dropped; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mPullLayout = null;
    target.warnLayout = null;
  }
}
