/*
 * Binds the single EditText of AddGridAdapter's trailing edit cell, where new markers are typed,
 * into ViewHolder2. unbind clears it.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AddTemplateActivity$AddGridAdapter$ViewHolder2$$ViewBinder<T extends com.bralarex.vps.activity.AddTemplateActivity.AddGridAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_marker, "field 'editTextMarker'");
    target.editTextMarker = finder.castView(view, R.id.edit_marker, "field 'editTextMarker'");
  }

  /**
   * Clears the only field that bind set.
   */
  @Override public void unbind(T target) {
    target.editTextMarker = null;
  }
}
