/*
 * Fills the five view fields of a MySchoolAdapter row holder from one inflated row, and nulls them
 * again on unbind. Every lookup is required, so a row layout missing any of these ids makes bind
 * fail, naming the field.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class StudentCheckListActivity$MySchoolAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.StudentCheckListActivity.MySchoolAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view passed to the holder's constructor. castView converts each found view
   * to the type declared on the holder field: TextView, ImageView or CheckBox.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_studentName, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_studentName, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_stustatus, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_stustatus, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_text, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
  }

  /**
   * Nulling the fields releases the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_status = null;
    target.iv_pic = null;
    target.tv_text = null;
    target.cb = null;
  }
}
