/*
 * Connects the activity's six annotated view fields to views in its layout and releases them
 * again. bind finds each required view by id in source, casts it to the field's type and stores it
 * in target. unbind sets the same six fields to null, so the activity may only use them between
 * the two calls.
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

public class ShareGroupActivity2$$ViewBinder<T extends ShareGroupActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One holder is reused for each view before it is cast. The description string passed with
    // each id names the field, so a failed lookup can say which one.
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

  @Override
  public void unbind(T target) {
    // Clearing each reference lets the old views be released; the fields must not be read after
    // this.
    target.mShareImg = null;
    target.searchText = null;
    target.mShareGroupCode = null;
    target.mLeftBack = null;
    target.mShareGroup = null;
    target.mSearchLv = null;
  }
}
