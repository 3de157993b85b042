/*
 * Binds the seven views of one student row to the adapter's ViewHolder fields through ButterKnife.
 * Each id is looked up inside the row view, cast to the field's declared type and stored on the
 * holder, and unbind clears every one of those fields. The ViewHolder constructor calls
 * ButterKnife.bind, so this runs once for each newly inflated row and not for recycled ones.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class AllStudentsActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.AllStudentsActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.headIv = (CircleImageView) finder.castView(view, R.id.head_iv, "field 'headIv'");
    view = (View) finder.findRequiredView(source, R.id.head_name, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.head_name, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.id_tv, "field 'idTv'");
    target.idTv = (TextView) finder.castView(view, R.id.id_tv, "field 'idTv'");
    view = (View) finder.findRequiredView(source, R.id.locaton_tv, "field 'locationTv'");
    target.locationTv = (TextView) finder.castView(view, R.id.locaton_tv, "field 'locationTv'");
    view = (View) finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = (View) finder.findRequiredView(source, R.id.system_tv, "field 'systemTv'");
    target.systemTv = (TextView) finder.castView(view, R.id.system_tv, "field 'systemTv'");
    // itemLayout is the row whose background the adapter switches by the student's continue flag;
    // castView throws if the view with this id in the row layout is not a RelativeLayout.
    view = (View) finder.findRequiredView(source, R.id.all_item_layout, "field 'itemLayout'");
    target.itemLayout = (RelativeLayout) finder.castView(view, R.id.all_item_layout, "field 'itemLayout'");
  }

  @Override
  public void unbind(T target) {
    target.headIv = null;
    target.nameTv = null;
    target.idTv = null;
    target.locationTv = null;
    target.timeTv = null;
    target.systemTv = null;
    target.itemLayout = null;
  }
}
