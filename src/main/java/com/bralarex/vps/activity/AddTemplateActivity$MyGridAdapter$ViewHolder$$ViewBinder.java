/*
 * Binds the one TextView in each cell of MyGridAdapter, which shows an existing marker, into its
 * ViewHolder. unbind sets that field back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AddTemplateActivity$MyGridAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.AddTemplateActivity.MyGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.tv_remark, "field 'remarkTv'");
  }

  @Override public void unbind(T target) {
    target.remarkTv = null;
  }
}
