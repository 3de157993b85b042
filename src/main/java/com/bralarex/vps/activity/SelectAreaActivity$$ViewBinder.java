/*
 * Connects SelectAreaActivity's list field to its layout: bind finds the required view with id lv,
 * casts it to ListView and stores it in mLv, and unbind sets mLv back to null.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class SelectAreaActivity$$ViewBinder<T extends com.bralarex.vps.activity.SelectAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
  }
}
