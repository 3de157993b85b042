/*
 * Fills the three view fields of a StudentListAdapter row holder from the row layout: the check
 * box, the avatar and the name text. bind looks each id up on the source as a required view, then
 * casts it to the field's type, and the quoted field name labels the error if a view is missing or
 * has the wrong type.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class StudentListAdapter$ViewHolder$$ViewBinder<T extends StudentListAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.notice_cb, "field 'mCb'");
    target.mCb = (CheckBox) finder.castView(view, R.id.notice_cb, "field 'mCb'");
    view = (View) finder.findRequiredView(source, R.id.civ, "field 'headImg'");
    target.headImg = (CircleImageView) finder.castView(view, R.id.civ, "field 'headImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_studentName, "field 'studentName'");
    target.studentName = (TextView) finder.castView(view, R.id.tv_studentName, "field 'studentName'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.mCb = null;
    target.headImg = null;
    target.studentName = null;
  }
}
