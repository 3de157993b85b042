/*
 * Builds a signed address for a teacher QR code page and shows it in a web view. initData reads
 * the stored user and chooses an app id, key and base address. It then forms two MD5 signatures
 * over lowercased strings that end in the id, a dollar sign and the key. Finally it appends the
 * user fields, the id and both signatures as query parameters and loads the page. onCreate runs
 * initData before initTitle.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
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
import com.velvovik.library.util.URLEncoder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class TeacherQrCodeActivity extends BaseActivity {
    @Bind(R.id.webView)
    WebView mWebView;

    private String id = "";
    private String key = "";
    private String url = "";
    private String path;

    private final static String FORMAL_URL = Constant.BASE_URL + "SkyData/h5/qrCode/teacherCode.html";
    private final static String TEST_URL = "https://test-card.example/SkyData/h5/qrCode/teacherCode.html";
    private final static String APP_ID = "YOUR_APP_ID";
    private final static String APP_KEY = "YOUR_APP_KEY";
    private final static String TEST_APP_ID = "YOUR_TEST_APP_ID";
    private final static String TEST_APP_KEY = "YOUR_TEST_APP_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teacher_qr_code);

        initData();
        initTitle();
    }


    private void initTitle() {
        new CommonTitleBar(this)
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        TeacherQrCodeActivity.this.pullOutActivity();
                    }
                })
                .setMidTitle("我的二维码")
                .getBackground(255);

    }


    private void initData() {
        //1、用户信息
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();

        if ("P".equals("T") || "P".equals("D")) {
            //测试或开发环境
            id = TEST_APP_ID;
            key = TEST_APP_KEY;
            url = TEST_URL;
        } else {
            //正式环境
            id = APP_ID;
            key = APP_KEY;
            url = FORMAL_URL;
        }
        path = "";
        //3、请求方法
        String method = "GetTeacherQrCode";
        //4、教师编号
        String teacherCode = userBean.getTeacherCode();
        //5、教师姓名
        String teacherName = userBean.getNickName();
        //6、学校编号
        String schoolId = userBean.getSchoolId();
        //7、用户id
        String userId = userBean.getUserId();
        //8、时间戳
        String nowTime = DateStrUtil.dateToStrSS(new Date(System.currentTimeMillis())).replace(" ", "T");

        String ttParam = method + nowTime + schoolId + teacherCode + teacherName + id + "$" + key;
        // The second signature uses a fixed method name and the user id, and it also ends in the
        // id, the dollar sign and the key.
        String teacherParam = "GetListTeacherByUserId" + userId + id + "$" + key;

        String sign = MD5.md5(ttParam.toLowerCase());
        String teacherSign = MD5.md5(teacherParam.toLowerCase());

        //教师姓名UTF-8编码
        try {
            // Encoding happens after signing, so the hash covers the raw name while the query
            // carries the encoded one.
            teacherName = URLEncoder.encode(teacherName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        path = url + "?method=" + method + "&teacherCode=" + teacherCode + "&teacherName=" + teacherName + "&schoolId=" + schoolId + "&" +
                "appId=" + id + "&userId=" + userId + "&now=" + nowTime + "&sign=" + sign + "&teacherSign=" + teacherSign;

        LogUtil.d("tag", "path===" + path);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true); // 允许访问文件
        mWebView.getSettings().setDomStorageEnabled(true);
        WebChromeClient webChromeClient = new WebChromeClient();
        if (!(mWebView instanceof WebView)) {
            mWebView.setWebChromeClient(webChromeClient);
        } else {
            VdsAgent.setWebChromeClient(mWebView, webChromeClient);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each requested link in this same view and returning true keeps
                // navigation inside the activity.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(path);

    }


    @Override
    public void onBackPressed() {
        pullOutActivity();
    }
}
