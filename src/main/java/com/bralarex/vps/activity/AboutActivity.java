/*
 * Shows the app name and version. The title bar's back arrow and the back key both leave through
 * pullOutActivity, so the slide-out animation always plays. The version text comes from
 * getVersionName and ends with an empty string when the lookup fails.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_about);
        new CommonTitleBar(this).setMidTitle("关于").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });
        ((TextView) findViewById(R.id.version_tv)).setText("版本号：" + getVersionName());
    }

    @Override
    public void onBackPressed() {
        pullOutActivity();
    }
}
