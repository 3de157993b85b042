/*
 * Binds StuClockWebActivity's mWebView field to the R.id.webView view in bind, failing with the
 * field description if that view is absent, and clears the field in unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class StuClockWebActivity$$ViewBinder<T extends StuClockWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
