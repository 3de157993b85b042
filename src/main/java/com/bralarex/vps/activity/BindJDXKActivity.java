/*
 * Shows a signed page in a web view for linking or unlinking an account, and returns the flipped
 * link state to the caller once the page navigates to the completion address. onCreate sets the
 * layout, then builds the title bar, then runs initData. initData reads the incoming state, builds
 * the signed URL, configures the web view and loads the page. The state read there is shared with
 * the navigation callback, which reports the result and closes the activity.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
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
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.MD5;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BindJDXKActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;

    /**
     * Link state passed in under "isRelated". "0" is treated as not linked, and any other value,
     * including null, as linked.
     */
    private String mIsRelated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bind_jdxk);
        initTitle();
        initData();
    }


    private void initData() {
        mIsRelated = receiveBundle.getString("isRelated");
        String url = Constant.BIND_JDXK;
        UserBean userBean = new BeanDao<UserBean>(this,UserBean.class).queryUser();
        StringBuilder sb = new StringBuilder();
        // The signature is the MD5 of "vpsToken=" followed by the token and then the secret key.
        // For example, token "abc" hashes "vpsToken=abc" with the key appended. The token itself
        // is also added unsigned as a second query parameter.
        sb.append("vpsToken=").append(userBean.getVpsToken()).append(Constant.VPSSECRETKEY);
        String sig = MD5.md5(sb.toString());
        url += "?sig=" + sig + "&vpsToken=" + userBean.getVpsToken();

        mWebView.getSettings().setJavaScriptEnabled(true);
        WebChromeClient mWebChromeClient = new WebChromeClient();
        if (!(mWebView instanceof WebView)){
            mWebView.setWebChromeClient(mWebChromeClient);
        }else{
            VdsAgent.setWebChromeClient(mWebView, mWebChromeClient);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reaching the completion address ends the flow. With mIsRelated "0" the toast
                // reports binding and the result carries "1"; otherwise it reports unbinding and
                // carries "0". Returning true stops the web view from loading that address.
                if (url.contains(com.bralarex.vps.http.Constant.FINISH_BIND_JDXK)) {
                    ToastUtil.getInstance().showMyToast("0".equals(mIsRelated) ? "绑定成功" : "解绑成功");
                    Intent intent = new Intent();
                    intent.putExtra("isRelated", "0".equals(mIsRelated) ? "1" : "0");
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                }
                // Every other address loads inside the web view itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }
        });
        mWebView.getSettings().setDefaultTextEncodingName("gb2312");
        mWebView.loadUrl(url);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key release, and only while the page history has an
                // earlier entry. Otherwise returning false lets the activity handle back normally.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();// 返回前一个页面
                        return true;
                    }
                }


                return false;
            }
        });
    }

    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("账号管理")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
    }
}
