/*
 * Fills a county row holder: bind finds area_tv in the row and stores it as areaTv, which getView
 * later writes the county name into; unbind sets it back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CountryActivity$CountyAdapter$ViewHolder$$ViewBinder<T extends CountryActivity.CountyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_tv, "field 'areaTv'");
    target.areaTv = finder.castView(view, R.id.area_tv, "field 'areaTv'");
  }

  @Override public void unbind(T target) {
    target.areaTv = null;
  }
}
