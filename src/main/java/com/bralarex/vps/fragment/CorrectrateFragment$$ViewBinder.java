/*
 * Binds CorrectrateFragment's no-data label and its list from the inflated source by id, and nulls
 * both on unbind; the field mLv is found under the lv_rate id.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CorrectrateFragment$$ViewBinder<T extends CorrectrateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.lv_rate, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_rate, "field 'mLv'");
  }

  @Override public void unbind(T target) {
    target.tv_nodata = null;
    target.mLv = null;
  }
}
