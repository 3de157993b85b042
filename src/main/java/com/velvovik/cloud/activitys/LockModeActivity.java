/*
 * Offers two buttons that each open the screen creating that kind of lock. A pattern is created
 * through LockPatternActivity's create action, and a number code through LockNumberActivity with
 * an input status.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvovik.cloud.R;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * With no lock set, lets the user pick the kind of lock to create: a pattern or a number code.
 */
public class LockModeActivity extends BaseActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is shown explicitly here, so the title set below is visible.
        getSupportActionBar().show();
        setContentView(R.layout.activity_lock_mode);
        setTitle(R.string.title_password_setting);
        findViewById(R.id.lock_mode_pattern_tv).setOnClickListener(this);
        findViewById(R.id.lock_mode_number_tv).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the analytics agent before the app handles it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.lock_mode_pattern_tv) {
            // The intent's action is what LockPatternActivity reads in onCreate to choose its
            // create flow over its compare flow.
            startActivity(new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, this, LockPatternActivity.class));
        } else if (v.getId() == R.id.lock_mode_number_tv) {
            Intent intent = new Intent(this, LockNumberActivity.class);
            // The number screen learns why it was opened from the number_pwd_status extra; here it
            // is the status for entering a new code.
            intent.putExtra("number_pwd_status", LockNumberActivity.STATUS_INPUT_PWD);
            startActivity(intent);
        }
    }
}
