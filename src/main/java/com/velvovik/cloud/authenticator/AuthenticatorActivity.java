/*
 * Native login screen that adds or updates an Android account of this app's account type once the
 * server accepts a login. onCreate either skips straight to MainViewActivity when such an account
 * already exists, or builds the form and tries two automatic paths: a register-login driven by
 * intent extras, and a check on the call helper. Every login request goes through YKHttpEngine,
 * which reports back in onReceivedData; a code of 200 leads to finishLogin or
 * finishConfirmCredentials, then to MainViewActivity. showProgress and hideProgress bracket each
 * request, and the isLogining flag they keep lets onBackPressed cancel the pending task instead of
 * leaving the screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.ForgetPaswordActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.callhelper.HandlerCallPopViewHelper;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AuthenticatorActivity extends AccountAuthenticatorActivity implements HttpEngine.DataListener {

    public static final int REQUESTCODE_GET_LOGIN = 1001;
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    private static final String TAG = "AuthenticatorActivity";
    public static final String PARAM_CONFIRMCREDENTIALS = "confirmCredentials";
    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
    private AccountManager mAccountManager;
    /**
     * When true, a successful login only updates the stored password and reports a boolean result,
     * instead of adding the account and returning its name and token.
     */
    private Boolean mConfirmCredentials = false;

    private String mPassword;
    private String mAuthtokenType;
    /**
     * Makes finishLogin call addAccountExplicitly rather than setPassword; onCreate always sets it
     * to true in this class.
     */
    protected boolean mRequestNewAccount = false;

    private String mUsername;
    private String mAuthtoken;

    private EditText mEt_UserName;
    private EditText mEt_Password;
    private Button mBtn_Login;
    private TextView mTv_forget;

    private boolean isLogining;
    /**
     * Set only on the alternate-method register path, from the "slide_key" extra; when non-empty,
     * finishLogin stores it as the account's "key" user data.
     */
    private String mKey;

    /**
     * The latest in-flight request, kept so onBackPressed can cancel it.
     */
    private AsyncTask mAuthTask;

    @Override
    public void onCreate(Bundle icicle) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(R.style.Theme_NoTitle);
        super.onCreate(icicle);
        overridePendingTransition(R.anim.gk_push_left_in, R.anim.gk_push_left_out);
        mAccountManager = AccountManager.get(this);
        final Intent intent = getIntent();
        mUsername = intent.getStringExtra(PARAM_USERNAME);
        mAuthtokenType = intent.getStringExtra(PARAM_AUTHTOKEN_TYPE);
        mRequestNewAccount = true;
        // Since mRequestNewAccount was just set to true, this reduces to whether any account of
        // the type exists; if one does, the form is never shown.
        if (mAccountManager.getAccountsByType("cn.xdf.woxue.teacher").length > 0 && mRequestNewAccount) {
            Intent mainIntent = new Intent(this, MainViewActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            mConfirmCredentials = intent.getBooleanExtra(PARAM_CONFIRMCREDENTIALS, false);
            // The view must be built first, because accessRegisterLogin writes into the text
            // fields and showProgress touches the button and the forget link.
            setUpView();
            accessRegisterLogin();
            accessExchangeTokenLogin();
        }
    }

    private void accessExchangeTokenLogin() {
        // When the call helper reports a valid call, the account is written with whatever
        // mUsername and mPassword hold at this point, and the user moves on without waiting for a
        // login reply.
        if (HandlerCallPopViewHelper.getInstance().isValidCall()) {
            finishLogin();
            Intent intent = new Intent(this, MainViewActivity.class);
            intent.putExtra("first_login", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Handles an arrival from registration, marked by the "register_login" extra, by filling the
     * form from extras and logging in at once: either by key, with no password, or by username and
     * password.
     */
    private void accessRegisterLogin() {
        Intent intent = getIntent();
        boolean isRegisterLogin = intent.getBooleanExtra("register_login", false);
        if (isRegisterLogin) {
            boolean isOtherLogin = intent.getBooleanExtra("is_othermethod_login", false);
            if (isOtherLogin) {
                String username = intent.getStringExtra("key_username");
                mKey = intent.getStringExtra("slide_key");
                mEt_UserName.setText(username);
                mUsername = username;

                // The key path sends no password, so the password field is hidden.
                mEt_Password.setVisibility(View.GONE);

                showProgress();
                mAuthTask = YKHttpEngine.getInstance().otherMethodToLoginAysnc(mKey, this);
            } else {
                String username = intent.getStringExtra("key_username");
                String password = intent.getStringExtra("key_password");
                mEt_UserName.setText(username);
                mEt_Password.setText(password);
                showProgress();
                mUsername = username;
                // The password from the extras is passed through Util.convert2MD532 before it is
                // sent, the same as a typed password for a username without slashes.
                mPassword = Util.convert2MD532(password);
                mAuthTask = YKHttpEngine.getInstance().loginAsync(mUsername, mPassword, this);
            }
        }
    }

    /**
     * Inflates the form and wires three listeners: login, the title-bar back button (which closes
     * the screen) and the forgot-password link.
     */
    private void setUpView() {
        setContentView(R.layout.login_layout);
        mEt_UserName = (EditText) findViewById(R.id.login_username_et);
        mEt_Password = (EditText) findViewById(R.id.login_password_et);
        mBtn_Login = (Button) findViewById(R.id.login_loginbtn);
        mBtn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String userName = mEt_UserName.getText().toString();
                String password = mEt_Password.getText().toString();

                // An empty username is reported before the password is checked, so only one hint
                // shows at a time; nothing is sent until both fields have text.
                if (TextUtils.isEmpty(userName)) {
                    UtilDialog.showTopToast(AuthenticatorActivity.this, R.string.tip_input_username);
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    UtilDialog.showTopToast(AuthenticatorActivity.this, R.string.tip_input_password);
                    return;
                }
                Util.hideSoftKeyBoard(AuthenticatorActivity.this);
                showProgress();
                mUsername = userName;
                // The password encoding depends on the username: "dept/ann" or "dept\ann" sends
                // the Base64 of the password bytes, while "ann" sends Util.convert2MD532 of the
                // password.
                mPassword = (mUsername.contains("/") || mUsername.contains("\\")) ? Base64.encodeBytes(password.getBytes()) : Util.convert2MD532(password);
                mAuthTask = YKHttpEngine.getInstance().loginAsync(mUsername, mPassword, AuthenticatorActivity.this);
            }
        });
        Button backbtn = (Button) findViewById(R.id.title_bar_home);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                AuthenticatorActivity.this.finish();
            }
        });
        mTv_forget = (TextView) findViewById(R.id.login_forget_password);
        mTv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Util.startActivity(AuthenticatorActivity.this, ForgetPaswordActivity.class);
            }
        });
    }

    /**
     * Disables the login button and the forget link, so a second request or a navigation can't
     * start while one is pending; onBackPressed reads isLogining.
     */
    private void showProgress() {
        isLogining = true;
        mBtn_Login.setEnabled(false);
        mBtn_Login.setText(R.string.tip_is_logining);
        mTv_forget.setEnabled(false);
    }

    /**
     * Confirm-credentials path: updates the password on the existing account and hands
     * KEY_BOOLEAN_RESULT to the AccountManager caller through setAccountAuthenticatorResult; no
     * token is reported.
     */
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
     * Writes the account after a successful login and fills the result bundle with its name, type
     * and password; mUsername must already be set, because it names the account.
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

        // The token is read from the YKHttpEngine singleton, so this only holds a value once a
        // login reply has been processed.
        mAuthtoken = YKHttpEngine.getInstance().getToken();

        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mUsername);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "cn.xdf.woxue.teacher");
        intent.putExtra(AccountManager.KEY_PASSWORD, mPassword);
        // The token is returned and saved as user data only when the caller asked for this account
        // type as the token type; otherwise the result carries just the name, type and password.
        if (mAuthtokenType != null && mAuthtokenType.equals("cn.xdf.woxue.teacher")) {
            intent.putExtra(AccountManager.KEY_AUTHTOKEN, mAuthtoken);
            mAccountManager.setUserData(account, AccountManager.KEY_AUTHTOKEN, mAuthtoken);
        }
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
    }

    private void hideProgress() {
        isLogining = false;
        mBtn_Login.setEnabled(true);
        mBtn_Login.setText(R.string.login);
        mTv_forget.setEnabled(true);
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // A lost connection is handled before apiId is looked at, and the form is unlocked so the
        // user can retry.
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNetDisconnectDialog();
            hideProgress();
        } else {
            if (apiId == YKHttpEngine.API_ID_LOGIN) {
                // A null object means no usable reply; only code 200 counts as success, and any
                // other code shows its error description after the failure text.
                if (object != null) {
                    OauthData data = (OauthData) object;
                    if (data.getCode() == 200) {
                        // Either way the user goes to the main screen with "first_login" set, and
                        // this screen closes.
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
        // While a request is pending, Back cancels it and restores the form instead of closing the
        // screen; a second press then leaves.
        if (isLogining){
            if (mAuthTask != null){
                mAuthTask.cancel(true);
            }
            hideProgress();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Pairs the slide-right exit animation with the slide-left entry set in onCreate.
        super.finish();
        overridePendingTransition(R.anim.gk_push_right_in, R.anim.gk_push_right_out);
    }
}
