/*
 * Binds seven views of SearchMenberActivity's layout to its fields by resource id, then clears
 * them again. bind must run before the activity touches any of those fields, and unbind nulls the
 * same seven so the activity stops holding its views.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SearchMenberActivity$$ViewBinder<T extends com.bralarex.vps.activity.SearchMenberActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks the view up and then casts it to the field's type. The quoted description
   * names the field in the error ButterKnife raises when a required view is absent or of the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back_rv, "field 'mLeftBack'");
    target.mLeftBack = finder.castView(view, R.id.left_back_rv, "field 'mLeftBack'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'mClearBtn'");
    target.mClearBtn = finder.castView(view, R.id.clear_btn, "field 'mClearBtn'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'vNoData'");
    target.vNoData = finder.castView(view, R.id.rl_no_data, "field 'vNoData'");
    view = finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'");
    target.rl_blank = finder.castView(view, R.id.rl_blank, "field 'rl_blank'");
  }

  /**
   * Nulls exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mLeftBack = null;
    target.tv_search = null;
    target.mClearBtn = null;
    target.mSearchEt = null;
    target.mRecyclerView = null;
    target.vNoData = null;
    target.rl_blank = null;
  }
}
