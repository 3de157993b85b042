/*
 * Looks up the list view and the swipe-refresh layout of a ChooseAdminActivity by resource id and
 * casts each into its matching field. Unbinding sets both fields back to null.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ChooseAdminActivity$$ViewBinder<T extends com.bralarex.vps.activity.ChooseAdminActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is absent from the source,
    // so the layout must hold both ids before the activity uses either field.
    view = finder.findRequiredView(source, R.id.list_group, "field 'lvGroup'");
    target.lvGroup = finder.castView(view, R.id.list_group, "field 'lvGroup'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  @Override public void unbind(T target) {
    target.lvGroup = null;
    target.mPullLayout = null;
  }
}
