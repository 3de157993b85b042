/*
 * Generated ButterKnife binder for the per-task marker row holder, which needs only the marker
 * text view; bind looks it up and casts it, and unbind clears it.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskListFragment$MyGridAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.fragment.TaskListFragment.MyGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_remark, "field 'remarkTv'");
    target.remarkTv = (TextView) finder.castView(view, R.id.tv_remark, "field 'remarkTv'");
  }

  @Override
  public void unbind(T target) {
    target.remarkTv = null;
  }
}
