/*
 * Shows the class roll-call web page for the logged-in teacher inside a WebView. On creation it
 * reads the stored user and picks the app id, key and page URL. It then builds a signed query
 * string and loads it. The title bar's back arrow leaves the activity. All link navigation stays
 * in the same WebView, and the hardware back key steps back through the page history before it
 * finishes the activity.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.MD5;

import java.util.Date;

public class CallTheRollActivity extends BaseActivity {
    @Bind(R.id.webView)
    WebView mWebView;

    private String id = "";
    private String key = "";
    private String url = "";
    private String teacherCode = "";
    private String loginUserEmail = "";
    private String schoolId = "";

    private static final String TEST_APP_ID = "YOUR_TEST_APP_ID";//测试环境
    private static final String TEST_APP_KEY = "YOUR_TEST_APP_KEY";//测试环境
    private static final String APP_ID = "YOUR_APP_ID";//生产环境
    private static final String APP_KEY = "YOUR_APP_KEY";//生产环境
    private static final String FORMAL_URL = Constant.BASE_URL + "SkyData/h5/rollCall/classList.html";//生产环境
    private static final String TEST_URL = "http://testcard.example/SkyData/h5/rollCall/classList.html";//测试环境

    private String path;

    /**
     * The layout is set before initData runs because initData configures and loads mWebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_calltheroll);
        initData();
        initTitle();
    }

    private void initTitle() {
        CommonTitleBar title = new CommonTitleBar(this);
        title.setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });
        title.setMidTitle("课堂点名").getBackground(255);
    }

    private void initData() {
        BeanDao dao = new BeanDao(this,UserBean.class);
        UserBean bean =dao.queryUser();
        // build type "P": test ("T") and debug ("D") builds would use the test environment
        if ("P".equals("T") || "P".equals("D")) {
            id = TEST_APP_ID;
            key = TEST_APP_KEY;
            url = TEST_URL;
        } else {
            id = APP_ID;
            key = APP_KEY;
            url = FORMAL_URL;
        }

        // The user record from BeanDao supplies the teacher code, email and school id used in both
        // the signature and the query string.
        teacherCode = bean.getTeacherCode();
        loginUserEmail = bean.getEmail();
        schoolId = bean.getSchoolId();

        path = "";
        String method = "GetTeacherClassCallNameList";
        // The formatted timestamp has every space turned into 'T'. The same string is hashed into
        // sign and sent as now, so the two must stay identical.
        String now = DateStrUtil.dateToStrSS(new Date(System.currentTimeMillis())).replace(" ", "T");
        // The signature is the MD5 of method, now, schoolId, teacherCode, appId, a '$' and the
        // key, concatenated in that order and lowercased before hashing. For example, schoolId
        // 'S1' and teacherCode 'T9' hash as 'getteacherclasscallnamelist' + now (with its 'T' as
        // 't') + 's1t9' + id + '$' + key.
        String sign = MD5.md5((method + now + schoolId + teacherCode + id + "$" + key).toLowerCase());
        // loginUserEmail is sent in the query but is not part of the signed string.
        path = url + "?method=" + method + "&schoolId=" + schoolId + "&appId=" +
                id + "&now=" + now + "&teacherCode=" + teacherCode + "&loginUserEmail=" + loginUserEmail + "&sign=" + sign;
        LogUtil.d("tag", "path===" + path);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Loading the requested URL here and returning true keeps every link inside this WebView
        // instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else {
                finish();
            }
            status = true;
        }
        return status;
    }
}
