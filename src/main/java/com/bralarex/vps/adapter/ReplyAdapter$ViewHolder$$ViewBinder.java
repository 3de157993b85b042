/*
 * Binds the two TextViews of ReplyAdapter's row holder to a row view and releases them again. bind
 * finds each view by id, failing with the quoted field description if the id is absent, then casts
 * it to the field's type; unbind sets both fields back to null.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ReplyAdapter$ViewHolder$$ViewBinder<T extends ReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
        target.name = finder.castView(view, R.id.tv_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
        target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    }

    @Override
    public void unbind(T target) {
        target.name = null;
        target.content = null;
    }
}
