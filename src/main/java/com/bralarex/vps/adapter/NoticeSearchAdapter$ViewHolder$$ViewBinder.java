/*
 * Binds the five views of one search-result row into a NoticeSearchAdapter.ViewHolder by resource
 * id, and clears them again. bind must run before the holder's fields are read, and unbind drops
 * the references so the holder no longer keeps the views.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class NoticeSearchAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.adapter.NoticeSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the row
    // layout. castView fails the same way when the found view is not of the field's type.
    view = (View) finder.findRequiredView(source, R.id.head_iv, "field 'iconImg'");
    target.iconImg = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'iconImg'");
    view = (View) finder.findRequiredView(source, R.id.head_name, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.head_name, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = (View) finder.findRequiredView(source, R.id.classname_tv, "field 'classnameTv'");
    target.classnameTv = (TextView) finder.castView(view, R.id.classname_tv, "field 'classnameTv'");
    view = (View) finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = (LinearLayout) finder.castView(view, R.id.root_layout, "field 'rootLayout'");
  }

  @Override
  public void unbind(T target) {
    target.iconImg = null;
    target.nameTv = null;
    target.timeTv = null;
    target.classnameTv = null;
    target.rootLayout = null;
  }
}
