/*
 * Copies each view the activity annotates with @Bind into its matching field, and clears those
 * fields again. bind looks up fourteen views by id in the source and casts each one to its field's
 * type. unbind sets the same fourteen fields back to null, so the target no longer holds the
 * views.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * The type bound lets this binder serve SetupGroupActivity2 or a subclass of it. It assigns the
 * fields directly, so they must stay non-private and in the same package.
 */
public class SetupGroupActivity2$$ViewBinder<T extends com.bralarex.vps.activity.SetupGroupActivity2>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the source, rather than leaving a null field.
   * castView throws if the found view does not fit the field type. The quoted field description
   * appears in both failure messages.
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
    view = finder.findRequiredView(source, R.id.edit_groupname, "field 'mEditGroupName'");
    target.mEditGroupName = finder.castView(view, R.id.edit_groupname, "field 'mEditGroupName'");
    view = finder.findRequiredView(source, R.id.tv_add_task, "field 'mAddTask'");
    target.mAddTask = finder.castView(view, R.id.tv_add_task, "field 'mAddTask'");
    view = finder.findRequiredView(source, R.id.left_back_rv, "field 'rvBack'");
    target.rvBack = finder.castView(view, R.id.left_back_rv, "field 'rvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'mFinishTv'");
    target.mFinishTv = finder.castView(view, R.id.tv_finish, "field 'mFinishTv'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mTitleRl'");
    target.mTitleRl = finder.castView(view, R.id.rl_title, "field 'mTitleRl'");
    view = finder.findRequiredView(source, R.id.head_iv_creater, "field 'mCreaterImg'");
    target.mCreaterImg = finder.castView(view, R.id.head_iv_creater, "field 'mCreaterImg'");
    view = finder.findRequiredView(source, R.id.creater_name, "field 'mCreaterName'");
    target.mCreaterName = finder.castView(view, R.id.creater_name, "field 'mCreaterName'");
    view = finder.findRequiredView(source, R.id.dissolve_group, "field 'mDissolve_group'");
    target.mDissolve_group = finder.castView(view, R.id.dissolve_group, "field 'mDissolve_group'");
    // The screen's root layout is bound as well, because the activity uses it as a tap target that
    // hides tag delete buttons.
    view = finder.findRequiredView(source, R.id.activity_setupgroup2, "field 'mRelativeLaout'");
    target.mRelativeLaout = finder.castView(view, R.id.activity_setupgroup2, "field 'mRelativeLaout'");
  }

  /**
   * Clears the same fields that bind sets. Any new binding must add a line to both methods.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mGroupSum = null;
    target.mAddMember = null;
    target.mGv = null;
    target.mEditGroupName = null;
    target.mAddTask = null;
    target.rvBack = null;
    target.mTitleTv = null;
    target.mFinishTv = null;
    target.mTitleRl = null;
    target.mCreaterImg = null;
    target.mCreaterName = null;
    target.mDissolve_group = null;
    target.mRelativeLaout = null;
  }
}
