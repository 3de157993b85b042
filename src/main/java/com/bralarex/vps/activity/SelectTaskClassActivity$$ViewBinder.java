/*
 * Binds the activity's view fields to its layout. bind looks up each required view by resource id
 * through the ButterKnife finder, casts it to the field's type and stores it on the target, and
 * unbind sets the same ten fields back to null so the activity stops holding the views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.MyGridView;

public class SelectTaskClassActivity$$ViewBinder<T extends com.bralarex.vps.activity.SelectTaskClassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view inside source and then casts it. A wrong id or a wrong view
   * type fails here, while the activity is being set up, rather than later when the field is first
   * used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so the error raised when the id is absent
    // from source says which field could not be bound.
    view = finder.findRequiredView(source, R.id.tv_screen, "field 'tvScreen'");
    target.tvScreen = (TextView) finder.castView(view, R.id.tv_screen, "field 'tvScreen'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so it is assigned with no cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.screen_layout, "field 'screenLayout'");
    target.screenLayout = (LinearLayout) finder.castView(view, R.id.screen_layout, "field 'screenLayout'");
    view = finder.findRequiredView(source, R.id.iv_screen, "field 'ivScreen'");
    target.ivScreen = (ImageView) finder.castView(view, R.id.iv_screen, "field 'ivScreen'");
    view = finder.findRequiredView(source, R.id.gv_select_label, "field 'gvSelectLabel'");
    target.gvSelectLabel = (MyGridView) finder.castView(view, R.id.gv_select_label, "field 'gvSelectLabel'");
    view = finder.findRequiredView(source, R.id.cb_all_select, "field 'allSelect'");
    target.allSelect = (CheckBox) finder.castView(view, R.id.cb_all_select, "field 'allSelect'");
    view = finder.findRequiredView(source, R.id.lv_select_class, "field 'selectClassList'");
    target.selectClassList = (ExpandableListView) finder.castView(view, R.id.lv_select_class, "field 'selectClassList'");
    view = finder.findRequiredView(source, R.id.task_object_search, "field 'objectSearchLayout'");
    target.objectSearchLayout = (LinearLayout) finder.castView(view, R.id.task_object_search, "field 'objectSearchLayout'");
    view = finder.findRequiredView(source, R.id.et_search_group_object, "field 'editText'");
    target.editText = (EditText) finder.castView(view, R.id.et_search_group_object, "field 'editText'");
    view = finder.findRequiredView(source, R.id.iv_search_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) finder.castView(view, R.id.iv_search_delete, "field 'ivDelete'");
  }

  /**
   * Clears exactly the fields that bind set, leaving the activity with no references to the views
   * of the inflated layout.
   */
  @Override public void unbind(T target) {
    target.tvScreen = null;
    target.line = null;
    target.screenLayout = null;
    target.ivScreen = null;
    target.gvSelectLabel = null;
    target.allSelect = null;
    target.selectClassList = null;
    target.objectSearchLayout = null;
    target.editText = null;
    target.ivDelete = null;
  }
}
