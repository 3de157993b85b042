/*
 * Fills BaseActivity's three empty-data fields by id when ButterKnife binds a screen, and unbind
 * nulls them again so the views are not held after the screen goes.
 */
package com.bralarex.vps;

import butterknife.ButterKnife;

/**
 * Binds the empty-data views of BaseActivity's base layout; a screen shown without that layout has none.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findOptionalView leaves a field null rather than failing when the id is absent, which is why
    // BaseActivity.showNoData checks base_nodata for null.
    target.base_nodata = finder.findOptionalView(source, R.id.base_nodata, null);
    target.base_nodata_img = finder.findOptionalView(source, R.id.base_nodata_img, null);
    target.base_nodata_text = finder.findOptionalView(source, R.id.base_nodata_text, null);
  }

  @Override public void unbind(T target) {
    target.base_nodata = null;
    target.base_nodata_img = null;
    target.base_nodata_text = null;
  }
}
