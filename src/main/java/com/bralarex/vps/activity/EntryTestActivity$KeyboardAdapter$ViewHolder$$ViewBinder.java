/*
 * Binds the three views of one keypad cell into a KeyboardAdapter.ViewHolder by id: the label, the
 * delete icon and the cell layout. Each lookup is required, and unbind clears those fields again.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class EntryTestActivity$KeyboardAdapter$ViewHolder$$ViewBinder<T extends EntryTestActivity.KeyboardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyboard_item_tv, "field 'num'");
    target.num = finder.castView(view, R.id.keyboard_item_tv, "field 'num'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete_iv, "field 'delete'");
    view = finder.findRequiredView(source, R.id.keyboard_layout, "field 'keyboardLayout'");
    target.keyboardLayout = finder.castView(view, R.id.keyboard_layout, "field 'keyboardLayout'");
  }

  /**
   * Nulls the three fields that bind set, so the holder drops the cell's views.
   */
  @Override public void unbind(T target) {
    target.num = null;
    target.delete = null;
    target.keyboardLayout = null;
  }
}
