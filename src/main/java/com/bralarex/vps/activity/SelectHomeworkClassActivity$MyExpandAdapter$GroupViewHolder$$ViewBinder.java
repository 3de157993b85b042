/*
 * Fills a group row's holder with its title text view and arrow image, both required views looked
 * up by id, and clears the two fields on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectHomeworkClassActivity$MyExpandAdapter$GroupViewHolder$$ViewBinder<T extends SelectHomeworkClassActivity.MyExpandAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_name_tv, "field 'groupNameTv'");
    target.groupNameTv = finder.castView(view, R.id.group_name_tv, "field 'groupNameTv'");
    view = finder.findRequiredView(source, R.id.narrow_iv, "field 'narrowIv'");
    // castView casts to the field's declared type, so narrow_iv must be an ImageView in the group
    // layout.
    target.narrowIv = finder.castView(view, R.id.narrow_iv, "field 'narrowIv'");
  }

  @Override public void unbind(T target) {
    target.groupNameTv = null;
    target.narrowIv = null;
  }
}
