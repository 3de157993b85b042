/*
 * Binds three views of the activity's layout to its fields by id, casting each to the field's
 * type; findRequiredView fails if an id is absent. Run bind before the fields are used.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SubmitRankActivity$$ViewBinder<T extends SubmitRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.submitrank_elv, "field 'elv'");
    target.elv = finder.castView(view, R.id.submitrank_elv, "field 'elv'");
    view = finder.findRequiredView(source, R.id.share_homework, "field 'share_homework'");
    target.share_homework = finder.castView(view, R.id.share_homework, "field 'share_homework'");
  }

  /**
   * Clears the same three fields so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mPullLayout = null;
    target.elv = null;
    target.share_homework = null;
  }
}
