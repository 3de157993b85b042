/*
 * Copies three views from RetireListFragment's layout into the fragment's tv_nodata, mLv and
 * mRefreshView fields, and clears them again on unbind. bind must run before the fragment touches
 * those fields, and after unbind the fragment's null checks on tv_nodata and mRefreshView skip the
 * cleared views.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RetireListFragment$$ViewBinder<T extends RetireListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    // The view with id lv_rate goes into the field mLv, so the id and the field name differ.
    view = finder.findRequiredView(source, R.id.lv_rate, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_rate, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.refresh_listview, "field 'mRefreshView'");
    target.mRefreshView = finder.castView(view, R.id.refresh_listview, "field 'mRefreshView'");
  }

  /**
   * Nulling these fields makes later network callbacks skip the indicator and empty-state views,
   * because they check for null first.
   */
  @Override public void unbind(T target) {
    target.tv_nodata = null;
    target.mLv = null;
    target.mRefreshView = null;
  }
}
