/*
 * Shows a web page in a WebView under a title bar, with the title and URL taken from the
 * activity's received bundle. onCreate calls initData first because initTitle and initView read
 * mTitle and mUrl.
 */
package com.bralarex.vps.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * @ClassName: StuClockWebActivity
 * @Description: 加载传入url的web页面
 */
public class StuClockWebActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;

    private String mUrl = "";
    private String mTitle = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_stu_clock_web);
        initData();
        initTitle();
        initView();
    }
    private void initData() {
        // Bundle.getString returns null for a missing key, which replaces the "" defaults.
        mTitle = receiveBundle.getString("title");
        mUrl=receiveBundle.getString("url");
    }

    private void initTitle() {
        CommonTitleBar mCommonTitleBar = new CommonTitleBar(this);
        // The back arrow leaves through pullOutActivity.
        mCommonTitleBar.setMidTitle(mTitle).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
    }
    /**
     * 初始化view
     */
    private void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        VdsAgent.setWebChromeClient(mWebView, new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // Android默认的处理方式
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        // gb2312 applies only to pages that declare no charset. It is set before loadUrl so the
        // first page uses it.
        mWebView.getSettings().setDefaultTextEncodingName("gb2312");
        mWebView.loadUrl(mUrl);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On key-up, the back key steps back through the page history. With no history or
                // another key it returns false, so the activity handles the key.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

}
