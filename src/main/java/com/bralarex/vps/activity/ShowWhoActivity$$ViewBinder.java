/*
 * Binds the five view fields of ShowWhoActivity from its layout through ButterKnife's Finder, and
 * clears them again on unbind. Each view is looked up with findRequiredView, so a missing id fails
 * binding instead of leaving a null field, and castView then casts the view to the field's type.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ShowWhoActivity$$ViewBinder<T extends ShowWhoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle1_iv, "field 'mCircle1Iv'");
    target.mCircle1Iv = finder.castView(view, R.id.circle1_iv, "field 'mCircle1Iv'");
    view = finder.findRequiredView(source, R.id.circle2_iv, "field 'mCircle2Iv'");
    target.mCircle2Iv = finder.castView(view, R.id.circle2_iv, "field 'mCircle2Iv'");
    view = finder.findRequiredView(source, R.id.select1_iv, "field 'mSelect1Iv'");
    target.mSelect1Iv = finder.castView(view, R.id.select1_iv, "field 'mSelect1Iv'");
    view = finder.findRequiredView(source, R.id.select2_iv, "field 'mSelect2Iv'");
    target.mSelect2Iv = finder.castView(view, R.id.select2_iv, "field 'mSelect2Iv'");
    view = finder.findRequiredView(source, R.id.grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.grid, "field 'mGrid'");
  }

  /**
   * Nulls every bound field so the activity keeps no references to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCircle1Iv = null;
    target.mCircle2Iv = null;
    target.mSelect1Iv = null;
    target.mSelect2Iv = null;
    target.mGrid = null;
  }
}
