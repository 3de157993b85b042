/*
 * Finds the tab strip, the view pager and the swipe-refresh layout of the word-sort screen in the
 * given source and stores them in mTab, mVp and mPullLayout; unbind sets all three to null. Every
 * lookup is required, so a missing id fails binding instead of leaving a field null.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class WordSortFragment$$ViewBinder<T extends com.bralarex.vps.fragment.WordSortFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  @Override public void unbind(T target) {
    target.mTab = null;
    target.mVp = null;
    target.mPullLayout = null;
  }
}
