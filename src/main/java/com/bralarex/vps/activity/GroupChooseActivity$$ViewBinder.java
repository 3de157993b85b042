/*
 * Binds a GroupChooseActivity's list view and refresh layout by resource id, casting each to its
 * field type. unbind sets both fields back to null. The quoted field names are only used in the
 * finder's error text.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class GroupChooseActivity$$ViewBinder<T extends GroupChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_group, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_group, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.mPullLayout = null;
  }
}
