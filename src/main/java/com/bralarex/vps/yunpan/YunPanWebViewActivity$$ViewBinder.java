/*
 * Finds the view with id R.id.webView and stores it in the activity's mWebView; unbind clears that
 * field.
 */
package com.bralarex.vps.yunpan;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.bralarex.vps.R;

public class YunPanWebViewActivity$$ViewBinder<T extends YunPanWebViewActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails with an error when the layout lacks R.id.webView; the description
    // text names the field in that error.
    View view = (View)finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = ((WebView)finder.castView(view, R.id.webView, "field 'mWebView'"));
  }

  @Override
  public void unbind(T target)
  {
    target.mWebView = null;
  }
}
