/*
 * ButterKnife view binder for CharacterActivity: bind finds lv_character in the layout, casts it
 * to the field's type and assigns mLv, and unbind sets mLv back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import com.bralarex.vps.R;

public class CharacterActivity$$ViewBinder<T extends com.bralarex.vps.activity.CharacterActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_character, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_character, "field 'mLv'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
  }
}
