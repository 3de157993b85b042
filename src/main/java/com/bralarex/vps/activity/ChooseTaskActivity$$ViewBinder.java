/*
 * Looks up the two task-type buttons, common_task_iv and mock_task_iv, in the given source and
 * casts them into ChooseTaskActivity's fields, failing when either is missing. unbind nulls both
 * fields so the activity no longer holds the views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ChooseTaskActivity$$ViewBinder<T extends ChooseTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_task_iv, "field 'mCommonTaskIv'");
    target.mCommonTaskIv = finder.castView(view, R.id.common_task_iv, "field 'mCommonTaskIv'");
    view = finder.findRequiredView(source, R.id.mock_task_iv, "field 'mMockTaskIv'");
    target.mMockTaskIv = finder.castView(view, R.id.mock_task_iv, "field 'mMockTaskIv'");
  }

  @Override public void unbind(T target) {
    target.mCommonTaskIv = null;
    target.mMockTaskIv = null;
  }
}
