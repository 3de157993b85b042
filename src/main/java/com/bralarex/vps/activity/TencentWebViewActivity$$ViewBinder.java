/*
 * Fills the activity's two view fields from the inflated layout: bind looks each view up by ID and
 * casts it into the target, and unbind clears both references again.
 */
package com.bralarex.vps.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.tencent.smtt.sdk.WebView;

public class TencentWebViewActivity$$ViewBinder<T extends com.bralarex.vps.activity.TencentWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so a layout without this ID fails here, with the quoted field name in the
    // error message.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.shareAllLayout, "field 'shareAllLayout'");
    target.shareAllLayout = finder.castView(view, R.id.shareAllLayout, "field 'shareAllLayout'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.shareAllLayout = null;
  }
}
