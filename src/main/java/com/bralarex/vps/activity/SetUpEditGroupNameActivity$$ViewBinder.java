/*
 * ButterKnife binder for SetUpEditGroupNameActivity: bind looks up edit_groupname in the source
 * and assigns it to mEditGroupName, failing if the view is missing or not an EditText, and unbind
 * clears the field.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SetUpEditGroupNameActivity$$ViewBinder<T extends com.bralarex.vps.activity.SetUpEditGroupNameActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_groupname, "field 'mEditGroupName'");
        target.mEditGroupName= (EditText) finder.castView(view, R.id.edit_groupname, "field 'mEditGroupName'");
    }

    @Override public void unbind(T target) {
        target.mEditGroupName= null;
    }
}
