/*
 * Copies views from a CustomTestActivity layout into the activity's view fields, and clears them
 * again. bind looks up each id in the given source. It casts each view to its field's type, except
 * the shadow view, which is stored as a plain View. unbind nulls the same seven fields that bind
 * set.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CustomTestActivity$$ViewBinder<T extends CustomTestActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.test_edit_tv, "field 'mTextEditTv'");
        target.mTextEditTv = finder.castView(view, R.id.test_edit_tv, "field 'mTextEditTv'");
        view = finder.findRequiredView(source, R.id.test_list_lv, "field 'mTestList'");
        target.mTestList = finder.castView(view, R.id.test_list_lv, "field 'mTestList'");
        view = finder.findRequiredView(source, R.id.calender_layout, "field 'mCalenderLayout'");
        target.mCalenderLayout = finder.castView(view, R.id.calender_layout, "field 'mCalenderLayout'");
        view = finder.findRequiredView(source, R.id.calender_title_tv, "field 'mCalenderTitle'");
        target.mCalenderTitle = finder.castView(view, R.id.calender_title_tv, "field 'mCalenderTitle'");
        view = finder.findRequiredView(source, R.id.compactcalendar_view, "field 'mCalendarView'");
        target.mCalendarView = finder.castView(view, R.id.compactcalendar_view, "field 'mCalendarView'");
        view = finder.findRequiredView(source, R.id.calender_shadow, "field 'mCalendarShadow'");
        target.mCalendarShadow = view;
        view = finder.findRequiredView(source, R.id.all_layout, "field 'mAllLayout'");
        target.mAllLayout = finder.castView(view, R.id.all_layout, "field 'mAllLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mTextEditTv = null;
        target.mTestList = null;
        target.mCalenderLayout = null;
        target.mCalenderTitle = null;
        target.mCalendarView = null;
        target.mCalendarShadow = null;
        target.mAllLayout = null;
    }
}
