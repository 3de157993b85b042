package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AllNoticeFragment2$$ViewBinder<T extends com.bralarex.vps.fragment.AllNoticeFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.lv_notice, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_notice, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.rl_check_allnotice, "field 'mRlCheckAll'");
    target.mRlCheckAll = finder.castView(view, R.id.rl_check_allnotice, "field 'mRlCheckAll'");
    view = finder.findRequiredView(source, R.id.check_back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.check_back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.check_msg_tv, "field 'mCheckMsg'");
    target.mCheckMsg = finder.castView(view, R.id.check_msg_tv, "field 'mCheckMsg'");
    view = finder.findRequiredView(source, R.id.check_all_tv, "field 'mcheckAllBtn'");
    target.mcheckAllBtn = finder.castView(view, R.id.check_all_tv, "field 'mcheckAllBtn'");
    view = finder.findRequiredView(source, R.id.cancel_all_tv, "field 'mCancelAllBtn'");
    target.mCancelAllBtn = finder.castView(view, R.id.cancel_all_tv, "field 'mCancelAllBtn'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'll_delete'");
    target.ll_delete = finder.castView(view, R.id.ll_delete, "field 'll_delete'");
  }

  /**
   * After unbind these fields are null. Request callbacks that arrive later therefore check
   * mPullLayout for null.
   */
  @Override
  public void unbind(T target) {
    target.mPullLayout = null;
    target.mLv = null;
    target.mRlCheckAll = null;
    target.mBackBtn = null;
    target.mCheckMsg = null;
    target.mcheckAllBtn = null;
    target.mCancelAllBtn = null;
    target.ll_delete = null;
  }
}
