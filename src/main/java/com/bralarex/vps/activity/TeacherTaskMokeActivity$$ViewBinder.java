/*
 * Binds the check-in screen's list, pull-to-refresh layout, empty-state container and empty-state
 * text to the activity's fields by view id, and clears the same four fields on unbind. Each lookup
 * goes through findRequiredView, which fails with the quoted field description if the layout lacks
 * that id, so the activity can use the fields without null checks once binding has run.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TeacherTaskMokeActivity$$ViewBinder<T extends com.bralarex.vps.activity.TeacherTaskMokeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused: each id is first looked up as a plain View, then cast to the
    // target field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'");
    target.rl_nodata = finder.castView(view, R.id.rl_nodata, "field 'rl_nodata'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the activity drop its references to the view hierarchy.
    target.mLv = null;
    target.mPullLayout = null;
    target.rl_nodata = null;
    target.tv_nodata = null;
  }
}
