/*
 * Binds the single tag TextView (id tag_tv) of a tag-grid cell holder: bind requires that view and
 * casts it into tagTv, and unbind clears it. The holder's constructor calls ButterKnife.bind,
 * which ends up here.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskDetailActivity$TaskDetailAdapter$ViewHolder$$ViewBinder<T extends TaskDetailActivity.TaskDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_tv, "field 'tagTv'");
    target.tagTv = (TextView) finder.castView(view, R.id.tag_tv, "field 'tagTv'");
  }

  @Override public void unbind(T target) {
    target.tagTv = null;
  }
}
