/*
 * Web-based version of the login screen: instead of a form, it loads the server's partner
 * auto-login page in a WebView with a freshly made key, and acts on JSON messages that the page
 * delivers to send. A "gLogin" or "gLoginByKey" message starts a YKHttpEngine request;
 * onReceivedData handles the reply and, on code 200, writes the account through finishLogin or
 * finishConfirmCredentials and opens MainViewActivity. Unlike the form version, a new account is
 * refused when one of the type already exists. showProgress and hideProgress only toggle the
 * isLogining flag that onBackPressed checks.
 */
package com.velvovik.cloud.authenticator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.FunctionExtendWebViewActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.SHA1;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.webview.WebAppInterface;
import com.velvovik.library.webview.WebViewCreater;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthenticatorWebActivity extends AccountAuthenticatorActivity implements HttpEngine.DataListener, WebAppInterface.JsReceiver {

    public static final int REQUESTCODE_GET_LOGIN = 1001;
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    private static final String TAG = "AuthenticatorActivity";
    public static final String PARAM_CONFIRMCREDENTIALS = "confirmCredentials";
    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
    private AccountManager mAccountManager;
    private Boolean mConfirmCredentials = false;

    private String mPassword;
    private String mAuthtokenType;
    protected boolean mRequestNewAccount = false;

    private String mUsername;
    private String mAuthtoken;


    private boolean isLogining;
    private String mKey;

    private AsyncTask mAuthTask;

    @Override
    public void onCreate(Bundle icicle) {
        setTheme(R.style.Theme_NoTitle);
        super.onCreate(icicle);
        overridePendingTransition(R.anim.gk_push_left_in, R.anim.gk_push_left_out);
        mAccountManager = AccountManager.get(this);
        final Intent intent = getIntent();
        mUsername = intent.getStringExtra(PARAM_USERNAME);
        mAuthtokenType = intent.getStringExtra(PARAM_AUTHTOKEN_TYPE);
        // A caller that supplies a username is updating that account; without one, the screen is
        // adding a new account.
        mRequestNewAccount = mUsername == null;
        // Only one account is allowed: when any account of the type exists and no username was
        // given, a toast is shown and the screen closes without loading the page.
        if (mAccountManager.getAccountsByType("cn.xdf.woxue.teacher").length > 0 && mRequestNewAccount) {
            UtilDialog.showNormalToast("only one account allowed");
            finish();
        } else {
            mConfirmCredentials = intent.getBooleanExtra(PARAM_CONFIRMCREDENTIALS, false);
            setUpView();
        }
    }

    private void setUpView() {
        View view = WebViewCreater.getSimpleWebView(this, this, true);
        setContentView(view);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        // The key is made once per screen and shared by the login URL, the key-based login
        // request, the "key" user data saved in finishLogin and pages opened by gSlideWindow, so
        // it must exist before the page loads.
        mKey = generateKey();
        webView.loadUrl(String.format(Config.URL_API_HOST + "/autologin/partner?key=%s&logout=1", mKey));
    }

    /**
     * There is no form to lock here, so only the flag changes.
     */
    private void showProgress() {
        isLogining = true;
    }

    protected void finishConfirmCredentials(boolean result) {
        Log.i(TAG, "finishConfirmCredentials()");
        final Account account = new Account(mUsername, "cn.xdf.woxue.teacher");
        mAccountManager.setPassword(account, mPassword);
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, result);
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
    }

    /**
     * Same account writing as the form version, except that the token is read from HttpEngine's
     * singleton rather than YKHttpEngine's.
     */
    protected void finishLogin() {
        final Account account = new Account(mUsername, "cn.xdf.woxue.teacher");
        if (mRequestNewAccount) {
            mAccountManager.addAccountExplicitly(account, mPassword, null);
            ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        } else {
            mAccountManager.setPassword(account, mPassword);
        }
        if (!TextUtils.isEmpty(mKey)) {
            mAccountManager.setUserData(account, "key", mKey);
        }
        final Intent intent = new Intent();

        mAuthtoken =  HttpEngine.getInstance().getToken();

        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mUsername);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "cn.xdf.woxue.teacher");
        intent.putExtra(AccountManager.KEY_PASSWORD, mPassword);
        if (mAuthtokenType != null && mAuthtokenType.equals("cn.xdf.woxue.teacher")) {
            intent.putExtra(AccountManager.KEY_AUTHTOKEN, mAuthtoken);
            mAccountManager.setUserData(account, AccountManager.KEY_AUTHTOKEN, mAuthtoken);
        }
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
    }

    private void hideProgress() {
        isLogining = false;
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNetDisconnectDialog();
            hideProgress();
        } else {
            if (apiId == YKHttpEngine.API_ID_LOGIN) {
                if (object != null) {
                    OauthData data = (OauthData) object;
                    if (data.getCode() == 200) {
                        if (!mConfirmCredentials) {
                            finishLogin();
                        } else {
                            finishConfirmCredentials(true);
                        }
                        Intent intent = new Intent(this, MainViewActivity.class);
                        intent.putExtra("first_login", true);
                        startActivity(intent);
                        finish();
                    } else {
                        hideProgress();
                        UtilDialog.showTopToast(this, getString(R.string.tip_login_failed) + data.getErrorDesc());
                    }
                } else {
                    hideProgress();
                    UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
                }
            } else if (apiId == YKHttpEngine.API_ID_OTHER_METHOD_LOGIN) {
                if (object != null) {
                    OauthData data = (OauthData) object;
                    if (data.getCode() == 200) {
                        if (!mConfirmCredentials) {
                            finishLogin();
                        } else {
                            finishConfirmCredentials(true);
                        }
                        Intent intent = new Intent(this, MainViewActivity.class);
                        intent.putExtra("first_login", true);
                        startActivity(intent);
                        finish();
                    } else {
                        hideProgress();
                        UtilDialog.showTopToast(this, getString(R.string.tip_other_method_login_failed) + data.getErrorDesc());
                    }
                } else {
                    hideProgress();
                    UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // While a request is pending, Back cancels it and clears the flag instead of leaving; the
        // web page itself is not changed.
        if (isLogining) {
            if (mAuthTask != null) {
                mAuthTask.cancel(true);
            }
            hideProgress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Leaves with a fade-out while holding the screen beneath in place.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    public void send(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String method = obj.optString("method");
            if (method.equals("gAlert")) {
                String message = obj.optString("message");
                UtilDialog.showTopToast(this, message);
            } else if (method.equals("gLogin")) {
                // The username and password go out exactly as the page supplies them; nothing is
                // hashed or encoded on this side.
                mUsername = obj.optString("username");
                mPassword = obj.optString("password");
                showProgress();
                mAuthTask = YKHttpEngine.getInstance().loginAsync(mUsername, mPassword, AuthenticatorWebActivity.this);
            } else if (method.equals("gLoginByKey")) {
                showProgress();
                mUsername = obj.optString("username");
                // When the page gives no username, a localized placeholder is used, because
                // finishLogin needs a name for the account.
                if (TextUtils.isEmpty(mUsername)) {
                    mUsername = getString(R.string.other_method_account);
                }
                // The key-based login reuses the key that was in the page URL, so the server can
                // match it to the login done in the page.
                mAuthTask = YKHttpEngine.getInstance().otherMethodToLoginAysnc(mKey, this);
            } else if (method.equals("gPlay")) {
                String url = obj.optString("url");
                Util.invokeWebBrowser(this, url);
            } else if (method.equals("gSlideWindow")) {
                String url = obj.optString("url");
                String title = obj.optString("title");
                boolean hasPrefix = url.startsWith("http");
                FunctionExtendWebViewActivity.actionSlideWindow(this, title, hasPrefix ? url : "https://" + Config.URL_HOST + url, mKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Login key handed to the web login page; a random part keeps it unguessable
    private String generateKey() {
        long timeMillis = System.currentTimeMillis();
        String deviceIMIE = Util.osIMIE();
        // The result is the hex SHA-1 digest of the device id, the current time and a random UUID
        // joined together, so each call gives a new key.
        return SHA1.hex_sha1(deviceIMIE + timeMillis + UUID.randomUUID().toString());
    }
}
