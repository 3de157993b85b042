/*
 * Fills a row holder of the select-task list with its class-name text, class-code text and
 * checkbox, found in the row view passed as source, and sets all three back to null on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectClassTaskActivity$ViewHolder$$ViewBinder<T extends SelectClassTaskActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up and then cast to the field's type, and a missing id or a wrong type
     * fails with the quoted field name.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.classname, "field 'classname'");
        target.classname = finder.castView(view, R.id.classname, "field 'classname'");
        view = finder.findRequiredView(source, R.id.classCode, "field 'classCode'");
        target.classCode = finder.castView(view, R.id.classCode, "field 'classCode'");
        view = finder.findRequiredView(source, R.id.checkbox, "field 'cb'");
        target.cb = finder.castView(view, R.id.checkbox, "field 'cb'");
    }

    @Override public void unbind(T target) {
        target.classname = null;
        target.classCode = null;
        target.cb = null;
    }
}
