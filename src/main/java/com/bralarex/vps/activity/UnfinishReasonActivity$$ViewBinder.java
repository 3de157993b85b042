/*
 * Connects the reason screen's views to its fields. bind looks up seven views by resource id in
 * the source and casts each one into the field of the same purpose on the target. unbind sets
 * those same seven fields back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import com.bralarex.vps.R;

public class UnfinishReasonActivity$$ViewBinder<T extends com.bralarex.vps.activity.UnfinishReasonActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, so every id here must
        // exist in the layout. The quoted string names the field in that failure message.
        view = finder.findRequiredView(source, R.id.object_name_tv, "field 'objectName'");
        target.objectName = finder.castView(view, R.id.object_name_tv, "field 'objectName'");
        view = finder.findRequiredView(source, R.id.content_et, "field 'content_et'");
        target.content_et = finder.castView(view, R.id.content_et, "field 'content_et'");
        view = finder.findRequiredView(source, R.id.commit_tv, "field 'commit_tv'");
        target.commit_tv = finder.castView(view, R.id.commit_tv, "field 'commit_tv'");
        view = finder.findRequiredView(source, R.id.pic_grid, "field 'pic_grid'");
        target.pic_grid = finder.castView(view, R.id.pic_grid, "field 'pic_grid'");
        view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
        target.radiogroup = finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
        view = finder.findRequiredView(source, R.id.radiobtn1, "field 'radioButton1'");
        target.radioButton1 = finder.castView(view, R.id.radiobtn1, "field 'radioButton1'");
        view = finder.findRequiredView(source, R.id.radiobtn2, "field 'radioButton2'");
        target.radioButton2 = finder.castView(view, R.id.radiobtn2, "field 'radioButton2'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets, so both methods must change together when a
        // bound view is added or removed.
        target.objectName = null;
        target.content_et = null;
        target.commit_tv = null;
        target.pic_grid = null;
        target.radiogroup = null;
        target.radioButton1 = null;
        target.radioButton2 = null;
    }
}
