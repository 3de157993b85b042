/*
 * Binds the four views of one student cell (first_name_tv, full_name_tv, score_tv and system_tv)
 * into a MyAdapter.ViewHolder, failing through findRequiredView when an id is missing from the
 * inflated cell. unbind nulls them. Two ids match the activity's own fields, but here they are
 * looked up inside the cell view passed as source.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class RecordScoreActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.RecordScoreActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name_tv, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.first_name_tv, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.full_name_tv, "field 'fullName'");
    target.fullName = finder.castView(view, R.id.full_name_tv, "field 'fullName'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'score'");
    target.score = finder.castView(view, R.id.score_tv, "field 'score'");
    view = finder.findRequiredView(source, R.id.system_tv, "field 'systemTv'");
    target.systemTv = finder.castView(view, R.id.system_tv, "field 'systemTv'");
  }

  @Override public void unbind(T target) {
    target.firstName = null;
    target.fullName = null;
    target.score = null;
    target.systemTv = null;
  }
}
