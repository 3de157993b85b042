/*
 * Shows settings for one library, looked up from the "mount_id" extra: its name, description,
 * space usage, a notification switch, and a delete or quit button. Toggling the switch sends a
 * notify-setting request under a loading dialog, and a successful reply stores the new notify
 * state locally. The button asks for confirmation first, then either deletes the library (type 0)
 * or quits it. Success removes the local mount data and finishes with RESULT_OK. Both requests are
 * kept in fields so onDestroy can cancel them, and every reply arrives at onReceivedData.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.views.SwitchButton;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.QuitLibData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LibSettingActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    /**
     * Org id of the mount. It is sent with the notify-setting request and used to remove local
     * mount data after delete or quit.
     */
    private int mOrgId;
    /**
     * Delete or quit request, whichever was started last.
     */
    private AsyncTask mQuitTask;
    /**
     * Mount id from the intent. It is 0 when the extra is missing.
     */
    private int mMountId;
    /**
     * Notify-setting request. It is cancelled on Back from the loading dialog and in onDestroy.
     */
    private AsyncTask mChangeSettingTask;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_lib_setting);
        getSupportActionBar().show();
        setContentView(R.layout.lib_detail_layout);

        ImageView libThumbNailIv = (ImageView) findViewById(R.id.lib_detail_pic_iv);
        TextView libNameTv = (TextView) findViewById(R.id.lib_detail_libname_tv);
        TextView libDescriptionTv = (TextView) findViewById(R.id.lib_detail_lib_description_tv);
        TextView libUseTv = (TextView) findViewById(R.id.lib_detail_usage_description_tv);
        SwitchButton allowSwitch = (SwitchButton) findViewById(R.id.lib_detail_switch_btn);
        Button deleteBtn = (Button) findViewById(R.id.lib_detail_delete_btn);

        mMountId = getIntent().getIntExtra("mount_id", 0);
        // getMount fills this empty CompareMount in place, and every field shown below is read
        // from it.
        final CompareMount compareMount = new CompareMount();
        CompareMananger.getMount(mMountId, compareMount);
        mOrgId = compareMount.getOrgId();
        String thumbNailUrl = compareMount.getOrgLogUrl();
        if (!TextUtils.isEmpty(thumbNailUrl)) {
            // 暂不显示缩略图
        }

        libNameTv.setText(compareMount.getOrgName());
        if (!TextUtils.isEmpty(compareMount.getOrgDesc())) {
            libDescriptionTv.setText(compareMount.getOrgDesc());
        }

        // A total of -1 shows the "no limit" text. Otherwise both the used and total byte counts
        // go through formatFileSize into format_org_usage.
        libUseTv.setText(compareMount.getOrgTotal() == -1 ? getString(R.string.no_limited) :
                String.format(getString(R.string.format_org_usage),
                        Util.formatFileSize(this, compareMount.getOrgUse()),
                        Util.formatFileSize(this, compareMount.getOrgTotal())));

        // Set before the listener is attached, so showing the stored state does not fire a
        // request.
        allowSwitch.setChecked(compareMount.isAllowNotify());
        allowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Releasing Back while the request is pending cancels it, resets the switch and
                // closes the dialog. Returning false leaves the key event to normal handling.
                UtilDialog.showDialogLoading(LibSettingActivity.this, getString(R.string.sending), new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            if (mChangeSettingTask != null) {
                                mChangeSettingTask.cancel(true);
                            }
                            buttonView.setChecked(!compareMount.isAllowNotify());
                            UtilDialog.dismissLoadingDialog(LibSettingActivity.this);
                        }
                        return false;
                    }
                }, false);
                // Checked is sent as 1 (allow) and unchecked as 0. The reply comes back as apiId 95.
                mChangeSettingTask = YKHttpEngine.getInstance().changeNotifySetting(LibSettingActivity.this, LibSettingActivity.this, mOrgId, isChecked ? 1 : 0);
            }
        });

        // A library with an enterprise id never gets the delete button, so such a library can be
        // neither deleted nor quit from here.
        if (compareMount.getEntId() > 0) {
            //不为0说明是团队达人的库
            deleteBtn.setVisibility(View.GONE);
        } else {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    String tip = null;
                    // The same type test appears again in the positive handler. Type 0 gets the
                    // delete wording and the delete request, and every other type gets quit.
                    if (compareMount.getType() == 0) {
                        tip = LibSettingActivity.this.getString(R.string.tip_sure_to_delete_cloud_lib);
                    } else {
                        tip = LibSettingActivity.this.getString(R.string.tip_sure_to_quit_cloud_lib);
                    }
                    Dialog dialog = CustomAlertDialogCreater.build(LibSettingActivity.this)
                            .setTitle(LibSettingActivity.this.getString(R.string.tip))
                            .setMessage(tip)
                            .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {

                                @Override
                                public void onClick(final Dialog mDialog) {
                                    if (compareMount.getType() == 0) {
                                        mQuitTask = YKHttpEngine.getInstance().deleteLib(
                                                LibSettingActivity.this,
                                                LibSettingActivity.this,
                                                compareMount.getOrgId());
                                    } else {
                                        mQuitTask = YKHttpEngine.getInstance().quitLib(
                                                LibSettingActivity.this,
                                                LibSettingActivity.this,
                                                compareMount.getOrgId());
                                    }
                                    // Shown with the request just started, so cancelling the dialog
                                    // cancels it. Without a network no request starts (null) and the
                                    // answer has already come.
                                    if (mQuitTask != null) {
                                        UtilDialog.showDialogLoading(LibSettingActivity.this, LibSettingActivity.this.getString(R.string.sending), mQuitTask);
                                    }
                                }
                            }).setOnNegativeListener(null)
                            .create();
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }
                }
            });
        }
    }

    /**
     * Handles the delete, quit and notify-setting replies. A network-loss error shows a toast but
     * does not return, so the apiId branches below still run.
     */
    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        UtilDialog.dismissLoadingDialog(this);
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        }
        if (apiId == YKHttpEngine.API_ID_QUIT_TEAM || apiId == YKHttpEngine.API_ID_DELETE_LIB) {
            UtilDialog.dismissLoadingDialog(this);
            if (object != null) {
                QuitLibData data = (QuitLibData) object;
                if (data.getCode() == 200) {
                    // Local mount data is removed by org id before the screen finishes with
                    // RESULT_OK.
                    CompareMananger.deleteMountData(mOrgId);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    UtilDialog.showNormalToast(data.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        } else if (apiId == YKHttpEngine.API_ID_UPDATE_LIB_INFO) {
            if (object != null) {
                CompareMount mount = (CompareMount) object;
                if (mount.getCode() == 200) {
                    // Stores the notify state the server returned (1 allowed, 0 not), rather than
                    // the switch position.
                    CompareMananger.updateNotifyState(mMountId, mount.isAllowNotify() ? 1 : 0);
                    UtilDialog.showSuccessToast(getString(R.string.change_setting));
                } else {
                    UtilDialog.showNormalToast(mount.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both requests may still be running when the screen closes. Each is cancelled if it was
        // ever started.
        if (mQuitTask != null) {
            mQuitTask.cancel(true);
        }
        if (mChangeSettingTask != null) {
            mChangeSettingTask.cancel(true);
        }
    }

}
