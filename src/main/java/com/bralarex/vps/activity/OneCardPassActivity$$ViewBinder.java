/*
 * Assigns OneCardPassActivity's mRlOneCard from the oncard_layout view, throwing if the view is
 * missing or has the wrong type, and clears the field in unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class OneCardPassActivity$$ViewBinder<T extends OneCardPassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oncard_layout, "field 'mRlOneCard'");
    target.mRlOneCard = finder.castView(view, R.id.oncard_layout, "field 'mRlOneCard'");
  }

  @Override public void unbind(T target) {
    target.mRlOneCard = null;
  }
}
