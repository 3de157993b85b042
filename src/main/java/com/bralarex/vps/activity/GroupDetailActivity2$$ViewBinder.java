/*
 * Connects the group-detail screen's four view fields to views found in the given source, after
 * the base binder has done its own fields. It also clears those four fields on unbind.
 */
package com.bralarex.vps.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity$$ViewBinder;
import com.bralarex.vps.R;

public class GroupDetailActivity2$$ViewBinder<T extends GroupDetailActivity2> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder runs first, so fields declared in the base activity are filled before
        // this class's fields.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error if the id is absent from the source, and the quoted
        // text names the field in that error.
        view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        // castView converts the found view to the declared type of the field.
        target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        view = finder.findRequiredView(source, R.id.lv_member, "field 'mLv'");
        target.mLv = finder.castView(view, R.id.lv_member, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.tv_group_name, "field 'mGroupName'");
        target.mGroupName = finder.castView(view, R.id.tv_group_name, "field 'mGroupName'");
        view = finder.findRequiredView(source, R.id.tv_group_sum, "field 'mGroupSum'");
        target.mGroupSum = finder.castView(view, R.id.tv_group_sum, "field 'mGroupSum'");
    }

    @Override
    public void unbind(T target) {
        // The base class clears its own fields before the four fields of this class are nulled.
        super.unbind(target);

        // Nulling the fields drops the activity's references to its views once binding is
        // released.
        target.mPullLayout = null;
        target.mLv = null;
        target.mGroupName = null;
        target.mGroupSum = null;
    }
}
