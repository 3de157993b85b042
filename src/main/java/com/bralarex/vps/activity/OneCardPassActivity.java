/*
 * Shows the one-card screen: a title bar whose back icon leaves the screen, and a single layout
 * that opens CallTheRollActivity when tapped.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 一卡通界面
 */
public class OneCardPassActivity extends BaseActivity {

    /**
     * Assigned by OneCardPassActivity$$ViewBinder, which writes it directly, so it must stay
     * non-private.
     */
    @Bind(R.id.oncard_layout)
    RelativeLayout mRlOneCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_onecard_pass);
        initTitle();
        initAction();
    }

    private void initAction() {
        mRlOneCard.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The click is reported to VdsAgent before the navigation, as every listener in
                // these screens does.
                VdsAgent.onClick(this, view);
                pullInActivity(CallTheRollActivity.class);
            }
        });
    }

    private void initTitle() {
        new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back icon closes this screen through pullOutActivity.
                pullOutActivity();
            }
        }).setMidTitle("一卡通");

    }
}
