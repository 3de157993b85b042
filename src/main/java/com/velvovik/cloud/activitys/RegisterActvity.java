/*
 * Sign-up form with username, email and password fields. The register button checks input locally,
 * then calls YKHttpEngine.registerAsyn with this activity as the listener, and onReceivedData
 * handles the answer: on code 200 it starts AuthenticatorActivity with the email and password and
 * a register_login flag, then closes. showProgress and hideProgress toggle the busy flag and
 * disable the button and terms link while a request is out. Back during a request cancels the task
 * and restores the form instead of leaving; the terms link opens an in-app web page chosen by
 * locale.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.authenticator.AuthenticatorActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.net.HttpURLConnection;
import java.util.Locale;

public class RegisterActvity extends BaseActionBarActivity implements HttpEngine.DataListener {

    /**
     * Handle returned by registerAsyn, kept so Back and onDestroy can cancel the request.
     */
    private AsyncTask mRegisterTask;
    private Button mBtn_Register;
    private TextView mTv_ServiceCondition;

    /**
     * True between showProgress and hideProgress; decides whether Back cancels or leaves.
     */
    private boolean busy;

    /**
     * Values captured at click time; mEmail and mPassword are reused in onReceivedData to sign in
     * after success.
     */
    private String mUserName;
    private String mEmail;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);

        final EditText usernameEt = (EditText) findViewById(R.id.register_username_et);
        final EditText emailEt = (EditText) findViewById(R.id.register_email_et);
        final EditText passwordEt = (EditText) findViewById(R.id.register_password_et);
        mTv_ServiceCondition = (TextView) findViewById(R.id.register_condition_service_tv);
        mTv_ServiceCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A default locale whose string contains "zh" picks the first page, anything else
                // the second; zh_CN gives the first, en_US the second.
                FunctionExtendWebViewActivity.actionInnerWebView(RegisterActvity.this, false,
                        Locale.getDefault().toString().contains("zh") ? "http://www.cloudvendor.example/agreement/"
                                : "http://www.cloudvendor.example/agreement_en/");
            }
        });

        mBtn_Register = (Button) findViewById(R.id.register_registerbtn);
        mBtn_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mUserName = usernameEt.getText().toString();
                mPassword = passwordEt.getText().toString();
                mEmail = emailEt.getText().toString();
                // Checked in order, username, email, password, then email format; only the first
                // failing check shows its toast and nothing is sent. Example: empty username plus
                // a bad email shows only the username tip.
                if (TextUtils.isEmpty(mUserName)) {
                    UtilDialog.showTopToast(RegisterActvity.this, R.string.tip_input_username);
                } else if (TextUtils.isEmpty(mEmail)) {
                    UtilDialog.showTopToast(RegisterActvity.this, R.string.tip_input_email);
                } else if (TextUtils.isEmpty(mPassword)) {
                    UtilDialog.showTopToast(RegisterActvity.this, R.string.tip_input_password);
                } else if (!Util.isEmail(mEmail)) {
                    UtilDialog.showTopToast(RegisterActvity.this, R.string.tip_invalid_email);
                } else {
                    Util.hideSoftKeyBoard(RegisterActvity.this);
                    register(mUserName, mPassword, mEmail);
                }
            }
        });

        Button button = (Button) findViewById(R.id.register_title_bar_home);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    private void register(String username, String password, String email) {
        // The busy state is set before the request starts, so a reply can never arrive before it.
        showProgress();
        mRegisterTask = YKHttpEngine.getInstance().registerAsyn(this, username, email, password);
    }

    private void showProgress() {
        busy = true;
        mBtn_Register.setEnabled(false);
        mBtn_Register.setText(R.string.tip_is_registing);
        mTv_ServiceCondition.setEnabled(false);
    }

    private void hideProgress() {
        busy = false;
        mBtn_Register.setEnabled(true);
        mBtn_Register.setText(R.string.register);
        mTv_ServiceCondition.setEnabled(true);
    }

    @Override
    public void onReceivedData(int apiId, Object data, int errorType) {
        // A lost connection is handled first, whatever the call, and restores the form.
        if (errorType == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNetDisconnectDialog();
            hideProgress();

        } else if (apiId == YKHttpEngine.API_ID_REGISTER) {
            // Null data means no usable reply and is reported as a server connection failure.
            if (data != null) {
                BaseData baseData = (BaseData) data;
                // Only code 200 counts as success; any other code shows the server's error message
                // and restores the form.
                if (baseData.getCode() == HttpURLConnection.HTTP_OK) {
                    Intent intent = new Intent(this, AuthenticatorActivity.class);
                    // The email, not the username, is passed on as the login name.
                    intent.putExtra("key_username", mEmail);
                    intent.putExtra("key_password", mPassword);
                    intent.putExtra("register_login", true);
                    intent.putExtra("authtokenType", "cn.xdf.woxue.teacher");
                    startActivity(intent);
                    initAnimation(0, 0, R.anim.hold, R.anim.hold);
                    finish();
                } else {
                    hideProgress();
                    UtilDialog.showTopToast(RegisterActvity.this, baseData.getErrorMsg());
                }
            } else {
                hideProgress();
                UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
            }
        } else if (apiId == YKHttpEngine.API_ID_LOGIN) {
            if (data != null) {
                OauthData oauthData = (OauthData) data;

                if (oauthData.getCode() != HttpURLConnection.HTTP_OK) {
                    hideProgress();
                    UtilDialog.showTopToast(RegisterActvity.this, getString(R.string.tip_login_failed) + oauthData.getErrorDesc());
                }
            } else {
                hideProgress();
                UtilDialog.showTopToast(this, getString(R.string.tip_connect_server_failed));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While busy, Back cancels the request and restores the form; otherwise it leaves as
        // usual.
        if (busy) {
            if (mRegisterTask != null) {
                mRegisterTask.cancel(true);
            }
            hideProgress();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The request is cancelled on destroy so it stops once the screen is gone.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
    }
}
