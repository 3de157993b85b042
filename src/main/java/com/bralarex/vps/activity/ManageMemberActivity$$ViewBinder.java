/*
 * Binds the member-management screen's layout views into the activity's fields and releases them
 * again. bind lets the base binder attach its own views first, then looks up each of seven ids,
 * casts the view to the field's type and stores it. unbind clears the base fields first and then
 * nulls the same seven fields.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity$$ViewBinder;
import com.bralarex.vps.R;

public class ManageMemberActivity$$ViewBinder<T extends com.bralarex.vps.activity.ManageMemberActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // here must exist in the source layout before bind runs.
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = finder.castView(view, R.id.scrollview, "field 'mScrollview'");
    view = finder.findRequiredView(source, R.id.share_group_title, "field 'mShareGroupTitle'");
    target.mShareGroupTitle = finder.castView(view, R.id.share_group_title, "field 'mShareGroupTitle'");
    view = finder.findRequiredView(source, R.id.share_group_img, "field 'mShareImg'");
    target.mShareImg = finder.castView(view, R.id.share_group_img, "field 'mShareImg'");
    view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.liner_all, "field 'lineAll'");
    target.lineAll = finder.castView(view, R.id.liner_all, "field 'lineAll'");
    view = finder.findRequiredView(source, R.id.gv_group_member, "field 'mGv'");
    target.mGv = finder.castView(view, R.id.gv_group_member, "field 'mGv'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields leaves the activity holding no view references after unbinding, so they
    // must not be used until bind runs again.
    super.unbind(target);

    target.mPullLayout = null;
    target.mScrollview = null;
    target.mShareGroupTitle = null;
    target.mShareImg = null;
    target.searchLayout = null;
    target.lineAll = null;
    target.mGv = null;
  }
}
