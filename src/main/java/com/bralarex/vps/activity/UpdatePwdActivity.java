/*
 * Shows the server's forgot-password web page in a WebView with JavaScript enabled. A link whose
 * URL contains "index" closes the screen instead of loading. The back key steps back through web
 * history while there is any. The title bar's back button leaves the screen.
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
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class UpdatePwdActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;
    /**
     * Any navigation URL containing this substring finishes the activity.
     */
    private String mFinishUrl = "index";//跳过该网页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_updatepwd);
        initTitle();
        initData();
    }

    private void initData() {
        String url = Constant.BASE_URL + "i/m2pc/forgetPwd.aspx";
        mWebView.getSettings().setJavaScriptEnabled(true);
        VdsAgent.setWebChromeClient(mWebView, new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean needJump = false;
                // Returning true stops the WebView from loading the URL once the activity is
                // finishing.
                if (url.contains(mFinishUrl)) {
                    finish();
                    needJump = true;
                }
                return needJump;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // This matches WebViewClient's signature, so the WebView calls it. cancel stops
            // loading any page with a certificate error.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        });
        // Pages that declare no charset are decoded as gb2312.
        mWebView.getSettings().setDefaultTextEncodingName("gb2312");
        mWebView.loadUrl(url);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean needBack = false;
                // Consumes only the key-up of back, and only when there is history. Otherwise
                // false lets the activity handle the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    needBack = true;
                }
                return needBack;
            }
        });
    }

    private void initTitle() {
        CommonTitleBar mTitleBar = new CommonTitleBar(this).setMidTitle("忘记密码").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                pullOutActivity();
            }
        });
        mTitleBar.getBackground(255);
    }
}
