/*
 * Binds the area_tv label of one row in the city list into its ViewHolder, failing if the row view
 * lacks it. unbind nulls the field again.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CitysActivity$CitysAdapter$ViewHolder$$ViewBinder<T extends CitysActivity.CitysAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_tv, "field 'areaTv'");
    target.areaTv = finder.castView(view, R.id.area_tv, "field 'areaTv'");
  }

  @Override public void unbind(T target) {
    target.areaTv = null;
  }
}
