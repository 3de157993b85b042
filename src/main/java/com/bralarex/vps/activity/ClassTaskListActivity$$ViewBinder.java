/*
 * Binds ClassTaskListActivity's task list and its SwipeRefreshLayout by id, and nulls both on
 * unbind. Bind fails if either id is missing or holds another widget type.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ClassTaskListActivity$$ViewBinder<T extends ClassTaskListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field names only label errors; the ids decide which views are bound.
        view = finder.findRequiredView(source, R.id.list_task, "field 'mLv'");
        target.mLv = finder.<ListView>castView(view, R.id.list_task, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        target.mPullLayout = finder.<SwipeRefreshLayout>castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mLv = null;
        target.mPullLayout = null;
    }
}
