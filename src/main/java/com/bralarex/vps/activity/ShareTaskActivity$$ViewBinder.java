/*
 * Binds ShareTaskActivity's six annotated view fields for ButterKnife. bind looks up each view by
 * id with findRequiredView, which fails with the quoted field name when the id is missing from the
 * layout, and then casts it to the field's type. unbind clears the same fields.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.RippleView;

public class ShareTaskActivity$$ViewBinder<T extends com.bralarex.vps.activity.ShareTaskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves ids against source, which is the activity itself for an activity binding.
   * Every field must be bound before ShareTaskActivity's initData runs, because initData touches
   * mSearchLv, mShareGroup and mShareImg right away.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_group_img, "field 'mShareImg'");
    target.mShareImg = finder.castView(view, R.id.share_group_img, "field 'mShareImg'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.search_et, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.share_group_code, "field 'mShareGroupCode'");
    target.mShareGroupCode = finder.castView(view, R.id.share_group_code, "field 'mShareGroupCode'");
    view = finder.findRequiredView(source, R.id.left_back_rv, "field 'mLeftBack'");
    target.mLeftBack = finder.castView(view, R.id.left_back_rv, "field 'mLeftBack'");
    view = finder.findRequiredView(source, R.id.ll_share_group, "field 'mShareGroup'");
    target.mShareGroup = finder.castView(view, R.id.ll_share_group, "field 'mShareGroup'");
    view = finder.findRequiredView(source, R.id.lv_member, "field 'mSearchLv'");
    target.mSearchLv = finder.castView(view, R.id.lv_member, "field 'mSearchLv'");
  }

  /**
   * Clears the same six fields so the target stops holding views.
   */
  @Override public void unbind(T target) {
    target.mShareImg = null;
    target.searchText = null;
    target.mShareGroupCode = null;
    target.mLeftBack = null;
    target.mShareGroup = null;
    target.mSearchLv = null;
  }
}
