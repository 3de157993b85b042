/*
 * Binds the select-member screen's views. bind looks up five views in the source: the two circle
 * images, the two selection marks and the grid. It stores each one in the matching field of the
 * target activity. unbind sets those same five fields back to null, so they hold no views until
 * bind runs again.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectMemberActivity$$ViewBinder<T extends com.bralarex.vps.activity.SelectMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView each take a quoted field description. ButterKnife uses it to
    // name the field in its error when a view is missing or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.circle1_iv, "field 'mCircle1Iv'");
    target.mCircle1Iv = (ImageView) finder.castView(view, R.id.circle1_iv, "field 'mCircle1Iv'");
    view = (View) finder.findRequiredView(source, R.id.circle2_iv, "field 'mCircle2Iv'");
    target.mCircle2Iv = (ImageView) finder.castView(view, R.id.circle2_iv, "field 'mCircle2Iv'");
    view = (View) finder.findRequiredView(source, R.id.select1_iv, "field 'mSelect1Iv'");
    target.mSelect1Iv = (ImageView) finder.castView(view, R.id.select1_iv, "field 'mSelect1Iv'");
    view = (View) finder.findRequiredView(source, R.id.select2_iv, "field 'mSelect2Iv'");
    target.mSelect2Iv = (ImageView) finder.castView(view, R.id.select2_iv, "field 'mSelect2Iv'");
    view = (View) finder.findRequiredView(source, R.id.grid, "field 'mGrid'");
    target.mGrid = (GridView) finder.castView(view, R.id.grid, "field 'mGrid'");
  }

  @Override public void unbind(T target) {
    target.mCircle1Iv = null;
    target.mCircle2Iv = null;
    target.mSelect1Iv = null;
    target.mSelect2Iv = null;
    target.mGrid = null;
  }
}
