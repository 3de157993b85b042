/*
 * Binds and releases the eight widget fields of TaskAndGroupFragment. bind looks up each view by
 * its layout id inside source, requires it to be present and casts it to the type of the matching
 * target field; unbind sets the same fields back to null.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskAndGroupFragment$$ViewBinder<T extends TaskAndGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent from source, and the quoted field
    // name is used in that error message.
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.rl_title, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'mClearBtn'");
    target.mClearBtn = finder.castView(view, R.id.clear_btn, "field 'mClearBtn'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    target.search_layout = finder.castView(view, R.id.search_layout, "field 'search_layout'");
    view = finder.findRequiredView(source, R.id.iv_date, "field 'mScheduleIv'");
    target.mScheduleIv = finder.castView(view, R.id.iv_date, "field 'mScheduleIv'");
    view = finder.findRequiredView(source, R.id.time_title_tv, "field 'mScheduleTv'");
    target.mScheduleTv = finder.castView(view, R.id.time_title_tv, "field 'mScheduleTv'");
  }

  /**
   * Every field assigned in bind is cleared here, so any field added to bind also needs a line
   * here.
   */
  @Override public void unbind(T target) {
    target.mTab = null;
    target.mVp = null;
    target.mTitleLayout = null;
    target.mSearchEt = null;
    target.mClearBtn = null;
    target.search_layout = null;
    target.mScheduleIv = null;
    target.mScheduleTv = null;
  }
}
