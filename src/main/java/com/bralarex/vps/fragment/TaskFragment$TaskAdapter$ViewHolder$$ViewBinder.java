/*
 * Binds every view of one task_item row to a TaskAdapter.ViewHolder and releases them again. The
 * row holds two cards. The fields without a digit suffix belong to the card for ordinary tasks.
 * The fields ending in 2, plus the progress views, belong to the card the adapter shows for task
 * type "-4". Each lookup is required, so a layout missing any of these ids fails here at bind time
 * instead of leaving a null field for getView to trip over. The quoted label in each call names
 * the field, not the id, in the failure message.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskFragment$TaskAdapter$ViewHolder$$ViewBinder<T extends TaskFragment.TaskAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field cardView1 maps to the id cardView without a digit, while cardView2 maps to
    // cardView2. When renaming either side, keep the pairing and the label in step.
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView1'");
    target.cardView1 = finder.castView(view, R.id.cardView, "field 'cardView1'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.task_content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.task_content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
    target.moreIv = finder.castView(view, R.id.more_iv, "field 'moreIv'");
    view = finder.findRequiredView(source, R.id.task_flag, "field 'flagIv'");
    target.flagIv = finder.castView(view, R.id.task_flag, "field 'flagIv'");
    view = finder.findRequiredView(source, R.id.task_statues_iv, "field 'stateIv'");
    target.stateIv = finder.castView(view, R.id.task_statues_iv, "field 'stateIv'");
    view = finder.findRequiredView(source, R.id.publish_tv, "field 'publishTv'");
    target.publishTv = finder.castView(view, R.id.publish_tv, "field 'publishTv'");
    view = finder.findRequiredView(source, R.id.task_state, "field 'task_state'");
    target.task_state = finder.castView(view, R.id.task_state, "field 'task_state'");
    // From here on, the views belong to the second card. The adapter makes it visible only for
    // class-template rows, and it carries a progress bar instead of the more button.
    view = finder.findRequiredView(source, R.id.cardView2, "field 'cardView2'");
    target.cardView2 = finder.castView(view, R.id.cardView2, "field 'cardView2'");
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
    // progressBar and progress_value show completed against total counts. The adapter fills them
    // from the count fields that getTaskComplete writes onto each task bean.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progress_value_tv, "field 'progress_value'");
    target.progress_value = finder.castView(view, R.id.progress_value_tv, "field 'progress_value'");
    // stateIv2 is bound but not read by the adapter, unlike iv_revoke2. iv_revoke2 shows either
    // the recalled or the refused badge on the second card.
    view = finder.findRequiredView(source, R.id.task_statues_iv2, "field 'stateIv2'");
    target.stateIv2 = finder.castView(view, R.id.task_statues_iv2, "field 'stateIv2'");
    view = finder.findRequiredView(source, R.id.iv_revoke2, "field 'iv_revoke2'");
    target.iv_revoke2 = finder.castView(view, R.id.iv_revoke2, "field 'iv_revoke2'");
  }

  /**
   * Nulls all nineteen fields, matching bind field for field, so a holder kept on a detached row
   * holds no view references. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.cardView1 = null;
    target.titleTv = null;
    target.contentTv = null;
    target.timeTv = null;
    target.moreIv = null;
    target.flagIv = null;
    target.stateIv = null;
    target.publishTv = null;
    target.task_state = null;
    target.cardView2 = null;
    target.titleTv2 = null;
    target.contentTv2 = null;
    target.timeTv2 = null;
    target.flagIv2 = null;
    target.publishTv2 = null;
    target.progressBar = null;
    target.progress_value = null;
    target.stateIv2 = null;
    target.iv_revoke2 = null;
  }
}
