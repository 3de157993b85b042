/*
 * Binds the layout's web view into the activity's mWebView field in bind and nulls that field in
 * unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class TeacherQrCodeActivity$$ViewBinder<T extends TeacherQrCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws with this field name if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
