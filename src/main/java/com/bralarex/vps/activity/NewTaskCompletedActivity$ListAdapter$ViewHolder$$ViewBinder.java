/*
 * Binds a list row holder's three fields (head image, name text and details text) from a row view
 * through ButterKnife's Finder, casting each to its declared type and failing on a missing id.
 * unbind sets all three back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class NewTaskCompletedActivity$ListAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.NewTaskCompletedActivity.ListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_iv, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_details, "field 'details'");
    target.details = finder.castView(view, R.id.tv_details, "field 'details'");
  }

  @Override public void unbind(T target) {
    target.headImg = null;
    target.name = null;
    target.details = null;
  }
}
