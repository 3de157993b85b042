/*
 * ButterKnife binder for the activity: bind looks up the mock_task_lv view in the activity's
 * layout and stores it in mMockTaskLv, and unbind sets that field back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bralarex.vps.R;

public class EditMockTaskActivity$$ViewBinder<T extends EditMockTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mock_task_lv, "field 'mMockTaskLv'");
    target.mMockTaskLv = finder.castView(view, R.id.mock_task_lv, "field 'mMockTaskLv'");
  }

  @Override
  public void unbind(T target) {
    target.mMockTaskLv = null;
  }
}
