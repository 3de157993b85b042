/*
 * Fills headImg, name and details of one member grid row holder from an inflated
 * item_task_completion view, looked up by id and cast to each field's type. A missing or mistyped
 * view stops binding with the quoted field name. unbind nulls all three.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskPreviewActivtity$GridAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.TaskPreviewActivtity.GridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
