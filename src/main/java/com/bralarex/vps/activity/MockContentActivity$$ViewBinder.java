/*
 * Finds content_et in source, casts it to EditText and stores it in mContentEt; unbind clears that
 * field so the activity no longer holds the view.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class MockContentActivity$$ViewBinder<T extends MockContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_et, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.content_et, "field 'mContentEt'");
  }

  @Override public void unbind(T target) {
    target.mContentEt = null;
  }
}
