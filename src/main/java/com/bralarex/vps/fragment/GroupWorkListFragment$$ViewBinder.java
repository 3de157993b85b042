/*
 * Fills the four view fields of GroupWorkListFragment that carry @Bind by finding each id in the
 * source and casting it to the field's type. unbind clears them so the fragment stops holding
 * those views.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class GroupWorkListFragment$$ViewBinder<T extends com.bralarex.vps.fragment.GroupWorkListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is absent, and the quoted field name is used in that error
    // message.
    View view;
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_main, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.add_task_iv, "field 'mFloatButton'");
    target.mFloatButton = finder.castView(view, R.id.add_task_iv, "field 'mFloatButton'");
    view = finder.findRequiredView(source, R.id.ll_no_task, "field 'll_no_task'");
    target.ll_no_task = finder.castView(view, R.id.ll_no_task, "field 'll_no_task'");
  }

  @Override
  public void unbind(T target) {
    target.mPullLayout = null;
    target.mLv = null;
    target.mFloatButton = null;
    target.ll_no_task = null;
  }
}
