/*
 * Binds one grid cell's three text views (first name, full name and score) into a ViewHolder, and
 * unbind clears them again. The holder constructor calls ButterKnife.bind with the newly inflated
 * cell, so each cell view is looked up once and then reused through its tag.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectMemberActivity$MyAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.SelectMemberActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.first_name_tv, "field 'firstName'");
    target.firstName = (TextView) finder.castView(view, R.id.first_name_tv, "field 'firstName'");
    view = (View) finder.findRequiredView(source, R.id.full_name_tv, "field 'fullName'");
    target.fullName = (TextView) finder.castView(view, R.id.full_name_tv, "field 'fullName'");
    view = (View) finder.findRequiredView(source, R.id.score_tv, "field 'score'");
    target.score = (TextView) finder.castView(view, R.id.score_tv, "field 'score'");
  }

  /**
   * Releases the cell's view references; the holder's fields stay null until it is bound again.
   */
  @Override public void unbind(T target) {
    target.firstName = null;
    target.fullName = null;
    target.score = null;
  }
}
