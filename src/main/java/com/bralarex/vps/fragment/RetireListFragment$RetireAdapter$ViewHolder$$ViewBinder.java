/*
 * Fills one list row's holder with its name text, time text and red-dot image from an inflated
 * item_retire view. ViewHolder's constructor calls ButterKnife.bind(this, convertView), which
 * reaches this bind, so the three fields are set before getView writes to them.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class RetireListFragment$RetireAdapter$ViewHolder$$ViewBinder<T extends RetireListFragment.RetireAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_red_dot, "field 'iv_red_dot'");
    target.iv_red_dot = finder.castView(view, R.id.iv_red_dot, "field 'iv_red_dot'");
  }

  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_time = null;
    target.iv_red_dot = null;
  }
}
