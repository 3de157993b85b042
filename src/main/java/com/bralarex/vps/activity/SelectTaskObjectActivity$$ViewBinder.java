/*
 * Connects the activity's five view fields to their views. bind looks up each required view by
 * resource id inside source and casts it to the field's type, and unbind sets the same fields to
 * null so the target no longer holds the views.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.bralarex.vps.R;

public class SelectTaskObjectActivity$$ViewBinder<T extends com.bralarex.vps.activity.SelectTaskObjectActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks any of these ids fails during bind. The
    // quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.gv_screen_label, "field 'allLabel'");
    target.allLabel = finder.castView(view, R.id.gv_screen_label, "field 'allLabel'");
    view = finder.findRequiredView(source, R.id.cb_all_select, "field 'allSelectCb'");
    target.allSelectCb = finder.castView(view, R.id.cb_all_select, "field 'allSelectCb'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.et_search_group_object, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_search_group_object, "field 'editText'");
    view = finder.findRequiredView(source, R.id.iv_search_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_search_delete, "field 'ivDelete'");
  }

  @Override public void unbind(T target) {
    target.allLabel = null;
    target.allSelectCb = null;
    target.mLv = null;
    target.editText = null;
    target.ivDelete = null;
  }
}
