/*
 * Binds the single adviceEdit field of a FeedBackActivity to the view with id advice_et_content;
 * findRequiredView fails if that view is absent. unbind sets the field back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.EmojiEditText;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.advice_et_content, "field 'adviceEdit'");
    target.adviceEdit = finder.castView(view, R.id.advice_et_content, "field 'adviceEdit'");
  }

  @Override public void unbind(T target) {
    target.adviceEdit = null;
  }
}
