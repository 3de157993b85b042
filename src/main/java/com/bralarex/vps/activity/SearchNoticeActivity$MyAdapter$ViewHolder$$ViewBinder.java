/*
 * Fills the five view fields of a message row holder from the row view, in the order icon, name,
 * time, class name and dot. Each required id is looked up in the source and cast to the field's
 * declared type. The text passed with each lookup names the field, so a missing or wrongly typed
 * view is reported against that field.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class SearchNoticeActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.SearchNoticeActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_iv, "field 'iconImg'");
    target.iconImg = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'iconImg'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.head_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.classname_tv, "field 'classnameTv'");
    target.classnameTv = (TextView) finder.castView(view, R.id.classname_tv, "field 'classnameTv'");
    view = finder.findRequiredView(source, R.id.iv_little_reddot, "field 'redImage'");
    target.redImage = (ImageView) finder.castView(view, R.id.iv_little_reddot, "field 'redImage'");
  }

  /**
   * Clears the same five fields bind set, so a holder kept after unbind no longer refers to any
   * row view.
   */
  @Override public void unbind(T target) {
    target.iconImg = null;
    target.nameTv = null;
    target.timeTv = null;
    target.classnameTv = null;
    target.redImage = null;
  }
}
