/*
 * Finds each view the task preview screen needs by resource id in the given source and stores it
 * in the matching package-private field of the target activity. Every widget is cast to its
 * field's type on the way in. unbind sets the same eighteen fields back to null. The target must
 * not read these fields before bind has run, and must not read them after unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskPreviewActivtity$$ViewBinder<T extends com.bralarex.vps.activity.TaskPreviewActivtity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so an id absent from the source layout stops binding with
   * an error that names the quoted field. The field is never left silently null. castView likewise
   * reports the same field name when the found view is not of the field's declared type. Because
   * the order is fixed, an error always names the first failing field in this sequence.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_task_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_task_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_task_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_task_time, "field 'taskTime'");
    target.taskTime = finder.castView(view, R.id.tv_task_time, "field 'taskTime'");
    view = finder.findRequiredView(source, R.id.full_layout, "field 'fullLayout'");
    target.fullLayout = finder.castView(view, R.id.full_layout, "field 'fullLayout'");
    view = finder.findRequiredView(source, R.id.tv_fulltext, "field 'tv_fulltext'");
    target.tv_fulltext = finder.castView(view, R.id.tv_fulltext, "field 'tv_fulltext'");
    view = finder.findRequiredView(source, R.id.rl_yunpan, "field 'rl_yunpan'");
    target.rl_yunpan = finder.castView(view, R.id.rl_yunpan, "field 'rl_yunpan'");
    view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    target.iv_yun_pic = finder.castView(view, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'tv_yun_name'");
    target.tv_yun_name = finder.castView(view, R.id.tv_yun_name, "field 'tv_yun_name'");
    view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'tv_yun_size'");
    target.tv_yun_size = finder.castView(view, R.id.tv_yun_size, "field 'tv_yun_size'");
    view = finder.findRequiredView(source, R.id.task_object_num_tv, "field 'tv_task_object_num'");
    target.tv_task_object_num = finder.castView(view, R.id.task_object_num_tv, "field 'tv_task_object_num'");
    view = finder.findRequiredView(source, R.id.gv_group_tags, "field 'gv_group_tags'");
    target.gv_group_tags = finder.castView(view, R.id.gv_group_tags, "field 'gv_group_tags'");
    // v_line_tag, v_member_line and mCopyLine are declared as plain View, so the found view is
    // assigned directly with no castView step. These three are used only to toggle visibility as
    // separator lines.
    view = finder.findRequiredView(source, R.id.v_line_tag, "field 'v_line_tag'");
    target.v_line_tag = view;
    view = finder.findRequiredView(source, R.id.v_member_line, "field 'v_member_line'");
    target.v_member_line = view;
    view = finder.findRequiredView(source, R.id.gv_group_member, "field 'gv_group_member'");
    target.gv_group_member = finder.castView(view, R.id.gv_group_member, "field 'gv_group_member'");
    view = finder.findRequiredView(source, R.id.tv_publisher_value, "field 'mPublishName'");
    target.mPublishName = finder.castView(view, R.id.tv_publisher_value, "field 'mPublishName'");
    view = finder.findRequiredView(source, R.id.copy_object_num_tv, "field 'mCopyNum'");
    target.mCopyNum = finder.castView(view, R.id.copy_object_num_tv, "field 'mCopyNum'");
    view = finder.findRequiredView(source, R.id.gv_copy_member, "field 'mGvCopyObject'");
    target.mGvCopyObject = finder.castView(view, R.id.gv_copy_member, "field 'mGvCopyObject'");
    view = finder.findRequiredView(source, R.id.copy_member_line, "field 'mCopyLine'");
    target.mCopyLine = view;
  }

  /**
   * Drops every view reference bind stored, so the target no longer holds views after this call.
   * Any field added to bind needs a matching null assignment here, or it keeps its view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_content = null;
    target.taskTime = null;
    target.fullLayout = null;
    target.tv_fulltext = null;
    target.rl_yunpan = null;
    target.iv_yun_pic = null;
    target.tv_yun_name = null;
    target.tv_yun_size = null;
    target.tv_task_object_num = null;
    target.gv_group_tags = null;
    target.v_line_tag = null;
    target.v_member_line = null;
    target.gv_group_member = null;
    target.mPublishName = null;
    target.mCopyNum = null;
    target.mGvCopyObject = null;
    target.mCopyLine = null;
  }
}
