/*
 * Connects six views of the add-member screen to the activity's fields and releases them again.
 * bind must run after the layout is set so that each lookup succeeds, and unbind clears every
 * field that bind set.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class AddMemberAndShareActivity$$ViewBinder<T extends com.bralarex.vps.activity.AddMemberAndShareActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up by id in source and cast to the field's type. A missing id or a wrong
     * type fails with the quoted field name in the message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_name, "field 'mHeadName'");
        target.mHeadName = finder.castView(view, R.id.head_name, "field 'mHeadName'");
        view = finder.findRequiredView(source, R.id.add_user, "field 'mAddUser'");
        target.mAddUser = finder.castView(view, R.id.add_user, "field 'mAddUser'");
        view = finder.findRequiredView(source, R.id.head_iv, "field 'mHeadImg'");
        target.mHeadImg = finder.castView(view, R.id.head_iv, "field 'mHeadImg'");
        view = finder.findRequiredView(source, R.id.search_et, "field 'searchText'");
        target.searchText = finder.castView(view, R.id.search_et, "field 'searchText'");
        view = finder.findRequiredView(source, R.id.left_back_rv, "field 'rvBack'");
        target.rvBack = finder.castView(view, R.id.left_back_rv, "field 'rvBack'");
        view = finder.findRequiredView(source, R.id.rl_search_results, "field 'mSearchResult'");
        target.mSearchResult = finder.castView(view, R.id.rl_search_results, "field 'mSearchResult'");
    }

    /**
     * Nulling the fields drops the activity's references to its views.
     */
    @Override public void unbind(T target) {
        target.mHeadName = null;
        target.mAddUser = null;
        target.mHeadImg = null;
        target.searchText = null;
        target.rvBack = null;
        target.mSearchResult = null;
    }
}
