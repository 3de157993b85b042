/*
 * Fills the activity's student list view and no-data layout from the given source by view id, and
 * each lookup fails with the quoted field name if its view is missing; unbind sets both fields
 * back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TransmiReplyActivity$$ViewBinder<T extends TransmiReplyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_student, "field 'mLv'");
        target.mLv = finder.castView(view, R.id.lv_student, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'");
        target.rl_nodata = finder.castView(view, R.id.rl_nodata, "field 'rl_nodata'");
    }

    @Override
    public void unbind(T target) {
        target.mLv = null;
        target.rl_nodata = null;
    }
}
