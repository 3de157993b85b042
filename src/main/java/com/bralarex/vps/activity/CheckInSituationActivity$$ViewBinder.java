/*
 * Finds the two views the activity needs by their resource ids, casts them to their widget types
 * and stores them in the target's fields. unbind sets both fields back to null.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CheckInSituationActivity$$ViewBinder<T extends com.bralarex.vps.activity.CheckInSituationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description if the id is missing from the layout,
    // so a missing view surfaces during binding.
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = (SwipeRefreshLayout) finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.lv_menber, "field 'elv'");
    target.elv = (ExpandableListView) finder.castView(view, R.id.lv_menber, "field 'elv'");
  }

  @Override
  public void unbind(T target) {
    target.mPullLayout = null;
    target.elv = null;
  }
}
