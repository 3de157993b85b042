/*
 * Fills a row holder of the class list with its checkbox and its name, time and code text views,
 * taken from the row view passed as source, and sets all four back to null on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectClassesActivity$ViewHolder$$ViewBinder<T extends SelectClassesActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every view is required, so the row layout must contain all four ids, and a missing id or a
     * view of the wrong type fails with the quoted field name.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.checkbox, "field 'cb'");
        target.cb = finder.castView(view, R.id.checkbox, "field 'cb'");
        view = finder.findRequiredView(source, R.id.classname, "field 'classname'");
        target.classname = finder.castView(view, R.id.classname, "field 'classname'");
        view = finder.findRequiredView(source, R.id.classSprintTime, "field 'classSprintTime'");
        target.classSprintTime = finder.castView(view, R.id.classSprintTime, "field 'classSprintTime'");
        view = finder.findRequiredView(source, R.id.classCode, "field 'classCode'");
        target.classCode = finder.castView(view, R.id.classCode, "field 'classCode'");
    }

    @Override public void unbind(T target) {
        target.cb = null;
        target.classname = null;
        target.classSprintTime = null;
        target.classCode = null;
    }
}
