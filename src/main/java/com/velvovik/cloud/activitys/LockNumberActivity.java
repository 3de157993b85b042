/*
 * Collects a four-digit numeric lock code through four single-character fields and acts on it
 * according to the mode passed in the "number_pwd_status" extra. onCreate reads that mode and the
 * persisted failure count, then showSettingPassword wires the same focus, text and key listeners
 * to every field. The shared TextWatcher moves focus field by field and, once the fourth field is
 * filled, dispatches on status. The change, cancel and number-to-pattern modes check the entry
 * against the stored value and count failures in mErrorCount and Config; the two entry modes go
 * through savePassword's enter-and-confirm steps.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LockNumberActivity extends BaseActionBarActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Mode values read from the "number_pwd_status" extra. LockSelectActivity and
     * LockSettingActivity pass them in, and this class restarts itself with STATUS_INPUT_PWD after
     * a successful change check.
     */
    public final static int STATUS_CANCEL_PWD = 0;
    public final static int STATUS_CHANGE_PWD = 1;
    public final static int STATUS_INPUT_PWD = 2;
    public final static int STATUS_CHANGE_NUMBER_TO_PATTERN = 3;
    public static final int STATUS_CHANGE_PATTERN_TO_NUMBER = 4;

    /**
     * Means no mode is set; with status left at this value the fourth-field dispatch matches no
     * case and input is ignored.
     */
    private static final int STATUS_ORIGIN_POSITION = -1;
    /**
     * Failed attempts allowed before logout. With a stored count of 3, one wrong entry makes it 4
     * and the toast shows 1 attempt left; the next makes it 5, which is not below the limit, so
     * Util.logOut runs and the activity finishes.
     */
    private static final int MAX_ERROR_COUNT = 5;

    /**
     * First entry of a new code, held until the confirmation step. Null or empty means
     * savePassword is on its first step, since TextUtils.isEmpty treats both as empty.
     */
    private String password;
    private String password2;

    private int mHandleType = STATUS_ORIGIN_POSITION;
    private int status = STATUS_ORIGIN_POSITION;

    private LinearLayout mCancel;
    /**
     * Seeded from Config in onCreate and written back after each failure, so the count carries
     * over when this screen is reopened. Each successful check resets it to 0 in Config.
     */
    private int mErrorCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().show();

        setContentView(R.layout.activity_lock_number);

        setTitle(R.string.lock_number_setting_title);

        mCancel = (LinearLayout) findViewById(R.id.ll_lock_number_cancel);

        mCancel.setOnClickListener(this);

        mErrorCount = Config.getErrorCount(this);

        // A missing extra gives STATUS_ORIGIN_POSITION, so no action is taken on input.
        mHandleType = getIntent().getIntExtra("number_pwd_status", STATUS_ORIGIN_POSITION);

        this.showSettingPassword(mHandleType);
    }

    /**
     * A single watcher is shared by all four fields; it tells which field changed from which one
     * holds focus, not from the Editable it receives.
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
            // Clearing a field with setText("") also fires this callback, whether on focus, after
            // a wrong code or between steps. The empty check stops those clears from moving focus
            // or submitting.
            if (!s.toString().equals("")) {
                if (findViewById(R.id.pwd_et1).isFocused()) {
                    findViewById(R.id.pwd_et2).requestFocus();
                } else if (findViewById(R.id.pwd_et2).isFocused()) {
                    findViewById(R.id.pwd_et3).requestFocus();
                } else if (findViewById(R.id.pwd_et3).isFocused()) {
                    findViewById(R.id.pwd_et4).requestFocus();
                } else if (findViewById(R.id.pwd_et4).isFocused()) {
                    // Reached only when the fourth field gets a character. confirmPassword or
                    // savePassword then reads the code back from all four fields.
                    switch (status) {
                        case STATUS_CHANGE_PWD:

                            // On a match the error count resets and this activity is relaunched in
                            // STATUS_INPUT_PWD so the new code is entered next.
                            // FLAG_ACTIVITY_CLEAR_TOP closes whatever sits above an existing
                            // instance.
                            if (confirmPassword()) {
                                Config.setErrorCount(LockNumberActivity.this, 0);
                                Intent intent = new Intent(LockNumberActivity.this, LockNumberActivity.class);
                                intent.putExtra("number_pwd_status", LockNumberActivity.STATUS_INPUT_PWD);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                // On a wrong code, all four fields are cleared, focus returns to
                                // the first and the attempts left are shown, or the user is logged
                                // out once MAX_ERROR_COUNT is reached. The same block is repeated
                                // in the cancel and number-to-pattern branches, so a change to the
                                // lockout rule must be made in all three.
                                mErrorCount++;
                                if (mErrorCount < MAX_ERROR_COUNT) {
                                    ((EditText) findViewById(R.id.pwd_et1)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et2)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et3)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et4)).setText("");
                                    findViewById(R.id.pwd_et1).requestFocus();
                                    UtilDialog.showTopToast(LockNumberActivity.this, String.format(getString(R.string.format_incorrect_password), "" + (MAX_ERROR_COUNT - mErrorCount)));
                                    Config.setErrorCount(LockNumberActivity.this, mErrorCount);
                                } else {
                                    Util.logOut(LockNumberActivity.this, true);
                                    finish();
                                }
                            }
                            break;
                        case STATUS_CANCEL_PWD:
                            if (confirmPassword()) {
                                // Storing an empty string as the code removes the numeric lock
                                // before returning to SettingActivity.
                                Config.saveSettingPasswrodLockPwd(LockNumberActivity.this, "");
                                Config.setErrorCount(LockNumberActivity.this, 0);
                                Intent intentBack = new Intent(LockNumberActivity.this, SettingActivity.class);
                                intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentBack);
                            } else {
                                mErrorCount++;
                                if (mErrorCount < MAX_ERROR_COUNT) {
                                    ((EditText) findViewById(R.id.pwd_et1)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et2)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et3)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et4)).setText("");
                                    findViewById(R.id.pwd_et1).requestFocus();
                                    UtilDialog.showTopToast(LockNumberActivity.this, String.format(getString(R.string.format_incorrect_password), "" + (MAX_ERROR_COUNT - mErrorCount)));
                                    Config.setErrorCount(LockNumberActivity.this, mErrorCount);
                                } else {
                                    Util.logOut(LockNumberActivity.this, true);
                                    finish();
                                }
                            }
                            break;
                        case STATUS_INPUT_PWD:
                            savePassword();
                            break;
                        case STATUS_CHANGE_NUMBER_TO_PATTERN:

                            // After a match, pattern creation starts with request code 4 and this
                            // activity finishes at once.
                            if (confirmPassword()) {
                                Config.setErrorCount(LockNumberActivity.this, 0);
                                Intent changeCreate = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, LockNumberActivity.this, LockPatternActivity.class);
                                startActivityForResult(changeCreate, 4);
                                finish();
                            } else {
                                mErrorCount++;
                                if (mErrorCount < MAX_ERROR_COUNT) {
                                    ((EditText) findViewById(R.id.pwd_et1)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et2)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et3)).setText("");
                                    ((EditText) findViewById(R.id.pwd_et4)).setText("");
                                    findViewById(R.id.pwd_et1).requestFocus();
                                    UtilDialog.showTopToast(LockNumberActivity.this, String.format(getString(R.string.format_incorrect_password), "" + (MAX_ERROR_COUNT - mErrorCount)));
                                    Config.setErrorCount(LockNumberActivity.this, mErrorCount);
                                } else {
                                    Util.logOut(LockNumberActivity.this, true);
                                    finish();
                                }
                            }
                            break;

                        // As with STATUS_INPUT_PWD, no old code is checked here. password is still
                        // null, so savePassword starts at its first step.
                        case STATUS_CHANGE_PATTERN_TO_NUMBER:
                            savePassword();
                            break;
                    }

                }
            }
        }
    };

    /**
     * Change and cancel need an existing lock: when Config.getSettingPassWordLock returns false,
     * this returns before setting status or wiring listeners, which leaves the fields inert. Only
     * the change, cancel and input modes set the title.
     */
    public void showSettingPassword(int status) {

        if (status == STATUS_CHANGE_PWD || status == STATUS_CANCEL_PWD) {
            if (!Config.getSettingPassWordLock(this)) {
                return;
            }
        }

        this.status = status;
        EditText pwd1 = (EditText) findViewById(R.id.pwd_et1);
        EditText pwd2 = (EditText) findViewById(R.id.pwd_et2);
        EditText pwd3 = (EditText) findViewById(R.id.pwd_et3);
        EditText pwd4 = (EditText) findViewById(R.id.pwd_et4);

        TextView tvTitle = (TextView) findViewById(R.id.enter_password_tv);

        pwd1.setOnFocusChangeListener(this);
        pwd2.setOnFocusChangeListener(this);
        pwd3.setOnFocusChangeListener(this);
        pwd4.setOnFocusChangeListener(this);

        // Listeners are added rather than replaced, so each call of this method adds one more
        // watcher to every field.
        pwd1.addTextChangedListener(textWatcher);
        pwd2.addTextChangedListener(textWatcher);
        pwd3.addTextChangedListener(textWatcher);
        pwd4.addTextChangedListener(textWatcher);

        pwd1.setOnKeyListener(this);
        pwd2.setOnKeyListener(this);
        pwd3.setOnKeyListener(this);
        pwd4.setOnKeyListener(this);

        switch (status) {
            case STATUS_CHANGE_PWD:
                tvTitle.setText(R.string.title_input_password);
                break;
            case STATUS_CANCEL_PWD:
                tvTitle.setText(R.string.title_input_password);
                break;
            case STATUS_INPUT_PWD:
                tvTitle.setText(R.string.tip_input_new_password);
                password = "";
                break;
        }

        pwd1.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The range test relies on the ids of pwd_et1 through pwd_et4 being numerically ordered.
        // Focusing a field empties it so that digit is retyped, and the watcher ignores the
        // resulting empty text.
        if (hasFocus && v.getId() >= R.id.pwd_et1 && v.getId() <= R.id.pwd_et4) {
            ((EditText) findViewById(v.getId())).setText("");
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the EditText's own handling.
        return false;
    }

    /**
     * Joins the four fields in order, then compares the value stored in Config with
     * Util.convert2MD532 of that string rather than with the raw digits.
     */
    private boolean confirmPassword() {
        EditText pwd1 = (EditText) findViewById(R.id.pwd_et1);
        EditText pwd2 = (EditText) findViewById(R.id.pwd_et2);
        EditText pwd3 = (EditText) findViewById(R.id.pwd_et3);
        EditText pwd4 = (EditText) findViewById(R.id.pwd_et4);

        String pwd = pwd1.getText().toString() + pwd2.getText().toString() + pwd3.getText().toString() + pwd4.getText().toString();

        return Config.getSettingPasswordLockPwd(this).equals(Util.convert2MD532(pwd));
    }


    /**
     * The first call reads the four fields into password, clears them and asks for confirmation;
     * an entry shorter than four characters is discarded instead. The second call reads password2.
     * A mismatch only shows a toast and keeps password, so the next entry is checked against the
     * first one again.
     */
    private void savePassword() {

        EditText pwd1 = (EditText) findViewById(R.id.pwd_et1);
        EditText pwd2 = (EditText) findViewById(R.id.pwd_et2);
        EditText pwd3 = (EditText) findViewById(R.id.pwd_et3);
        EditText pwd4 = (EditText) findViewById(R.id.pwd_et4);
        TextView textTitile = (TextView) findViewById(R.id.enter_password_tv);

        if (TextUtils.isEmpty(password)) {
            //第一步
            password = pwd1.getText().toString() + pwd2.getText().toString() + pwd3.getText().toString() + pwd4.getText().toString();
            pwd1.setText("");
            pwd2.setText("");
            pwd3.setText("");
            pwd4.setText("");
            pwd1.requestFocus();
            if (password.length() < 4) {
                password = "";
            } else {
                textTitile.setText(R.string.tip_confirm_password);
            }
        } else {
            //第二步
            password2 = pwd1.getText().toString() + pwd2.getText().toString() + pwd3.getText().toString() + pwd4.getText().toString();
            pwd1.setText("");
            pwd2.setText("");
            pwd3.setText("");
            pwd4.setText("");
            pwd1.requestFocus();
            if (!password2.equals(password)) {
                UtilDialog.showTopToast(this, getString(R.string.tip_passwords_different));
            } else {
                // On a match, the converted code is stored and the lock status and pattern flags
                // are set to false. The flow then moves to LockHandleActivity with lockmode 1.
                Config.saveSettingPasswrodLockPwd(this, Util.convert2MD532(password2));
                Config.saveCurrentLockStatus(this, false);
                Config.saveSettingPasswordLockPattern(this, false);
                password = "";
                password2 = "";
                UtilDialog.showNormalToast(R.string.tip_set_successful);
                Intent intentNumber = new Intent(LockNumberActivity.this, LockHandleActivity.class);
                intentNumber.putExtra("lockmode", 1);
                startActivity(intentNumber);

            }

        }
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // The cancel row closes the screen without changing any stored setting.
            case R.id.ll_lock_number_cancel:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                switch (resultCode) {
                    case RESULT_OK:

                        break;
                }
                break;
        }
    }
}
