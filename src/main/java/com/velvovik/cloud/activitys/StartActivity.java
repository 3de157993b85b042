/*
 * Launch screen that hands the incoming intent to the scheme and pop-view helpers, then after a
 * delay routes to the main screen, a helper-driven login or the authenticator web screen.
 * createStartView runs these steps in order: layout, version data reset, storage check, helper
 * setup. Routing happens only when external storage is mounted. Back presses are swallowed, and
 * every finish fades this screen out.
 */
package com.velvovik.cloud.activitys;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.authenticator.AuthenticatorWebActivity;
import com.velvovik.cloud.callhelper.HandlerCallPopViewHelper;
import com.velvovik.cloud.callhelper.SchemeProtocolHelper;
import com.velvovik.library.util.UtilDialog;

public class StartActivity extends Activity {

    private static StartActivity mIntance;

    /**
     * Get intance .
     *
     * @return the start activity
     */
    public static StartActivity getIntance() {
        return mIntance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createStartView();
    }

    private void createStartView() {
        setContentView(R.layout.start_layout);
        GKApplication.getInstance().setVersionData(null);

        checkSdcard();

        Intent intent = getIntent();

        // initData must run before isValid, which reads the state it sets. A valid scheme triggers
        // its action; otherwise the pop-view helper receives the same intent.
        SchemeProtocolHelper.getInstance().initData(intent);

        if (!SchemeProtocolHelper.getInstance().isValid()) {
            HandlerCallPopViewHelper.getInstance().initData(getIntent());
        } else {
            SchemeProtocolHelper.getInstance().ykpAction();
        }

        // Assigned only after the helpers run, so getIntance returns null to them on first
        // creation.
        mIntance = this;
    }

    private void checkSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkBindingAccount();
        } else {
            // With no mounted storage the delayed routing is never scheduled, so the user stays on
            // this screen.
            UtilDialog.showDialogNoSdcard(this);
        }
    }

    private void checkBindingAccount() {
        Handler handler = new Handler();
        // The handler is created on the main thread during onCreate, so the routing runs there 800
        // ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = null;

                AccountManager am = AccountManager.get(StartActivity.this);

                // Any account of this type goes straight to the main screen. Without one, a valid
                // pop-view call leads to the login from the helper, and anything else opens the
                // authenticator web screen and finishes this activity.
                if (am != null
                        && am.getAccountsByType("cn.xdf.woxue.teacher").length > 0) {
                    intent = new Intent(StartActivity.this, MainViewActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (SchemeProtocolHelper.getInstance().isValid()) {
                        if (HandlerCallPopViewHelper.getInstance().isValidCall()) {
                            popViewAction();
                        } else {
                            intent = new Intent(StartActivity.this, AuthenticatorWebActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (HandlerCallPopViewHelper.getInstance().isValidCall()) {
                            popViewAction();
                        } else {
                            intent = new Intent(StartActivity.this, AuthenticatorWebActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        }, 800);
    }

    private void popViewAction() {
        // This is called from the main-looper runnable, so runOnUiThread runs the login at once on
        // the current thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HandlerCallPopViewHelper.getInstance().login(StartActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
        return;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }
}
