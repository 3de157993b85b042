/*
 * Binds the text view area_tv of one rank row into the holder's areaTv when the holder constructor
 * calls ButterKnife.bind. unbind sets areaTv back to null, so the holder drops its reference to
 * the row view.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectRankDataActivity$AreasAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.SelectRankDataActivity.AreasAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.area_tv, "field 'areaTv'");
    target.areaTv = (TextView) finder.castView(view, R.id.area_tv, "field 'areaTv'");
  }

  @Override public void unbind(T target) {
    target.areaTv = null;
  }
}
