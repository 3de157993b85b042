package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ClassTaskAdapter$ViewHolder$$ViewBinder<T extends ClassTaskAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the target field for the error message when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_task_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_task_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_task_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_task_time, "field 'tv_task_time'");
    target.tv_task_time = finder.castView(view, R.id.tv_task_time, "field 'tv_task_time'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'");
    target.tv_group_name = finder.castView(view, R.id.tv_group_name, "field 'tv_group_name'");
  }

  /**
   * Undoes bind field by field; any view added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_state = null;
    target.tv_content = null;
    target.tv_task_time = null;
    target.tv_group_name = null;
  }
}
