/*
 * Displays one of two fixed online installation guides in a WebView and lets the user share the
 * guide that is open. initData reads className from receiveBundle to pick the teacher or parents
 * guide, sets isTeacher and path, configures the WebView and loads path. initTitle then builds a
 * title bar whose text and share action depend on those two fields. Back navigation, from the
 * title bar or from the system key, walks the WebView history before leaving. UMShareAPI receives
 * activity results and is released on destroy.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.ShareUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.UMShareAPI;

public class InstallationActivity extends BaseActivity {


    @Bind(R.id.webView)
    WebView mWebView;
    /**
     * Set only by initData. It is read by the title text and again on every share click.
     */
    private Boolean isTeacher=false;
    /**
     * The guide URL that is loaded into the WebView and passed to the share call.
     */
    private String path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_installation);
        // initData must come before initTitle. The mid title is chosen from isTeacher when the bar
        // is built, so the reverse order would always show the non-teacher title.
        initData();
        initTitle();
    }

    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // While the WebView has history this steps back one page inside the guide, and it
                // only closes the activity from the first page.
                if (mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    pullOutActivity();
                }
            }
        })
        .setMidTitle(isTeacher?getResources().getString(R.string.installation_guideTeacher):getResources().getString(R.string.installation_guide))
        .setRightIcon(R.drawable.share)
        .setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // isTeacher and path are read at click time. The same resource string is passed as
                // both of the first two arguments.
                new ShareUtil(InstallationActivity.this).setShareURL(isTeacher?getResources().getString(R.string.installation_shareTeacher):getResources().getString(R.string.installation_share), isTeacher?getResources().getString(R.string.installation_shareTeacher):getResources().getString(R.string.installation_share), path, -1, "", "", "");
            }
        });
    }

    private void initData() {
        // The value is trimmed before the exact comparison, so " teacher" still picks the teacher
        // guide. Any other value falls through to the parents' document.
        if ("teacher".equals(receiveBundle.getString("className").trim())){
            isTeacher = true;
            path = "https://shimo.im/doc/SxdM0ejSpq4Sg1mw";
        }else {
            isTeacher = false;
            path = "https://shimo.im/doc/Gu64z7iGzQozipYr";
        }

        // JavaScript, file access and DOM storage are enabled before loadUrl, so the first page
        // load already runs with them.
        mWebView.getSettings().setJavaScriptEnabled(true);//开启JavaScript脚本
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so a page with an invalid certificate
                // is not shown.
                handler.cancel();
            }
        });

        mWebView.loadUrl(path);

    }



    @Override
    public void onBackPressed() {
        // Same rule as the title bar's back arrow: go back through page history first, and leave
        // only when there is none.
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            pullOutActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to UMShareAPI after the normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this activity once the activity is
        // destroyed.
        UMShareAPI.get(this).release();
    }
}
