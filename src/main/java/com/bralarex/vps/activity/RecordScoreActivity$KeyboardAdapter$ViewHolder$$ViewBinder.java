/*
 * Binds the three views of one keypad cell (its text, delete image and layout) into a
 * KeyboardAdapter.ViewHolder by id, failing through findRequiredView when one is missing. unbind
 * nulls them again. The ViewHolder constructor reaches this class through ButterKnife.bind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class RecordScoreActivity$KeyboardAdapter$ViewHolder$$ViewBinder<T extends com.bralarex.vps.activity.RecordScoreActivity.KeyboardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyboard_item_tv, "field 'num'");
    target.num = finder.castView(view, R.id.keyboard_item_tv, "field 'num'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete_iv, "field 'delete'");
    view = finder.findRequiredView(source, R.id.keyboard_layout, "field 'keyboardLayout'");
    target.keyboardLayout = finder.castView(view, R.id.keyboard_layout, "field 'keyboardLayout'");
  }

  @Override public void unbind(T target) {
    target.num = null;
    target.delete = null;
    target.keyboardLayout = null;
  }
}
