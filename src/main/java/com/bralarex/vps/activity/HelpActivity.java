/*
 * Shows a fixed help screen. onCreate sets the help layout and then builds a title bar titled
 * "功能介绍", with a back button that calls pullOutActivity.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.View;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 功能介绍
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls setContentView directly rather than setContentLayout.
        setContentView(R.layout.activity_help);

        initTitle();
    }

    private void initTitle() {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        // The title bar is kept only in a local variable, and the back click goes to the
        // instrumentation agent before pullOutActivity.
        CommonTitleBar titleBar = new CommonTitleBar(this).setMidTitle("功能介绍")
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
        titleBar.getBackground(255);

    }


}
