/*
 * Looks up each view that MemberGroupDetailActivity needs by its resource id, casts it and stores
 * it in the matching field of the target, then clears those same fields on unbind. bind must run
 * after the activity's layout is set, because every lookup is required and fails if its id is
 * absent. unbind lets the activity drop its references to the views.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;

public class MemberGroupDetailActivity$$ViewBinder<T extends MemberGroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that views are searched in. Each pair of calls finds one view and casts
   * it to the field's declared type. The quoted text names that field in the error raised when the
   * lookup or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_member, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_member, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.tv_group_sum, "field 'mGroupSum'");
    target.mGroupSum = finder.castView(view, R.id.tv_group_sum, "field 'mGroupSum'");
    view = finder.findRequiredView(source, R.id.iv_group_add_member, "field 'mAddMember'");
    target.mAddMember = finder.castView(view, R.id.iv_group_add_member, "field 'mAddMember'");
    view = finder.findRequiredView(source, R.id.gv_group_tags, "field 'mGv'");
    target.mGv = finder.castView(view, R.id.gv_group_tags, "field 'mGv'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'mGroupName'");
    target.mGroupName = finder.castView(view, R.id.tv_group_name, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.tv_add_task, "field 'mAddTask'");
    target.mAddTask = finder.castView(view, R.id.tv_add_task, "field 'mAddTask'");
    view = finder.findRequiredView(source, R.id.head_iv_creater, "field 'mCreaterImg'");
    target.mCreaterImg = finder.castView(view, R.id.head_iv_creater, "field 'mCreaterImg'");
    view = finder.findRequiredView(source, R.id.creater_name, "field 'mCreaterName'");
    target.mCreaterName = finder.castView(view, R.id.creater_name, "field 'mCreaterName'");
    view = finder.findRequiredView(source, R.id.view_content, "field 'mViewContent'");
    target.mViewContent = finder.castView(view, R.id.view_content, "field 'mViewContent'");
    view = finder.findRequiredView(source, R.id.view_nodata, "field 'mViewNoData'");
    target.mViewNoData = finder.castView(view, R.id.view_nodata, "field 'mViewNoData'");
  }

  /**
   * Nulls exactly the ten fields that bind set, so the activity stops holding its views. These
   * fields must not be used afterwards unless bind runs again.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mGroupSum = null;
    target.mAddMember = null;
    target.mGv = null;
    target.mGroupName = null;
    target.mAddTask = null;
    target.mCreaterImg = null;
    target.mCreaterName = null;
    target.mViewContent = null;
    target.mViewNoData = null;
  }
}
