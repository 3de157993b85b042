/*
 * Butter Knife binder for AddGroupMemberActivity. bind first lets the base activity's binder fill
 * its own fields, then looks up each view by resource id in the source and casts it to the field's
 * type; unbind clears the same fields after the base unbind. The quoted field names appear in the
 * error the finder raises when a required view is missing or has the wrong type.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity$$ViewBinder;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.RippleView;

public class AddGroupMemberActivity$$ViewBinder<T extends AddGroupMemberActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.head_name, "field 'mHeadName'");
    target.mHeadName = finder.<TextView>castView(view, R.id.head_name, "field 'mHeadName'");
    view = finder.findRequiredView(source, R.id.add_user, "field 'mAddUser'");
    target.mAddUser = finder.<TextView>castView(view, R.id.add_user, "field 'mAddUser'");
    view = finder.findRequiredView(source, R.id.head_iv, "field 'mHeadImg'");
    target.mHeadImg = finder.<CircleImageView>castView(view, R.id.head_iv, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchText'");
    target.searchText = finder.<EditText>castView(view, R.id.search_et, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.left_back_rv, "field 'rvBack'");
    target.rvBack = finder.<RippleView>castView(view, R.id.left_back_rv, "field 'rvBack'");
    view = finder.findRequiredView(source, R.id.rl_search_results, "field 'mSearchResult'");
    target.mSearchResult = finder.<RelativeLayout>castView(view, R.id.rl_search_results, "field 'mSearchResult'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling these fields releases the views, so the activity holds no references to them after
    // unbinding.
    target.mHeadName = null;
    target.mAddUser = null;
    target.mHeadImg = null;
    target.searchText = null;
    target.rvBack = null;
    target.mSearchResult = null;
  }
}
