/*
 * Fills the seven view fields of the default group detail screen from its layout, and clears them
 * again. bind looks up each id with findRequiredView and casts the result to the field's widget
 * type. unbind sets the same seven fields back to null, so the activity no longer holds references
 * to the views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

// Generated code from Butter Knife. Do not modify!
public class DefaultGroupDetailActivity$$ViewBinder<T extends com.bralarex.vps.activity.DefaultGroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description. Butter Knife uses it in the error it raises when a
   * required id is missing from the inflated layout or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_member, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv_member, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.tv_group_sum, "field 'mGroupSum'");
    target.mGroupSum = (TextView) finder.castView(view, R.id.tv_group_sum, "field 'mGroupSum'");
    view = finder.findRequiredView(source, R.id.iv_group_add_member, "field 'mAddMember'");
    target.mAddMember = (ImageView) finder.castView(view, R.id.iv_group_add_member, "field 'mAddMember'");
    view = finder.findRequiredView(source, R.id.gv_group_tags, "field 'mGv'");
    target.mGv = (GridView) finder.castView(view, R.id.gv_group_tags, "field 'mGv'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'mGroupName'");
    target.mGroupName = (TextView) finder.castView(view, R.id.tv_group_name, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.tv_add_task, "field 'mAddTask'");
    target.mAddTask = (TextView) finder.castView(view, R.id.tv_add_task, "field 'mAddTask'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tagTv'");
    target.tagTv = (TextView) finder.castView(view, R.id.tv_tag, "field 'tagTv'");
  }

  /**
   * Clears exactly the fields that bind set. Any activity code that touches them after this call
   * sees null.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mGroupSum = null;
    target.mAddMember = null;
    target.mGv = null;
    target.mGroupName = null;
    target.mAddTask = null;
    target.tagTv = null;
  }
}
