/*
 * Binds the single text box of the add-marker cell into its holder and clears it again on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditTemplateActivity$AddGridAdapter$ViewHolder2$$ViewBinder<T extends EditTemplateActivity.AddGridAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required: the bind fails if the cell has no edit_marker view.
    view = finder.findRequiredView(source, R.id.edit_marker, "field 'editTextMarker'");
    target.editTextMarker = finder.castView(view, R.id.edit_marker, "field 'editTextMarker'");
  }

  @Override public void unbind(T target) {
    target.editTextMarker = null;
  }
}
