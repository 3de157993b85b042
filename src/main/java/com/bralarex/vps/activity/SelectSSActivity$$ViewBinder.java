/*
 * Binds the five views of the select-students screen to the activity's fields. Each view is looked
 * up by id in the source and cast to its field's type. unbind sets the same five fields back to
 * null, so the activity stops holding those views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectSSActivity$$ViewBinder<T extends SelectSSActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup here is required. ButterKnife's findRequiredView raises an error naming the
        // field if the id is absent, and castView does the same if the view is of another type.
        View view = finder.findRequiredView(source, R.id.class_name_tv, "field 'mClassNameTv'");
        target.mClassNameTv = (TextView) finder.castView(view, R.id.class_name_tv, "field 'mClassNameTv'");
        view = finder.findRequiredView(source, R.id.class_num_tv, "field 'mClassNumTv'");
        target.mClassNumTv = (TextView) finder.castView(view, R.id.class_num_tv, "field 'mClassNumTv'");
        view = finder.findRequiredView(source, R.id.class_time_tv, "field 'mClassTimeTv'");
        target.mClassTimeTv = (TextView) finder.castView(view, R.id.class_time_tv, "field 'mClassTimeTv'");
        view = finder.findRequiredView(source, R.id.class_location_tv, "field 'mClassLocationTv'");
        target.mClassLocationTv = (TextView) finder.castView(view, R.id.class_location_tv, "field 'mClassLocationTv'");
        view = finder.findRequiredView(source, R.id.select_grid, "field 'mSelectGrid'");
        target.mSelectGrid = (GridView) finder.castView(view, R.id.select_grid, "field 'mSelectGrid'");
    }

    @Override
    public void unbind(T target) {
        target.mClassNameTv = null;
        target.mClassNumTv = null;
        target.mClassTimeTv = null;
        target.mClassLocationTv = null;
        target.mSelectGrid = null;
    }
}
