/*
 * Settings screen for an existing screen lock, whose kind comes from the "lockmode" extra. Three
 * rows turn the lock off, change its password, or pick another lock type, and each row opens the
 * pattern or number screen that matches the mode. Pattern actions run through LockPatternActivity
 * for a result. Closing uses request 2. Changing first compares the current pattern (request 3),
 * then creates a new one (request 4). Back and the Home button both go through onBackEvent, which
 * returns to SettingActivity while either lock setting is still on.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/*
 * 涂鸦解锁（lockmode -1）与数字解锁（lockmode 1）：关闭、修改密码、切换解锁类型
 */
public class LockHandleActivity extends BaseActionBarActivity implements View.OnClickListener {

    private RelativeLayout mRl_LockClose;
    private RelativeLayout mRl_LockChange;
    private RelativeLayout mRl_LockType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_lock_handle);
        Intent callIntent = getIntent();
        // Any mode other than -1, including the default 0, gets the number-lock title. The click
        // handler, however, acts only on -1 and 1.
        int mode = callIntent.getIntExtra("lockmode", 0);
        if (mode == -1) {
            setTitle(R.string.lock_pattern_setting_title);
        } else {
            setTitle(R.string.lock_number_setting_title);
        }

        mRl_LockClose = (RelativeLayout) findViewById(R.id.rl_lock_handle_close);
        mRl_LockChange = (RelativeLayout) findViewById(R.id.rl_lock_handle_change);
        mRl_LockType = (RelativeLayout) findViewById(R.id.rl_lock_handle_type);

        mRl_LockClose.setOnClickListener(this);
        mRl_LockChange.setOnClickListener(this);
        mRl_LockType.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.rl_lock_handle_close) {
            // Pattern close first confirms the current pattern with lockclose set, and the result
            // returns as request 2. Number close opens LockNumberActivity with status 0 and
            // expects no result.
            if (getIntent().getIntExtra("lockmode", 0) == -1) {
                Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, LockHandleActivity.this,
                        LockPatternActivity.class);
                intent.putExtra("lockclose", true);
                startActivityForResult(intent, 2);
            } else if (getIntent().getIntExtra("lockmode", 0) == 1) {
                Intent intent = new Intent(LockHandleActivity.this, LockNumberActivity.class);
                intent.putExtra("number_pwd_status", 0);
                startActivity(intent);
            }
        } else if (viewId == R.id.rl_lock_handle_change) {
            // Pattern change compares the current pattern first (request 3), and creation follows
            // only on RESULT_OK. Number change uses status 1 and is handled entirely by
            // LockNumberActivity.
            if (getIntent().getIntExtra("lockmode", 0) == -1) {
                Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, LockHandleActivity.this,
                        LockPatternActivity.class);
                startActivityForResult(intent, 3);
            } else if (getIntent().getIntExtra("lockmode", 0) == 1) {
                Intent intent = new Intent(LockHandleActivity.this, LockNumberActivity.class);
                intent.putExtra("number_pwd_status", 1);
                startActivity(intent);
            }
        } else if (viewId == R.id.rl_lock_handle_type) {
            // The type selector receives the current mode so it knows which lock is active.
            if (getIntent().getIntExtra("lockmode", 0) == -1) {
                Intent intent = new Intent(LockHandleActivity.this, LockSelectActivity.class);
                intent.putExtra("lockmode", -1);
                startActivity(intent);
            } else if (getIntent().getIntExtra("lockmode", 0) == 1) {
                Intent intent = new Intent(LockHandleActivity.this, LockSelectActivity.class);
                intent.putExtra("lockmode", 1);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2: {
                switch (resultCode) {
                    case RESULT_OK:
                        break;
                    case RESULT_FIRST_USER:
                        break;
                    case RESULT_CANCELED: {
                        // A cancelled close flow saves the pattern-lock setting as on. OK and
                        // first-user results change nothing here.
                        Config.saveSettingPasswordLockPattern(this, true);
                        break;
                    }
                    default:
                        break;
                }

                break;
            }
            case 3: {
                switch (resultCode) {
                    case RESULT_OK: {
                        // Only a confirmed current pattern leads to creating a new one. Its result
                        // (request 4) is not acted on.
                        Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, LockHandleActivity.this,
                                LockPatternActivity.class);
                        startActivityForResult(intent, 4);
                        break;
                    }
                    case RESULT_FIRST_USER:
                        break;
                    case RESULT_CANCELED:
                        break;
                    default:
                        break;
                }

                break;
            }
            case 4: {
                switch (resultCode) {
                    case RESULT_OK:
                        break;

                    case RESULT_FIRST_USER:
                        break;

                    case RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean onOptionsItemSelectedResult;
        // The Home button is routed through the same back logic. VdsAgent.handleClickResult
        // receives the same boolean that is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackEvent();
                onOptionsItemSelectedResult = true;
                VdsAgent.handleClickResult(new Boolean(true));
                break;
            default:
                onOptionsItemSelectedResult = super.onOptionsItemSelected(item);
                VdsAgent.handleClickResult(new Boolean(onOptionsItemSelectedResult));
                break;
        }
        return onOptionsItemSelectedResult;
    }

    @Override
    public void onBackPressed() {
        onBackEvent();
    }

    /**
     * If either lock setting is still on, this returns to SettingActivity with CLEAR_TOP, which
     * drops the activities above it when it is already in the stack. With both settings off, this
     * screen simply finishes.
     */
    public void onBackEvent() {
        if (Config.getSettingPassWordLock(this)) {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (Config.getSettingPasswordLockPattern(this)) {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
