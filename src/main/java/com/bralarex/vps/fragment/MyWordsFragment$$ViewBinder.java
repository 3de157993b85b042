/*
 * Finds the fragment's list view and pull-to-refresh layout by resource id in the inflated view,
 * and fails if either one is absent. Unbind clears both fields.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MyWordsFragment$$ViewBinder<T extends MyWordsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  @Override
  public void unbind(T target) {
    // The fragment's network callbacks test mPullLayout for null, so clearing it here makes them
    // skip UI work.
    target.mLv = null;
    target.mPullLayout = null;
  }
}
