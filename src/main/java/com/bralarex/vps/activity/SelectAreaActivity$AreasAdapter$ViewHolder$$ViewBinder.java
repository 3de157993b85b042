/*
 * Fills a SelectAreaActivity row holder from the row view: bind finds the required view with id
 * area_tv and stores it as a TextView in areaTv, and unbind sets that field back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectAreaActivity$AreasAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.SelectAreaActivity.AreasAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_tv, "field 'areaTv'");
    target.areaTv = (TextView) finder.castView(view, R.id.area_tv, "field 'areaTv'");
  }

  @Override public void unbind(T target) {
    target.areaTv = null;
  }
}
