/*
 * Ties CoutinueClassActivity to its layout by finding the webView view and casting it into
 * mWebView on bind, and setting that field back to null on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class CoutinueClassActivity$$ViewBinder<T extends CoutinueClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
