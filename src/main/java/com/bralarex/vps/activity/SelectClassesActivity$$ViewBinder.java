/*
 * Puts the class-list activity's list view and pull-to-refresh layout into its fields by resource
 * id, and clears them on unbind. A missing id fails at bind time with the quoted field
 * description.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectClassesActivity$$ViewBinder<T extends SelectClassesActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_class, "field 'lvClass'");
        target.lvClass = finder.castView(view, R.id.list_class, "field 'lvClass'");
        view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    }

    /**
     * Setting the fields to null releases the activity's hold on the views once it is unbound.
     */
    @Override public void unbind(T target) {
        target.lvClass = null;
        target.mPullLayout = null;
    }
}
