package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskClassListActivity$$ViewBinder<T extends TaskClassListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_class_list, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.task_class_list, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.empty_image, "field 'empty_image'");
    target.empty_image = finder.castView(view, R.id.empty_image, "field 'empty_image'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the activity no longer holds them after unbinding.
    target.mLv = null;
    target.empty_image = null;
    target.mPullLayout = null;
  }
}
