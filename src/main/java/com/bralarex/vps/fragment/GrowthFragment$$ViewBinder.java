/*
 * Binds the four views of GrowthFragment's layout to its fields and releases them again. bind
 * looks up each view by id, fails with the quoted field name if that id is absent, then casts the
 * view to the field's type; unbind nulls the same four fields so the fragment no longer holds the
 * views.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GrowthFragment$$ViewBinder<T extends GrowthFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.float_rv, "field 'mFloatRv'");
    target.mFloatRv = (FloatingActionButton) finder.castView(view, R.id.float_rv, "field 'mFloatRv'");
    view = (View) finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
    target.emptyLayout = (FrameLayout) finder.castView(view, R.id.empty, "field 'emptyLayout'");
  }

  /**
   * Clears exactly the fields bind sets; afterwards the fragment's null checks on mRefreshLayout
   * and emptyLayout are what keep late callbacks from touching views.
   */
  @Override
  public void unbind(T target) {
    target.mLv = null;
    target.mRefreshLayout = null;
    target.mFloatRv = null;
    target.emptyLayout = null;
  }
}
