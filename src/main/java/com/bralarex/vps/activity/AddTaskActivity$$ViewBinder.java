/*
 * Binds the four views of AddTaskActivity's layout (the title and content edit fields, the upper
 * and lower marker grids) to the activity's fields by id, and sets those fields back to null on
 * unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AddTaskActivity$$ViewBinder<T extends AddTaskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field name in its message if the id is missing from the
   * source; castView then converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_title, "field 'editTitle'");
    target.editTitle = finder.castView(view, R.id.edit_title, "field 'editTitle'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'editTContent'");
    target.editTContent = finder.castView(view, R.id.edit_content, "field 'editTContent'");
    view = finder.findRequiredView(source, R.id.tag_list_gv, "field 'mGv'");
    target.mGv = finder.castView(view, R.id.tag_list_gv, "field 'mGv'");
    view = finder.findRequiredView(source, R.id.add_marker_gv, "field 'addGv'");
    target.addGv = finder.castView(view, R.id.add_marker_gv, "field 'addGv'");
  }

  @Override public void unbind(T target) {
    target.editTitle = null;
    target.editTContent = null;
    target.mGv = null;
    target.addGv = null;
  }
}
