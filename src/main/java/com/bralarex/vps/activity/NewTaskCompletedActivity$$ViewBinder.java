/*
 * Connects NewTaskCompletedActivity's view fields to the views of its layout through ButterKnife's
 * ViewBinder contract. bind looks up each of ten ids with findRequiredView, casts the result to
 * the field's declared type with castView and stores it on the target. unbind clears the same ten
 * fields. The quoted field names are only descriptions used in the Finder's error when an id is
 * missing or a cast fails.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class NewTaskCompletedActivity$$ViewBinder<T extends com.bralarex.vps.activity.NewTaskCompletedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each castView reuses the view just found, so a missing id fails at its own findRequiredView
   * before any later field is set. The tv_weixin id fills taskTitleTv.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_task_day, "field 'taskDayTv'");
    target.taskDayTv = finder.castView(view, R.id.tv_task_day, "field 'taskDayTv'");
    view = finder.findRequiredView(source, R.id.tv_weixin, "field 'taskTitleTv'");
    target.taskTitleTv = finder.castView(view, R.id.tv_weixin, "field 'taskTitleTv'");
    view = finder.findRequiredView(source, R.id.no_completion_layout, "field 'noCompletionLayout'");
    target.noCompletionLayout = finder.castView(view, R.id.no_completion_layout, "field 'noCompletionLayout'");
    view = finder.findRequiredView(source, R.id.iv_no_completion, "field 'noCompletionIv'");
    target.noCompletionIv = finder.castView(view, R.id.iv_no_completion, "field 'noCompletionIv'");
    view = finder.findRequiredView(source, R.id.tv_no_completion, "field 'noCompletionTv'");
    target.noCompletionTv = finder.castView(view, R.id.tv_no_completion, "field 'noCompletionTv'");
    view = finder.findRequiredView(source, R.id.completion_layout, "field 'completionLayout'");
    target.completionLayout = finder.castView(view, R.id.completion_layout, "field 'completionLayout'");
    view = finder.findRequiredView(source, R.id.tv_completion, "field 'completionTv'");
    target.completionTv = finder.castView(view, R.id.tv_completion, "field 'completionTv'");
    view = finder.findRequiredView(source, R.id.iv_completion, "field 'completionIv'");
    target.completionIv = finder.castView(view, R.id.iv_completion, "field 'completionIv'");
    view = finder.findRequiredView(source, R.id.lv_task_complete, "field 'taskCompleteLv'");
    target.taskCompleteLv = finder.castView(view, R.id.lv_task_complete, "field 'taskCompleteLv'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'mNodataLl'");
    target.mNodataLl = finder.castView(view, R.id.ll_nodata, "field 'mNodataLl'");
  }

  /**
   * Nulls exactly the fields bind set, without touching the views themselves, so bind must run
   * again before the activity reads them.
   */
  @Override public void unbind(T target) {
    target.taskDayTv = null;
    target.taskTitleTv = null;
    target.noCompletionLayout = null;
    target.noCompletionIv = null;
    target.noCompletionTv = null;
    target.completionLayout = null;
    target.completionTv = null;
    target.completionIv = null;
    target.taskCompleteLv = null;
    target.mNodataLl = null;
  }
}
