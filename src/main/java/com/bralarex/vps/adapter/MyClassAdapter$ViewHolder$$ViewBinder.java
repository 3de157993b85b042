/*
 * Fills the row holder of the class list adapter with its views and clears them again: bind looks
 * up each id in the row view through ButterKnife's finder and casts the result to the field's
 * declared type, and unbind drops every reference so the holder no longer keeps the row's views.
 */
package com.bralarex.vps.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MyClassAdapter$ViewHolder$$ViewBinder<T extends MyClassAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error naming the field when the id is absent, so the row
    // layout must contain all seven ids.
    view = finder.findRequiredView(source, R.id.rate_layout, "field 'rateLayout'");
    target.rateLayout = finder.castView(view, R.id.rate_layout, "field 'rateLayout'");
    view = finder.findRequiredView(source, R.id.tv_item_classname, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_item_classname, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tv_item_date, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.tv_item_date, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.iv_item_task, "field 'iv_task'");
    target.iv_task = finder.castView(view, R.id.iv_item_task, "field 'iv_task'");
    view = finder.findRequiredView(source, R.id.tv_item_task, "field 'tv_task'");
    target.tv_task = finder.castView(view, R.id.tv_item_task, "field 'tv_task'");
    view = finder.findRequiredView(source, R.id.rl_task, "field 'rl_task'");
    target.rl_task = finder.castView(view, R.id.rl_task, "field 'rl_task'");
    // The divider field is a plain View, so its lookup needs no cast.
    view = finder.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.v_line = view;
  }

  /**
   * After this call every holder field is null, so the holder must be bound again before getView
   * uses it.
   */
  @Override public void unbind(T target) {
    target.rateLayout = null;
    target.nameTv = null;
    target.dateTv = null;
    target.iv_task = null;
    target.tv_task = null;
    target.rl_task = null;
    target.v_line = null;
  }
}
