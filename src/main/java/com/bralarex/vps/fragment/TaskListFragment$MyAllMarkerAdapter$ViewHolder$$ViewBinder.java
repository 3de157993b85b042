/*
 * Generated ButterKnife binder for the marker-grid row holder, wiring the marker text, its
 * clickable frame and the delete icon from one inflated item view.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskListFragment$MyAllMarkerAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.TaskListFragment.MyAllMarkerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // All three ids are required; a missing or wrongly typed view stops binding with an error
    // naming the quoted field, so the item layout must contain tv_remark, remark_layout and
    // iv_delete.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_remark, "field 'remarkTv'");
    target.remarkTv = (TextView) finder.castView(view, R.id.tv_remark, "field 'remarkTv'");
    view = (View) finder.findRequiredView(source, R.id.remark_layout, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) finder.castView(view, R.id.remark_layout, "field 'frameLayout'");
    view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'deleteIv'");
    target.deleteIv = (ImageView) finder.castView(view, R.id.iv_delete, "field 'deleteIv'");
  }

  @Override
  public void unbind(T target) {
    target.remarkTv = null;
    target.frameLayout = null;
    target.deleteIv = null;
  }
}
