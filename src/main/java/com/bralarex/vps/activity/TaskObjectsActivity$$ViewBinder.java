/*
 * Connects TaskObjectsActivity's view fields to the views of its layout through ButterKnife. bind
 * looks up each required view by resource id and assigns it, casting it to the field's declared
 * type. unbind sets the same nine fields back to null. The quoted text passed with each lookup
 * names the field for the error raised when a view is absent or has the wrong type.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskObjectsActivity$$ViewBinder<T extends TaskObjectsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A required lookup throws rather than returning null, so after bind returns every field is set;
   * line stays a plain View and needs no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_screen, "field 'tvScreen'");
    target.tvScreen = finder.castView(view, R.id.tv_screen, "field 'tvScreen'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.iv_screen, "field 'ivScreen'");
    target.ivScreen = finder.castView(view, R.id.iv_screen, "field 'ivScreen'");
    view = finder.findRequiredView(source, R.id.screen_layout, "field 'screenLayout'");
    target.screenLayout = finder.castView(view, R.id.screen_layout, "field 'screenLayout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.search_layout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.select_group_layout, "field 'selectLayout'");
    target.selectLayout = finder.castView(view, R.id.select_group_layout, "field 'selectLayout'");
    view = finder.findRequiredView(source, R.id.tv_group_num, "field 'groupNum'");
    target.groupNum = finder.castView(view, R.id.tv_group_num, "field 'groupNum'");
    view = finder.findRequiredView(source, R.id.gv_task_objects, "field 'gvTaskObjects'");
    target.gvTaskObjects = finder.castView(view, R.id.gv_task_objects, "field 'gvTaskObjects'");
    view = finder.findRequiredView(source, R.id.task_object_search, "field 'objectSearchLayout'");
    target.objectSearchLayout = finder.castView(view, R.id.task_object_search, "field 'objectSearchLayout'");
  }

  /**
   * Drops the activity's references to its views; the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvScreen = null;
    target.line = null;
    target.ivScreen = null;
    target.screenLayout = null;
    target.searchLayout = null;
    target.selectLayout = null;
    target.groupNum = null;
    target.gvTaskObjects = null;
    target.objectSearchLayout = null;
  }
}
