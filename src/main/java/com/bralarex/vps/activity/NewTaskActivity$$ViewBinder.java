/*
 * Connects the view fields of NewTaskActivity to the views in its layout, and disconnects them
 * again. bind looks up each layout id under source through the ButterKnife Finder, casts the view
 * to the field's declared type, and stores it on the target. unbind sets the same nineteen fields
 * back to null. Every lookup is required, so bind can only succeed once all these ids exist in the
 * layout that source holds.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * Typed on NewTaskActivity or a subclass so that bind and unbind can write the target's fields
 * directly from another class. Those fields therefore cannot be private.
 */
public class NewTaskActivity$$ViewBinder<T extends com.bralarex.vps.activity.NewTaskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by its layout id and then casts it to the field's type. The
   * quoted text names the field in the error the Finder raises when the id is absent or the view
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries each view from findRequiredView to
    // castView.
    View view;
    view = finder.findRequiredView(source, R.id.et_task_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_task_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_task_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_task_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.rl_task_library, "field 'taskLib'");
    target.taskLib = finder.castView(view, R.id.rl_task_library, "field 'taskLib'");
    view = finder.findRequiredView(source, R.id.rl_template_library, "field 'templateLib'");
    target.templateLib = finder.castView(view, R.id.rl_template_library, "field 'templateLib'");
    view = finder.findRequiredView(source, R.id.rl_start_date, "field 'sDate'");
    target.sDate = finder.castView(view, R.id.rl_start_date, "field 'sDate'");
    view = finder.findRequiredView(source, R.id.rl_end_date, "field 'eDate'");
    target.eDate = finder.castView(view, R.id.rl_end_date, "field 'eDate'");
    view = finder.findRequiredView(source, R.id.rl_group_scope, "field 'groupScope'");
    target.groupScope = finder.castView(view, R.id.rl_group_scope, "field 'groupScope'");
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date'");
    target.tv_start_date = finder.castView(view, R.id.tv_start_date, "field 'tv_start_date'");
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date'");
    target.tv_end_date = finder.castView(view, R.id.tv_end_date, "field 'tv_end_date'");
    view = finder.findRequiredView(source, R.id.tv_group_scope, "field 'tv_group_scope'");
    target.tv_group_scope = finder.castView(view, R.id.tv_group_scope, "field 'tv_group_scope'");
    view = finder.findRequiredView(source, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    target.iv_yun_pic = finder.castView(view, R.id.iv_yun_pic, "field 'iv_yun_pic'");
    view = finder.findRequiredView(source, R.id.tv_yun_name, "field 'tv_yun_name'");
    target.tv_yun_name = finder.castView(view, R.id.tv_yun_name, "field 'tv_yun_name'");
    view = finder.findRequiredView(source, R.id.tv_yun_size, "field 'tv_yun_size'");
    target.tv_yun_size = finder.castView(view, R.id.tv_yun_size, "field 'tv_yun_size'");
    view = finder.findRequiredView(source, R.id.tv_select_yunpan, "field 'tv_select_yunpan'");
    target.tv_select_yunpan = finder.castView(view, R.id.tv_select_yunpan, "field 'tv_select_yunpan'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.iv_yunpan_arrow, "field 'iv_yunpan_arrow'");
    target.iv_yunpan_arrow = finder.castView(view, R.id.iv_yunpan_arrow, "field 'iv_yunpan_arrow'");
    view = finder.findRequiredView(source, R.id.iv_yunpan, "field 'iv_yunpan'");
    target.iv_yunpan = finder.castView(view, R.id.iv_yunpan, "field 'iv_yunpan'");
    view = finder.findRequiredView(source, R.id.tv_group_num, "field 'tv_group_num'");
    target.tv_group_num = finder.castView(view, R.id.tv_group_num, "field 'tv_group_num'");
    view = finder.findRequiredView(source, R.id.tv_scope, "field 'tv_scope'");
    target.tv_scope = finder.castView(view, R.id.tv_scope, "field 'tv_scope'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the target holds no views after
   * unbinding. bind must run again before those fields are used.
   */
  @Override public void unbind(T target) {
    target.etTitle = null;
    target.etContent = null;
    target.taskLib = null;
    target.templateLib = null;
    target.sDate = null;
    target.eDate = null;
    target.groupScope = null;
    target.tv_start_date = null;
    target.tv_end_date = null;
    target.tv_group_scope = null;
    target.iv_yun_pic = null;
    target.tv_yun_name = null;
    target.tv_yun_size = null;
    target.tv_select_yunpan = null;
    target.iv_delete = null;
    target.iv_yunpan_arrow = null;
    target.iv_yunpan = null;
    target.tv_group_num = null;
    target.tv_scope = null;
  }
}
