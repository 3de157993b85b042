/*
 * Binds the single input field of the tag-entry cell into an AddGridAdapter.ViewHolder2 and clears
 * it again in unbind; a layout without edit_marker makes bind fail.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditTaskActivity$AddGridAdapter$ViewHolder2$$ViewBinder<T extends EditTaskActivity.AddGridAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_marker, "field 'editTextMarker'");
    target.editTextMarker = finder.castView(view, R.id.edit_marker, "field 'editTextMarker'");
  }

  @Override public void unbind(T target) {
    target.editTextMarker = null;
  }
}
