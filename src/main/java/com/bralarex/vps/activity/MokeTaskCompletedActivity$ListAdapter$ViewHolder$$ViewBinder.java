/*
 * Fills a list row's ViewHolder with its avatar, name and details views, found by id in the row
 * view, and nulls all three in unbind. The activity's ViewHolder constructor reaches this through
 * ButterKnife.bind, so a row layout missing any of these ids fails as soon as the holder is built.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MokeTaskCompletedActivity$ListAdapter$ViewHolder$$ViewBinder<T extends MokeTaskCompletedActivity.ListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.head_iv, "field 'headImg'");
        target.headImg = finder.castView(view, R.id.head_iv, "field 'headImg'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'name'");
        target.name = finder.castView(view, R.id.tv_name, "field 'name'");
        view = (View) finder.findRequiredView(source, R.id.tv_details, "field 'details'");
        target.details = finder.castView(view, R.id.tv_details, "field 'details'");
    }

    @Override
    public void unbind(T target) {
        target.headImg = null;
        target.name = null;
        target.details = null;
    }
}
