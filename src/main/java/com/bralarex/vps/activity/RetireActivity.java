/*
 * Shows one suspension application record and lets the user agree to it or dial the student.
 * onCreate sets the layout and title bar, then initData works out applyId. It takes it either from
 * a push message in the "key_message" extra, in which case it also marks that message read on the
 * server and locally and broadcasts whether unread messages remain, or from the "applyId" extra.
 * It then requests the record. The database, error and success callbacks all call bindView, which
 * fills in the views and shows or hides sections according to the record's apply status. A server
 * reply with any code other than 1 only shows its message. The button listeners read applyId and
 * mRetireBean when they are clicked, not when they are attached.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.RetireBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.AESX3;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetireActivity extends BaseActivity {
    @Bind(R.id.tv_classname)
    TextView tvClassname;
    @Bind(R.id.tv_classcode)
    TextView tvClasscode;
    @Bind(R.id.rl_classinfo)
    RelativeLayout rlClassinfo;
    @Bind(R.id.rl_progress)
    RelativeLayout rlProgress;
    @Bind(R.id.et_season)
    EditText etSeason;
    @Bind(R.id.tv_season_num)
    TextView tvSeasonNum;
    @Bind(R.id.rl_reason)
    RelativeLayout rlReason;
    @Bind(R.id.tv_evidence_content)
    TextView tvEvidenceContent;
    @Bind(R.id.tv_evidence_date)
    TextView tvEvidenceDate;
    @Bind(R.id.tv_evidence_teacher)
    TextView tvEvidenceTeacher;
    @Bind(R.id.rl_evidence)
    RelativeLayout rlEvidence;
    @Bind(R.id.btn_retire_ok)
    Button btnRetireOk;
    @Bind(R.id.btn_retire_cancel)
    Button btnRetireCancel;
    @Bind(R.id.tv_applyTime)
    TextView tvApplyTime;
    @Bind(R.id.tv_agreeTime)
    TextView tvAgreeTime;
    @Bind(R.id.tv_studentName)
    TextView tvStudentName;
    @Bind(R.id.tv_studentCode)
    TextView tvStudentCode;
    @Bind(R.id.line_progress)
    View lineProgress;
    @Bind(R.id.iv_progress)
    ImageView ivProgress;
    @Bind(R.id.line_bottom)
    View line_bottom;

    /**
     * Id of the application being shown. It is set only in initData and is sent with both the
     * lookup request and the agree request.
     */
    private String applyId;
    /**
     * The first element of retireBeans, set by bindView. It stays null until a non-empty list has
     * arrived, and the cancel button's listener reads it.
     */
    private RetireBean mRetireBean;

    /**
     * Record list from the RETIRE_FIND reply. It stays null unless a reply with code 1 arrives,
     * and bindView treats null the same as an empty list.
     */
    private List<RetireBean> retireBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_retire);
        initTitle();
        initData();

        // initAction only attaches the listeners. The lookup started in initData finishes later
        // through its callbacks.
        initAction();
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("挂起记录").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both the title-bar back arrow and the system back button finish with RESULT_OK,
                // whether or not anything on this screen was changed.
                setResult(RESULT_OK);
                pullOutActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        pullOutActivity();
    }

    private void initData() {
        // Push-message path. The message content is JSON holding a "type" string and a "param"
        // string. The "param" string is parsed into a PushMessageBean, which supplies applyId and
        // the messageId to mark as read.
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            try {
                JSONObject parame = new JSONObject(miPushMessage.getContent());
                final String type = parame.getString("type");
                final PushMessageBean messageBean = JSON.parseObject(parame.getString("param"), PushMessageBean.class);
                // If the content cannot be parsed, the exception is only printed. Execution then
                // continues to the lookup below with applyId not set.
                applyId = messageBean.getApplyId();

                Map<String, String> params = new HashMap<>();
                params.put("messageId", messageBean.getMessageId());

                // Reports the message as read to the server. Only a reply with code 1 updates the
                // local copy; the other callbacks do nothing.
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {

                    @Override
                    public void onDBDataCallBack(Object data) {

                    }

                    @Override
                    public void onServerDataErrorCallBack(int requestCode, String responseString) {
                    }

                    @Override
                    public void onServerDataCallBack(int requestCode, String msg, Object data) {

                        // 成功
                        if (1 == requestCode) {
                            BeanDao dao = new BeanDao(RetireActivity.this, PushMessageBean.class);
                            // Saves the message locally as read ("1"), with its type and with the
                            // push description as its content, using createOrUpdate.
                            messageBean.setIsRead("1");
                            messageBean.setType(type);
                            messageBean.setContent(miPushMessage.getDescription());
                            dao.createOrUpdate(messageBean);

                            // 发送广播
                            ArrayList<PushMessageBean> beans = new ArrayList<PushMessageBean>();
                            beans.clear();
                            // Counts the messages that are still unread ("0") after this update.
                            // If there are none it broadcasts "hidemainred"; if there are any it
                            // broadcasts "showmainred".
                            beans = dao.queryMessageReadType("0");
                            Intent mIntent = new Intent();
                            if (beans.size() == 0) {
                                mIntent.setAction("hidemainred");
                            } else {
                                mIntent.setAction("showmainred");
                            }
                            sendBroadcast(mIntent);
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a push message, the caller must pass "applyId" in the extras, because
            // getExtras() is used directly.
            applyId = getIntent().getExtras().getString("applyId");
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("applyId", applyId);
        // postWait loads the record. onDBDataCallBack and onServerDataErrorCallBack call bindView
        // with whatever retireBeans currently holds. A code-1 reply casts data to List<RetireBean>
        // before binding.
        HttpUtil.postWait(this, null, Constant.RETIRE_FIND, map, new IDataCallBack() {


            @Override
            public void onDBDataCallBack(Object data) {
                bindView();
            }

            @Override
            public void onServerDataCallBack(int requestCode, String msg, Object data) {
                if (requestCode != 1) {
                    alert(msg);
                } else {
                    retireBeans = (List<RetireBean>) data;
                    bindView();

                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String responseString) {
                bindView();
            }

        });
    }

    private void bindView() {

        // A null or empty list hides both buttons, the bottom line, the evidence block and the
        // progress block.
        if (retireBeans == null || retireBeans.size() == 0) {
            btnRetireCancel.setVisibility(View.GONE);
            btnRetireOk.setVisibility(View.GONE);
            line_bottom.setVisibility(View.GONE);
            rlEvidence.setVisibility(View.GONE);
            rlProgress.setVisibility(View.GONE);
        } else {

            // Only the first record is shown, even if the reply holds several.
            mRetireBean = retireBeans.get(0);
            tvStudentName.setText(mRetireBean.getStudentName());
            tvStudentCode.setText(mRetireBean.getStudentNumber());
            tvClassname.setText(mRetireBean.getClassName());
            tvClasscode.setText(mRetireBean.getClassCode());

            // Status "0": both buttons and the progress block are shown. The agree time is set
            // INVISIBLE, so it keeps its space, and the progress dot and line are drawn in gray.
            if (mRetireBean.getApplyStatus().equals("0")) {
                btnRetireOk.setVisibility(View.VISIBLE);
                btnRetireCancel.setVisibility(View.VISIBLE);
                line_bottom.setVisibility(View.VISIBLE);
                rlEvidence.setVisibility(View.GONE);
                rlProgress.setVisibility(View.VISIBLE);

                tvApplyTime.setText(mRetireBean.getApplyTime());
                tvAgreeTime.setVisibility(View.INVISIBLE);

                ivProgress.setImageResource(R.drawable.bg_circle_gray);
                lineProgress.setBackgroundColor(Color.parseColor("#D6D6D6"));

                etSeason.setText(mRetireBean.getApplyReason());
                // setFocusable(false) keeps the reason field read-only; every status branch does
                // the same.
                etSeason.setFocusable(false);
            } else if (mRetireBean.getApplyStatus().equals("1")) {
                btnRetireCancel.setVisibility(View.GONE);
                btnRetireOk.setVisibility(View.GONE);
                line_bottom.setVisibility(View.GONE);
                rlProgress.setVisibility(View.VISIBLE);
                rlEvidence.setVisibility(View.VISIBLE);

                tvApplyTime.setText(mRetireBean.getApplyTime());
                tvAgreeTime.setVisibility(View.VISIBLE);
                tvAgreeTime.setText(mRetireBean.getAgreeTime());


                etSeason.setText(mRetireBean.getApplyReason());
                etSeason.setFocusable(false);


                ivProgress.setImageResource(R.drawable.bg_circle_green);
                lineProgress.setBackgroundColor(Color.parseColor("#18C7A7"));

                tvEvidenceDate.setText(mRetireBean.getAgreeDate());
                tvEvidenceTeacher.setText(mRetireBean.getTeacherName());
                tvEvidenceContent.setText(mRetireBean.getApplyToken());

            } else if (mRetireBean.getApplyStatus().equals("2")) {
                btnRetireOk.setVisibility(View.GONE);
                btnRetireCancel.setVisibility(View.GONE);
                line_bottom.setVisibility(View.GONE);
                rlEvidence.setVisibility(View.GONE);
                rlProgress.setVisibility(View.GONE);

                etSeason.setText(mRetireBean.getApplyReason());
                etSeason.setFocusable(false);

            }
        }

    }

    private void initAction() {
        btnRetireOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Sends applyId to RETIRE_AGREE. The server's message is always shown, and only
                // code 1 closes the screen with RESULT_OK. The error callback does nothing.
                HashMap<String, String> map = new HashMap<>();
                map.put("applyId", applyId);
                HttpUtil.post(RetireActivity.this, null, Constant.RETIRE_AGREE, map, new IDataCallBack() {

                    @Override
                    public void onDBDataCallBack(Object data) {

                    }

                    @Override
                    public void onServerDataCallBack(int requestCode, String msg, Object data) {
                        alert(msg);
                        if (requestCode == 1) {
                            setResult(RESULT_OK);
                            pullOutActivity();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int requestCode, String responseString) {

                    }

                });
            }
        });
        btnRetireCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The cancel button dials the student instead of sending a request. The stored
                // phone number is AES-decoded with Constant.U2AESKey and put into an ACTION_DIAL
                // intent, which opens the dialer with the number filled in. An empty phone number
                // shows a toast instead.
                if(TextUtils.isEmpty(mRetireBean.getStudentPhone())){
                    ToastUtil.getInstance().showMyToast("学生电话为空");
                }else {
                    String phoneNum = AESX3.aesDecode(mRetireBean.getStudentPhone(), Constant.U2AESKey);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNum);
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });


    }


}
