/*
 * Binds the one @Bind field of InputActivity, mInputEt, to the input_et view through ButterKnife
 * as an EmojiEditText, and unbind clears it back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.EmojiEditText;

public class InputActivity$$ViewBinder<T extends com.bralarex.vps.activity.InputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_et, "field 'mInputEt'");
    target.mInputEt = finder.<EmojiEditText>castView(view, R.id.input_et, "field 'mInputEt'");
  }

  @Override public void unbind(T target) {
    target.mInputEt = null;
  }
}
