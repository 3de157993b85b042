/*
 * Shows a student's info page in a WebView and closes itself when the page signals it is done.
 * initData reads the current user from BeanDao and the studentBean from the received bundle,
 * builds the page address with their ids as query parameters, installs a WebViewClient that routes
 * links and a WebChromeClient that turns JavaScript alerts into navigation, then loads the page.
 * The activity ends through pullOutActivity in three cases: a fixed app-page address starts
 * loading, a JavaScript alert says "true", or Back is pressed while offline.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.growingio.android.sdk.agent.VdsAgent;

public class StudentInfoWebViewActivity extends BaseActivity {
    @Bind(R.id.webView)
    WebView mWebView;
    private String url = "";
    private static final String TEST_URL = "http://10.202.202.93:9123/appStudentInfo/studentInfo.html";
    private static final String FORMAL_URL = Constant.BASE_URL + "appStudentInfo/studentInfo.html";
    private String path;
    private String endUrl;
    private StudentBean studentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_student_info_web_view);
        initData();
    }

    private void initData() {
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        // The caller must put a StudentBean under "studentBean", as StudentSearchActivity's
        // adapter does; without one, building path below throws.
        studentBean = receiveBundle.getParcelable("studentBean");
        if ("P".equals("T") || "P".equals("D")) {
            url = TEST_URL;
        } else {
            url = FORMAL_URL;
        }
        // Values are joined without URL encoding; for example schoolId 7, student S1, class C2 and
        // user 9 give ...?schoolId=7&studentCode=S1&classCode=C2&userId=9.
        path = url + "?schoolId=" + userBean.getSchoolId() + "&studentCode=" + studentBean.getStudentNumber()
                + "&classCode=" + studentBean.getClassCode() + "&userId=" + userBean.getUserId();
        LogUtil.d("tag", "path===" + path);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        VdsAgent.setWebChromeClient(mWebView,new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                LogUtil.d("JML", "url = " + url);
                try {
                    // Hand app-specific schemes over to external apps
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel:")
                            || url.startsWith("dianping://")) {
                        // A bare "tel:" carries no number, so an alert is shown instead of
                        // launching a dialer.
                        if (url.equals("tel:")) {
                            alert("暂无电话");
                            return true;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // startActivity throws when no app can open the scheme; returning true
                    // swallows that so the WebView does not try to load the address itself.
                    return true;
                }

                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                endUrl = url;
                // Loading any of these fixed app-page addresses closes the activity as soon as the
                // load starts.
                if (url.equals("http://10.202.202.93:8000/appPage") || url.equals("http://portal.example/aresfront/appPage") || url.equals("http://portal.example/appPage")) {
                    pullOutActivity();
                }
            }
        });

        VdsAgent.setWebChromeClient(mWebView, new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.d("JML", "message = " + message + "           url = " + url);
                // Cancelling the result dismisses the JavaScript dialog without showing it, and
                // returning true tells the WebView the alert has been handled.
                result.cancel();
                if("true".equals(message)){
                    pullOutActivity();
                }else {
                    // Any other message asks the page to run its gobackIndex function.
                    mWebView.loadUrl("javascript:gobackIndex()");
                }
                return true;
            }
        });
        mWebView.loadUrl(path);
    }

    @Override
    public void onBackPressed() {
        if(!NetWorkUtil.isNetworkConnected(this)){
            pullOutActivity();
        }else {
            // While online, Back is passed to the page's checkIndex function; if the page answers
            // with an alert, onJsAlert decides whether to close.
            mWebView.loadUrl("javascript:checkIndex()");
        }
    }
}
