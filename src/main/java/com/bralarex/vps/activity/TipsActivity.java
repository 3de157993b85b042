/*
 * Shows the logged-in user's tips page in a WebView. The title bar's right text, and the back key
 * once the page has no history left, both lead to goMain. goMain opens TabHostActivity and
 * finishes this screen, so back from the main screen does not return here.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.ui.CommonTitleBar;

/**
 * 登录后的提示页：显示用户的 tipsurl，看完进入主页。
 */
public class TipsActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_tips);
        new CommonTitleBar(this).setMidTitle("提示").setRightText("进入").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
        mWebView = (WebView) findViewById(R.id.webView);
        // JavaScript is on for the tips page, and the WebViewClient keeps its links inside this
        // view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(new BeanDao(this, UserBean.class).queryUser().getTipsurl());
    }

    private void goMain() {
        pullInActivity(TabHostActivity.class);
        // Finishing right after the start removes this screen from the stack; the intent carries
        // sendBundle, which is empty unless something filled it.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            goMain();
        }
    }
}
