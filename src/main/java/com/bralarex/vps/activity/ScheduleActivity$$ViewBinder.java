/*
 * Looks up the schedule screen's pull-to-refresh layout, task list and calendar by resource id in
 * the given source and casts each one to its field's widget type. On unbind it nulls the same
 * three fields, so the activity no longer holds those views.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;

public class ScheduleActivity$$ViewBinder<T extends com.bralarex.vps.activity.ScheduleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description goes into the error ButterKnife reports when the id is absent
    // or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = (SwipeRefreshLayout) finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv_main, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendarView'");
    target.calendarView = (CollapseCalendarView) finder.castView(view, R.id.calendar, "field 'calendarView'");
  }

  /**
   * Only the fields that bind set are cleared here. bind must run again before any of them is
   * used.
   */
  @Override public void unbind(T target) {
    target.mPullLayout = null;
    target.mLv = null;
    target.calendarView = null;
  }
}
