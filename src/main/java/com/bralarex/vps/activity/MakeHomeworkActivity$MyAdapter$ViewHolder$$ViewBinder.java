/*
 * Sets the picIv field of a photo-grid ViewHolder from the view with id pic_iv inside its item
 * layout, and clears it again on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import com.bralarex.vps.R;

public class MakeHomeworkActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.MakeHomeworkActivity.MyAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_iv, "field 'picIv'");
    target.picIv = finder.castView(view, R.id.pic_iv, "field 'picIv'");
  }

  @Override public void unbind(T target) {
    target.picIv = null;
  }
}
