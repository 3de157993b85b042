/*
 * Connects the seven view fields of SetGroupActivity to their layout views and releases them
 * again. bind finds each view by its resource id in source and casts it into the matching field.
 * unbind sets the same seven fields back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SetGroupActivity$$ViewBinder<T extends SetGroupActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair first finds the view and then casts it to the field's type. The quoted text
        // names the field in the exception ButterKnife throws when the view is missing or has the
        // wrong type.
        view = finder.findRequiredView(source, R.id.edit_groupname, "field 'meEditNameRl'");
        target.meEditNameRl = finder.castView(view, R.id.edit_groupname, "field 'meEditNameRl'");
        view = finder.findRequiredView(source, R.id.rl_select_admin, "field 'mSelectAdminRl'");
        target.mSelectAdminRl = finder.castView(view, R.id.rl_select_admin, "field 'mSelectAdminRl'");
        view = finder.findRequiredView(source, R.id.group_name, "field 'mGroupName'");
        target.mGroupName = finder.castView(view, R.id.group_name, "field 'mGroupName'");
        view = finder.findRequiredView(source, R.id.select_admin, "field 'mSelectAdmin'");
        target.mSelectAdmin = finder.castView(view, R.id.select_admin, "field 'mSelectAdmin'");
        view = finder.findRequiredView(source, R.id.dissolve_group, "field 'mDissolve_group'");
        target.mDissolve_group = finder.castView(view, R.id.dissolve_group, "field 'mDissolve_group'");
        view = finder.findRequiredView(source, R.id.rl_settag, "field 'mRlSetTag'");
        target.mRlSetTag = finder.castView(view, R.id.rl_settag, "field 'mRlSetTag'");
        view = finder.findRequiredView(source, R.id.text_settag_value, "field 'mTagValue'");
        target.mTagValue = finder.castView(view, R.id.text_settag_value, "field 'mTagValue'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind assigned, so the target keeps no references to these views
        // after unbinding.
        target.meEditNameRl = null;
        target.mSelectAdminRl = null;
        target.mGroupName = null;
        target.mSelectAdmin = null;
        target.mDissolve_group = null;
        target.mRlSetTag = null;
        target.mTagValue = null;
    }
}
