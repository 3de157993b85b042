/*
 * Connects the four views of the task editing screen to fields of an EditTaskActivity. bind looks
 * up each id in the source, casts the view and stores it in the field, and unbind clears the same
 * fields.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditTaskActivity$$ViewBinder<T extends com.bralarex.vps.activity.EditTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.edit_title, "field 'editTitle'");
    target.editTitle = finder.castView(view, R.id.edit_title, "field 'editTitle'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'editContent'");
    target.editContent = finder.castView(view, R.id.edit_content, "field 'editContent'");
    view = finder.findRequiredView(source, R.id.tag_list_gv, "field 'mGv'");
    target.mGv = finder.castView(view, R.id.tag_list_gv, "field 'mGv'");
    view = finder.findRequiredView(source, R.id.add_marker_gv, "field 'addGv'");
    target.addGv = finder.castView(view, R.id.add_marker_gv, "field 'addGv'");
  }

  @Override public void unbind(T target) {
    target.editTitle = null;
    target.editContent = null;
    target.mGv = null;
    target.addGv = null;
  }
}
