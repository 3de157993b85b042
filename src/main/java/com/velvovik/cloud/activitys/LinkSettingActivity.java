package com.velvovik.cloud.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.fragmentitem.FileFragment;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Settings of a share link for "filedata": download allowed or preview only, how many days it
 * lasts and an optional password. The link is asked for on behalf of FileFragment, which hands it
 * on by the "shareAction" chosen (copy, SMS, e-mail, WeChat); "shareTitle" names that action.
 */
public class LinkSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    private static final String LINK_AUTH_PREVIEW = "100";
    private static final String LINK_AUTH_PREVIEW_DOWNLOAD = "110";
    private static final String LINK_PERMISSIONS_SCOPE_ALL = "0";
    private static final String LINK_NO_LIMIT = "-1";

    private FileData mFileData;
    private int mShareAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_link_setting);
        String shareTitle = getIntent().getStringExtra("shareTitle");
        setTitle(shareTitle);
        mFileData = getIntent().getParcelableExtra("filedata");
        mShareAction = getIntent().getIntExtra("shareAction", 1);

        ((TextView) findViewById(R.id.link_setting_filename_tv)).setText(mFileData.getFilename());
        Button okButton = (Button) findViewById(R.id.link_setting_ok_btn);
        okButton.setText(shareTitle);
        okButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int checkedDay = ((RadioGroup) findViewById(R.id.link_setting_day_rg)).getCheckedRadioButtonId();
        String day = checkedDay == R.id.link_setting_day_7_rb ? "7"
                : checkedDay == R.id.link_setting_day_30_rb ? "30" : LINK_NO_LIMIT;
        String auth = ((CheckBox) findViewById(R.id.link_setting_download_cb)).isChecked()
                ? LINK_AUTH_PREVIEW_DOWNLOAD : LINK_AUTH_PREVIEW;
        String password = ((EditText) findViewById(R.id.link_setting_password_et)).getText().toString().trim();

        // FileFragment receives the link (target 118) and dismisses the loading dialog shown on its
        // screen. The dialog holds the request just started, so cancelling it cancels that request;
        // without a network no request starts (null) and the answer has already come.
        FileFragment fileFragment = FileFragment.getInstance();
        AsyncTask linkTask = YKHttpEngine.getInstance().getFileLink(fileFragment, mShareAction, mFileData, LINK_NO_LIMIT, auth,
                password, LINK_PERMISSIONS_SCOPE_ALL, day);
        if (linkTask != null) {
            UtilDialog.showDialogLoading(fileFragment.getActivity(), getString(R.string.tip_is_getting_link), linkTask);
        }
        finish();
    }
}
