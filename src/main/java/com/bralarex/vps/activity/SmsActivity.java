/*
 * Screen for composing an SMS to a class. It loads the class's template text, head count and
 * teacher list from the server using the classCode and schoolId from the launch bundle, then lets
 * the user tick extra teacher recipients and send after a confirmation. The users list is the
 * shared state: teacher check boxes add ids to it and remove them, and sendMessage joins it into a
 * comma-separated teacherIds value. A teacher without a phone on record is unchecked again when
 * the dialog that opens closes; for the signed-in teacher, that dialog verifies a new number with
 * a code sent by SMS, and a countdown blocks resending. Two radio buttons swap the editor between
 * the loaded template and a custom draft.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.SmsClassInfoBean;
import com.bralarex.vps.bean.TeacherInfo;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.AutoFlowLayout;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.CustomDialog;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsActivity extends BaseActivity {
    @Bind(R.id.tv_revicer)
    TextView tvRevicer;
    @Bind(R.id.cb_student)
    RadioButton cbStudent;
    @Bind(R.id.afl_teacher)
    AutoFlowLayout aflTeacher;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.class_rb)
    RadioButton class_rb;
    @Bind(R.id.custom_rb)
    RadioButton custom_rb;
    @Bind(R.id.type_rg)
    RadioGroup type_rg;
    @Bind(R.id.ll_blank)
    RelativeLayout ll_blank;
    @Bind(R.id.sv_content)
    ScrollView sv_content;
    @Bind(R.id.tv_refresh)
    TextView tv_refresh;
    /**
     * Views of the verification dialog. verDialogshow reassigns them each time it opens and
     * MyCountDownTimer writes to tv_verify, so the timer and watchers act on whichever dialog
     * opened last.
     */
    TextView tv_verify, tv_verify_done;
    EditText etVerify, etPhone;

    private CommonTitleBar mTitleBar;
    private List<TeacherInfo> teacherInfos;
    private SmsClassInfoBean mInfoBean;
    private LoadingDialog mLoadingDialog;
    /**
     * Created once in initDate and started only after a code is sent with status 1.
     */
    private MyCountDownTimer mCountDownTimer;  //验证码计时器
    private UserBean userBean;
    private String classCode;
    private String schoolId;
    /**
     * True from a successful code send until the countdown finishes or the verify dialog closes;
     * while true, editing the phone number does not re-enable tv_verify.
     */
    private boolean isTimer = false;
    /**
     * User ids of checked teachers in click order, kept free of duplicates by the check-change
     * listener; this order becomes the order of teacherIds.
     */
    private List<String> users = new ArrayList<>();
    /**
     * content holds the template text (first from the server, later whatever the editor had when
     * the user switched to custom), and contentCustom holds the custom draft; the radio listener
     * swaps the editor between them.
     */
    private String content = "";
    private String contentCustom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTitle runs before initDate, so mTitleBar already exists when a failed class request
        // hides its right-hand text.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_sms);
        initTitle();
        initDate();
        initAction();
    }

    /**
     * Back leaves the screen. The right-hand send text rejects an empty editor or one over 450
     * characters with an alert; otherwise it opens a confirmation dialog whose OK button dismisses
     * it and calls sendMessage, while cancel only dismisses.
     */
    private void initTitle() {
        mTitleBar = new CommonTitleBar(this)
                .setMidTitleTextColor(getResources().getColor(R.color.white))
                .setMidTitleSize(15)
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                })
                .setRightText("发送")
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (etContent.length() == 0) {
                            alert("短信内容不能为空");
                        } else if (etContent.length() > 450) {
                            alert("短信内容不能超过450个字");
                        } else {
                            CustomDialog.Builder builder = new CustomDialog.Builder(SmsActivity.this);
                            final CustomDialog dialog = builder.cancelTouchout(true)
                                    .view(R.layout.dialog_ok_cancel)
                                    .heightDimenRes(R.dimen.dp130)
                                    .widthDimenRes(R.dimen.dp270)
                                    .style(R.style.Dialog).cancelTouchout(false).build();
                            dialog.show();
                            View.OnClickListener listener = new View.OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    switch (v.getId()) {
                                        case R.id.tv_cancel:
                                            dialog.dismiss();
                                            break;
                                        case R.id.tv_ok:
                                            dialog.dismiss();
                                            sendMessage();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            builder.addViewOnclick(R.id.tv_cancel, listener);
                            builder.addViewOnclick(R.id.tv_ok, listener);
                        }
                    }
                });

    }

    private void initDate() {
        // 60400 ms with 1000 ms ticks: the first tick has about 60400 ms left, and 60400 / 1000 =
        // 60, so the button starts at 60.
        mCountDownTimer = new MyCountDownTimer(60400, 1000);
        userBean = new BeanDao(this, UserBean.class).queryUser();
        classCode = receiveBundle.getString("classCode");
        schoolId = receiveBundle.getString("schoolId");
        // A missing classCode or schoolId leaves the screen at once without any request.
        if (TextUtils.isEmpty(classCode) || TextUtils.isEmpty(schoolId)) {
            pullOutActivity();
        } else {
            getClassInfo();
        }
    }

    private void initAction() {
        type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Each switch saves the editor into the slot being left. Example: with template
                // "A" loaded, choosing custom saves "A" to content and empties the editor; typing
                // "B" and choosing class saves "B" to contentCustom and shows "A" again.
                if (checkedId == R.id.class_rb) {
                    contentCustom = etContent.getText().toString();
                    etContent.setText(content);
                    etContent.setSelection(content.length());
                } else if (checkedId == R.id.custom_rb) {
                    content = etContent.getText().toString();
                    if (TextUtils.isEmpty(contentCustom)) {
                        etContent.setText("");
                    } else {
                        etContent.setText(contentCustom);
                        etContent.setSelection(contentCustom.length());
                    }
                }
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip is visible only while the editor is empty. The title shows the count, or
                // the overflow past 450 in the highlight colour: 460 characters reads as 10 over.
                if (etContent.length() == 0) {
                    tv_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_tip.setVisibility(View.GONE);
                }
                if (etContent.length() > 450) {
                    mTitleBar.setMidTitle("已超出" + (etContent.length() - 450) + "个字")
                            .setMidTitleTextColor(getResources().getColor(R.color.color_ffec00));
                } else {
                    mTitleBar.setMidTitle("已输入" + etContent.length() + "个字")
                            .setMidTitleTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retries the same class request, used from the blank state shown after a failure.
                getClassInfo();
            }
        });
    }

    //获取班级信息
    private void getClassInfo() {
        // A status other than 1, a null body, or a transport error all show the blank state and
        // hide the send text, so nothing can be sent until a request succeeds.
        Map<String, String> params = new HashMap<>();
        params.put("classCode", classCode);
        params.put("schoolId", schoolId);
        HttpUtil.post(this, null, Constant.CLASS_INFOMATION, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1 && obj != null) {
                    mInfoBean = (SmsClassInfoBean) obj;
                    teacherInfos = mInfoBean.getTeacherinfos();
                    fillContent();
                } else {
                    ll_blank.setVisibility(View.VISIBLE);
                    sv_content.setVisibility(View.GONE);
                    mTitleBar.setRightTextVisible(View.GONE);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                ll_blank.setVisibility(View.VISIBLE);
                sv_content.setVisibility(View.GONE);
                mTitleBar.setRightTextVisible(View.GONE);
            }
        });
    }

    /**
     * Switches from the blank state to the content view and brings back the send text before
     * filling the fields from mInfoBean.
     */
    private void fillContent() {
        ll_blank.setVisibility(View.GONE);
        sv_content.setVisibility(View.VISIBLE);
        mTitleBar.setRightTextVisible(View.VISIBLE);

        //模板
        if (!TextUtils.isEmpty(mInfoBean.getContent())) {
            content = mInfoBean.getContent();
            etContent.setText(mInfoBean.getContent());
            etContent.setSelection(mInfoBean.getContent().length());
        }
        //全班人数
        if (!TextUtils.isEmpty(mInfoBean.getTotal())) {
            cbStudent.setText("全班" + mInfoBean.getTotal() + "人");
        }

        //教师列表
        for (final TeacherInfo bean : teacherInfos) {
            View view = View.inflate(this, R.layout.item_teacherinfo, null);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_teacher);
            // Label fallback is nickname, else teacher name, else email, else phone. For example,
            // empty nickname and name with an email set shows the email; teacherType "2" then
            // appends the assistant suffix.
            String teacherName = TextUtils.isEmpty(bean.getNickName()) ? bean.getTeacherName() : bean.getNickName();
            teacherName = TextUtils.isEmpty(teacherName) ? bean.getEmail() : teacherName;
            teacherName = TextUtils.isEmpty(teacherName) ? bean.getPhone() : teacherName;
            teacherName = bean.getTeacherType().equals("2") ? teacherName + "(助教)" : teacherName;
            checkBox.setText(teacherName);
            // A check box toggles and runs the change listener below before this click handler, so
            // users is already updated here. What remains is choosing a follow-up dialog: own
            // account without phone → verify, own account with phone → change, another teacher
            // without phone → blank dialog, which unchecks it.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (checkBox.isChecked()) {
                        if (userBean.getUserId().equals(bean.getUserId())) {
                            if (TextUtils.isEmpty(bean.getPhone())) {
                                verDialogshow(bean, checkBox);
                            } else {
                                changeDialogShow(bean, checkBox);
                            }
                        } else {
                            if (TextUtils.isEmpty(bean.getPhone())) {
                                blankDialogShow(checkBox);
                            }
                        }
                    } else {
                        // Removing an id that is absent does nothing, so this and the change
                        // listener can both run safely.
                        users.remove(bean.getUserId());
                    }
                }
            });
            // Every setChecked call, whether from the user, a dialog's dismiss handler or
            // updatePhone, passes through here; this is how dialogs add the teacher to users or
            // drop the teacher from it.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (isChecked) {
                        if (!users.contains(bean.getUserId())) {
                            users.add(bean.getUserId());
                        }
                    } else {
                        if (users.contains(bean.getUserId())) {
                            users.remove(bean.getUserId());
                        }
                    }
                }
            });
            aflTeacher.addView(view);
        }
    }

    //验证弹窗
    public void verDialogshow(final TeacherInfo bean, final CheckBox checkBox) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        final CustomDialog dialog = builder.cancelTouchout(true)
                .view(R.layout.dialog_smsverify)
                .heightDimenRes(R.dimen.dp380)
                .widthDimenRes(R.dimen.dp290)
                .style(R.style.Dialog).build();
        dialog.show();
        // Closing the dialog stops any countdown and clears isTimer. The box then stays checked
        // only if the bean now has a phone; updatePhone stores the phone before dismissing, so a
        // successful check keeps the teacher selected.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    isTimer = false;
                }
                if (TextUtils.isEmpty(bean.getPhone())) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });

        // Overwrites the shared fields with this dialog's views so the timer and watchers below
        // act on the current dialog.
        View verView = builder.getView();
        etPhone = (EditText) verView.findViewById(R.id.et_phone);
        etVerify = (EditText) verView.findViewById(R.id.et_verify);
        tv_verify = (TextView) verView.findViewById(R.id.tv_verify);
        tv_verify_done = (TextView) verView.findViewById(R.id.tv_verify_done);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.tv_verify:
                        // A code is requested only when the number is exactly 11 characters;
                        // confirming needs both fields non-empty.
                        if (etPhone.length() != 11) {
                            ToastUtil.getInstance().showMyToast("手机号码有误");
                        } else {
                            sendSmsCode(etPhone.getText().toString().trim(), bean);
                        }
                        break;
                    case R.id.tv_verify_done:
                        if (etPhone.length() == 0 || etVerify.length() == 0) {
                            ToastUtil.getInstance().showMyToast("请输入手机号或者验证码");
                        } else {
                            updatePhone(etPhone.getText().toString().trim(), etVerify.getText().toString().trim(), bean, checkBox, dialog);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        builder.addViewOnclick(R.id.tv_verify, listener);
        builder.addViewOnclick(R.id.tv_verify_done, listener);

        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only while a code has been typed.
                if (etVerify.getText().toString().length() > 0) {
                    tv_verify_done.setEnabled(true);
                } else {
                    tv_verify_done.setEnabled(false);
                }

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a countdown runs, isTimer keeps the request button disabled even as the
                // number is edited.
                if (etPhone.getText().toString().length() > 0 && !isTimer) {
                    tv_verify.setEnabled(true);
                } else {
                    tv_verify.setEnabled(false);
                }
            }
        });
    }


    //更换弹窗
    public void changeDialogShow(final TeacherInfo bean, final CheckBox checkBox) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        final CustomDialog dialog = builder.cancelTouchout(true)
                .view(R.layout.dialog_smsver_change)
                .heightDimenRes(R.dimen.dp380)
                .widthDimenRes(R.dimen.dp290)
                .style(R.style.Dialog).build();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (TextUtils.isEmpty(bean.getPhone())) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });

        View verView = builder.getView();
        TextView tv_verify_phone = (TextView) verView.findViewById(R.id.tv_verify_phone);
        TextView tvChange = (TextView) verView.findViewById(R.id.tv_change);
        TextView tvVerifyKnow = (TextView) verView.findViewById(R.id.tv_verify_know);
        tv_verify_phone.setText(bean.getPhone());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.tv_change:
                        dialog.dismiss();
                        verDialogshow(bean, checkBox);
                        break;
                    case R.id.tv_verify_know:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        builder.addViewOnclick(R.id.tv_change, listener);
        builder.addViewOnclick(R.id.tv_verify_know, listener);
    }


    //没有填写手机号码
    public void blankDialogShow(final CheckBox checkBox) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        final CustomDialog dialog = builder.cancelTouchout(true)
                .view(R.layout.dialog_smsver_blank)
                .heightDimenRes(R.dimen.dp380)
                .widthDimenRes(R.dimen.dp290)
                .style(R.style.Dialog).build();
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.tv_verify_ok:
                        checkBox.setChecked(false);
                        dialog.dismiss();
                        break;
                }
            }
        };
        builder.addViewOnclick(R.id.tv_verify_ok, listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkBox.setChecked(false);
                dialog.dismiss();
            }
        });
    }


    //发送验证码
    private void sendSmsCode(String phone, final TeacherInfo bean) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpUtil.post(this, null, Constant.SEND_MESSAGECODE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    ToastUtil.getInstance().showMyToast("验证码发送成功");
                    mCountDownTimer.start();
                    isTimer = true;
                } else {
                    ToastUtil.getInstance().showMyToast(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    //验证内容
    private void updatePhone(final String phone, final String code, final TeacherInfo bean, final CheckBox checkBox, final CustomDialog dialog) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("sendCode", code);
        HttpUtil.post(this, null, Constant.UPDATE_PHONE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    bean.setPhone(phone);
                    checkBox.setChecked(true);
                    dialog.dismiss();
                } else {
                    ToastUtil.getInstance().showMyToast(message);
                    checkBox.setChecked(false);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    //发送短信
    private void sendMessage() {
        showDialog(true);
        StringBuilder teacherIds = new StringBuilder();
        // Example: users ["a","b"] builds "a,b,", and the substring below drops the trailing comma
        // to send "a,b". With no users, teacherIds is not sent at all.
        if (users.size() > 0) {
            for (String s : users) {
                teacherIds.append(s).append(",");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("classCode", classCode);
        params.put("schoolId", schoolId);
        // Each ASCII "&" in the message is replaced by the full-width ampersand before posting.
        params.put("message", etContent.getText().toString().replace("&", "＆"));
        if (teacherIds.length() > 0) {
            params.put("teacherIds", teacherIds.substring(0, teacherIds.length() - 1));
        }
        HttpUtil.post(this, null, Constant.SEND_MESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Whatever message the server returns, success or not, is shown in an alert.
                showDialog(false);
                alert(message);
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                showDialog(false);
            }
        });
    }

    /**
     * Both branches post to the UI thread. A new LoadingDialog is created only when none is
     * showing, so repeated show calls do not stack dialogs.
     */
    public void showDialog(boolean show) {
        if (show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(SmsActivity.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.sendsms);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
        }

    }


    /**
     * Drives the request-code button: each tick shows whole seconds left and keeps it disabled;
     * finishing restores the label, re-enables it and clears isTimer.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_verify.setText("获取验证码");
            tv_verify.setEnabled(true);
            isTimer = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so 59400 ms shows 59.
            tv_verify.setText((int) millisUntilFinished / 1000 + "");
            tv_verify.setEnabled(false);
        }
    }

    /**
     * Adapter over teacherInfos that inflates a fresh item view for each position and labels its
     * check box with the nickname only; getCount needs teacherInfos to have been loaded by
     * getClassInfo.
     */
    class TeacherAdapter extends BaseAdapter {

        private Context mContext;

        public TeacherAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return teacherInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return teacherInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.item_teacherinfo, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_teacher);
            checkBox.setText(teacherInfos.get(position).getNickName());
            return view;
        }
    }

}
