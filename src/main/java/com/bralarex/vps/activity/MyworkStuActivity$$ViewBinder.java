/*
 * Binds the list view with id lv into MyworkStuActivity's mLv field through the ButterKnife
 * finder, failing if it is absent, and sets the field to null on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MyworkStuActivity$$ViewBinder<T extends com.bralarex.vps.activity.MyworkStuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
  }
}
