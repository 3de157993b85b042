/*
 * Binds the activity's expandable list and swipe-refresh layout fields by view id; unbind nulls
 * both so the activity stops holding those views.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectHomeworkClassActivity$$ViewBinder<T extends SelectHomeworkClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so a missing id fails at
    // bind time.
    view = finder.findRequiredView(source, R.id.expandablelistview, "field 'mExpandLv'");
    target.mExpandLv = finder.castView(view, R.id.expandablelistview, "field 'mExpandLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  @Override public void unbind(T target) {
    target.mExpandLv = null;
    target.mPullLayout = null;
  }
}
