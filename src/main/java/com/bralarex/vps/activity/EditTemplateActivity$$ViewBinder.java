/*
 * Copies the activity's four layout views into its fields by id, and clears those fields again on
 * unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditTemplateActivity$$ViewBinder<T extends EditTemplateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a missing id fails the bind, and the quoted text names the field
    // in that failure; castView converts the view to the field's declared type.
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
    // Clearing the fields drops the activity's references to its views once it is unbound.
    target.editTitle = null;
    target.editContent = null;
    target.mGv = null;
    target.addGv = null;
  }
}
