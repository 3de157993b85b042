/*
 * Hosts one WebView screen whose page is picked by an integer type in the launching Intent: a
 * fixed server path opened through an SSO link, a caller-given URL, a slide-window URL, or a
 * scanned QR result checked against the site host. onCreate builds the view with setUpView, then
 * initData reads the Intent, sets the title and loads the page; both retry views run that same
 * pair again to rebuild everything. Shared fields carry state between these steps: mType steers
 * the WebView callbacks and back handling, mfullPath is used up by the first navigation, and mKey
 * and the login fields link the JS bridge in send to the login answers in onReceivedData. The
 * static action methods build the Intents this screen reads.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.velvovik.cloud.R;
import com.velvovik.cloud.authenticator.AuthenticatorActivity;
import com.velvovik.cloud.callhelper.SchemeProtocolHelper;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.webview.WebAppInterface;
import com.velvovik.library.webview.WebViewCreater;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionExtendWebViewActivity extends BaseActionBarActivity implements WebAppInterface.JsReceiver,HttpEngine.DataListener {

    private final static String LOG_TAG = "FunctionExtendWebViewActivity";
    /**
     * Intent extra holding one of the WEBVIEW_TYPE_* values; initData reads it with -1 as the
     * default.
     */
    public static final String EXTRA_WEBVIEW_TYPE = "webview_type";
    /**
     * Path of a file or folder; only the share-QR and discussion types read it, and it is then
     * appended to the first navigated URL.
     */
    public static final String EXTRA_WEBVIEW_FULLPATH = "webview_fullpath";
    //二维码界面
    public static final int WEBVIEW_TYPE_SHOW_MYQR = 0;
    public static final int WEBVIEW_TYPE_SHOWSHAREQR = 1;
    /**
     * Relative paths like this one are never loaded directly; initData passes them to visitBySso,
     * which turns them into a full SSO URL.
     */
    private static final String URL_MOBILE_SHOW_MYQR = "/qr/mobile_show_myqr";
    private static final String URL_MOBILE_SHOWSHAREQR = "/qr/mobile_showshareqr";

    public static final int WEBVIEW_TYPE_FIND_PASSWORD = 3;
    //找回密码
    private static final String URL_MOBILE_FIND_PASSWROD = "/account/mobile_find_password";

    public static final int WEBVIEW_TYPE_DISSCUSS = 4;
    private static final String URL_MOBILE_DISCUSS = "/storage/mobile_discuss";

    public static final int WEBVIEW_TYPE_NOTICE = 5;
    private static final String URL_MOBILE_NOTICE = "/storage/mobile_notice";

    public static final int WEBVIEW_TYPE_TEAM_QRCODE = 6;
    /**
     * Format string filled by String.format with the organisation id; a missing extra gives 0, so
     * the path becomes org_id=0.
     */
    private final static String URL_MOBILE_QR_ORG = "/account/qr_subscribe?org_id=%s&width=300";

    /**
     * Slide windows skip SSO, use their own push animations and read the string extras slide_url,
     * slide_title and slide_key instead of the EXTRA_* keys.
     */
    public static final int WEBVIEW_TYPE_SLIDE_WINDOW = 7;

    public final static String EXTRA_WEBVIEW_ORG_ID = "org_id";

    public static final String EXTRA_WEBVIEW_NEED_VISIT_SSO = "need_visit_sso";

    public static final int WEBVIEW_TYPE_INNER_WEBVIEW = 8;
    public static final String EXTRA_WEBVIEW_URL = "url";

    /**
     * The only type above WEBVIEW_TYPE_INNER_WEBVIEW that initData handles; it takes the else
     * branch, which checks the URL's host.
     */
    public static final int WEBVIEW_TYPE_SCAN_QRCODE = 9;
    public final static String EXTRA_WEBVIEW_SCAN_RESULT = "webview_scan_result";

    private WebView mWb_View;
    /**
     * Set once per initData run; read later by the WebView client callbacks, the home button and
     * the back key, so it has to be set before any page event arrives.
     */
    private int mType;
    /**
     * One-shot value: shouldOverrideUrlLoading appends it to the next navigation and then sets it
     * back to null.
     */
    private String mfullPath = null;
    private ProgressBar mProgressBar;

    private String mUsername;
    private String mPassword;
    /**
     * Handle returned by the login calls in send; showProgress ties the loading dialog to it.
     */
    private AsyncTask mAuthTask;

    /**
     * Key passed in for slide windows; reused for key-based login and handed on to any child slide
     * window.
     */
    private String mKey;

    protected static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Callback the page is waiting on while the file picker is open; onActivityResult answers it
     * once and clears it.
     */
    protected ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the type straight from the Intent because mType is not set yet; only slide windows
        // get the push animations, and they are set before super.onCreate runs.
        if(getIntent().getIntExtra(EXTRA_WEBVIEW_TYPE,-1)==WEBVIEW_TYPE_SLIDE_WINDOW) {
            initAnimation(R.anim.gk_push_left_in,R.anim.gk_push_left_out,R.anim.gk_push_right_in,R.anim.gk_push_right_out);
        }
        super.onCreate(savedInstanceState);

        setUpView();
        initData();
    }

    /**
     * Builds a new WebView with its clients and makes it the content view; the retry buttons call
     * this again, so every call replaces the whole screen and re-finds mWb_View and mProgressBar.
     */
    private void setUpView() {
        getSupportActionBar().show();

        WebViewClient webClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While mfullPath is set, the URL is loaded again with ?fullpath= and the encoded
                // path added; e.g. a path docs turns url into url?fullpath=docs. Clearing
                // mfullPath keeps later navigations as they are.
                if(mfullPath!=null){
                    view.loadUrl(url+"?fullpath="+ URLEncoder.encodeUTF8(mfullPath));
                    DebugFlag.logInfo(LOG_TAG, "?fullpath=" + URLEncoder.encodeUTF8(mfullPath));
                    mfullPath=null;
                }else if(url.contains("ykp://")||url.contains("ykp-xdf://")){
                    SchemeProtocolHelper.getInstance().ykpActionWithUrl(url);
                    finish();
                }else if(WebViewCreater.openOtherHost(FunctionExtendWebViewActivity.this, view, url)){
                    return true;
                }
                DebugFlag.logInfo(LOG_TAG, "loadUrl:" + url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView refuse any page whose certificate check fails, so
                // such a page shows as a load error.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both branches replace the content view with a layout holding a retry button;
                // slide windows get the no-network layout, all other types the generic retry
                // layout.
                if(mType==WEBVIEW_TYPE_SLIDE_WINDOW){
                    createNoNetWorkView();
                }else {
                    createRetryView();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Looked up by id each time because setUpView or an error view may have replaced
                // the content view; on the error layouts the id is not found, hence the null
                // check.
                View progressview = findViewById(R.id.webview_progressbar);
                if (progressview != null) {
                    progressview.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                View progressview = findViewById(R.id.webview_progressbar);
                if (progressview != null) {
                    // Slide windows never show the progress bar; every other type shows it while a
                    // page loads and onPageFinished hides it.
                    if(mType!=WEBVIEW_TYPE_SLIDE_WINDOW){
                        progressview.setVisibility(View.VISIBLE);
                    }else{
                        progressview.setVisibility(View.GONE);
                    }
                }
                super.onPageStarted(view, url, favicon);
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                CustomAlertDialogCreater build = CustomAlertDialogCreater.build(FunctionExtendWebViewActivity.this);
                build.setTitle(getString(R.string.app_name))
                        .setMessage(message)
                        .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                result.confirm();
                            }
                        })
                        .setCancelAble(false);
                Dialog dialog = build.create();
                if ((dialog instanceof Dialog)){
                    VdsAgent.showDialog(dialog);
                }else {

                    dialog.show();
                }
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                CustomAlertDialogCreater build = CustomAlertDialogCreater.build(FunctionExtendWebViewActivity.this);
                build.setTitle(getString(R.string.app_name))
                        .setMessage(message)
                        .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                result.confirm();
                            }
                        })
                        .setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                result.cancel();
                            }
                        })
                        .setCancelAble(false);
                Dialog dialog = build.create();
                if ((dialog instanceof Dialog)){
                    VdsAgent.showDialog(dialog);
                }else {

                    dialog.show();
                }
                return true;
            }

            // None of the three openFileChooser overloads overrides a public WebChromeClient
            // method; the two longer ones ignore the accept type and capture values and forward to
            // the one-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // Stored so onActivityResult can hand the chosen file back to the page; a later
                // call replaces any callback still pending.
                FunctionExtendWebViewActivity.this.mUploadMessage = uploadFile;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("file/*");
                // Starts the picker with FILECHOOSER_RESULTCODE so onActivityResult can tell this
                // result from others.
                startActivityForResult(Intent.createChooser(i, "Image Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // mProgressBar may be null when the content view came from a layout without that
                // id.
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }
        };

        View contentView =  WebViewCreater.getWebView(FunctionExtendWebViewActivity.this,this,webChromeClient,webClient,false);
        setContentView(contentView);

        mProgressBar = (ProgressBar) contentView.findViewById(R.id.webview_progressbar);
        mWb_View = (WebView) contentView.findViewById(R.id.webview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // No pending callback means the request did not come from openFileChooser, so there is
            // nothing to answer.
            if (null == this.mUploadMessage) {
                return;
            }
            // A cancelled pick or a missing Intent sends null, so the page still gets an answer
            // and its upload ends instead of waiting.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent
                    .getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mType = intent.getIntExtra(EXTRA_WEBVIEW_TYPE, -1);

        // Types from -1 to WEBVIEW_TYPE_INNER_WEBVIEW take this branch; a value with no case
        // below, such as the -1 default, keeps subUrl empty and still reaches visitBySso.
        if(mType<=WEBVIEW_TYPE_INNER_WEBVIEW) {
            String subUrl = "";
            switch (mType) {
                case WEBVIEW_TYPE_FIND_PASSWORD:
                    subUrl = URL_MOBILE_FIND_PASSWROD;
                    setTitle(R.string.find_password);
                    break;
                case WEBVIEW_TYPE_SHOW_MYQR:
                    subUrl = URL_MOBILE_SHOW_MYQR;
                    setTitle(R.string.webview_my_qr);
                    break;
                case WEBVIEW_TYPE_SHOWSHAREQR:
                    subUrl = URL_MOBILE_SHOWSHAREQR;
                    mfullPath = intent.getStringExtra(EXTRA_WEBVIEW_FULLPATH);
                    setTitle(R.string.webview_share_qr);
                    break;
                case WEBVIEW_TYPE_DISSCUSS:
                    subUrl = URL_MOBILE_DISCUSS;
                    mfullPath = intent.getStringExtra(EXTRA_WEBVIEW_FULLPATH);
                    setTitle(R.string.webview_discuss);
                    break;
                case WEBVIEW_TYPE_NOTICE:
                    subUrl = URL_MOBILE_NOTICE;
                    setTitle(R.string.webview_notice);
                    break;
                case WEBVIEW_TYPE_TEAM_QRCODE:
                    // Type 6 sets no title, so the screen keeps whatever title the activity
                    // already has.
                    subUrl = String.format(URL_MOBILE_QR_ORG, intent.getIntExtra(EXTRA_WEBVIEW_ORG_ID, 0));
                    break;
                case WEBVIEW_TYPE_SLIDE_WINDOW:
                    subUrl=intent.getStringExtra("slide_url");
                    String title = intent.getStringExtra("slide_title");
                    mKey=intent.getStringExtra("slide_key");
                    setTitle(title);
                    break;
                case WEBVIEW_TYPE_INNER_WEBVIEW:
                    setTitle(R.string.app_name);
                    break;
            }

            // Inner webviews load the given URL either directly or through SSO, as the caller
            // chose; slide windows always load directly; every other type here goes through SSO.
            if(mType==WEBVIEW_TYPE_INNER_WEBVIEW){
                String webUrl = intent.getStringExtra(EXTRA_WEBVIEW_URL);
                boolean sso = intent.getBooleanExtra(EXTRA_WEBVIEW_NEED_VISIT_SSO,false);
                if(!sso){
                    mWb_View.loadUrl(webUrl);
                }else{
                    visitBySso(webUrl);
                }
            }else if(mType==WEBVIEW_TYPE_SLIDE_WINDOW) {
                mWb_View.loadUrl(subUrl);
            }else {
                visitBySso(subUrl);
            }
        }else {
            // Only WEBVIEW_TYPE_SCAN_QRCODE is handled in this branch; any other value above
            // WEBVIEW_TYPE_INNER_WEBVIEW loads nothing and sets no title.
            String result = intent.getStringExtra(EXTRA_WEBVIEW_SCAN_RESULT);
            switch (mType){
                case WEBVIEW_TYPE_SCAN_QRCODE:
                    setTitle(R.string.velvovik_scan);

                    if(URLUtil.isValidUrl(result)){
                        try {
                            URL url = new URL(result);
                            String host = url.getHost();
                            if(host.endsWith(Config.URL_VELVOVIK_SITE)){
                                mWb_View.loadUrl(result);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }

                    DebugFlag.logInfo(LOG_TAG, "visit:" + result);
                    break;
            }
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // The home button walks back through page history only for discussion and inner
            // webviews; all other types close at once.
            switch (mType) {
                case WEBVIEW_TYPE_DISSCUSS:
                    //处理web返回键
                    if (mWb_View.canGoBack()) {
                        // On discussion pages, a URL without a #, or one ending in #, counts as
                        // the top page, so the screen is closed; goBack still runs afterwards.
                        if (!mWb_View.getUrl().contains("#") || mWb_View.getUrl().endsWith("#")) {
                            finish();
                        }
                        mWb_View.goBack();
                    } else {
                        finish();
                    }
                    break;
                case WEBVIEW_TYPE_INNER_WEBVIEW:
                    if (mWb_View.canGoBack()) {
                        mWb_View.goBack();
                    }else{
                        finish();
                    }
                    break;
                default:
                    finish();
                    break;
            }
        } else if (i == R.id.btn_return_to_client) {
            finish();
        }
        // The method always returns false after VdsAgent records the click result, also after it
        // has handled the item itself.
        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back-key release is consumed here; unlike the home button, only the discussion
            // type walks page history and inner webviews close straight away.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (mType) {
                    case WEBVIEW_TYPE_DISSCUSS:
                        if (mWb_View.canGoBack()) {
                            if (!mWb_View.getUrl().contains("#") || mWb_View.getUrl().endsWith("#")) {
                                finish();
                            }
                            mWb_View.goBack();
                        } else {
                            finish();
                        }
                        break;
                    default:
                        finish();
                        break;
                }
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds an SSO URL for the relative path from a random number below 65535 and the current
     * Unix time, and loads it.
     */
    private void visitBySso(String subUrl) {
        int n = new Random().nextInt(65535);
        long t = Util.getUnixDateline();
        String ossUrl = YKHttpEngine.getInstance().getSsoUrl(subUrl,n,t);

        // An empty result means no SSO URL could be built: with a network the user sees a toast
        // and the page stays as it is, without one the retry view replaces the screen.
        if(!ossUrl.equals("")){
            mWb_View.loadUrl(ossUrl);
            DebugFlag.logInfo(LOG_TAG, "ssourl:" + ossUrl);
        }else{
            if (Util.isNetworkAvailableEx()) {
                UtilDialog.showNormalToast(R.string.tip_access_userinfo_exception);
            } else {
                createRetryView();
            }
        }
    }

    /**
     * Shown for slide-window load errors; the button rebuilds the WebView and rereads the Intent,
     * so the page loads from scratch.
     */
    private void createNoNetWorkView() {
        setContentView(R.layout.out_of_network_view);
        Button button = (Button) findViewById(R.id.retry_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setUpView();
                initData();
            }
        });
    }

    /**
     * Shown for non-slide load errors and when visitBySso finds no network; retrying rebuilds the
     * whole screen the same way.
     */
    private void createRetryView() {
        setContentView(R.layout.retry_view);
        Button button = (Button) findViewById(R.id.webview_retry_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setUpView();
                initData();
            }
        });
    }

    /**
     * Each action method fills exactly the extras that initData reads for its type; a new type
     * must keep both sides in step.
     */
    public static void actionInnerWebView(Context context, boolean needVisitSSO, String fullUrl){
        Intent intent = new Intent(context, FunctionExtendWebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEW_TYPE, WEBVIEW_TYPE_INNER_WEBVIEW);
        intent.putExtra(EXTRA_WEBVIEW_NEED_VISIT_SSO,needVisitSSO);
        intent.putExtra(EXTRA_WEBVIEW_URL,fullUrl);
        context.startActivity(intent);
    }

    public static void actionTeamQr(Context context,int orgId){
        Intent intent = new Intent(context, FunctionExtendWebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEW_TYPE, WEBVIEW_TYPE_TEAM_QRCODE);
        intent.putExtra(EXTRA_WEBVIEW_ORG_ID, orgId);
        context.startActivity(intent);
    }

    /**
     * The literal keys here must match the ones initData and onCreate read for slide windows.
     */
    public static void actionSlideWindow(Context context,String title, String fullUrl,String key){
        Intent intent = new Intent(context, FunctionExtendWebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEW_TYPE, WEBVIEW_TYPE_SLIDE_WINDOW);
        intent.putExtra("slide_url",fullUrl);
        intent.putExtra("slide_title",title);
        intent.putExtra("slide_key",key);
        context.startActivity(intent);
    }

    @Override
    public void send(String string) {
        try {
            JSONObject json = new JSONObject(string);
            String method = json.optString("method");
            DebugFlag.logInfo(LOG_TAG, method);
            if(method.equals("subscribe")){
                // Sets the closing animation before finish so that it applies when this screen
                // closes.
                initAnimation(0,0,R.anim.hold, R.anim.fade_out);
                finish();
            }else if(method.equals("gAlert")){
                String message=json.optString("message");
                UtilDialog.showTopToast(this, message);
            } else if(method.equals("gLogin")){
                // Username and password are kept in fields because onReceivedData needs them after
                // the asynchronous login answers.
                mUsername=json.optString("username");
                mPassword=json.optString("password");

                mAuthTask= YKHttpEngine.getInstance().loginAsync(mUsername, mPassword, this);
                showProgress();
            }else if(method.equals("gLoginByKey")){
                mUsername=json.optString("username");
                // Key-based login may come without a username; a localized placeholder is stored
                // instead, and that is what onReceivedData forwards to AuthenticatorActivity.
                if(TextUtils.isEmpty(mUsername)) {
                    mUsername = this.getString(R.string.other_method_account);
                }
                String key=mKey;
                mAuthTask= YKHttpEngine.getInstance().otherMethodToLoginAysnc(key,this);
                showProgress();
            }else if(method.equals("gPlay")){
                String url=json.optString("url");
                Util.invokeWebBrowser(this, url);
            }else if(method.equals("gSlideWindow")){
                String url=json.optString("url");
                String title = json.optString("title");
                boolean hasPrefix = url.startsWith("http");
                actionSlideWindow(this,title,hasPrefix?url:"http://"+ Config.URL_HOST+url,mKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedData(int httpId, Object data, int error) {
        DebugFlag.logInfo("authgk","onReceivedData:"+httpId);
        hideProgress();
        if(error== 1){
            UtilDialog.showNetDisconnectDialog();
            return;
        }

        // Answer id 1 with code 200 returns the username and password to the caller through
        // setResult and closes; other codes show the server's error text.
        if(httpId==1){
            if(data!=null) {
                if (((OauthData) data).getCode() == 200) {
                    Intent intent=new Intent();
                    intent.putExtra("key_username",mUsername);
                    intent.putExtra("key_password",mPassword);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    UtilDialog.showTopToast(this, getString(R.string.tip_login_failed) + ((OauthData) data).getErrorDesc());
                }
            }else{
                UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
            }
        }else if(httpId== 51){
            if(data!=null) {
                if (((OauthData) data).getCode() == 200) {
                    Intent intent=new Intent(this,AuthenticatorActivity.class);
                    intent.putExtra("key_username",mUsername);
                    intent.putExtra("slide_key",mKey);
                    intent.putExtra("register_login",true);
                    intent.putExtra("is_othermethod_login",true);
                    intent.putExtra("authtokenType","cn.xdf.woxue.teacher");
                    startActivity(intent);
                    finish();
                } else {
                    UtilDialog.showTopToast(this, getString(R.string.tip_other_method_login_failed) + ((OauthData) data).getErrorDesc());
                }
            }else{
                UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
            }
        }
    }

    // Called right after the request starts, so cancelling the dialog cancels it. Without a
    // network no request starts (null) and the answer has already come.
    private void showProgress(){
        if (mAuthTask != null) {
            UtilDialog.showDialogLoading(this,getString(R.string.tip_is_logining),mAuthTask);
        }
    }

    /**
     * Called for every answer in onReceivedData, including errors, so the dialog never outlives
     * the request.
     */
    private void hideProgress(){
        UtilDialog.dismissLoadingDialog(this);
    }
}
