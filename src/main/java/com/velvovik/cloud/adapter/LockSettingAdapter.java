/*
 * Drives a two-row lock settings list and the four-box PIN dialog behind it. Row 0 is a switch
 * whose change opens the dialog, either to set a new password or to confirm the current one before
 * cancelling; row 1 opens it for a password change. The dialog's content view, the current mode
 * and the partly entered passwords live in fields shared by the text watcher, the focus listener,
 * confirmPassword and savePassword, so showSettingPasswordDialog must run before any of them.
 * Filling the fourth box triggers the mode's action, and dismissing the dialog refreshes the rows
 * from the stored settings.
 */
package com.velvovik.cloud.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.views.SwitchButton;
import com.velvovik.library.Config;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LockSettingAdapter extends BaseAdapter implements View.OnFocusChangeListener,
        View.OnKeyListener {

    /**
     * Dialog modes passed to showSettingPasswordDialog and kept in status; they decide what
     * filling the fourth box does.
     */
    public static final int STATUS_CANCEL_PWD = 0;
    public static final int STATUS_CHANGE_PWD = 1;
    public static final int STATUS_INPUT_PWD = 2;
    private static final int LOCK_SETTING_LIST_COUNT = 2;
    /**
     * Value before any dialog has been shown; no case in the text watcher matches it.
     */
    private static final int STATUS_ORIGIN_POSITION = -1;

    private LayoutInflater mInflater;
    private Dialog mDialog;
    private Context mContext;
    private int status = STATUS_ORIGIN_POSITION;
    /**
     * Content view of the most recently shown dialog; every method that reads or clears the four
     * boxes finds them through this view.
     */
    private View mView;
    /**
     * First entry of a new password; empty means the next completed entry counts as the first one.
     */
    private String password;
    /**
     * Second entry, which must equal password before anything is saved.
     */
    private String password2;

    /**
     * Switching on opens the new-password dialog; switching off opens the confirm-to-cancel
     * dialog.
     */
    private CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            if (isChecked) {
                showSettingPasswordDialog(STATUS_INPUT_PWD);
            } else {
                showSettingPasswordDialog(STATUS_CANCEL_PWD);
            }
        }
    };
    /**
     * Shared by all four boxes: it advances focus box by box and acts when the last box gets text.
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

            // Clearing a box with setText("") also calls this watcher; the empty check keeps those
            // clears from moving focus or triggering a check.
            if (!s.toString().equals("")) {
                // Whichever box holds focus when text arrives decides the next step: boxes 1 to 3
                // pass focus on, box 4 completes the entry.
                if (mView.findViewById(R.id.pwd_et1).isFocused()) {
                    mView.findViewById(R.id.pwd_et2)
                            .requestFocus();
                } else if (mView.findViewById(R.id.pwd_et2).isFocused()) {
                    mView.findViewById(R.id.pwd_et3)
                            .requestFocus();
                } else if (mView.findViewById(R.id.pwd_et3).isFocused()) {
                    mView.findViewById(R.id.pwd_et4)
                            .requestFocus();
                } else if (mView.findViewById(R.id.pwd_et4).isFocused()) {
                    switch (status) {
                        case STATUS_CANCEL_PWD:
                            // A correct entry stores an empty string as the lock password and
                            // closes the dialog.
                            if (confirmPassword()) {
                                mDialog.dismiss();
                                Config.saveSettingPasswrodLockPwd(mContext, "");
                            } else {
                                // A wrong entry clears all four boxes and returns focus to the
                                // first for another try.
                                UtilDialog.showTopToast(mContext, R.string.tip_inccorect_password);
                                ((EditText) mView.findViewById(R.id.pwd_et1))
                                        .setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et2))
                                        .setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et3))
                                        .setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et4))
                                        .setText("");
                                mView.findViewById(R.id.pwd_et1).requestFocus();
                            }
                            break;
                        case STATUS_CHANGE_PWD:
                            // Once the old password is confirmed, a new-password dialog replaces
                            // this one; showSettingPasswordDialog reinflates mView and sets status
                            // to STATUS_INPUT_PWD.
                            if (confirmPassword()) {
                                mDialog.dismiss();
                                showSettingPasswordDialog(STATUS_INPUT_PWD);
                            } else {
                                UtilDialog.showTopToast(mContext, R.string.tip_inccorect_password);
                                ((EditText) mView.findViewById(R.id.pwd_et1))
                                        .setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et2))
                                        .setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et3))
                                        .setText("");
                                ((EditText) mView.findViewById(R.id.pwd_et4))
                                        .setText("");
                                mView.findViewById(R.id.pwd_et1).requestFocus();
                            }
                            break;
                        case STATUS_INPUT_PWD:
                            // savePassword tells the first entry from the confirming one by
                            // whether password is empty.
                            savePassword();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    public LockSettingAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    @Override
    public int getCount() {
        // Two fixed rows: position 0 is the lock switch and position 1 the change-password row.
        return LOCK_SETTING_LIST_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // The same layout serves both rows, so a recycled view is reused and reconfigured below.
        if (view == null) {
            view = mInflater.inflate(R.layout.lock_setting_item, null);
        }
        TextView itemName = (TextView) view.findViewById(R.id.setting_item_name);
        TextView description = (TextView) view.findViewById(R.id.setting_description);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.setting_item_ll);
        View emptyView = view.findViewById(R.id.item_empty_view);
        View divier = view.findViewById(R.id.item_divider);
        ImageView enterImage = (ImageView) view.findViewById(R.id.setting_enter_btn);
        SwitchButton emptyLockBtn = (SwitchButton) view.findViewById(R.id.switch_btn);
        // The listener is removed before setChecked so that binding or recycling a row does not
        // fire onCheckedChanged and open a dialog.
        emptyLockBtn.setOnCheckedChangeListener(null);

        // Every visibility is reset first because a recycled view may still carry the other row's
        // settings.
        itemName.setVisibility(View.VISIBLE);
        divier.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        emptyLockBtn.setVisibility(View.GONE);
        enterImage.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        description.setVisibility(View.GONE);

        switch (position) {
            case 0:
                itemName.setText(R.string.setting_turn_on_password_lock);
                enterImage.setVisibility(View.GONE);
                emptyLockBtn.setVisibility(View.VISIBLE);
                // The switch mirrors the stored lock setting, and the listener is attached only
                // after the state is set.
                emptyLockBtn.setChecked(
                        Config.getSettingPassWordLock(mContext));
                emptyLockBtn.setOnCheckedChangeListener(mListener);
                break;
            case 1:
                itemName.setText(R.string.setting_password_change);
                // The change-password row is enabled only while the lock setting is on.
                itemName.setEnabled(Config.getSettingPassWordLock(mContext));
                divier.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return view;
    }

    public void showSettingPasswordDialog(int status) {

        // Confirming or cancelling needs an existing lock, so with the lock off these modes open
        // no dialog.
        if ((status == STATUS_CHANGE_PWD || status == STATUS_CANCEL_PWD) && !Config
                .getSettingPassWordLock(mContext)) {
            return;
        }

        // Stored before the view is built so that the text watcher acts on this dialog's mode.
        this.status = status;
        // A new layout on each call, so the boxes start empty and the listeners are attached to
        // fresh views.
        mView = mInflater.inflate(R.layout.app_lock, null);
        EditText passWord1 = (EditText) mView.findViewById(R.id.pwd_et1);
        EditText passWord2 = (EditText) mView.findViewById(R.id.pwd_et2);
        EditText passWord3 = (EditText) mView.findViewById(R.id.pwd_et3);
        EditText passWord4 = (EditText) mView.findViewById(R.id.pwd_et4);
        TextView textView = (TextView) mView.findViewById(R.id.enter_password_tv);

        passWord1.setOnFocusChangeListener(this);
        passWord2.setOnFocusChangeListener(this);
        passWord3.setOnFocusChangeListener(this);
        passWord4.setOnFocusChangeListener(this);

        passWord1.addTextChangedListener(textWatcher);
        passWord2.addTextChangedListener(textWatcher);
        passWord3.addTextChangedListener(textWatcher);
        passWord4.addTextChangedListener(textWatcher);

        passWord1.setOnKeyListener(this);
        passWord2.setOnKeyListener(this);
        passWord3.setOnKeyListener(this);
        passWord4.setOnKeyListener(this);
        String title = "";
        switch (status) {
            case STATUS_CANCEL_PWD:
                title = mContext.getString(R.string.title_password_confirm);
                textView.setText(R.string.title_input_password);
                break;
            case STATUS_CHANGE_PWD:
                title = mContext.getString(R.string.title_password_confirm);
                textView.setText(R.string.title_input_password);
                break;
            case STATUS_INPUT_PWD:
                title = mContext.getString(R.string.title_password_setting);
                textView.setText(R.string.tip_input_new_password);
                // A new-password flow drops any first entry left over from an earlier attempt.
                this.password = "";
                break;
            default:
                break;
        }
        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(mContext);
        // The dialog cannot be cancelled, and its dismissal calls notifyDataSetChanged so both
        // rows reread the stored lock setting.
        creater.setTitle(title)
                .setView(mView)
                .setCancelAble(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        notifyDataSetChanged();
                    }
                });
        creater.setOnNegativeListener(null);
        mDialog = creater.create();
        VdsAgent.showDialog(mDialog);

        // Focusing the first box also runs onFocusChange, which clears it.
        passWord1.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // A box is cleared when it gains focus, so returning to a box means retyping it; any view
        // id numerically between pwd_et1 and pwd_et4 counts as a PIN box.
        if (hasFocus && v.getId() >= R.id.pwd_et1 && v.getId() <= R.id.pwd_et4) {
            ((EditText) mView.findViewById(v.getId())).setText("");
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the default handling.
        return false;
    }

    private boolean confirmPassword() {

        EditText pwd1 = (EditText) mView.findViewById(R.id.pwd_et1);
        EditText pwd2 = (EditText) mView.findViewById(R.id.pwd_et2);
        EditText pwd3 = (EditText) mView.findViewById(R.id.pwd_et3);
        EditText pwd4 = (EditText) mView.findViewById(R.id.pwd_et4);
        String pwd = pwd1.getText()
                .toString() + pwd2.getText()
                .toString() + pwd3.getText()
                .toString() + pwd4.getText()
                .toString();
        // The stored value is compared with convert2MD532 of the four boxes joined in order, the
        // same form savePassword writes.
        return Config.getSettingPasswordLockPwd(mContext)
                .equals(Util.convert2MD532(pwd));
    }

    private void savePassword() {

        EditText pwd1 = (EditText) mView.findViewById(R.id.pwd_et1);
        EditText pwd2 = (EditText) mView.findViewById(R.id.pwd_et2);
        EditText pwd3 = (EditText) mView.findViewById(R.id.pwd_et3);
        EditText pwd4 = (EditText) mView.findViewById(R.id.pwd_et4);

        TextView textTitile = (TextView) mView.findViewById(R.id.enter_password_tv);
        // First pass: keep the entry, clear the boxes and ask for confirmation.
        if (TextUtils.isEmpty(password)) {
            password = pwd1.getText()
                    .toString() + pwd2.getText()
                    .toString() + pwd3.getText()
                    .toString() + pwd4.getText()
                    .toString();
            pwd1.setText("");
            pwd2.setText("");
            pwd3.setText("");
            pwd4.setText("");
            pwd1.requestFocus();
            // An entry shorter than four characters is dropped and the prompt is left unchanged,
            // so the next entry counts as the first again.
            if (password.length() < 4) {
                password = "";
            } else {
                textTitile.setText(R.string.tip_confirm_password);
            }
        } else {
            password2 = pwd1.getText()
                    .toString() + pwd2.getText()
                    .toString() + pwd3.getText()
                    .toString() + pwd4.getText()
                    .toString();
            pwd1.setText("");
            pwd2.setText("");
            pwd3.setText("");
            pwd4.setText("");
            pwd1.requestFocus();
            // A mismatch keeps the first entry, so the next four boxes count as another
            // confirmation attempt.
            if (!password2.equals(password)) {
                UtilDialog.showTopToast(mContext,
                        mContext.getString(R.string.tip_passwords_different));
            } else {
                mDialog.dismiss();
                // On a match the hash of the entry is stored, the current lock status is saved as
                // false and both entries are reset for the next flow.
                Config.saveSettingPasswrodLockPwd(mContext,
                        Util.convert2MD532(password2));
                Config.saveCurrentLockStatus(mContext, false);
                password = "";
                password2 = "";
                UtilDialog.showNormalToast(R.string.tip_set_successful);
            }
        }
    }
}
