/*
 * Fills the three text views of a grid cell's holder from the cell's inflated layout, and nulls
 * them on unbind. Each lookup is required, so the cell layout must contain all three ids.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ShowWhoActivity$MyAdapter$ViewHolder$$ViewBinder<T extends ShowWhoActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the cell view that the holder's constructor passes to ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name_tv, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.first_name_tv, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.full_name_tv, "field 'fullName'");
    target.fullName = finder.castView(view, R.id.full_name_tv, "field 'fullName'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'score'");
    target.score = finder.castView(view, R.id.score_tv, "field 'score'");
  }

  @Override public void unbind(T target) {
    target.firstName = null;
    target.fullName = null;
    target.score = null;
  }
}
