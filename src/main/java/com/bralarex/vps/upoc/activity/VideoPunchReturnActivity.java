/*
 * Lets a teacher write a reason for returning a student's punch record and submits it to the
 * server. onCreate reads Intent extras that identify the record, student, lesson, class and video.
 * toSendReturn posts these, together with the logged-in user's teacher fields, to
 * UPOC_RECORD_CHECK, and a status of 1 finishes the screen with result 201 and returnOk=ok. A
 * layout listener keeps isShowKey in step with the soft keyboard, and onKeyDown uses it to open
 * the discard dialog only when the keyboard is hidden. A text watcher caps input at 400 characters
 * and keeps the counter and the send button's colour current.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.utils.Utils;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

public class VideoPunchReturnActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request id that onNetSuccess and onNetErr compare against to pick out submit responses from
     * other BaseActivity network callbacks.
     */
    private int REQUEST_SUBMIT_RETURN = 103;
    private TextView tv_sned, countTv;
    private EditText et_content;
    private AlertView alertView;
    private String classVideoSigninId;
    private String studentUserId;
    private String lessonNo;
    private String lessonNoText;
    private String classCode;
    private String studentNum;
    private String classVideoId;
    private String videoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_punch_retreatr);
        setScorl2back(false);
        initData();
        initView();
    }

    /**
     * Written by the layout listener in onResume and read by onKeyDown.
     */
    private boolean isShowKey = false;

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // A visible frame that reaches the decor view's bottom means no keyboard. For
                // example, bottom 1920 with rect.bottom 1920 gives 0 and counts as hidden, while
                // rect.bottom 1100 gives 820 and counts as shown. When either bottom is 0, the
                // branch falls to "shown".
                if (bottom != 0 && oldBottom != 0 && (bottom - rect.bottom) <= 0) {
                    //隐藏键盘
                    et_content.setCursorVisible(false);
                    isShowKey = false;
                } else {
                    //显示键盘
                    isShowKey = true;
                    et_content.setCursorVisible(true);
                }

            }
        });
    }

    /**
     * Every extra is read as a String; an extra that is absent stays null and is later put into
     * the request parameters as null.
     */
    private void initData() {
        Intent mIntent = getIntent();
        classVideoSigninId = mIntent.getStringExtra("classVideoSigninId");
        studentUserId = mIntent.getStringExtra("studentUserId");
        lessonNo = mIntent.getStringExtra("lessonNo");
        lessonNoText = mIntent.getStringExtra("lessonNoText");
        classCode = mIntent.getStringExtra("classCode");
        studentNum = mIntent.getStringExtra("studentNum");
        classVideoId = mIntent.getStringExtra("classVideoId");
        videoName = mIntent.getStringExtra("videoName");

    }

    private void initView() {
        TextView tv_cancle = (TextView) findViewById(R.id.punch_return_tv_cancle);
        tv_sned = (TextView) findViewById(R.id.punch_return_tv_send);
        countTv = (TextView) findViewById(R.id.count_tv);
        et_content = (EditText) findViewById(R.id.punch_return_et_content);

        tv_cancle.setOnClickListener(this);
        tv_sned.setOnClickListener(this);
        et_content.requestFocus();
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets the counter to 0 and greys the send button; any text turns it
                // to the subject colour.
                if (et_content.length() == 0) {
                    countTv.setText("0");
                    tv_sned.setTextColor(getResources().getColor(R.color.cl_global_remarks));
                } else {
                    tv_sned.setTextColor(getResources().getColor(R.color.subject_color));
                }
                // A paste that brings the text to 450 characters is cut to its first 400. setText
                // re-enters this watcher with 400 characters, and that second pass sets the
                // counter to 400.
                if (s.length() > 400) {
                    et_content.setText(s.toString().substring(0, 400));
                    ToastUtil.getInstance().showMyToast("最多输入400个字");
                } else {
                    countTv.setText(et_content.length() + "");
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.punch_return_tv_send:
                // Text is trimmed first, so input made only of whitespace is treated as empty and
                // nothing is sent.
                String con = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(con)) {
                    ToastUtil.getInstance().showMyToast("还没有填写退回理由哦");
                } else {
                    toSendReturn(con);
                }
                break;
            case R.id.punch_return_tv_cancle:
                showAudioCncleAlert();
                break;
            default:
                break;
        }

    }

    private void toSendReturn(String checkContent) {
        // The teacher code, name and school id come from the locally stored user, so queryUser
        // must return a user here.
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("recordId", classVideoSigninId);
        // Each ASCII '&' is swapped for a full-width '＆' before sending, e.g. "A&B" becomes "A＆B".
        params.put("checkContent", checkContent.replace("&", "＆"));
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("teacherName", userBean.getNickName());
        // The checking role is sent as the fixed value for a teacher.
        params.put("checkRole", "老师");
        params.put("schoolId", userBean.getSchoolId());
        params.put("lessonNo", lessonNo);
        params.put("lessonNoText", lessonNoText);
        params.put("checkedUserId", studentUserId);
        params.put("classCode", classCode);
        params.put("studentNum", studentNum);
        params.put("classVideoId", classVideoId);
        params.put("videoName", videoName);
        HttpUtil.post(this, null, Constant.UPOC_RECORD_CHECK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int requestCode, String responseString, Object o) {
                // Parsing happens only for a nonzero requestCode with a non-null object. A status
                // other than 1 leaves the screen open with no message, and the error callback
                // below does nothing.
                if (requestCode != 0) {
                    if (o != null) {
                        // The callback object is parsed from its string form as a JSON object that
                        // carries an integer "status".
                        JSONObject jObject = JSON.parseObject(o.toString());
                        int status = jObject.getIntValue("status");
                        if (status == 1) {
                            ToastUtil.getInstance().showMyToast("提交成功");
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("returnOk", "ok");
                            setResult(201, resultIntent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {

            }

        });
    }


    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        super.onNetSuccess(requestId, response, transmitObject);
        dismissLoadingDialog();
        // Success requires "State" equal to 1 and "Data" equal to the string "true". Otherwise the
        // "Error" field is shown, and appending "" turns a missing value into the text "null".
        if (requestId == REQUEST_SUBMIT_RETURN) {
            JSONObject jObject = JSON.parseObject(response);
            if (jObject.getIntValue("State") == 1 && jObject.getString("Data").equals("true")) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("returnOk", "ok");
                setResult(201, resultIntent);
                finish();
            } else {
                ToastUtil.getInstance().showMyToast(jObject.getString("Error") + "");
            }
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
        dismissLoadingDialog();

        // Errors from the submit request get a "submit:" prefix; other requests show the raw error
        // text.
        if (requestId == REQUEST_SUBMIT_RETURN) {
            ToastUtil.getInstance().showMyToast("提交:" + err);
        } else {
            ToastUtil.getInstance().showMyToast(err);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed by the final return true. While the dialog is open, or while the
        // keyboard is up, the key does nothing here.
        if (alertView != null && alertView.isShowing()) {

        } else {
            if (!isShowKey) {
                showAudioCncleAlert();
            }

        }

        return true;
    }

    private void showAudioCncleAlert() {
        // The keyboard and cursor are hidden before the dialog appears; choosing "继续" (continue)
        // brings the cursor back.
        Utils.hidenKeybaod(context, et_content);
        et_content.setCursorVisible(false);
        String title = "确定放弃这次编辑吗?";
        alertView = new AlertView(title, null, "确定", null, new String[]{"继续"}, context, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 is taken as the confirm button and discards the edit by finishing
                // without setting a result. The other button keeps the typed text and returns to
                // editing.
                if (position == -1) {
                    finish();
                } else {
                    alertView.dismiss();
                    et_content.setCursorVisible(true);
                }
            }
        });
        alertView.setCancelable(false).show();
    }

}
