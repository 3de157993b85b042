/*
 * Binds the picIv image view of one grid cell's ViewHolder by its resource id, failing when the
 * cell layout lacks that id, and nulls the field again on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class PublishActivity$MyAdapter$ViewHolder$$ViewBinder<T extends PublishActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_iv, "field 'picIv'");
    target.picIv = finder.castView(view, R.id.pic_iv, "field 'picIv'");
  }

  @Override public void unbind(T target) {
    target.picIv = null;
  }
}
