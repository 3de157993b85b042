/*
 * Connects the four @Bind view fields of TaskGroupsActivity to the matching views found by id in
 * the source, and sets them back to null on unbind. Each field is first looked up as a required
 * view and then cast to its declared widget type.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TaskGroupsActivity$$ViewBinder<T extends com.bralarex.vps.activity.TaskGroupsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name only labels the error Butter Knife reports when a view is missing or has
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pop_search_layout, "field 'searchLayout'");
    target.searchLayout = finder.<LinearLayout>castView(view, R.id.pop_search_layout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.task_group_list, "field 'lvTaskGroupList'");
    target.lvTaskGroupList = finder.<ListView>castView(view, R.id.task_group_list, "field 'lvTaskGroupList'");
    view = finder.findRequiredView(source, R.id.et_search_group_object, "field 'editText'");
    target.editText = finder.<EditText>castView(view, R.id.et_search_group_object, "field 'editText'");
    view = finder.findRequiredView(source, R.id.iv_search_delete, "field 'ivDelete'");
    target.ivDelete = finder.<ImageView>castView(view, R.id.iv_search_delete, "field 'ivDelete'");
  }

  /**
   * Once unbound, the activity no longer holds these views, and any later use of the fields sees
   * null.
   */
  @Override public void unbind(T target) {
    target.searchLayout = null;
    target.lvTaskGroupList = null;
    target.editText = null;
    target.ivDelete = null;
  }
}
