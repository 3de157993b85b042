/*
 * Opens a screen that only sets the activity_invitemember layout, with no listeners or data.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;

public class InviteMemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_invitemember);
    }
}
