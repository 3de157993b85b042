/*
 * Looks up each of the six views that GroupMemberFragment uses for its list, pull-to-refresh
 * container and header bar, and stores it in the matching field of the target fragment. Each
 * lookup is by resource ID in the source and is cast to the field's type. unbind later sets the
 * same six fields back to null.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class GroupMemberFragment$$ViewBinder<T extends com.bralarex.vps.fragment.GroupMemberFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the ID is absent from the source, and the quoted text names
        // the field in that error; castView fails the same way when the view's type does not match
        // the field.
        view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        view = finder.findRequiredView(source, R.id.lv_groupmembr, "field 'mLv'");
        target.mLv = finder.castView(view, R.id.lv_groupmembr, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.rank_title, "field 'title'");
        target.title = finder.castView(view, R.id.rank_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.ll_today_add, "field 'todayAddBtn'");
        target.todayAddBtn = finder.castView(view, R.id.ll_today_add, "field 'todayAddBtn'");
        view = finder.findRequiredView(source, R.id.ll_clock_in, "field 'colckinBtn'");
        target.colckinBtn = finder.castView(view, R.id.ll_clock_in, "field 'colckinBtn'");
        view = finder.findRequiredView(source, R.id.ll_overtime_rate, "field 'rateBtn'");
        target.rateBtn = finder.castView(view, R.id.ll_overtime_rate, "field 'rateBtn'");
    }

    /**
     * After this runs, every bound field is null, so fragment code that runs later (such as a late
     * network reply) sees null views.
     */
    @Override public void unbind(T target) {
        target.mPullLayout = null;
        target.mLv = null;
        target.title = null;
        target.todayAddBtn = null;
        target.colckinBtn = null;
        target.rateBtn = null;
    }
}
