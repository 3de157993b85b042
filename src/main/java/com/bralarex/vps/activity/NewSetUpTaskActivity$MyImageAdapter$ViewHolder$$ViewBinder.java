/*
 * Binds the single picture view of an image grid cell: bind finds the required pic_iv view in the
 * cell and stores it as picIv, and unbind clears it.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class NewSetUpTaskActivity$MyImageAdapter$ViewHolder$$ViewBinder<T extends NewSetUpTaskActivity.MyImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_iv, "field 'picIv'");
    target.picIv = finder.castView(view, R.id.pic_iv, "field 'picIv'");
  }

  @Override public void unbind(T target) {
    target.picIv = null;
  }
}
