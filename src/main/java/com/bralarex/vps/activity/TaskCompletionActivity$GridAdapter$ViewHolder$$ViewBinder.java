/*
 * Fills the three fields of a grid cell holder (avatar, name and progress text) from a cell view,
 * and clears them on unbind. Each lookup fails with the quoted field label when the view with that
 * id is absent or has another type.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class TaskCompletionActivity$GridAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.TaskCompletionActivity.GridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headImg'");
    target.headImg = finder.<CircleImageView>castView(view, R.id.head_iv, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_details, "field 'details'");
    target.details = finder.<TextView>castView(view, R.id.tv_details, "field 'details'");
  }

  /**
   * Mirrors bind field for field.
   */
  @Override public void unbind(T target) {
    target.headImg = null;
    target.name = null;
    target.details = null;
  }
}
