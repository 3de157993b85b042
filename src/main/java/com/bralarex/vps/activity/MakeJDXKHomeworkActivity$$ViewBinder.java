/*
 * Fills the activity's view fields from its layout by id: each view is looked up, cast to the
 * field's type and stored on the target. Unbind later sets the same eleven fields back to null so
 * the activity no longer holds those views. A missing id or a view of the wrong class makes bind
 * fail at once instead of leaving a null field.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * The binder is generic over T so it can fill the activity or any subclass of it. Because it
 * assigns the fields directly, those fields must not be private.
 */
public class MakeJDXKHomeworkActivity$$ViewBinder<T extends com.bralarex.vps.activity.MakeJDXKHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports the quoted field description when the id is absent from source.
   * castView converts the view to the field's declared type. A renamed id or a changed widget
   * class therefore breaks here, at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field iv_select is wired to the id iv_select_class. The quoted text names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.iv_select_class, "field 'iv_select'");
    target.iv_select = finder.castView(view, R.id.iv_select_class, "field 'iv_select'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'tv_class_name'");
    target.tv_class_name = finder.castView(view, R.id.tv_class_name, "field 'tv_class_name'");
    view = finder.findRequiredView(source, R.id.tv_homework_name, "field 'tv_homework_name'");
    target.tv_homework_name = finder.castView(view, R.id.tv_homework_name, "field 'tv_homework_name'");
    view = finder.findRequiredView(source, R.id.et_homework_desc, "field 'homework_desc'");
    target.homework_desc = finder.castView(view, R.id.et_homework_desc, "field 'homework_desc'");
    view = finder.findRequiredView(source, R.id.homework_name_edit, "field 'homeworkNameEdit'");
    target.homeworkNameEdit = finder.castView(view, R.id.homework_name_edit, "field 'homeworkNameEdit'");
    view = finder.findRequiredView(source, R.id.rl_homework_name, "field 'rlhomeworkNameEdit'");
    target.rlhomeworkNameEdit = finder.castView(view, R.id.rl_homework_name, "field 'rlhomeworkNameEdit'");
    view = finder.findRequiredView(source, R.id.show_layout, "field 'showLayout'");
    target.showLayout = finder.castView(view, R.id.show_layout, "field 'showLayout'");
    view = finder.findRequiredView(source, R.id.rl_jdxk, "field 'rl_jdxk'");
    target.rl_jdxk = finder.castView(view, R.id.rl_jdxk, "field 'rl_jdxk'");
    view = finder.findRequiredView(source, R.id.tv_select_jdxk, "field 'tv_select_jdxk'");
    target.tv_select_jdxk = finder.castView(view, R.id.tv_select_jdxk, "field 'tv_select_jdxk'");
    view = finder.findRequiredView(source, R.id.iv_jdxk_pic, "field 'iv_jdxk_pic'");
    target.iv_jdxk_pic = finder.castView(view, R.id.iv_jdxk_pic, "field 'iv_jdxk_pic'");
    view = finder.findRequiredView(source, R.id.tv_jdxk_name, "field 'tv_jdxk_name'");
    target.tv_jdxk_name = finder.castView(view, R.id.tv_jdxk_name, "field 'tv_jdxk_name'");
  }

  /**
   * Each field set in bind is cleared here, one for one. A field added to bind needs a matching
   * null line here.
   */
  @Override public void unbind(T target) {
    target.iv_select = null;
    target.tv_class_name = null;
    target.tv_homework_name = null;
    target.homework_desc = null;
    target.homeworkNameEdit = null;
    target.rlhomeworkNameEdit = null;
    target.showLayout = null;
    target.rl_jdxk = null;
    target.tv_select_jdxk = null;
    target.iv_jdxk_pic = null;
    target.tv_jdxk_name = null;
  }
}
