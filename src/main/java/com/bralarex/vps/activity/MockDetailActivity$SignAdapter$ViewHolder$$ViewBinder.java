package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

/**
 * Binds mSignContentTv; findRequiredView throws when sign_content_tv is missing, naming the field.
 */
public class MockDetailActivity$SignAdapter$ViewHolder$$ViewBinder<T extends MockDetailActivity.SignAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign_content_tv, "field 'mSignContentTv'");
    target.mSignContentTv = finder.castView(view, R.id.sign_content_tv, "field 'mSignContentTv'");
  }

  @Override public void unbind(T target) {
    target.mSignContentTv = null;
  }
}
