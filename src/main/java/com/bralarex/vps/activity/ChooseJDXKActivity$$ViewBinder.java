/*
 * Wires the layout's webView into ChooseJDXKActivity when bind runs, failing if no view with that
 * id is found in the source. unbind sets the field back to null, so the activity stops holding the
 * view.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class ChooseJDXKActivity$$ViewBinder<T extends ChooseJDXKActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
