/*
 * Fills the areaTv field of an AreasAdapter row holder with the row's area_tv view, which
 * findRequiredView requires to be present. unbind resets that field to null so the holder stops
 * holding the view.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SchoolAreaActivity$AreasAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.SchoolAreaActivity.AreasAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_tv, "field 'areaTv'");
    target.areaTv = finder.castView(view, R.id.area_tv, "field 'areaTv'");
  }

  @Override
  public void unbind(T target) {
    target.areaTv = null;
  }
}
