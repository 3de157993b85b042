/*
 * Settings screen that binds two on/off switches, a cache-size row, a feedback row and an optional
 * lock row to stored preferences in Config. onCreate wires the views and starts an asynchronous
 * cache-size computation. onClick sends row taps to a clear-cache dialog, an email chooser or the
 * lock screens. onStart re-reads the lock flags so the status label is current whenever the screen
 * becomes visible. A static field holds the live instance from onCreate until onDestroy.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.views.SwitchButton;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.callback.ParamsCallBack;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView mTv_textSize;// 缓存大小
    private TextView mTv_LockStatus;
    /**
     * Set in onCreate and reset to null in onDestroy, so getInstance returns null whenever no
     * screen is alive.
     */
    private static SettingActivity mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        getSupportActionBar().show();
        setTitle(R.string.title_setting);

        SwitchButton pushSwitchButton = (SwitchButton) findViewById(R.id.setting_access_push_switch_btn);

        // The switch shows the inverse of the stored push flag, and the listener below saves the
        // inverse of the checked state.
        pushSwitchButton.setChecked(!Config.getSettingAccessPushMessage(this)); // 取反，表明是否可以接收通知

        pushSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Worked example: if the stored flag is true, the switch starts unchecked; turning
                // it on gives isChecked true, so false is saved.
                Config.saveSettingAcesssPushMessage(SettingActivity.this, !isChecked);
            }
        });

        SwitchButton soundSwitchButton = (SwitchButton) findViewById(R.id.setting_access_push_sound_btn);

        // The ringtone switch uses the same inverted mapping as the push switch: a stored true
        // shows as unchecked.
        soundSwitchButton.setChecked(!Config.getSettingRingtone(this));

        soundSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                Config.saveSettingRingtone(SettingActivity.this, !isChecked);
            }
        });


        findViewById(R.id.setting_clear_cache_ll).setOnClickListener(this);
        findViewById(R.id.setting_feedback_ll).setOnClickListener(this);

        // When password locking is disabled, the lock row is hidden and gets no click listener, so
        // onClick never sees its id.
        if (Config.PASSWORD_ABLE) {
            findViewById(R.id.setting_lock_ll).setOnClickListener(this);
        } else {
            findViewById(R.id.setting_lock_ll).setVisibility(View.GONE);
        }

        mTv_textSize = (TextView) findViewById(R.id.setting_cache_size_tv);
        mTv_LockStatus = (TextView) findViewById(R.id.setting_lock_status);

        mInstance = this;

        refreshSize();
    }

    private void refreshSize() {
        // This placeholder stays until the Config callback delivers the byte count, and each call
        // restarts the computation.
        mTv_textSize.setText(R.string.computing);

        Config.getApplicationCache(new ParamsCallBack() {
            @Override
            public void callBack(Object result) {
                // The string form of the callback result must be a decimal integer, or
                // Long.parseLong throws NumberFormatException.
                long fileSize = Long.parseLong(result.toString());
                mTv_textSize.setText(Util.formatFileSize(SettingActivity.this, fileSize));
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();

        // 清除缓存
        if (id == R.id.setting_clear_cache_ll) {
            UtilDialog.showDialogClearCache(this, new CallBack() {
                @Override
                public void call() {
                    // After the dialog confirms clearing, a success toast is shown and the size is
                    // recomputed so the row shows the emptied cache.
                    UtilDialog.showNormalToast(String.format(getString(R.string.action_succuss),
                            getString(R.string.clear_cache)));
                    refreshSize();
                }
            });
            // 意见反馈
        } else if (id == R.id.setting_feedback_ll) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.setData(Uri.parse("mailto:feedback@support.example"));
            // The subject template is filled with the member name, the app version and the app
            // name, in that order.
            intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.format_advise_email_title),
                    YKHttpEngine.getInstance().getAccountInfoData().getMemberName(), Util.getVersion(SettingActivity.this),
                    getString(R.string.app_name)));
            startActivity(Intent.createChooser(intent, getString(R.string.title_send_email)));
            // 锁屏设置
        } else if (id == R.id.setting_lock_ll) {

            // The number lock is checked before the pattern lock, so if both flags are set the
            // number mode (lockmode 1) opens. The pattern mode gets lockmode -1, and with neither
            // flag set the user is sent to pick a mode.
            if (Config.getSettingPassWordLock(this)) {// 锁屏密码，打开验证界面
                Intent intentLockNumber = new Intent(this, LockHandleActivity.class);
                intentLockNumber.putExtra("lockmode", 1);
                startActivity(intentLockNumber);
            } else if (Config.getSettingPasswordLockPattern(this)) {// 锁屏密码，打开验证界面
                Intent intentLockPattern = new Intent(this, LockHandleActivity.class);
                intentLockPattern.putExtra("lockmode", -1);
                startActivity(intentLockPattern);
            } else {
                Intent intentLockMode = new Intent(this, LockModeActivity.class);
                startActivity(intentLockMode);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, so a lock mode chosen in the lock screens shows on return. The
        // number-before-pattern order from onClick applies here too, and the label is set even
        // when the row is hidden.
        if (Config.getSettingPassWordLock(this)) {
            mTv_LockStatus.setText(R.string.lock_mode_number_title);
        } else if (Config.getSettingPasswordLockPattern(this)) {
            mTv_LockStatus.setText(R.string.lock_mode_pattern_title);
        } else {
            mTv_LockStatus.setText(R.string.closed);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mInstance = null;
    }

    public static SettingActivity getInstance() {
        return mInstance;
    }
}
