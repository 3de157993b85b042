/*
 * Shows a static screen titled 网络未连接, with its content taken from activity_goto_setting.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.View;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class GotoSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_goto_setting);
        initTitle();
    }

    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        // The back button is the only action wired in this class, and it closes the screen through
        // pullOutActivity.
        titleBar.setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setMidTitle("网络未连接");
    }
}
