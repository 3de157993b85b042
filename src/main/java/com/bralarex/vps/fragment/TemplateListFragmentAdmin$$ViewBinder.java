/*
 * Binds the fragment's template list, pull-to-refresh layout and add button to their fields by
 * view id, and fails if the source lacks any of them. Each view is cast to its field's type.
 * unbind sets all three fields back to null, so the fragment no longer holds those views.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TemplateListFragmentAdmin$$ViewBinder<T extends com.bralarex.vps.fragment.TemplateListFragmentAdmin> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_list_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.task_list_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.task_swipe, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.task_swipe, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.add_task_iv, "field 'addIv'");
    target.addIv = finder.castView(view, R.id.add_task_iv, "field 'addIv'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.mPullLayout = null;
    target.addIv = null;
  }
}
