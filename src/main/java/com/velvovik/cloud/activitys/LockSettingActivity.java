/*
 * Lock settings screen that shows LockSettingAdapter's rows in a plain list. Tapping position 1
 * asks the adapter for its password dialog in change mode; taps on other rows are not handled
 * here. The back key and the action-bar home button both go through onBackEvent.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.LockSettingAdapter;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LockSettingActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview);

        getSupportActionBar().show();

        setTitle(R.string.lock_number_setting_title);

        ListView list = (ListView) findViewById(R.id.list);

        final LockSettingAdapter adapter = new LockSettingAdapter(this);

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Instrumented
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                if (i == 1) {
                    adapter.showSettingPasswordDialog(LockNumberActivity.STATUS_CHANGE_PWD);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBackEvent();
    }

    @Instrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selection is reported to VdsAgent first; in both branches the handled flag goes to
        // handleClickResult and is returned.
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

    /**
     * When Config.getSettingPassWordLock returns true, this returns to SettingActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, closing the activities above it in the task. Otherwise only this
     * screen finishes.
     */
    public void onBackEvent(){
        if (Config.getSettingPassWordLock(this)) {
            Intent intentBack = new Intent(LockSettingActivity.this, SettingActivity.class);
            intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentBack);
        }else {
            finish();
        }
    }
}
