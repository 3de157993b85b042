/*
 * Connects the views of the task form layout to the activity's fields and clears them again. bind
 * looks up each id in the given source through the finder, casts the view to the declared field
 * type and stores it on the target. unbind sets the same twenty-four fields back to null. Both
 * methods must stay in step with the @Bind fields of the activity, so adding a field needs a
 * lookup here and a matching null in unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class NewSetUpTaskActivity$$ViewBinder<T extends NewSetUpTaskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails binding at the first
   * missing one. The quoted text names the field for that failure message. Views are fetched in
   * the order the fields are declared, and each cast uses the same id as its lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_task_name, "field 'editTaskName'");
    target.editTaskName = finder.castView(view, R.id.edit_task_name, "field 'editTaskName'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.task_object_layout, "field 'taskObjectLayout'");
    target.taskObjectLayout = finder.castView(view, R.id.task_object_layout, "field 'taskObjectLayout'");
    // Field names and ids do not always match, for example tbTaskObjectNum comes from
    // tv_task_object_num, so change the field name and the id together.
    view = finder.findRequiredView(source, R.id.tv_task_object_num, "field 'tbTaskObjectNum'");
    target.tbTaskObjectNum = finder.castView(view, R.id.tv_task_object_num, "field 'tbTaskObjectNum'");
    view = finder.findRequiredView(source, R.id.iv_class_selected, "field 'ivbSelectClass'");
    target.ivbSelectClass = finder.castView(view, R.id.iv_class_selected, "field 'ivbSelectClass'");
    view = finder.findRequiredView(source, R.id.class_selected_layout, "field 'classSelectLayout'");
    target.classSelectLayout = finder.castView(view, R.id.class_selected_layout, "field 'classSelectLayout'");
    view = finder.findRequiredView(source, R.id.gv_select_label, "field 'gvSelectLabel'");
    target.gvSelectLabel = finder.castView(view, R.id.gv_select_label, "field 'gvSelectLabel'");
    view = finder.findRequiredView(source, R.id.tv_task_start_layout, "field 'taskStartLayout'");
    target.taskStartLayout = finder.castView(view, R.id.tv_task_start_layout, "field 'taskStartLayout'");
    view = finder.findRequiredView(source, R.id.tv_task_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_task_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_task_end_layout, "field 'taskEndLayout'");
    target.taskEndLayout = finder.castView(view, R.id.tv_task_end_layout, "field 'taskEndLayout'");
    view = finder.findRequiredView(source, R.id.tv_task_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_task_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.copy_object_num_tv, "field 'mCopyObjectNumTv'");
    target.mCopyObjectNumTv = finder.castView(view, R.id.copy_object_num_tv, "field 'mCopyObjectNumTv'");
    view = finder.findRequiredView(source, R.id.tv_task_copy_layout, "field 'taskCopyLayout'");
    target.taskCopyLayout = finder.castView(view, R.id.tv_task_copy_layout, "field 'taskCopyLayout'");
    view = finder.findRequiredView(source, R.id.tv_task_copy_num, "field 'tvCopyNum'");
    target.tvCopyNum = finder.castView(view, R.id.tv_task_copy_num, "field 'tvCopyNum'");
    view = finder.findRequiredView(source, R.id.edit_task_despise, "field 'editTaskDespise'");
    target.editTaskDespise = finder.castView(view, R.id.edit_task_despise, "field 'editTaskDespise'");
    view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    target.iv_yun_pic = finder.castView(view, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'tv_yun_name'");
    target.tv_yun_name = finder.castView(view, R.id.tv_yun_name, "field 'tv_yun_name'");
    view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'tv_yun_size'");
    target.tv_yun_size = finder.castView(view, R.id.tv_yun_size, "field 'tv_yun_size'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.rl_yunpan, "field 'rlYunPan'");
    target.rlYunPan = finder.castView(view, R.id.rl_yunpan, "field 'rlYunPan'");
    view = finder.findRequiredView(source, R.id.copy_object_layout, "field 'mCopyObjectLayout'");
    target.mCopyObjectLayout = finder.castView(view, R.id.copy_object_layout, "field 'mCopyObjectLayout'");
    view = finder.findRequiredView(source, R.id.select_yunpan_layout, "field 'selectYunPanLayout'");
    target.selectYunPanLayout = finder.castView(view, R.id.select_yunpan_layout, "field 'selectYunPanLayout'");
    // The divider field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.task_despise_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.pic_grid, "field 'pic_grid'");
    target.pic_grid = finder.castView(view, R.id.pic_grid, "field 'pic_grid'");
  }

  /**
   * Drops every reference taken in bind so the views can be released along with the activity. The
   * fields are cleared in the same order they were set.
   */
  @Override public void unbind(T target) {
    target.editTaskName = null;
    target.tv_hint = null;
    target.taskObjectLayout = null;
    target.tbTaskObjectNum = null;
    target.ivbSelectClass = null;
    target.classSelectLayout = null;
    target.gvSelectLabel = null;
    target.taskStartLayout = null;
    target.tvStartTime = null;
    target.taskEndLayout = null;
    target.tvEndTime = null;
    target.mCopyObjectNumTv = null;
    target.taskCopyLayout = null;
    target.tvCopyNum = null;
    target.editTaskDespise = null;
    target.iv_yun_pic = null;
    target.tv_yun_name = null;
    target.tv_yun_size = null;
    target.iv_delete = null;
    target.rlYunPan = null;
    target.mCopyObjectLayout = null;
    target.selectYunPanLayout = null;
    target.line = null;
    target.pic_grid = null;
  }
}
