/*
 * Looks up SelectClassesActivity2's class list view and swipe-refresh layout by resource id in
 * bind, casting each to its field type and assigning it, and clears both fields in unbind so the
 * activity no longer holds those views.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectClassesActivity2$$ViewBinder<T extends com.bralarex.vps.activity.SelectClassesActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list_class, "field 'lvClass'");
    target.lvClass = (ListView) finder.castView(view, R.id.list_class, "field 'lvClass'");
    view = (View) finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = (SwipeRefreshLayout) finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  @Override public void unbind(T target) {
    target.lvClass = null;
    target.mPullLayout = null;
  }
}
