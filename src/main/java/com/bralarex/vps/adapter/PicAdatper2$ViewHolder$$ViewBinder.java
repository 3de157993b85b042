/*
 * Binds a picture cell's image view and delete container into a PicAdatper2.ViewHolder by id,
 * throwing if either id is missing or of the wrong type. unbind clears both references.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class PicAdatper2$ViewHolder$$ViewBinder<T extends PicAdatper2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pic_iv, "field 'picIv'");
    target.picIv = (ImageView) finder.castView(view, R.id.pic_iv, "field 'picIv'");
    view = (View) finder.findRequiredView(source, R.id.deleteiv, "field 'deleteIv'");
    target.deleteIv = (RelativeLayout) finder.castView(view, R.id.deleteiv, "field 'deleteIv'");
  }

  @Override
  public void unbind(T target) {
    target.picIv = null;
    target.deleteIv = null;
  }
}
