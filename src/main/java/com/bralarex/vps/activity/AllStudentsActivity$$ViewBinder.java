/*
 * Connects AllStudentsActivity's annotated view fields to its layout through ButterKnife. bind
 * looks up each required view by id in the source, casts it to the field's declared type and
 * stores it on the target, and unbind sets the same four fields back to null.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.SlideBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AllStudentsActivity$$ViewBinder<T extends com.bralarex.vps.activity.AllStudentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent, so a layout without
    // lv, slideBar, float_letter or material_style_ptr_frame fails at bind time rather than later
    // with a null field.
    view = (View) finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (StickyListHeadersListView) finder.castView(view, R.id.lv, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.slideBar, "field 'mSlideBar'");
    target.mSlideBar = (SlideBar) finder.castView(view, R.id.slideBar, "field 'mSlideBar'");
    view = (View) finder.findRequiredView(source, R.id.float_letter, "field 'floatLetter'");
    target.floatLetter = (TextView) finder.castView(view, R.id.float_letter, "field 'floatLetter'");
    view = (View) finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = (SwipeRefreshLayout) finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mLv = null;
    target.mSlideBar = null;
    target.floatLetter = null;
    target.mPullLayout = null;
  }
}
