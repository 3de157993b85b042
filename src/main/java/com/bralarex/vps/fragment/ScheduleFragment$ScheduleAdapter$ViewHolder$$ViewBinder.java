/*
 * Fills a ScheduleAdapter row holder for ButterKnife from the row view that is passed in. bind
 * finds twenty required views by id, casts each one to its holder field's type and stores it.
 * unbind sets the same twenty fields back to null. The holder covers both card variants at once,
 * so every id in both sets must exist in the row layout, even though getView shows only one card
 * per row.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ScheduleFragment$ScheduleAdapter$ViewHolder$$ViewBinder<T extends ScheduleFragment.ScheduleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument only labels the field in the error raised when an id is absent from the
   * row. castView also raises an error if the view's class does not fit the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // cardView and cardView2 are the two alternative row containers; getView switches their
    // visibility by task type.
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView1'");
    target.cardView1 = finder.castView(view, R.id.cardView, "field 'cardView1'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.tv_completed, "field 'completedTv'");
    target.completedTv = finder.castView(view, R.id.tv_completed, "field 'completedTv'");
    view = finder.findRequiredView(source, R.id.iv_role, "field 'roleIv'");
    target.roleIv = finder.castView(view, R.id.iv_role, "field 'roleIv'");
    view = finder.findRequiredView(source, R.id.task_complete_pb, "field 'completePb'");
    target.completePb = finder.castView(view, R.id.task_complete_pb, "field 'completePb'");
    // This is the completion area that getView gives a fresh click listener on every call.
    view = finder.findRequiredView(source, R.id.task_complete_layout, "field 'mTaskComlpeteLayout'");
    target.mTaskComlpeteLayout = finder.castView(view, R.id.task_complete_layout, "field 'mTaskComlpeteLayout'");
    view = finder.findRequiredView(source, R.id.task_statues_iv, "field 'taskStatuesIv'");
    target.taskStatuesIv = finder.castView(view, R.id.task_statues_iv, "field 'taskStatuesIv'");
    view = finder.findRequiredView(source, R.id.publish_tv, "field 'publishTv'");
    target.publishTv = finder.castView(view, R.id.publish_tv, "field 'publishTv'");
    view = finder.findRequiredView(source, R.id.iv_revoke, "field 'iv_revoke'");
    target.iv_revoke = finder.castView(view, R.id.iv_revoke, "field 'iv_revoke'");
    view = finder.findRequiredView(source, R.id.cardView2, "field 'cardView2'");
    target.cardView2 = finder.castView(view, R.id.cardView2, "field 'cardView2'");
    view = finder.findRequiredView(source, R.id.task_statues_iv2, "field 'taskStatuesIv2'");
    target.taskStatuesIv2 = finder.castView(view, R.id.task_statues_iv2, "field 'taskStatuesIv2'");
    view = finder.findRequiredView(source, R.id.title_tv2, "field 'titleTv2'");
    target.titleTv2 = finder.castView(view, R.id.title_tv2, "field 'titleTv2'");
    view = finder.findRequiredView(source, R.id.task_content_tv2, "field 'contentTv2'");
    target.contentTv2 = finder.castView(view, R.id.task_content_tv2, "field 'contentTv2'");
    view = finder.findRequiredView(source, R.id.time_tv2, "field 'timeTv2'");
    target.timeTv2 = finder.castView(view, R.id.time_tv2, "field 'timeTv2'");
    view = finder.findRequiredView(source, R.id.task_flag2, "field 'flagIv2'");
    target.flagIv2 = finder.castView(view, R.id.task_flag2, "field 'flagIv2'");
    view = finder.findRequiredView(source, R.id.publish_tv2, "field 'publishTv2'");
    target.publishTv2 = finder.castView(view, R.id.publish_tv2, "field 'publishTv2'");
    // progress_value and progressBar show completion counts on the type "-4" card.
    view = finder.findRequiredView(source, R.id.progress_value_tv, "field 'progress_value'");
    target.progress_value = finder.castView(view, R.id.progress_value_tv, "field 'progress_value'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.task_state2, "field 'task_state2'");
    target.task_state2 = finder.castView(view, R.id.task_state2, "field 'task_state2'");
  }

  /**
   * Nulls the twenty fields in the order they were bound, releasing the row's views from the
   * holder.
   */
  @Override public void unbind(T target) {
    target.cardView1 = null;
    target.titleTv = null;
    target.timeTv = null;
    target.completedTv = null;
    target.roleIv = null;
    target.completePb = null;
    target.mTaskComlpeteLayout = null;
    target.taskStatuesIv = null;
    target.publishTv = null;
    target.iv_revoke = null;
    target.cardView2 = null;
    target.taskStatuesIv2 = null;
    target.titleTv2 = null;
    target.contentTv2 = null;
    target.timeTv2 = null;
    target.flagIv2 = null;
    target.publishTv2 = null;
    target.progress_value = null;
    target.progressBar = null;
    target.task_state2 = null;
  }
}
