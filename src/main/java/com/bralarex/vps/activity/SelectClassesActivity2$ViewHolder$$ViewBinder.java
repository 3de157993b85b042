/*
 * Fills a class row holder's checkbox and three text views from one inflated row in bind, and
 * nulls those same four fields in unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectClassesActivity2$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.SelectClassesActivity2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description so that the finder can name the field in its error
    // when the row layout lacks the id.
    view = (View) finder.findRequiredView(source, R.id.checkbox, "field 'cb'");
    // castView also carries the id and description, so a view of the wrong type is reported
    // against this field.
    target.cb = (CheckBox) finder.castView(view, R.id.checkbox, "field 'cb'");
    view = (View) finder.findRequiredView(source, R.id.classname, "field 'classname'");
    target.classname = (TextView) finder.castView(view, R.id.classname, "field 'classname'");
    view = (View) finder.findRequiredView(source, R.id.classSprintTime, "field 'classSprintTime'");
    target.classSprintTime = (TextView) finder.castView(view, R.id.classSprintTime, "field 'classSprintTime'");
    view = (View) finder.findRequiredView(source, R.id.classCode, "field 'classCode'");
    target.classCode = (TextView) finder.castView(view, R.id.classCode, "field 'classCode'");
  }

  /**
   * Unbinding leaves the holder reusable only after bind runs again on a row view.
   */
  @Override public void unbind(T target) {
    target.cb = null;
    target.classname = null;
    target.classSprintTime = null;
    target.classCode = null;
  }
}
