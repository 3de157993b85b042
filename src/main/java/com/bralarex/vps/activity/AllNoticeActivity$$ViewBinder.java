/*
 * Looks up each view the activity needs by resource id in the given source, casts it to its widget
 * type and stores it in the matching package-visible field of the activity. unbind clears the same
 * ten fields to null so the activity stops holding the view hierarchy. bind has to run before any
 * activity code reads these fields.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AllNoticeActivity$$ViewBinder<T extends com.bralarex.vps.activity.AllNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = (SwipeRefreshLayout) finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = (View) finder.findRequiredView(source, R.id.lv_notice, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv_notice, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.rl_check_allnotice, "field 'mRlCheckAll'");
    target.mRlCheckAll = (RelativeLayout) finder.castView(view, R.id.rl_check_allnotice, "field 'mRlCheckAll'");
    view = (View) finder.findRequiredView(source, R.id.check_back_btn, "field 'mBackBtn'");
    target.mBackBtn = (Button) finder.castView(view, R.id.check_back_btn, "field 'mBackBtn'");
    view = (View) finder.findRequiredView(source, R.id.check_msg_tv, "field 'mCheckMsg'");
    target.mCheckMsg = (TextView) finder.castView(view, R.id.check_msg_tv, "field 'mCheckMsg'");
    view = (View) finder.findRequiredView(source, R.id.check_all_tv, "field 'mcheckAllBtn'");
    target.mcheckAllBtn = (TextView) finder.castView(view, R.id.check_all_tv, "field 'mcheckAllBtn'");
    view = (View) finder.findRequiredView(source, R.id.cancel_all_tv, "field 'mCancelAllBtn'");
    target.mCancelAllBtn = (TextView) finder.castView(view, R.id.cancel_all_tv, "field 'mCancelAllBtn'");
    view = (View) finder.findRequiredView(source, R.id.ll_delete, "field 'll_delete'");
    target.ll_delete = (LinearLayout) finder.castView(view, R.id.ll_delete, "field 'll_delete'");
    view = (View) finder.findRequiredView(source, R.id.activity_allnotivice, "field 'layout_set'");
    target.layout_set = (RelativeLayout) finder.castView(view, R.id.activity_allnotivice, "field 'layout_set'");
    view = (View) finder.findRequiredView(source, R.id.empty_image, "field 'empty_image'");
    target.empty_image = (ImageView) finder.castView(view, R.id.empty_image, "field 'empty_image'");
  }

  /**
   * Nulls every field that bind assigned, in the same order. Any field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.mPullLayout = null;
    target.mLv = null;
    target.mRlCheckAll = null;
    target.mBackBtn = null;
    target.mCheckMsg = null;
    target.mcheckAllBtn = null;
    target.mCancelAllBtn = null;
    target.ll_delete = null;
    target.layout_set = null;
    target.empty_image = null;
  }
}
