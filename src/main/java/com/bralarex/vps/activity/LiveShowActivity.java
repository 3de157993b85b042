/*
 * Loads one page in a WebView under a title bar. Subclasses change only getPageTitle and
 * getPageUrl, which onCreate calls before anything else of theirs runs, so those methods may rely
 * only on receiveBundle. Back walks the WebView's history before leaving, and onDestroy releases
 * the WebView.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;

/**
 * 直播课：在网页中打开课时的学生入口（"path"，由 BukaListActivity 拼好昵称和登录号）。
 */
public class LiveShowActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_show);
        new CommonTitleBar(this).setMidTitle(getPageTitle()).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                });
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the page, and media may start without a
        // tap, so the stream can play as soon as it loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // With a WebViewClient set, links open inside this WebView rather than in a separate
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(getPageUrl());
    }

    protected String getPageTitle() {
        return "直播";
    }

    protected String getPageUrl() {
        // The address arrives ready to load under "path" in the extras.
        return receiveBundle.getString("path");
    }

    @Override
    public void onBackPressed() {
        // Back goes one page back inside the WebView; only at the start of its history does the
        // screen close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            pullOutActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the stream's sound along with the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
