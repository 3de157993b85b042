/*
 * Connects an SmsActivity's views to its package-visible fields. bind looks up each view by
 * resource id in the given source through the Finder, casts it to the field's type and stores it
 * in the target. unbind sets the same eleven fields back to null. bind has to run before the
 * activity touches any of these fields, and after unbind they read as null again.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.AutoFlowLayout;

public class SmsActivity$$ViewBinder<T extends SmsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup: each id is found first, then cast and assigned in
    // the next statement.
    View view;
    // findRequiredView is used for every id, so a view missing from source makes binding fail
    // instead of leaving a null field; the quoted field name is the label carried in that failure.
    view = (View) finder.findRequiredView(source, R.id.tv_revicer, "field 'tvRevicer'");
    target.tvRevicer = (TextView) finder.castView(view, R.id.tv_revicer, "field 'tvRevicer'");
    view = (View) finder.findRequiredView(source, R.id.cb_student, "field 'cbStudent'");
    target.cbStudent = (RadioButton) finder.castView(view, R.id.cb_student, "field 'cbStudent'");
    view = (View) finder.findRequiredView(source, R.id.afl_teacher, "field 'aflTeacher'");
    target.aflTeacher = (AutoFlowLayout) finder.castView(view, R.id.afl_teacher, "field 'aflTeacher'");
    view = (View) finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = (View) finder.findRequiredView(source, R.id.class_rb, "field 'class_rb'");
    target.class_rb = (RadioButton) finder.castView(view, R.id.class_rb, "field 'class_rb'");
    view = (View) finder.findRequiredView(source, R.id.custom_rb, "field 'custom_rb'");
    target.custom_rb = (RadioButton) finder.castView(view, R.id.custom_rb, "field 'custom_rb'");
    view = (View) finder.findRequiredView(source, R.id.type_rg, "field 'type_rg'");
    target.type_rg = (RadioGroup) finder.castView(view, R.id.type_rg, "field 'type_rg'");
    view = (View) finder.findRequiredView(source, R.id.ll_blank, "field 'll_blank'");
    target.ll_blank = (RelativeLayout) finder.castView(view, R.id.ll_blank, "field 'll_blank'");
    view = (View) finder.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
    target.sv_content = (ScrollView) finder.castView(view, R.id.sv_content, "field 'sv_content'");
    view = (View) finder.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh'");
    target.tv_refresh = (TextView) finder.castView(view, R.id.tv_refresh, "field 'tv_refresh'");
  }

  /**
   * Clears exactly the fields bind assigned, in the same order, so the target no longer holds
   * references to the views.
   */
  @Override
  public void unbind(T target) {
    target.tvRevicer = null;
    target.cbStudent = null;
    target.aflTeacher = null;
    target.etContent = null;
    target.tv_tip = null;
    target.class_rb = null;
    target.custom_rb = null;
    target.type_rg = null;
    target.ll_blank = null;
    target.sv_content = null;
    target.tv_refresh = null;
  }
}
