/*
 * Connects SplashActivity's four annotated view fields to views in the inflated layout. bind looks
 * up each id in the source, casts the view to the field's type and assigns it, and unbind clears
 * the same four fields.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so all four ids
   * must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'Image'");
    target.Image = finder.castView(view, R.id.iv, "field 'Image'");
    view = finder.findRequiredView(source, R.id.logo_iv, "field 'ImageLogo'");
    target.ImageLogo = finder.castView(view, R.id.logo_iv, "field 'ImageLogo'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.time_tv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.ll_jump, "field 'mJumpLL'");
    target.mJumpLL = finder.castView(view, R.id.ll_jump, "field 'mJumpLL'");
  }

  @Override public void unbind(T target) {
    target.Image = null;
    target.ImageLogo = null;
    target.mTimeTv = null;
    target.mJumpLL = null;
  }
}
