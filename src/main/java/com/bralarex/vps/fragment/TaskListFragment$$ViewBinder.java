/*
 * Generated ButterKnife binder that fills TaskListFragment's list, pull-to-refresh layout and add
 * button from the inflated view, and nulls them again on unbind.
 */
package com.bralarex.vps.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.VerticalSwipeRefreshLayout;

public class TaskListFragment$$ViewBinder<T extends com.bralarex.vps.fragment.TaskListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView then castView pair looks up one id and casts it to the field's type;
    // the quoted text names the field in the error raised if the view is missing.
    View view;
    view = (View) finder.findRequiredView(source, R.id.task_list_lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.task_list_lv, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.task_swipe, "field 'mPullLayout'");
    target.mPullLayout = (VerticalSwipeRefreshLayout) finder.castView(view, R.id.task_swipe, "field 'mPullLayout'");
    view = (View) finder.findRequiredView(source, R.id.add_task_iv, "field 'addIv'");
    target.addIv = (ImageView) finder.castView(view, R.id.add_task_iv, "field 'addIv'");
  }

  @Override
  public void unbind(T target) {
    target.mLv = null;
    target.mPullLayout = null;
    target.addIv = null;
  }
}
