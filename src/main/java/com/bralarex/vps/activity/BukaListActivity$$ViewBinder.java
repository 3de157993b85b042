/*
 * Binds the activity's list view, swipe-refresh container and empty-state layout from the inflated
 * view by resource id. findRequiredView makes a missing id fail at bind time, and castView
 * converts each view to its field's type.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class BukaListActivity$$ViewBinder<T extends BukaListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Nulls the same three fields that bind filled, so the target no longer references those views.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mPullLayout = null;
    target.mEmptyLayout = null;
  }
}
