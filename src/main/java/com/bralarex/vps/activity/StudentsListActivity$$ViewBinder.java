/*
 * Connects StudentsListActivity's annotated fields to views in its layout. bind looks up each of
 * the five IDs in the source. findRequiredView fails with the quoted field description when an ID
 * is missing, and castView converts the found view to the field's type. unbind clears the same
 * fields so the activity no longer holds the views.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class StudentsListActivity$$ViewBinder<T extends com.bralarex.vps.activity.StudentsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.entry_name_tv, "field 'mEntryNameTv'");
    target.mEntryNameTv = finder.castView(view, R.id.entry_name_tv, "field 'mEntryNameTv'");
    view = finder.findRequiredView(source, R.id.float_rv, "field 'mFloatRv'");
    target.mFloatRv = finder.castView(view, R.id.float_rv, "field 'mFloatRv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.all_layout, "field 'mAllLayout'");
    target.mAllLayout = finder.castView(view, R.id.all_layout, "field 'mAllLayout'");
  }

  /**
   * Must clear every field that bind sets, so that no view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mEntryNameTv = null;
    target.mFloatRv = null;
    target.mPullLayout = null;
    target.mAllLayout = null;
  }
}
