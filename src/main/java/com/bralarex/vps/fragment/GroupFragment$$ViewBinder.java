/*
 * Looks up the pull-to-refresh layout and the list view by resource id in the source view, casts
 * each to its field type, and stores them in the target fragment; unbind nulls both fields so the
 * fragment drops the views.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class GroupFragment$$ViewBinder<T extends GroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.lv_group, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_group, "field 'mLv'");
  }

  @Override
  public void unbind(T target) {
    target.mPullLayout = null;
    target.mLv = null;
  }
}
