/*
 * Binds the activity's web view field to the view found in the layout by id when bind runs,
 * failing if the view is missing, and clears the field on unbind.
 */
package com.bralarex.vps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class BindJDXKActivity$$ViewBinder<T extends com.bralarex.vps.activity.BindJDXKActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
      target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    }

    @Override public void unbind(T target) {
      target.mWebView = null;
    }
  }
