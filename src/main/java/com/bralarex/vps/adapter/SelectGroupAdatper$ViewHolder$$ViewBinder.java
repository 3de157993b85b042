/*
 * Binds SelectGroupAdatper's row holder to a row view. The group-name TextView and the CheckBox
 * are found by id, failing with the quoted field description when absent, and cast to their field
 * types; unbind sets both fields back to null.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectGroupAdatper$ViewHolder$$ViewBinder<T extends SelectGroupAdatper.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'");
        target.tv_group_name = finder.castView(view, R.id.tv_group_name, "field 'tv_group_name'");
        view = finder.findRequiredView(source, R.id.checkbox, "field 'cb'");
        target.cb = finder.castView(view, R.id.checkbox, "field 'cb'");
    }

    @Override
    public void unbind(T target) {
        target.tv_group_name = null;
        target.cb = null;
    }
}
