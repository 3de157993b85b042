/*
 * Looks up four views by id in the given source and assigns them to the matching fields of a
 * HomeworkListActivity, and clears those fields again on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class HomeworkListActivity$$ViewBinder<T extends com.bralarex.vps.activity.HomeworkListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails if the id is absent, castView converts the view
   * to the field's declared type, and the quoted string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.explistview, "field 'explistview'");
    target.explistview = finder.castView(view, R.id.explistview, "field 'explistview'");
    view = finder.findRequiredView(source, R.id.setting_homework, "field 'settingHomework'");
    target.settingHomework = finder.castView(view, R.id.setting_homework, "field 'settingHomework'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mPullLayout = null;
    target.explistview = null;
    target.settingHomework = null;
    target.emptyLayout = null;
  }
}
