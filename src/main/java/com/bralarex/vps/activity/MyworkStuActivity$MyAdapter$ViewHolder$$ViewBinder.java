/*
 * Fills the seven view fields of a student row holder from the inflated row. Each view is looked
 * up by its resource id through the ButterKnife finder and cast to the field's type.
 * findRequiredView fails, quoting the field name, when an id is missing, so the row layout must
 * hold all seven ids. unbind sets every field to null, so the holder stops referencing the row's
 * views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class MyworkStuActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.MyworkStuActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ss_item_iv_bg, "field 'bgIv'");
    target.bgIv = (ImageView) finder.castView(view, R.id.ss_item_iv_bg, "field 'bgIv'");
    view = (View) finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    // headIv is cast to the app's CircleImageView, so the view with id head_iv must be of that
    // type.
    target.headIv = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'headIv'");
    view = (View) finder.findRequiredView(source, R.id.head_name, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.head_name, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.id_tv, "field 'idTv'");
    target.idTv = (TextView) finder.castView(view, R.id.id_tv, "field 'idTv'");
    view = (View) finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.scoreTv = (TextView) finder.castView(view, R.id.score_tv, "field 'scoreTv'");
    view = (View) finder.findRequiredView(source, R.id.ss_item_layout, "field 'itemLayout'");
    // The item and call containers are cast to RelativeLayout and LinearLayout, so the layout's
    // elements for these ids must be of those types.
    target.itemLayout = (RelativeLayout) finder.castView(view, R.id.ss_item_layout, "field 'itemLayout'");
    view = (View) finder.findRequiredView(source, R.id.call_layout, "field 'callLayout'");
    target.callLayout = (LinearLayout) finder.castView(view, R.id.call_layout, "field 'callLayout'");
  }

  @Override public void unbind(T target) {
    target.bgIv = null;
    target.headIv = null;
    target.nameTv = null;
    target.idTv = null;
    target.scoreTv = null;
    target.itemLayout = null;
    target.callLayout = null;
  }
}
