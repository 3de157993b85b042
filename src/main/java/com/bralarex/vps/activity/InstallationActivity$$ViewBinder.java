/*
 * Binds InstallationActivity's mWebView field to the WebView with id webView in source, and nulls
 * it on unbind. findRequiredView makes binding fail, with an error naming the field, when the
 * layout has no such id.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class InstallationActivity$$ViewBinder<T extends InstallationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
