// Stand-in for the Tencent X5 SDK's WebViewClient, not the library: the page callbacks the X5 WebView passes on from the platform WebView.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
}
