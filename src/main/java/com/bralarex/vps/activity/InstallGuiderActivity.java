/*
 * Shows an installation-guide menu with two choices, and each choice opens InstallationActivity
 * with a note of which guide to show. onCreate sets the layout, builds the title bar and then
 * wires the two TextViews. Each click writes a className of "parents" or "teacher" into sendBundle
 * before calling pullInActivity. The title bar's back arrow leaves through pullOutActivity.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 安装指南
 * */
public class InstallGuiderActivity extends BaseActivity {

    @Bind(R.id.installationParents)
    TextView installationParents;
    @Bind(R.id.installationTeacher)
    TextView installationTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initAction attaches listeners to its views.
        setContentLayout(R.layout.installguider);

        initTitle();
        initAction();
    }

    private void initAction() {

        installationParents.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The key and the value "teacher" match what InstallationActivity.initData
                // compares. Any other value, such as "parents", selects the parents' guide there.
                sendBundle.putString("className","parents");
                pullInActivity(InstallationActivity.class);
            }
        });

        installationTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                sendBundle.putString("className","teacher");
                pullInActivity(InstallationActivity.class);
            }
        });


    }

    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        // The setters chain on one bar built in code for this activity, ending with the fixed mid
        // title. The back arrow only leaves the activity.
        titleBar.setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setMidTitle("安装指南");

    }



}
