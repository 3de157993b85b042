/*
 * Lock screen with four input fields whose joined text is hashed with Util.convert2MD532 and
 * compared to the stored lock password. One TextWatcher shared by all four fields moves focus
 * forward after each entry and checks the code once the fourth field gets text; onKey moves focus
 * back on delete, and onFocusChange clears a field when it gains focus so retyped characters
 * replace old ones. Wrong attempts are counted against MAX_ERROR_COUNT and the count is saved
 * through Config, so it carries across sessions; reaching the limit logs the user out. Back and Up
 * both send the user to the home screen instead of leaving the lock.
 */
package com.velvovik.cloud.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PassActivity extends BaseActionBarActivity implements View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * Attempts allowed before logout; starting from a stored count of 0, the fifth wrong code logs
     * out.
     */
    private final static int MAX_ERROR_COUNT = 5;


    /**
     * Stored hash loaded in initData; it must be set before any typing, since the check calls
     * equals on it.
     */
    String mPassword;
    /**
     * Starts from the saved value, so earlier attempts count. Example: stored 3, then two wrong
     * codes here reach 5 and log out.
     */
    private int mErrorCount;

    EditText mPassWord1;
    EditText mPassWord2;
    EditText mPassWord3;
    EditText mPassWord4;
    TextView mtTextView;

    private LayoutInflater mInflater;
    /**
     * Full-screen popup shown over the lock after a correct code and dismissed in onDestroy.
     */
    private PopupWindow mLoadingPopupWindow;
    private View mPopView;

    /**
     * Shared by all four fields; which field holds focus decides whether to advance or to check
     * the code.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored, so clearing a field here or in onFocusChange never advances
            // focus or triggers a check.
            if (!s.toString().equals("")) {
                if (mPassWord1.isFocused()) {
                    mPassWord2.requestFocus();
                } else if (mPassWord2.isFocused()) {
                    mPassWord3.requestFocus();
                } else if (mPassWord3.isFocused()) {
                    mPassWord4.requestFocus();
                } else if (mPassWord4.isFocused()) {
                    // Joined in field order one to four, so the hash depends on that order.
                    String password = mPassWord1.getText().toString()
                            + mPassWord2.getText().toString() + mPassWord3.getText().toString()
                            + mPassWord4.getText().toString();

                    if (mPassword.equals(Util.convert2MD532(password))) {
                        View anchor = findViewById(R.id.enter_password_tv);
                        if (!(mLoadingPopupWindow instanceof PopupWindow)) {
                            mLoadingPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                        } else {
                            VdsAgent.showAtLocation(mLoadingPopupWindow, anchor, Gravity.CENTER, 0, 0);
                        }
                        // Unlock state and error count are saved before finish so the next launch
                        // sees the lock opened and a fresh count.
                        Config.saveCurrentLockStatus(PassActivity.this, false);
                        Config.setErrorCount(PassActivity.this, 0);
                        finish();
                    } else {
                        // Incremented before the limit test. Example: from 0, the first wrong code
                        // leaves 4 attempts, and that number fills the toast.
                        mErrorCount++;
                        if (mErrorCount < MAX_ERROR_COUNT) {
                            // Clearing all four fields does not cascade, because empty text is
                            // skipped above; focus then returns to the first field.
                            mPassWord1.setText("");
                            mPassWord2.setText("");
                            mPassWord3.setText("");
                            mPassWord4.setText("");
                            mPassWord1.requestFocus();

                            UtilDialog.showTopToast(PassActivity.this, String.format(
                                    getString(R.string.format_incorrect_password), ""
                                            + (MAX_ERROR_COUNT - mErrorCount)));
                            Config.setErrorCount(PassActivity.this, mErrorCount);
                        } else {
                            // Limit reached: the user is logged out and the lock closes.
                            Util.logOut(PassActivity.this, true);

                            finish();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 加载动画

        initAnimation(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_lock);

        setUpView();

        initData();
    }

    private void setUpView() {
        getSupportActionBar().show();

        mPassWord1 = (EditText) findViewById(R.id.pwd_et1);
        mPassWord2 = (EditText) findViewById(R.id.pwd_et2);
        mPassWord3 = (EditText) findViewById(R.id.pwd_et3);
        mPassWord4 = (EditText) findViewById(R.id.pwd_et4);
        mtTextView = (TextView) findViewById(R.id.enter_password_tv);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it becomes the popup's own content.
        mPopView = mInflater.inflate(R.layout.loading_pop_up_window, null);

        mLoadingPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // All four fields share the same key, text and focus listeners; the handlers tell them
        // apart by focus or view id.
        mPassWord1.setOnKeyListener(this);
        mPassWord2.setOnKeyListener(this);
        mPassWord3.setOnKeyListener(this);
        mPassWord4.setOnKeyListener(this);

        mPassWord1.addTextChangedListener(textWatcher);
        mPassWord2.addTextChangedListener(textWatcher);
        mPassWord3.addTextChangedListener(textWatcher);
        mPassWord4.addTextChangedListener(textWatcher);

        mPassWord1.setOnFocusChangeListener(this);
        mPassWord2.setOnFocusChangeListener(this);
        mPassWord3.setOnFocusChangeListener(this);
        mPassWord4.setOnFocusChangeListener(this);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);

        switch (item.getItemId()) {
            case android.R.id.home:

                // Up opens the home screen through ACTION_MAIN with CATEGORY_HOME, leaving this
                // activity underneath instead of finishing it.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                break;
        }

        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back cannot dismiss the lock; it only sends the user home.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    private void initData() {
        mPassword = Config.getSettingPasswordLockPwd(this);
        mErrorCount = Config.getErrorCount(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        DebugFlag.logInfo("PassActivity", "v.getMemberId():" + v.getId() + "keyCode:" + keyCode);
        // Acts only on key release, so one press is handled once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Requires the four field ids to be consecutive and ascending from pwd_et1 to pwd_et4;
            // both this range test and the id minus one step depend on it.
            if (v.getId() >= R.id.pwd_et1 && v.getId() <= R.id.pwd_et4) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((v.getId()) != R.id.pwd_et1) {
                        // Example: delete in field 3 moves focus to field 2, whose onFocusChange
                        // then clears it; delete in field 1 does nothing extra.
                        findViewById(v.getId() - 1).requestFocus();
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back from a view outside the four fields also sends the user home.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
        }
        // Returning false lets the field handle the key as usual as well.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus empties the field, so stepping back with delete or tapping a field
            // lets the user retype that character.
            if (v.getId() >= R.id.pwd_et1 && v.getId() <= R.id.pwd_et4) {
                EditText et = (EditText) findViewById(v.getId());
                et.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the popup does not outlive the activity's window.
        if (mLoadingPopupWindow != null) {
            mLoadingPopupWindow.dismiss();
        }
        super.onDestroy();
    }

}
