/*
 * Puts the EditText with id edit_groupname into the activity's mEditGroupName field on bind, and
 * clears that reference on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EditGroupNameActivity$$ViewBinder<T extends com.bralarex.vps.activity.EditGroupNameActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, the required lookup fails and reports the quoted field
    // description.
    view = finder.findRequiredView(source, R.id.edit_groupname, "field 'mEditGroupName'");
    target.mEditGroupName = finder.castView(view, R.id.edit_groupname, "field 'mEditGroupName'");
  }

  @Override public void unbind(T target) {
    target.mEditGroupName = null;
  }
}
