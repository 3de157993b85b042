/*
 * Exposes send to a WebView page and hands each JSON string to the JsReceiver on the main thread.
 */
package com.velvovik.library.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The page's bridge (window.Android): Android.send(json) reaches the receiver on the main thread.
 */
public class WebAppInterface {
    private final Context mContext;
    private final JsReceiver mReceiver;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface JsReceiver {
        void send(String json);
    }

    public WebAppInterface(Context context, JsReceiver receiver) {
        mContext = context;
        mReceiver = receiver;
    }

    /**
     * Only annotated methods can be called from the page's script; such calls arrive on a WebView
     * thread rather than the main one, hence the post.
     */
    @JavascriptInterface
    public void send(final String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReceiver.send(json);
            }
        });
    }
}
