/*
 * Binds the password screen's WebView: bind finds the view with id webView in the source and
 * stores it in mWebView, and unbind resets that field to null.
 */
package com.bralarex.vps.activity;

import android.view.View;

import com.bralarex.vps.R;

public class UpdatePwdActivity$$ViewBinder<T extends com.bralarex.vps.activity.UpdatePwdActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
    }
}
