/*
 * Connects RecordScoreActivity's thirteen view fields to the views of its layout for ButterKnife.
 * bind looks up each id in source with findRequiredView, which throws when a view is absent, and
 * then casts the view to the field's type. The quoted field name only labels the error message.
 * unbind sets the same fields back to null. The field names and ids here must match the @Bind
 * annotations in RecordScoreActivity, and those fields must stay reachable from this package, so
 * they cannot be private.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class RecordScoreActivity$$ViewBinder<T extends com.bralarex.vps.activity.RecordScoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are bound in declaration order, each by a find followed by a cast, so a missing or
   * wrongly typed view stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name_tv, "field 'mFirstNameTv'");
    target.mFirstNameTv = finder.castView(view, R.id.first_name_tv, "field 'mFirstNameTv'");
    view = finder.findRequiredView(source, R.id.full_name_tv, "field 'mFullNameTv'");
    target.mFullNameTv = finder.castView(view, R.id.full_name_tv, "field 'mFullNameTv'");
    view = finder.findRequiredView(source, R.id.class_name_tv, "field 'mClassNameTv'");
    target.mClassNameTv = finder.castView(view, R.id.class_name_tv, "field 'mClassNameTv'");
    view = finder.findRequiredView(source, R.id.new_score_tv, "field 'mNewScoreTv'");
    target.mNewScoreTv = finder.castView(view, R.id.new_score_tv, "field 'mNewScoreTv'");
    view = finder.findRequiredView(source, R.id.full_score_tv, "field 'mFullScoreTv'");
    target.mFullScoreTv = finder.castView(view, R.id.full_score_tv, "field 'mFullScoreTv'");
    view = finder.findRequiredView(source, R.id.name_grid, "field 'mNameGrid'");
    target.mNameGrid = finder.castView(view, R.id.name_grid, "field 'mNameGrid'");
    view = finder.findRequiredView(source, R.id.full_mark_layout, "field 'mFullMarkLayout'");
    target.mFullMarkLayout = finder.castView(view, R.id.full_mark_layout, "field 'mFullMarkLayout'");
    view = finder.findRequiredView(source, R.id.entry_activity_guid, "field 'mGuidLayout'");
    target.mGuidLayout = finder.castView(view, R.id.entry_activity_guid, "field 'mGuidLayout'");
    view = finder.findRequiredView(source, R.id.entry_iv, "field 'mIKnowIv'");
    target.mIKnowIv = finder.castView(view, R.id.entry_iv, "field 'mIKnowIv'");
    view = finder.findRequiredView(source, R.id.entry_tip_layout, "field 'mTipLayout'");
    target.mTipLayout = finder.castView(view, R.id.entry_tip_layout, "field 'mTipLayout'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.checkbox, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.keyboard_grid, "field 'mKeyboardGrid'");
    target.mKeyboardGrid = finder.castView(view, R.id.keyboard_grid, "field 'mKeyboardGrid'");
    view = finder.findRequiredView(source, R.id.miss_exam_tv, "field 'mMissExamTv'");
    target.mMissExamTv = finder.castView(view, R.id.miss_exam_tv, "field 'mMissExamTv'");
  }

  /**
   * Drops every view reference set in bind, so the activity no longer holds these views after
   * unbinding; any later use of these fields then meets null.
   */
  @Override public void unbind(T target) {
    target.mFirstNameTv = null;
    target.mFullNameTv = null;
    target.mClassNameTv = null;
    target.mNewScoreTv = null;
    target.mFullScoreTv = null;
    target.mNameGrid = null;
    target.mFullMarkLayout = null;
    target.mGuidLayout = null;
    target.mIKnowIv = null;
    target.mTipLayout = null;
    target.mCheckBox = null;
    target.mKeyboardGrid = null;
    target.mMissExamTv = null;
  }
}
