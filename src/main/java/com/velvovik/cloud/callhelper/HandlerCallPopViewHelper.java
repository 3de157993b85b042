/*
 * Lets another app open this one for a login, then shows a "go back" bar that returns to that app.
 * initData resets state and runs validIntent, which reads the "login" action's JSON params into
 * shared fields: a token, or a username with an AES-decrypted password, plus domain, auth and
 * invoker package. On the main activity with a bound account, it binds the bar and shows progress.
 * login() sends an exchange-token request, and onReceivedData chains the account-info request;
 * that result either starts AuthenticatorActivity or checks for an account conflict. Clicking the
 * bar launches the invoker's package and finishes the main activity.
 */
package com.velvovik.cloud.callhelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralarex.vps.http.Constant;
import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.appbroadcast.AppStateListener;
import com.velvovik.cloud.authenticator.AuthenticatorActivity;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.util.AESCoder;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerCallPopViewHelper implements View.OnClickListener, HttpEngine.DataListener, AppStateListener {
    /**
     * The only "action" extra value validIntent accepts; any other action leaves the call invalid.
     */
    public static final String ACTION_LOGIN = "login";//登陆应用
    private static final String KEY_ACTION = "action";//json key
    private static final String KEY_PARAMS = "params";//json key

    private static final String PARAMS_AUTH = "auth";//json param
    private static final String PARAMS_INVOKER = "invoker";//json param
    private static final String PARAMS_TOKEN = "token";//json param
    private static final String PARAMS_USERNAME = "username";//json param
    private static final String PARAMS_PASSWORD = "password";//json param
    private static final String PARAMS_DOMAIN = "domain";//json param

    /**
     * One shared instance holds all call state; releaseEngine or release drop it, so the next
     * getInstance starts over with default fields.
     */
    private static HandlerCallPopViewHelper mInstance;

    private Activity mActivity;
    /**
     * Used by bindView and onClick until a valid call replaces it with the invoker param.
     */
    private String mPackageName = "com.istone.xdf";//默认package
    private View mContentView;

    //from login
    private ProgressBar mProgressBar;
    /**
     * Set only by login(); it makes onReceivedData finish the login activity instead of comparing
     * the bound account's member id.
     */
    private boolean isLogin = false;

    //from actionview
    private String mExchangeToken;
    private String mUserName;
    private String mPassword;
    private String mDomain;
    private String mAuth;

    /**
     * Set once show binds the bar; initData will not show it again while this is true.
     */
    private boolean isShow = false;
    private boolean isValidCall = false;//判断该application来源是否有效

    /**
     * Synchronized so two first calls cannot build two instances.
     */
    public static synchronized HandlerCallPopViewHelper getInstance() {
        if (mInstance == null) {
            mInstance = new HandlerCallPopViewHelper();
        }
        return mInstance;
    }

    /**
     * Login mode and credentials are cleared before validation, so a rejected intent keeps no
     * earlier token or password; mDomain, mAuth and mPackageName keep their previous values.
     */
    public void initData(Intent intent) {
        isLogin = false;
        mExchangeToken = null;
        mPassword = null;
        mUserName = null;

        isValidCall = validIntent(intent);
        // The bar is shown only when the main activity exists, it is not already shown and an
        // account is bound.
        if (MainViewActivity.getInstance() != null && !isShow && Config.isAccountBind(GKApplication.getInstance())) {
            //如果是首页，显示，否则不显示
            Activity activity = MainViewActivity.getInstance();
            show(activity);
            // Shows progress only; the network request starts in login().
            validUserInfo();
        }

    }

    /**
     * Keeps the activity for bindView, onClick and setVisible, and binds the bar only when
     * GKApplication.isXdfAppInstalled() is true.
     */
    public void show(Activity activity) {
        mActivity = activity;

        if (!isValidCall) {
        }

        if (GKApplication.isXdfAppInstalled()) {
            bindView();
            isShow = true;
        }
    }

    /**
     * Static so it can be called without an instance; with no instance or no bound bar it does
     * nothing.
     */
    public static void hide() {
        if (mInstance != null) {
            if (!mInstance.isValidCall) {

            }
            if (mInstance.mContentView != null) {
                mInstance.mContentView.setVisibility(View.GONE);
                mInstance.isShow = true;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With no package to return to, the click only finishes the main activity.
        if (TextUtils.isEmpty(mPackageName)) {
            if (MainViewActivity.getInstance() != null) {
                MainViewActivity.getInstance().finish();
            }
        } else {
            // On Android this returns null when the package is missing or has no launch activity;
            // that case and ActivityNotFoundException both show the same toast.
            Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mPackageName);
            if (intent != null) {
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    UtilDialog.showNormalToast(R.string.cloud_not_find_the_app);
                }
            } else {
                UtilDialog.showNormalToast(R.string.cloud_not_find_the_app);
            }


            // The main activity is finished after every launch attempt, whether or not it
            // succeeded.
            MainViewActivity.getInstance().finish();
        }
    }

    /**
     * Example: params {"token":"t","domain":"d","invoker":"p"} pass with no username, while
     * {"username":"u","password":"…","domain":"d"} fail for lack of an invoker. optString returns
     * "" for a missing key, so absent fields count as empty.
     */
    private boolean validIntent(Intent intent) {
        boolean isValid = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String action = bundle.getString(KEY_ACTION);

                if (action != null && action.equals(ACTION_LOGIN)) {
                    String paramsStr = bundle.getString(KEY_PARAMS);
                    try {
                        JSONObject params = new JSONObject(paramsStr);
                        String token = params.optString(PARAMS_TOKEN);
                        String username = params.optString(PARAMS_USERNAME);
                        String password = params.optString(PARAMS_PASSWORD);
                        String domain = params.optString(PARAMS_DOMAIN);
                        String auth = params.optString(PARAMS_AUTH);
                        String invoker = params.optString(PARAMS_INVOKER);
                        String decryptPassword = "";

                        try {
                            // The password arrives Base64-encoded and AES-encrypted; any decode or
                            // decrypt failure leaves it empty, so only a token can then make the
                            // call valid.
                            decryptPassword = new String(AESCoder.decrypt(Base64.decode(password), Config.AES_PRIVATE_KEY));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // && binds tighter than ||, so this reads (username and password, or
                        // token) and domain and invoker.
                        if ((!TextUtils.isEmpty(username) && !TextUtils.isEmpty(decryptPassword) || !TextUtils.isEmpty(token))
                                && !TextUtils.isEmpty(domain)
                                && !TextUtils.isEmpty(invoker)) {
                            isValid = true;
                        }

                        if (isValid) {
                            // The invoker becomes the package that the bar names and that a click
                            // launches.
                            mPackageName = invoker;
                            mAuth = auth;
                            mDomain = domain;
                            mExchangeToken = token;
                            mPassword = decryptPassword;
                            mUserName = username;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * The layout of mActivity must contain these ids; the progress bar starts hidden and is shown
     * later by validUserInfo.
     */
    private void bindView() {
        mProgressBar = (ProgressBar) mActivity.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);

        mContentView = mActivity.findViewById(R.id.overview_application_layout);
        mContentView.setOnClickListener(this);
        mContentView.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) mActivity.findViewById(R.id.overview_application_icon);
        TextView textView = (TextView) mActivity.findViewById(R.id.overview_application_name);
        // With a package, the bar shows that app's icon and name in the format string; otherwise
        // it shows a generic go-back label.
        if (!TextUtils.isEmpty(mPackageName)) {
            //如果有传递过来的packagename就显示topview
            Drawable drawable = Util.getAppIconFromPackageName(mPackageName);
            imageView.setImageDrawable(drawable);
            String name = Util.getAppNameFromPackageName(mPackageName);
            String s = String.format(mActivity.getString(R.string.go_back_to_package_format), name);
            textView.setText(s);
        } else {
            textView.setText(R.string.go_back_to_pre_application);
        }
    }

    @Override
    public void onReceivedData(int method, Object data, int statusCode) {
        // Status 1 is treated as no connection for any method, before the method is looked at.
        if (statusCode == 1) {
            //If can not connect server,show message to the user.
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
            if (isLogin) {
                ((Activity) mContextForLogin).finish();
            }
        } else if (method == 4) {
            // exchange token response
            if (data != null) {
                //如果有返回数据
                OauthData oauthData = (OauthData) data;
                DebugFlag.logInfo(HandlerCallPopViewHelper.class.getSimpleName(), "EXCHANGE_TOKEN:" + oauthData.getCode());
                if (oauthData.getCode() == 200) {
                    // This object is the listener, so the account-info result comes back here as
                    // method 2.
                    YKHttpEngine.getInstance().getAccountInfoAsync(mActivity, this, oauthData.getToken());
                    DebugFlag.logInfo(HandlerCallPopViewHelper.class.getSimpleName(), "getAccountInfoAsync");
                } else {
                    // The server's error text is shown, progress is hidden, and in login mode the
                    // login activity is closed.
                    UtilDialog.showNormalToast(oauthData.getError());
                    hideProgress();
                    if (isLogin) {
                        ((Activity) mContextForLogin).finish();
                    }
                }
            } else {
                //说明可能网络是连接状态，服务器不通
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                hideProgress();
                if (isLogin) {
                    ((Activity) mContextForLogin).finish();
                }
            }

        } else if (method == 2) {
            // account info response
            if (data != null) {
                AccountInfoData accountInfoData = (AccountInfoData) data;
                if (accountInfoData.getCode() == 200) {
                    // In login mode the account name from the server goes to
                    // AuthenticatorActivity, and the calling activity is finished.
                    if (isLogin) {
                        Intent intent = new Intent(mContextForLogin, AuthenticatorActivity.class);
                        intent.putExtra("username", accountInfoData.getMemberName());
                        intent.putExtra("authtokenType", "cn.xdf.woxue.teacher");
                        mContextForLogin.startActivity(intent);
                        ((Activity) mContextForLogin).finish();
                    } else {
                        int cacheMemberId = HttpEngine.getInstance().getMemberId();
                        DebugFlag.logInfo(HandlerCallPopViewHelper.class.getSimpleName(), "ACCOUNT_INFO:" + accountInfoData.getMemberId() + " cacheMemberId:" + cacheMemberId);
                        // Example: a cached id of 10 and a returned id of 12 show the account
                        // conflict dialog; equal ids show nothing.
                        if (cacheMemberId != accountInfoData.getMemberId()) {
                            //如果两个memberId不一致，提示帐号冲突。
                            UtilDialog.showAccountConflictDialog(mActivity);
                        }
                    }
                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            }
            // Runs after every method-2 response, including one with null data.
            hideProgress();
        }
    }

    public static void releaseEngine() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * Shows progress when a token, or both username and password, are present; it does nothing
     * during login.
     */
    public void validUserInfo() {
        if (!isLogin) {
            if (!TextUtils.isEmpty(mExchangeToken)) {
                showProgress();
            } else if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mUserName)) {
                showProgress();
            }
        }
    }

    /**
     * Records login mode and the context whose activity onReceivedData later finishes.
     */
    public void login(Context context) {
        isLogin = true;
        mContextForLogin = context;
        // The token form is sent when a token exists or when either username or password is empty;
        // username and password are sent only when there is no token and both are set.
        if (!TextUtils.isEmpty(mExchangeToken) || TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mUserName)) {
            YKHttpEngine.getInstance().exchangeToken(mExchangeToken, "", "", mDomain, mAuth, this, true, Constant.IsRule);
        } else {
            YKHttpEngine.getInstance().exchangeToken(mUserName, mPassword, "", "", mDomain, mAuth, this, true, Constant.IsRule);
        }
    }

    public boolean isValidCall() {
        return isValidCall;
    }

    /**
     * Written only by login() and cast to Activity in onReceivedData.
     */
    private Context mContextForLogin;

    /**
     * Same effect as releaseEngine, but called on an instance.
     */
    public void release() {
        mInstance = null;
    }

    /**
     * The progress bar is null until bindView has run.
     */
    private void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While shown, both containers get bottom padding of padding_for_resize, which goes back to 0
     * when hidden. The bar becomes INVISIBLE here, while hide() uses GONE.
     */
    public void setVisible(boolean isShow) {
        if (!isValidCall) {

        }
        if (mActivity != null) {
            mActivity.findViewById(R.id.slidingmenu_layout_ll).setPadding(0, 0, 0, isShow ? mActivity.getResources().getDimensionPixelSize(R.dimen.padding_for_resize) : 0);
            mActivity.findViewById(R.id.content_ll).setPadding(0, 0, 0, isShow ? mActivity.getResources().getDimensionPixelSize(R.dimen.padding_for_resize) : 0);
            mActivity.findViewById(R.id.overview_application_layout).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onChanged(boolean isInstalled) {
        if (isInstalled) {
            if (mContentView != null) {
                setVisible(true);
            } else {
                if (MainViewActivity.getInstance() != null)
                    show(MainViewActivity.getInstance());
            }
        } else {
            // On uninstall the bar is hidden only when it is currently visible.
            if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
                setVisible(false);
            }
        }
    }
}
