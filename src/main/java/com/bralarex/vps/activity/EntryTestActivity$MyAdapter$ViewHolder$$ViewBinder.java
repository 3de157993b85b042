/*
 * Binds the first-name circle, the full-name text and the score text of one name-grid cell into a
 * MyAdapter.ViewHolder. Each id is looked up in the cell view and each lookup is required.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EntryTestActivity$MyAdapter$ViewHolder$$ViewBinder<T extends EntryTestActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name_tv, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.first_name_tv, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.full_name_tv, "field 'fullName'");
    target.fullName = finder.castView(view, R.id.full_name_tv, "field 'fullName'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'score'");
    target.score = finder.castView(view, R.id.score_tv, "field 'score'");
  }

  /**
   * Leaves the holder without references to the cell's views.
   */
  @Override public void unbind(T target) {
    target.firstName = null;
    target.fullName = null;
    target.score = null;
  }
}
