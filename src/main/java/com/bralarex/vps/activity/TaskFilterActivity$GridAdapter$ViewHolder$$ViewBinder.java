/*
 * Binds a grid cell's holder fields, the round avatar and the name label, to the views with those
 * ids inside the cell, and clears them on unbind. If either view is missing or has the wrong type,
 * bind fails with an error naming the field.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class TaskFilterActivity$GridAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.TaskFilterActivity.GridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.head_iv, "field 'headImg'");
    target.headImg = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'headImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.tv_name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    // Both fields are null after this until the holder is bound again.
    target.headImg = null;
    target.name = null;
  }
}
