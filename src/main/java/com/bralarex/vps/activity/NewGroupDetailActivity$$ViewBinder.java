/*
 * Looks up the eleven views of NewGroupDetailActivity's layout by id and assigns them to the
 * activity's fields, then clears them again. bind goes through the ButterKnife Finder: for each
 * id, findRequiredView fetches the view from source and castView converts it to the field's
 * declared type. Both calls carry the field name, which appears in any error message. unbind sets
 * the same eleven fields back to null.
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
import com.bralarex.vps.ui.ClearEditText;

@SuppressWarnings("unchecked")
public class NewGroupDetailActivity$$ViewBinder<T extends NewGroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One temporary holds each looked-up view only long enough to cast it. Every id goes through
    // findRequiredView, so the bind fails if any of these ids is absent from source.
    View view;
    view = finder.findRequiredView(source, R.id.lv_member, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_member, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.tv_group_sum, "field 'mGroupSum'");
    target.mGroupSum = finder.castView(view, R.id.tv_group_sum, "field 'mGroupSum'");
    view = finder.findRequiredView(source, R.id.iv_group_add_member, "field 'mAddMember'");
    target.mAddMember = finder.castView(view, R.id.iv_group_add_member, "field 'mAddMember'");
    view = finder.findRequiredView(source, R.id.gv_group_tags, "field 'mGv'");
    target.mGv = finder.castView(view, R.id.gv_group_tags, "field 'mGv'");
    view = finder.findRequiredView(source, R.id.edit_groupname, "field 'mGroupName'");
    target.mGroupName = finder.castView(view, R.id.edit_groupname, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.tv_add_task, "field 'mAddTask'");
    target.mAddTask = finder.castView(view, R.id.tv_add_task, "field 'mAddTask'");
    view = finder.findRequiredView(source, R.id.head_iv_creater, "field 'mCreaterImg'");
    target.mCreaterImg = finder.castView(view, R.id.head_iv_creater, "field 'mCreaterImg'");
    view = finder.findRequiredView(source, R.id.creater_name, "field 'mCreaterName'");
    target.mCreaterName = finder.castView(view, R.id.creater_name, "field 'mCreaterName'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'mRlTop'");
    target.mRlTop = finder.castView(view, R.id.ll_top, "field 'mRlTop'");
    view = finder.findRequiredView(source, R.id.dissolve_group, "field 'mDissolve_group'");
    target.mDissolve_group = finder.castView(view, R.id.dissolve_group, "field 'mDissolve_group'");
    // The layout's root id is bound here as well; the activity uses this same id for its keyboard
    // helpers and for the tap that cancels tag deletion.
    view = finder.findRequiredView(source, R.id.activity_group_detail_creater, "field 'mRelativeLaout'");
    target.mRelativeLaout = finder.castView(view, R.id.activity_group_detail_creater, "field 'mRelativeLaout'");
  }

  @Override
  public void unbind(T target) {
    // Fields are released in the same order they were bound, and the activity should not read them
    // again until bind runs.
    target.mLv = null;
    target.mGroupSum = null;
    target.mAddMember = null;
    target.mGv = null;
    target.mGroupName = null;
    target.mAddTask = null;
    target.mCreaterImg = null;
    target.mCreaterName = null;
    target.mRlTop = null;
    target.mDissolve_group = null;
    target.mRelativeLaout = null;
  }
}
