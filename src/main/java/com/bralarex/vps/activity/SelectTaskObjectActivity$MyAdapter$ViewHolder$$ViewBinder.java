/*
 * Fills a list row holder's select icon, avatar and name fields from the row view passed as
 * source, and clears them again in unbind. The holder's constructor starts this binding through
 * ButterKnife.bind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.bralarex.vps.R;

public class SelectTaskObjectActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.SelectTaskObjectActivity.MyAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A row layout missing any of the three ids fails here, not later when the adapter writes to
    // the field.
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.head_iv, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.head_iv, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.ivSelect = null;
    target.ivHead = null;
    target.tvName = null;
  }
}
