/*
 * Full-width transparent picker for switching between pattern and numeric lock, or changing the
 * current one. The "lockmode" extra decides which option is highlighted and what each row starts:
 * -1 goes through a pattern check in LockPatternActivity, and 1 goes to LockNumberActivity in a
 * verifying mode. Any other value, including a missing extra (0), keeps the layout's colors and
 * makes both rows do nothing.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LockSelectActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView mTv_Pattern;
    private TextView mTv_Number;
    private RelativeLayout mPattern_Rl;
    private RelativeLayout mNumber_Rl;
    private LinearLayout mCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Animations and the transparent theme are set before super.onCreate and setContentView;
        // new window setup should stay ahead of those calls.
        initAnimation(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
        setThemeSepcial(R.style.Theme_Transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_type);
        initView();
        initData();
    }

    public void initView() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Sets the window width to the full display width in pixels, keeping the other window
        // attributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);

        mPattern_Rl = (RelativeLayout) findViewById(R.id.rl_lock_type_pattern);
        mNumber_Rl = (RelativeLayout) findViewById(R.id.rl_lock_type_number);
        mCancel = (LinearLayout) findViewById(R.id.ll_lock_type_cancel);

        mTv_Pattern = (TextView) findViewById(R.id.tv_lock_type_pattern);
        mTv_Number = (TextView) findViewById(R.id.tv_lock_type_number);

        mPattern_Rl.setOnClickListener(this);
        mNumber_Rl.setOnClickListener(this);
        mCancel.setOnClickListener(this);

    }

    public void initData() {
        // 1 is the value LockNumberActivity sends after saving a numeric code; the two modes swap
        // bottom_item and color_2 between the options.
        if (getIntent().getIntExtra("lockmode", 0) == -1) {
            mTv_Pattern.setTextColor(getResources().getColor(R.color.bottom_item));
            mTv_Number.setTextColor(getResources().getColor(R.color.color_2));
        } else if (getIntent().getIntExtra("lockmode", 0) == 1) {
            mTv_Pattern.setTextColor(getResources().getColor(R.color.color_2));
            mTv_Number.setTextColor(getResources().getColor(R.color.bottom_item));
        }
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_lock_type_pattern:
                // In pattern mode this row changes the pattern: the current one is checked with
                // request code 3, and onActivityResult then opens creation. In numeric mode it
                // asks LockNumberActivity to verify the code before switching to a pattern.
                if (getIntent().getIntExtra("lockmode", 0) == -1) {
                    Intent compare = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this, LockPatternActivity.class);
                    startActivityForResult(compare, 3);
                } else if (getIntent().getIntExtra("lockmode", 0) == 1) {
                    Intent intent = new Intent(LockSelectActivity.this, LockNumberActivity.class);
                    intent.putExtra("number_pwd_status", LockNumberActivity.STATUS_CHANGE_NUMBER_TO_PATTERN);
                    startActivity(intent);
                }
                break;
            case R.id.rl_lock_type_number:
                // In pattern mode the pattern is checked with "pattern_to_number" set, and no
                // result is awaited here. In numeric mode this row opens the change-code flow.
                if (getIntent().getIntExtra("lockmode", 0) == -1) {
                    Intent compare = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this, LockPatternActivity.class);
                    compare.putExtra("pattern_to_number", true);
                    startActivity(compare);
                } else if (getIntent().getIntExtra("lockmode", 0) == 1) {
                    Intent intentChange = new Intent(LockSelectActivity.this, LockNumberActivity.class);
                    intentChange.putExtra("number_pwd_status", LockNumberActivity.STATUS_CHANGE_PWD);
                    startActivity(intentChange);
                }
                break;
            case R.id.ll_lock_type_cancel:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 3 is the pattern check from the pattern row. Only RESULT_OK moves on to
            // pattern creation, which starts as request 4.
            case 3:
                switch (resultCode) {
                    case RESULT_OK:
                        Intent changeCreate = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, LockSelectActivity.this, LockPatternActivity.class);
                        startActivityForResult(changeCreate, 4);
                        break;
                }
                break;
        }
    }

}
