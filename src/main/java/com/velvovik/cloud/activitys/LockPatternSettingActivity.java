/*
 * Settings screen for the pattern lock that routes back navigation and chains pattern activities
 * by request code. A successful pattern check (request 3) opens pattern creation (request 4). The
 * action-bar home button and the back key both go through onBackEvent.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.views.SwitchButton;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LockPatternSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Request codes for LockPatternActivity; 3 and 4 are the same numbers that LockSelectActivity
     * and LockNumberActivity pass as literals.
     */
    private static final int MY_CHANGE_COMPARE_PATTERN = 3;
    private static final int MY_CREATE_PATTERN = 1;
    private static final int MY_COMPARE_PATTERN = 2;
    private static final int MY_CHANGE_CREATE_PATTERN = 4;

    private LinearLayout mPatternChange_ll;

    private SwitchButton patternSwitchButton;

    private TextView mTv_PatternChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MY_CHANGE_COMPARE_PATTERN:
                switch (resultCode) {
                    case RESULT_OK:
                        // A new pattern is created only after the current one is confirmed; any
                        // other result ends the flow.
                        Intent changeCreate = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, this, LockPatternActivity.class);
                        startActivityForResult(changeCreate, MY_CHANGE_CREATE_PATTERN);
                        break;
                }
                break;
            case MY_CHANGE_CREATE_PATTERN:
                switch (resultCode) {
                    case RESULT_OK:

                        break;
                }
                break;
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Instrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item goes to VdsAgent first; each branch then reports whether it was handled through
        // handleClickResult.
        VdsAgent.onOptionsItemSelected(this, item);
        boolean handled;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackEvent();
                handled = true;
                VdsAgent.handleClickResult(new Boolean(true));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                VdsAgent.handleClickResult(new Boolean(handled));
                break;
        }
        return handled;
    }


    @Override
    public void onBackPressed() {
        onBackEvent();
    }

    /**
     * When Config.getSettingPasswordLockPattern returns true, this returns to SettingActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities stacked above it in the task. Otherwise
     * it only finishes this screen.
     */
    public void onBackEvent() {
        if (Config.getSettingPasswordLockPattern(this)) {
            Intent intentBack = new Intent(LockPatternSettingActivity.this, SettingActivity.class);
            intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentBack);
        } else {
            finish();
        }
    }
}
