/*
 * Binds the task-detail screen's views to the fields of a TaskDetailActivity, as a ButterKnife
 * ViewBinder. bind looks up each required view by its id in source through the Finder, casts it to
 * the field's type and stores it on the target. unbind sets the same 19 fields back to null. The
 * string passed with each id names the field, and ButterKnife puts that name in the error it
 * raises when a view is missing or has the wrong type.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.MyGridView;

/**
 * T may be TaskDetailActivity or a subclass. The activity's bound fields are package-private, so
 * this class, in the same package, assigns them directly.
 */
public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched and is passed to every Finder call. Every
   * lookup is required, so a layout that lacks any of these ids makes the whole bind fail instead
   * of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names do not always follow the ids: tv_task_title fills tv_title, gv_group_tags fills
    // gridView and ll_layout fills mLine. The message names the field, not the id.
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_task_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_task_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_task_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_task_time, "field 'taskTime'");
    target.taskTime = (TextView) finder.castView(view, R.id.tv_task_time, "field 'taskTime'");
    view = finder.findRequiredView(source, R.id.full_layout, "field 'fullLayout'");
    target.fullLayout = (LinearLayout) finder.castView(view, R.id.full_layout, "field 'fullLayout'");
    view = finder.findRequiredView(source, R.id.tv_fulltext, "field 'tv_fulltext'");
    target.tv_fulltext = (TextView) finder.castView(view, R.id.tv_fulltext, "field 'tv_fulltext'");
    view = finder.findRequiredView(source, R.id.rl_yunpan, "field 'rl_yunpan'");
    target.rl_yunpan = (RelativeLayout) finder.castView(view, R.id.rl_yunpan, "field 'rl_yunpan'");
    view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    target.iv_yun_pic = (ImageView) finder.castView(view, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'tv_yun_name'");
    target.tv_yun_name = (TextView) finder.castView(view, R.id.tv_yun_name, "field 'tv_yun_name'");
    view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'tv_yun_size'");
    target.tv_yun_size = (TextView) finder.castView(view, R.id.tv_yun_size, "field 'tv_yun_size'");
    view = finder.findRequiredView(source, R.id.task_object_num_tv, "field 'task_object_num_tv'");
    target.task_object_num_tv = (TextView) finder.castView(view, R.id.task_object_num_tv, "field 'task_object_num_tv'");
    view = finder.findRequiredView(source, R.id.gv_group_tags, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.gv_group_tags, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.v_member_line, "field 'v_member_line'");
    // v_member_line, v_line_tag and mCopyLine are declared as plain View, so they are stored
    // without castView.
    target.v_member_line = view;
    view = finder.findRequiredView(source, R.id.v_line_tag, "field 'v_line_tag'");
    target.v_line_tag = view;
    view = finder.findRequiredView(source, R.id.gv_group_member, "field 'gv_group_member'");
    // Both MyGridView fields are cast to that class, so a plain GridView at this id would fail the
    // cast.
    target.gv_group_member = (MyGridView) finder.castView(view, R.id.gv_group_member, "field 'gv_group_member'");
    view = finder.findRequiredView(source, R.id.tv_publisher_value, "field 'mPublishName'");
    target.mPublishName = (TextView) finder.castView(view, R.id.tv_publisher_value, "field 'mPublishName'");
    view = finder.findRequiredView(source, R.id.copy_object_num_tv, "field 'mCopyNum'");
    target.mCopyNum = (TextView) finder.castView(view, R.id.copy_object_num_tv, "field 'mCopyNum'");
    view = finder.findRequiredView(source, R.id.gv_copy_member, "field 'mGvCopyObject'");
    target.mGvCopyObject = (MyGridView) finder.castView(view, R.id.gv_copy_member, "field 'mGvCopyObject'");
    view = finder.findRequiredView(source, R.id.copy_member_line, "field 'mCopyLine'");
    target.mCopyLine = view;
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'mLine'");
    target.mLine = (LinearLayout) finder.castView(view, R.id.ll_layout, "field 'mLine'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity holds no view references
   * afterwards. Any use of these fields after unbinding sees null.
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
    target.task_object_num_tv = null;
    target.gridView = null;
    target.v_member_line = null;
    target.v_line_tag = null;
    target.gv_group_member = null;
    target.mPublishName = null;
    target.mCopyNum = null;
    target.mGvCopyObject = null;
    target.mCopyLine = null;
    target.mLine = null;
  }
}
