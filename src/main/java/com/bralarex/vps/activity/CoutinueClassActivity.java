/*
 * Opens a class's continuation page in a WebView. initTitle runs first, so the title bar exists
 * before initDate builds the page address from the ClassBean in the bundle and the stored UserBean
 * and starts loading it. The WebViewClient hands a fixed set of app schemes to other apps and
 * keeps every other link in the same view. Both the title-bar back button and the hardware back
 * key step back through the web history before the screen is left.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;

/**
 *
 * 继续上课页面
 *
 */

public class CoutinueClassActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;
    private ClassBean mClassBean;
    private String path = "";
    private CommonTitleBar commonTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_coutinue_class);


        initTitle();//标题栏

        initDate();
    }

    private void initDate() {
        // The bundle must carry classBean; it is dereferenced right away, so a missing one throws.
        mClassBean = receiveBundle.getParcelable("classBean");
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();

        LogUtil.d("JML", "mClassBean = " + mClassBean.getContinueTotalCount());
        // Query values come from the class and the user; continue joins two counts with a comma,
        // so 3 of 10 gives "continue=3,10", and time adds the current milliseconds so each load
        // asks for a distinct address.
        path = Constant.BASE_URL + "avatar/h5/conDetail.html?serverUrl=https://h5.example/avatar/web/&schoolId=" + mClassBean.getSchoolId() + "&classCode=" + mClassBean.getClassCode() + "&accessToken=" + userBean.getAccessToken() + "&continue=" + mClassBean.getContinueCount() + "," + mClassBean.getContinueTotalCount() + "&time=" + System.currentTimeMillis() + "&userId=" + userBean.getUserId() + "&vpsServerUrl=https://vps.example/vps_mobile/&teacherCode=" + userBean.getTeacherCode();

        //使网页支持JS
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A null url returns false, leaving the load to the WebView itself.
                if (null == url) return false;

                LogUtil.d("JML", "url = " + url);
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮件
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://"))//大众点评
                    {
                        // If no app handles the scheme, startActivity throws, and the catch below
                        // still returns true so the WebView does not try to load the link.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;
                }
                // Any other link is loaded in this same view, and returning true stops the default
                // handling from loading it a second time.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title bar follows the title of each page once it finishes loading.
                commonTitleBar.setMidTitle(view.getTitle());
            }

        });

        mWebView.loadUrl(path);
    }

    private void initTitle() {
        commonTitleBar = new CommonTitleBar(this).setMidTitle("").setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    pullOutActivity();
                }
            }
        });
    }

    //改写物理按键——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press with web history is consumed; every other key, and back on the first
        // page, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击的是返回键
            if (mWebView.canGoBack()) {//如果有上一个页面
                mWebView.goBack();//就从点击过的页面列表后退一页
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
