/*
 * ButterKnife binder for ScheduleFragment. bind looks up five views by id in the given source,
 * casts each one to its field's type and assigns it to the fragment. unbind sets the same five
 * fields back to null. A missing id makes findRequiredView fail with a message that names the
 * field.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ScheduleFragment$$ViewBinder<T extends ScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_main, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendar, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.iv_calendar_control, "field 'iv_calendar_control'");
    target.iv_calendar_control = finder.castView(view, R.id.iv_calendar_control, "field 'iv_calendar_control'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty, "field 'emptyLayout'");
  }

  /**
   * Clears every field that bind set, so the fragment stops referencing the old views.
   */
  @Override public void unbind(T target) {
    target.mPullLayout = null;
    target.mLv = null;
    target.calendarView = null;
    target.iv_calendar_control = null;
    target.emptyLayout = null;
  }
}
