/*
 * Binds the fragment's emptyLayout field to the required view with id empty in the given source,
 * casting it to the field's type, and sets the field back to null on unbind.
 */
package com.bralarex.vps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CurveFragment2$$ViewBinder<T extends CurveFragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.emptyLayout = null;
  }
}
