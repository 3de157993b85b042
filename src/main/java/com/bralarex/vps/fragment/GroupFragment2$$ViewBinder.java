/*
 * Copies the six views that GroupFragment2 marks with @Bind out of its inflated layout into the
 * fragment's fields, casting each one to its field's type, and sets them back to null on unbind.
 * Each lookup uses the same resource id as the matching annotation.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class GroupFragment2$$ViewBinder<T extends com.bralarex.vps.fragment.GroupFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name only feeds that failure message.
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.lv_group2, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_group2, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.ll_group, "field 'mFilterLayout'");
    target.mFilterLayout = finder.castView(view, R.id.ll_group, "field 'mFilterLayout'");
    view = finder.findRequiredView(source, R.id.tv_all_group, "field 'mFilterTv'");
    target.mFilterTv = finder.castView(view, R.id.tv_all_group, "field 'mFilterTv'");
    view = finder.findRequiredView(source, R.id.iv_triangle, "field 'mTrangleIv'");
    target.mTrangleIv = finder.castView(view, R.id.iv_triangle, "field 'mTrangleIv'");
    view = finder.findRequiredView(source, R.id.rl_nodata, "field 'mLayoutNoData'");
    target.mLayoutNoData = finder.castView(view, R.id.rl_nodata, "field 'mLayoutNoData'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the fragment live on after its views are gone without still holding
    // them.
    target.mPullLayout = null;
    target.mLv = null;
    target.mFilterLayout = null;
    target.mFilterTv = null;
    target.mTrangleIv = null;
    target.mLayoutNoData = null;
  }
}
