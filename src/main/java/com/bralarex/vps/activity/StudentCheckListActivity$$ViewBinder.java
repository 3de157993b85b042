/*
 * Copies the list view with id lv and the button with id tv_ok into the activity's mlv and tv_ok
 * fields, and nulls both on unbind. Each lookup is required, so bind fails, quoting the field
 * name, when either view is missing.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class StudentCheckListActivity$$ViewBinder<T extends com.bralarex.vps.activity.StudentCheckListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mlv'");
    target.mlv = finder.castView(view, R.id.lv, "field 'mlv'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
  }

  @Override public void unbind(T target) {
    target.mlv = null;
    target.tv_ok = null;
  }
}
