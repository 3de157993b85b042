/*
 * Shows a server-hosted page for picking a course inside a WebView and turns the page's final
 * navigation into an activity result. initView builds the address from Constant.CHOOSELESSON plus
 * the stored user's vpsToken and an MD5 signature, sets up the WebView and loads it. When the page
 * navigates to a URL containing Constant.JDXK_CALLBACK, the query parameters are copied into a
 * HomeworkDetailJDXKBean. That bean is returned under the extra "course" with RESULT_OK, and the
 * screen closes. Both the title back arrow and the hardware back key step back through the WebView
 * history before leaving the screen.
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
import com.bralarex.vps.bean.HomeworkDetailJDXKBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.MD5;
import com.bralarex.vps.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ChooseJDXKActivity extends BaseActivity {
    @Bind(R.id.webView)
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_jdxk);
        initData();
        initView();
        initTitle();
    }

    private void initTitle() {
        CommonTitleBar title = new CommonTitleBar(this);
        // The back arrow first unwinds pages visited inside the WebView and only leaves the
        // activity once no history is left.
        title.setMidTitle("选择练习类型").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //后退
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    pullOutActivity();
                }
            }
        });
    }

    private void initView() {
        String addUrl = Constant.CHOOSELESSON;
        BeanDao beanDao = new BeanDao(this, UserBean.class);
        UserBean userBean = beanDao.queryUser();
        StringBuilder builder = new StringBuilder();
        // The signature is the MD5 of "vpsToken=" + token + Constant.VPSSECRETKEY, joined with no
        // separator, and the same token is then sent next to sig. A stored user is required,
        // because getVpsToken is called directly on the query result.
        builder.append("vpsToken=").append(userBean.getVpsToken()).append(Constant.VPSSECRETKEY);
        String sig = MD5.md5(builder.toString());
        addUrl += "?sig=" + sig + "&vpsToken=" + userBean.getVpsToken();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.contains(Constant.JDXK_CALLBACK)) {
                    LogUtil.d("tag", "url==" + url);
                    Map<String,String> paramS = new HashMap<>();
                    // Splitting with limit 2 keeps any later '?' inside the query. A URL without
                    // '?' yields no parameters, so all three bean fields become null. For
                    // "...?courseId=12&courseTitle=A%20B" the map gets courseId "12" and
                    // courseTitle passed through Utils.toURLDecoded. A parameter without '=' maps
                    // to "", and a repeated key keeps its last value.
                    String[] strings = url.split("\\?", 2);
                    String[] params = strings.length > 1 ? strings[1].split("&") : new String[0];

                    for(String param : params){
                        String[] keyValueS = param.split("=", 2);
                        paramS.put(keyValueS[0],keyValueS.length > 1 ? Utils.toURLDecoded(keyValueS[1]) : "");
                    }
                    HomeworkDetailJDXKBean course = new HomeworkDetailJDXKBean();
                    course.setCourseId(paramS.get("courseId"));
                    course.setCourseImg(paramS.get("courseImg"));
                    course.setCourseTitle(paramS.get("courseTitle"));
                    Intent intent = new Intent();
                    intent.putExtra("course",course);
                    setResult(RESULT_OK,intent);
                    finish();
                    // Returning true stops the WebView from loading the callback URL itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of proceeding, so such a page
                // does not load.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // This encoding is used only for pages that do not declare their own charset.
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        webView.loadUrl(addUrl);
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event is acted on. Returning false when there is no history lets
                // the back key reach the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initData() {

    }

}
