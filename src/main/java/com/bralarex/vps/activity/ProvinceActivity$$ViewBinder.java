/*
 * Generated ButterKnife binder for ProvinceActivity: bind requires the view with id lv, casts it
 * and stores it in mLv, and unbind clears that reference.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ProvinceActivity$$ViewBinder<T extends ProvinceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
  }
}
