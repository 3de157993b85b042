/*
 * Connects each view field of Class2Fragment to the view with the matching id in the inflated
 * layout, and later clears those fields again. bind looks up every view with findRequiredView. It
 * then casts the view to the field's declared type with castView and stores it on the target. The
 * quoted string names the field, so a missing id or a wrong view type produces an error that
 * points to that field. unbind sets the same nineteen fields to null, so the fragment stops
 * holding views once they are released.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class Class2Fragment$$ViewBinder<T extends Class2Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated view, with source being the root that the fragment inflated. Each pair
   * reuses the local view variable: findRequiredView fails when the id is absent, and castView
   * fails when the view is not the field's type. All the fields are assigned before the fragment's
   * own setup code reads them.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_main, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.all_layout, "field 'mAllLayout'");
    target.mAllLayout = finder.castView(view, R.id.all_layout, "field 'mAllLayout'");
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendar, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_date_course, "field 'tv_date_course'");
    target.tv_date_course = finder.castView(view, R.id.tv_date_course, "field 'tv_date_course'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.rl_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tv_today'");
    target.tv_today = finder.castView(view, R.id.tv_today, "field 'tv_today'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The FrameLayout with id new_msg_layout goes into the field iv_message, so the field name and
    // the id differ here.
    view = finder.findRequiredView(source, R.id.new_msg_layout, "field 'iv_message'");
    target.iv_message = finder.castView(view, R.id.new_msg_layout, "field 'iv_message'");
    view = finder.findRequiredView(source, R.id.iv_calendar_control, "field 'iv_calendar_control'");
    target.iv_calendar_control = finder.castView(view, R.id.iv_calendar_control, "field 'iv_calendar_control'");
    // The count TextView tv_new_msg is stored as msgNum. getMsgSize and the broadcast receiver
    // show and hide it.
    view = finder.findRequiredView(source, R.id.tv_new_msg, "field 'msgNum'");
    target.msgNum = finder.castView(view, R.id.tv_new_msg, "field 'msgNum'");
    view = finder.findRequiredView(source, R.id.rl_nolesson, "field 'rl_nolesson'");
    target.rl_nolesson = finder.castView(view, R.id.rl_nolesson, "field 'rl_nolesson'");
    view = finder.findRequiredView(source, R.id.iv_nolesson, "field 'ivNoLesson'");
    target.ivNoLesson = finder.castView(view, R.id.iv_nolesson, "field 'ivNoLesson'");
    view = finder.findRequiredView(source, R.id.no_tv1, "field 'no_tv1'");
    target.no_tv1 = finder.castView(view, R.id.no_tv1, "field 'no_tv1'");
    view = finder.findRequiredView(source, R.id.no_tv, "field 'no_tv'");
    target.no_tv = finder.castView(view, R.id.no_tv, "field 'no_tv'");
  }

  /**
   * Nulls exactly the fields that bind set. Any access to these fields after this call meets null,
   * which is why several fragment callbacks check mPullLayout, mTitle or msgNum before use.
   */
  @Override public void unbind(T target) {
    target.mPullLayout = null;
    target.mLv = null;
    target.mAllLayout = null;
    target.calendarView = null;
    target.searchLayout = null;
    target.tv_date = null;
    target.tv_date_course = null;
    target.mTitle = null;
    target.tv_today = null;
    target.iv_left = null;
    target.iv_right = null;
    target.title = null;
    target.iv_message = null;
    target.iv_calendar_control = null;
    target.msgNum = null;
    target.rl_nolesson = null;
    target.ivNoLesson = null;
    target.no_tv1 = null;
    target.no_tv = null;
  }
}
