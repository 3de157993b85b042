/*
 * Binds the marker input field of the trailing input cell into AddGridAdapter.ViewHolder2 by id,
 * failing if the id is missing, and nulls it on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AddTaskActivity$AddGridAdapter$ViewHolder2$$ViewBinder<T extends AddTaskActivity.AddGridAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_marker, "field 'editTextMarker'");
    target.editTextMarker = finder.castView(view, R.id.edit_marker, "field 'editTextMarker'");
  }

  @Override public void unbind(T target) {
    target.editTextMarker = null;
  }
}
