/*
 * Generated ButterKnife binder for the province row holder: bind finds area_tv inside the row view
 * passed as source and assigns it to areaTv, and unbind sets that field back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ProvinceActivity$AreasAdapter$ViewHolder$$ViewBinder<T extends ProvinceActivity.AreasAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_tv, "field 'areaTv'");
    target.areaTv = finder.castView(view, R.id.area_tv, "field 'areaTv'");
  }

  @Override public void unbind(T target) {
    target.areaTv = null;
  }
}
