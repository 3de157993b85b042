/*
 * Looks up each of the six views of a GroupTaskAdapter row by its resource id and stores it in the
 * matching ViewHolder field, then clears those fields again on unbind. The ViewHolder constructor
 * reaches bind through ButterKnife.bind, so every field is set before getView uses it.
 */
package com.bralarex.vps.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class GroupTaskAdapter$ViewHolder$$ViewBinder<T extends GroupTaskAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if the row lacks an id, or the view is not of the field's type,
   * ButterKnife throws with the quoted field name in its message instead of leaving the field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_task_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_task_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_task_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_completion, "field 'tv_completion'");
    target.tv_completion = finder.castView(view, R.id.tv_completion, "field 'tv_completion'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.ll_complete_layout, "field 'll_complete_layout'");
    target.ll_complete_layout = finder.castView(view, R.id.ll_complete_layout, "field 'll_complete_layout'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_content = null;
    target.tv_completion = null;
    target.tv_cancel = null;
    target.tv_state = null;
    target.ll_complete_layout = null;
  }
}
