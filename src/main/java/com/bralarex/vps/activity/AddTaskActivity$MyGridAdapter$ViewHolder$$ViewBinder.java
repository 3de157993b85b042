/*
 * Binds the single marker label of an upper-grid cell into MyGridAdapter.ViewHolder, failing if
 * tv_remark is missing, and nulls it on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AddTaskActivity$MyGridAdapter$ViewHolder$$ViewBinder<T extends AddTaskActivity.MyGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.tv_remark, "field 'remarkTv'");
  }

  @Override public void unbind(T target) {
    target.remarkTv = null;
  }
}
