/*
 * Looks up the four views that AddTemplateActivity uses and stores them in its fields (editTitle,
 * editTContent, mGv, addGv), and clears those fields again on unbind. bind has to run before the
 * activity touches any of these fields.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AddTemplateActivity$$ViewBinder<T extends com.bralarex.vps.activity.AddTemplateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is not present in the source view tree. castView
   * then assigns the view to the target field named in the description string.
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

  /**
   * Nulls every field set in bind, so the activity no longer holds the views after unbind.
   */
  @Override public void unbind(T target) {
    target.editTitle = null;
    target.editTContent = null;
    target.mGv = null;
    target.addGv = null;
  }
}
