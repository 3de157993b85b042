/*
 * Looks up the view with id tv_tag in the bound source, casts it and stores it in the holder's tag
 * field; unbind clears that single reference again.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MockDetailActivity$Label$ViewHolder$$ViewBinder<T extends MockDetailActivity.Label.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tv_tag, "field 'tag'");
  }

  @Override public void unbind(T target) {
    target.tag = null;
  }
}
