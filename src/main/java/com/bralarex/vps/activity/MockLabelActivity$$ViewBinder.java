/*
 * Connects the view fields of MockLabelActivity to the views in its layout. bind looks up each
 * view by resource id in the source, casts it to the field's type and stores it in the activity.
 * unbind clears the same seven fields so the activity no longer holds the views. bind must run
 * after the layout exists and before any of these fields are used.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.AutoFlowLayout;

// Generated code from Butter Knife. Do not modify!
public class MockLabelActivity$$ViewBinder<T extends com.bralarex.vps.activity.MockLabelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a missing id fails here with the quoted field name in the
   * message, rather than leaving a null field for later code to trip over.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grade_flow, "field 'mGradeFlow'");
    target.mGradeFlow = finder.castView(view, R.id.grade_flow, "field 'mGradeFlow'");
    view = finder.findRequiredView(source, R.id.subject_flow, "field 'mSubjectFlow'");
    target.mSubjectFlow = finder.castView(view, R.id.subject_flow, "field 'mSubjectFlow'");
    view = finder.findRequiredView(source, R.id.season_flow, "field 'mSeasonFlow'");
    target.mSeasonFlow = finder.castView(view, R.id.season_flow, "field 'mSeasonFlow'");
    view = finder.findRequiredView(source, R.id.class_type_flow, "field 'mClassTypeFlow'");
    target.mClassTypeFlow = finder.castView(view, R.id.class_type_flow, "field 'mClassTypeFlow'");
    view = finder.findRequiredView(source, R.id.nodata_rl, "field 'mNodataView'");
    target.mNodataView = finder.castView(view, R.id.nodata_rl, "field 'mNodataView'");
    view = finder.findRequiredView(source, R.id.all_sv, "field 'mAllView'");
    target.mAllView = finder.castView(view, R.id.all_sv, "field 'mAllView'");
    view = finder.findRequiredView(source, R.id.class_type_layout, "field 'mClassTypeLayout'");
    target.mClassTypeLayout = finder.castView(view, R.id.class_type_layout, "field 'mClassTypeLayout'");
  }

  /**
   * This must null exactly the fields set in bind, so that no field is left pointing at a released
   * view.
   */
  @Override public void unbind(T target) {
    target.mGradeFlow = null;
    target.mSubjectFlow = null;
    target.mSeasonFlow = null;
    target.mClassTypeFlow = null;
    target.mNodataView = null;
    target.mAllView = null;
    target.mClassTypeLayout = null;
  }
}
