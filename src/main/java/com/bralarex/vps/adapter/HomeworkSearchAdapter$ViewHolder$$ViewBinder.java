/*
 * Fills the three TextView fields of a HomeworkSearchAdapter row holder by looking up views by id
 * in a row view through ButterKnife's Finder, and nulls them again when the holder is unbound.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class HomeworkSearchAdapter$ViewHolder$$ViewBinder<T extends HomeworkSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chutiren, "field 'chutiren'");
        target.chutiren = finder.castView(view, R.id.chutiren, "field 'chutiren'");
        view = finder.findRequiredView(source, R.id.homeworkScale, "field 'homeworkScale'");
        target.homeworkScale = finder.castView(view, R.id.homeworkScale, "field 'homeworkScale'");
        // The view with id childto goes into the holder's field named text, so the description
        // string names the field rather than the id.
        view = finder.findRequiredView(source, R.id.childto, "field 'text'");
        target.text = finder.castView(view, R.id.childto, "field 'text'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding only drops the holder's references to the views, in the same order they were
        // bound.
        target.chutiren = null;
        target.homeworkScale = null;
        target.text = null;
    }
}
