/*
 * Binds the three views of GroupDetailsActivity by id. bind looks up each required view in the
 * source, casts it, and stores it in the matching field of the target. unbind sets the same fields
 * back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class GroupDetailsActivity$$ViewBinder<T extends com.bralarex.vps.activity.GroupDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendar, "field 'calendarView'");
  }

  /**
   * Clears exactly the three fields that bind set, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mTab = null;
    target.mVp = null;
    target.calendarView = null;
  }
}
