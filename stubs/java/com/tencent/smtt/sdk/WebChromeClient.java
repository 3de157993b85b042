// Stand-in for the Tencent X5 SDK's WebChromeClient, not the library: the browser-chrome callbacks the X5 WebView passes on from the platform WebView.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /**
     * Returning false leaves the alert to the platform's own dialog.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
