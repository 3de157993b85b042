/*
 * Shows one or more students' homework submissions as swipeable pages and lets the teacher reply
 * with text, photos or hold-to-record voice clips, or change the review state from the title bar.
 * Launch data comes either from a push message, which yields a single page and marks that message
 * read on the server, or from the intent bundle, which yields one page or the whole class list
 * from the local database. onCreate calls initData, then initAction, then the detail request,
 * because the listeners and the request rely on the title bar, adapter and submission that
 * initData builds. Replies go to the current page's fragment through uploadVoice, and the shared
 * position field decides which student the title bar and the reject and finish calls act on.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkDetailBean;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.fragment.HomeworkDetailFragment2;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PlayerManager;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.SoundMeter;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

/**
 * 功能描述：学生作业详情
 */
public class HomeworkDetailActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1;

    public static final int REQUEST_CODE2 = 2;
    /**
     * The submission the screen was opened for; its class code and homework id choose the pager's
     * list, and its student fields feed the detail request and the title.
     */
    private SubmitRankBean studentSubmitBean;
    private LoadingDialog mLoadingDialog;
    @Bind(R.id.vp)
    ViewPager mViewPager;
    private SamplePagerAdapter samplePagerAdapter;

    private static final String PIC = "PICTURE";
    private static final String VOICE = "VOICE";
    /**
     * Fragment of the current page, fetched again from the adapter before most uses; stop()
     * uploads the clip through whatever value it last held.
     */
    private HomeworkDetailFragment2 homeworkDetailFragment;
    /**
     * Starts as "*position*", and each page selection appends "*n*". Opening at page 2 and swiping
     * to 3 gives "*2**3*", and a page selected twice appears twice.
     */
    private String load;// 已浏览过的页码记录
    @Bind(R.id.rcChat_popup)
    RelativeLayout rcChat_popup;
    @Bind(R.id.volume)
    ImageView volume;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.tv_chexiao)
    TextView tv_chexiao;
    @Bind(R.id.timedown)
    Chronometer timedown;

    @Bind(R.id.detail_voice)
    Button detailVoice;
    @Bind(R.id.detail_photo)
    Button detailPhoto;
    @Bind(R.id.detail_voiceBtn)
    Button detailVoiceBtn;
    @Bind(R.id.detail_photobtn)
    Button detailPhotoBtn;
    @Bind(R.id.detail_edit)
    EditText detailEdit;
    @Bind(R.id.homeworkDetail_bottom_other)
    public LinearLayout homeworkDetail_bottom_other;
    private UserBean mUserBean;
    public CommonTitleBar mTitleBar;
    private HomeworkDetailBean homeworkDetailBean;
    private BeanDao homeworkDetailDao;
    /**
     * Refilled with the push messages whose read type is "0" after one is marked read; its size
     * decides which broadcast is sent.
     */
    private ArrayList<PushMessageBean> msgList=new ArrayList<PushMessageBean>();
    /**
     * One entry per pager page, in page order; initData always leaves at least one entry in it.
     */
    public ArrayList<SubmitRankBean> studentSubmitBeans = null;
    /**
     * Index into studentSubmitBeans for the visible page; onPageSelected, preStudent and
     * nextStudent keep it in step with the pager.
     */
    public int position = 0;//当前页
    /**
     * 当前是否录制中标示
     */
    private boolean isRecording = true;
    /**
     * Set on press and cleared by stop(), so only the first of release, cancel or timer expiry
     * ends a recording.
     */
    private boolean isStartRecord = false;// false=录制结束  true=正在录制

    /**
     * 计时器剩余时间
     */
    private long timeLeftInS = 0;

    /**
     * 音频录制用工具类
     */
    private SoundMeter mSensor;

    /**
     * Created with the activity on the main thread, so every runnable posted here runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * A random UUID plus ".amr", chosen on each press; stop() looks the file up under this name in
     * the sounds directory.
     */
    private String voiceName;// 音频名称

    private long startVoiceT;// 开始录音时间
    private long endVoiceT;// 结束录音时间
    /**
     * Set to 1 on press, to 2 once the finger slides past the cancel distance, and to 3 once fewer
     * than 11 seconds remain; voiceSpeak shows the countdown instead of the hint only when it is
     * 3.
     */
    private int flag = 0;

    /**
     * Set by setTitleRightState and the two review calls. On a title tap, "2" calls finishHomework
     * and "1" calls rejectHomework.
     */
    public String mIsReject = "";// 流转选择（1=驳回，2=批改完成）

    /**
     * 录音计时handler
     */
    private Runnable mSleepTask = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };
    /**
     * 录音波形handler
     */
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            // Reposting keeps the amplitude sampled every 300 ms for as long as recording lasts;
            // only stop() breaks the loop by removing this task.
            mHandler.postDelayed(mPollTask, 300);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_homeworkdetail);
        // Must run first, because it creates the title bar, the adapter and studentSubmitBean that
        // the next two calls use.
        initData();
        initAction();
        getHomeworkDetailData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("JML", "onStoponStoponStop");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides a loading dialog that is still showing, so it does not outlive the activity.
        showDialog(false);
        SharePrefUtil.setStr("preMediaId","-1");
        LogUtil.d("tag", "onDestroy****"+SharePrefUtil.getStr("preMediaId"));
    }

    public void titleRightText(String text) {
        mTitleBar.setRightText(text);
    }

    private void initData() {

        mSensor = new SoundMeter();
        studentSubmitBeans = new ArrayList<>();
        // The logged-in user supplies the school id sent with every request on this screen.
        mUserBean = new BeanDao(HomeworkDetailActivity.this, UserBean.class).queryUser();
        homeworkDetailDao = new BeanDao(HomeworkDetailActivity.this, HomeworkDetailBean.class);
        // A push message extra takes priority over the bundle and produces exactly one page, for
        // the student named in the message.
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            try {
                // The push content is a JSON object whose "type" is a string and whose "param" is
                // a JSON string of message fields; a missing key throws, and the throw is caught
                // below.
                JSONObject parame = new JSONObject(miPushMessage.getContent());
                String type = parame.getString("type");
                final PushMessageBean messageBean = JSON.parseObject(parame.getString("param"), PushMessageBean.class);
                // Only one page exists in this path, so the pager starts at 0.
                position = 0;
                studentSubmitBean = new SubmitRankBean();
                studentSubmitBean.setStudentName(messageBean.getStudentName());
                studentSubmitBean.setClassCode(messageBean.getClassCode());
                studentSubmitBean.setStudentNumber(messageBean.getStudentNumber());
                studentSubmitBean.setHomeworkId(messageBean.getHomeworkId());
                studentSubmitBean.setHomeworkName(messageBean.getHomeworkName());
                studentSubmitBean.setStudentHeadPortraitURL(messageBean.getImageName());
                Map<String, String> params = new HashMap<String, String>();
                // Marks this message read on the server; local state changes only when the status
                // is 1.
                params.put("messageId", messageBean.getMessageId());
                HttpUtil.post(HomeworkDetailActivity.this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        if (1 == statusCode) {
                            // The message is saved locally as read, and then the messages still
                            // unread are counted. With none left the "hidemainred" action is
                            // broadcast; otherwise "showmainred" is sent with clickNotice set to
                            // "1".
                            BeanDao beanDao = new BeanDao(HomeworkDetailActivity.this, PushMessageBean.class);
                            messageBean.setIsRead("1");
                            messageBean.setType(type);
                            messageBean.setContent(miPushMessage.getDescription());
                            beanDao.createOrUpdate(messageBean);
                            msgList.clear();
                            msgList = beanDao.queryMessageReadType("0");
                            Intent mIntent = new Intent();
                            if (msgList.size() == 0) {
                                mIntent.setAction("hidemainred");
                            } else {
                                mIntent.setAction("showmainred");
                                mIntent.putExtra("clickNotice","1");
                            }
                            sendBroadcast(mIntent);
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            studentSubmitBeans.clear();
            studentSubmitBeans.add(studentSubmitBean);
        } else {
            // The bundle supplies the starting page, an "only" flag and the submission.
            position = receiveBundle.getInt("position");// 当前页
            String only = receiveBundle.getString("only");// 是否只有当前页（"1"）
            studentSubmitBean = (SubmitRankBean) receiveBundle.getSerializable("submitRankBean");
            // When the flag is "1" the pager holds just this submission.
            if (!TextUtils.isEmpty(only) && only.equals("1")) {
                studentSubmitBeans.clear();
                if (studentSubmitBeans.size() == 0) {
                    studentSubmitBeans.add(studentSubmitBean);
                }
            } else {
                // Otherwise every stored submission for the same class and homework is loaded. If
                // none is stored, the passed one is used alone so the pager is never empty. The
                // bundle's position must index into this list, because later code calls
                // studentSubmitBeans.get(position) directly.
                BeanDao dao = new BeanDao(this, SubmitRankBean.class);
                studentSubmitBeans.clear();
                studentSubmitBeans.addAll(dao.getSubmitStudnet(studentSubmitBean.getClassCode(), studentSubmitBean.getHomeworkId()));
                if (studentSubmitBeans.size() == 0) {
                    studentSubmitBeans.add(studentSubmitBean);
                }
            }
        }
        load = "*" + position + "*";
        // The title shows the opened submission's homework name, so studentSubmitBean must already
        // be set.
        initTitle();
        // The adapter builds its fragments from the list now; entries added to the list later get
        // no page.
        samplePagerAdapter = new SamplePagerAdapter(getSupportFragmentManager(), studentSubmitBeans);
        mViewPager.setAdapter(samplePagerAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring fragments stay
        // attached.
        mViewPager.setOffscreenPageLimit(1);
        // For example, with 5 submissions and position 3, the fourth student's page opens first.
        mViewPager.setCurrentItem(position);
    }

    public void preStudent() {
        // At page 0 nothing moves and the call only logs.
        if (position > 0) {
            position--;
            mViewPager.setCurrentItem(position);
        } else {
            LogUtil.d("tag", "not have pre");
        }
    }

    public void nextStudent() {
        // The last reachable index is size - 1; with 3 students nextStudent stops at 2.
        if (position < studentSubmitBeans.size() - 1) {
            position++;
            mViewPager.setCurrentItem(position);
        } else {
            LogUtil.d("tag", "not have next");
        }

    }


    private void initTitle() {
        // Tints the status bar with the same colour as the title bar background.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        mTitleBar = new CommonTitleBar(this);
        mTitleBar.setMidTitle(studentSubmitBean.getHomeworkName())
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.setBackground(R.color.title_bg);// 背景色
        mTitleBar.getBackground(255);// 设置背景透明度
        mTitleBar.setRightTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onBackPressed() {
        // Stops any clip that is playing, then leaves through pullOutActivity with RESULT_OK
        // instead of the default back handling.
        PlayerManager pm = PlayerManager.getInstance();
        pm.stopPlay();
        pullOutActivity(RESULT_OK);
    }

    /**
     * Requests the detail for the opened submission, not for the current page. Every callback
     * refreshes the current page's fragment if it is attached, and the success and error paths
     * also set the title's right text from the database.
     */
    private void getHomeworkDetailData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("schoolId", mUserBean.getSchoolId());
        params.put("classCode", studentSubmitBean.getClassCode());
        params.put("studentNumber", studentSubmitBean.getStudentNumber());
        params.put("homeworkId", studentSubmitBean.getHomeworkId());
        params.put("homeworkBackState","1");
        // The back state "1" is sent in the request and also stored in preferences.
        SharePrefUtil.setStr("homeworkBackState","1");
        // Stores the student number under a key built from the endpoint constant.
        SharePrefUtil.setStr(Constant.HOMEWORKANSWERDETAIL + "studentNum", studentSubmitBean.getStudentNumber());
        HttpUtil.postWait(HomeworkDetailActivity.this, null, Constant.HOMEWORKANSWERDETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // The local-data callback only refreshes the page and leaves the title unchanged.
                HomeworkDetailFragment2 homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());
                if (homeworkDetailFragment.isAdded())
                    homeworkDetailFragment.refresh(false);

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 0 is a failure: the server's message is shown, or a default text if it is
                // empty, and the page is not refreshed.
                if (statusCode == 0) {
                    alert(TextUtils.isEmpty(message) ? "刷新失败！" : message);

                } else {
                    // Stores the returned bean, which setTitleRightState may then replace with the
                    // first stored row.
                    homeworkDetailBean = (HomeworkDetailBean) obj;
                    HomeworkDetailFragment2 homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());

                    // If the fragment is not attached yet, no refresh or title update happens
                    // here; onPageSelected repeats both on the next page change.
                    if (homeworkDetailFragment.isAdded()) {
                        homeworkDetailFragment.refresh(false);
                        setTitleRightState();

                    }
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                HomeworkDetailFragment2 homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());
                if (homeworkDetailFragment.isAdded()) {
                    homeworkDetailFragment.refresh(false);
                    setTitleRightState();
                }
            }
        });

    }

    /**
     * 设置标题bar 右侧文字
     */
    private void setTitleRightState() {
        // Looks up the current page's stored detail by homework id and student name and uses the
        // first row. An isReject of "2" sets mIsReject to "2" with the read label; any other value
        // sets "1" with the reject label. With no stored row, both the title and mIsReject stay as
        // they were.
        ArrayList<HomeworkDetailBean> listhomeworkDetailBeans = (ArrayList<HomeworkDetailBean>) homeworkDetailDao.queryByHomeWorkIDAndSutName(studentSubmitBeans.get(position).getHomeworkId(), studentSubmitBeans.get(position).getStudentName());

        if (!Utils.collectionIsEmpty(listhomeworkDetailBeans)) {
            homeworkDetailBean = listhomeworkDetailBeans.get(0);
            if (!TextUtils.isEmpty(homeworkDetailBean.getIsReject()) && "2".equals(homeworkDetailBean.getIsReject())) {
                mIsReject = "2";
                titleRightText("已阅");
            } else {
                titleRightText("驳回");
                mIsReject = "1";
            }
        }
    }

    /**
     * 作业驳回接口
     */
    private void rejectHomework() {
        // Nothing is sent when the current page has no stored detail row.
        ArrayList<HomeworkDetailBean> listhomeworkDetailBeans = (ArrayList<HomeworkDetailBean>) homeworkDetailDao.queryByHomeWorkIDAndSutName(studentSubmitBeans.get(position).getHomeworkId(), studentSubmitBeans.get(position).getStudentName());
        if (!Utils.collectionIsEmpty(listhomeworkDetailBeans)) {
            homeworkDetailBean = listhomeworkDetailBeans.get(0);
            Map<String, String> params = new HashMap<String, String>();
            params.put("schoolId", mUserBean.getSchoolId());
            // Sends rejectData "2" for the current page's answer id. On success it marks the state
            // "2" and leaves with RESULT_OK; a status of 0 keeps the screen open and shows the
            // error.
            params.put("rejectData", "2");
            params.put("studentNumber", studentSubmitBeans.get(position).getStudentNumber());
            params.put("homeworkAnswerId", homeworkDetailBean.getHomeworkAnswerId());
            HttpUtil.postWait(HomeworkDetailActivity.this, null, Constant.REJECT_HOMEWORK, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    if (statusCode == 0) {
                        alert(TextUtils.isEmpty(message) ? "驳回失败！" : message);
                    } else {
                        mIsReject = "2";
                        mTitleBar.setRightText("已阅");
                        pullOutActivity(RESULT_OK);
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {

                }
            });
        }
    }

    /**
     * 作业完成接口
     */
    private void finishHomework() {
        final Map<String, String> params = new HashMap<String, String>();
        // Posts to the same endpoint as rejectHomework but with rejectData "1". On success
        // mIsReject becomes "1" and the right text becomes the reject label before the screen
        // closes.
        ArrayList<HomeworkDetailBean> listhomeworkDetailBeans = (ArrayList<HomeworkDetailBean>) homeworkDetailDao.queryByHomeWorkIDAndSutName(studentSubmitBeans.get(position).getHomeworkId(), studentSubmitBeans.get(position).getStudentName());
        if (!Utils.collectionIsEmpty(listhomeworkDetailBeans)) {
            homeworkDetailBean = listhomeworkDetailBeans.get(0);
            params.put("schoolId", mUserBean.getSchoolId());
            params.put("rejectData", "1");
            params.put("studentNumber", studentSubmitBeans.get(position).getStudentNumber());
            params.put("homeworkAnswerId", homeworkDetailBean.getHomeworkAnswerId());
            HttpUtil.postWait(HomeworkDetailActivity.this, null, Constant.REJECT_HOMEWORK, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    if (statusCode == 0) {
                        alert(TextUtils.isEmpty(message) ? "批改失败！" : message);
                    } else {
                        mIsReject = "1";
                        mTitleBar.setRightText("驳回");
                        pullOutActivity(RESULT_OK);
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {

                }
            });
        }
    }

    private void initAction() {
        // While mIsReject is still empty, before any state has been loaded, a tap does nothing.
        // Neither call changes mIsReject before returning, so one tap triggers at most one of
        // them.
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(mIsReject)) {
                    finishHomework();
                }
                if ("1".equals(mIsReject)) {
                    // Records an analytics event only on the reject path.
                    MobclickAgent.onEvent(HomeworkDetailActivity.this, "homeworkDetail_Revoke");
                    rejectHomework();
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, hence the qualified assignment.
                HomeworkDetailActivity.this.position = position;
                HomeworkDetailFragment2 homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(position);
                if (homeworkDetailFragment.isAdded()) {
                    homeworkDetailFragment.refresh(false);
                    setTitleRightState();
                }

                // Appends each selection; swiping 0 to 1 to 0 makes "*0**1**0*" if the screen
                // opened at 0.
                load = load + "*" + position + "*";
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        detailPhoto.setOnClickListener(new View.OnClickListener() {//点击发送/照片
            @Override
            public void onClick(View view) {
                // The photo button doubles as send: in text mode with non-blank text it sends the
                // text, and otherwise it toggles the extra panel.
                if (!detailEdit.getText().toString().trim().isEmpty() && detailVoiceBtn.getVisibility()!=View.VISIBLE) {//发送文字
                    homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());
                    if (TextUtils.isEmpty(detailEdit.getText().toString())) {//发送文字
                        alert("请输入内容！");
                    } else {
                        // Type "0" marks a text reply. The text is sent untrimmed, and the field
                        // is cleared afterwards.
                        homeworkDetailFragment.uploadVoice("0", detailEdit.getText().toString(), null, 0);//发送文字
                        detailEdit.setText(null);
                    }
                } else {//照片
                    Utils.hideKeyboard(HomeworkDetailActivity.this);
                    homeworkDetail_bottom_other.setVisibility(homeworkDetail_bottom_other.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);// 切换录音/照片/文本面板
                    // redrawAndScrollToLastReply runs 100 ms after the panel visibility changes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment is fetched when the runnable runs, so a page change
                            // during the delay targets the new page.
                            homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());
                            if (homeworkDetailFragment.isAdded()) {
                                homeworkDetailFragment.redrawAndScrollToLastReply();
                            }
                        }
                    }, 100);
                }
            }
        });
        detailPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送照片
                PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(HomeworkDetailActivity.this, PhotoPicker.REQUEST_CODE);
            }
        });
        detailVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击语音/文本，切换键盘/录音
                if (detailVoiceBtn.getVisibility() == View.GONE) {
                    // Switching to voice mode hides the keyboard and the text field and shows the
                    // hold-to-record button.
                    Utils.hideKeyboard(HomeworkDetailActivity.this);
                    detailPhoto.setBackgroundResource(R.drawable.detail_photo);
                    detailVoiceBtn.setVisibility(View.VISIBLE);
                    detailVoice.setBackgroundResource(R.drawable.detail_txt);
                    detailEdit.setVisibility(View.GONE);
                } else {
                    // Back in text mode, the photo button shows the send look only if the field
                    // still holds non-blank text, as afterTextChanged does.
                    detailPhoto.setBackgroundResource(detailEdit.getText().toString().trim().isEmpty() ? R.drawable.detail_photo : R.drawable.detail_sendbg);
                    detailVoiceBtn.setVisibility(View.GONE);
                    detailVoice.setBackgroundResource(R.drawable.detail_voice);
                    detailEdit.setVisibility(View.VISIBLE);
                }
                homeworkDetail_bottom_other.setVisibility(View.GONE);// 隐藏录音/照片/文本面板
            }
        });

        detailEdit.setFilters(new InputFilter[]{new InputFilter() {


            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destlen = dest.length();
                int srclen = end - start;

                // rst is the room left after the replaced range is removed, out of 1000
                // characters. With 995 characters, no selection and 10 pasted, rst is 5, so only
                // the first 5 are kept. Returning null accepts the input as typed, and "" rejects
                // it.
                int rst = 1000 - (destlen - (dend - dstart));


                CharSequence ret = null;
                // Reached when the field is already full, for example 1000 characters with nothing
                // selected.
                if (rst <= 0) {
                    alert("最多输入1000个字符!");
                    ret = "";
                } else if (rst >= srclen) {
                    ret = null;
                } else {
                    // When the input is too long and contains an emoji, the whole input is dropped
                    // rather than cut at a fixed length.
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        ret = "";
                        alert("最多输入1000个字符!");
                    } else {
                        alert("最多输入1000个字符!");
                        ret = source.subSequence(start, start + rst);
                    }

                }

                return ret;
            }
        }});
        detailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    homeworkDetail_bottom_other.setVisibility(View.GONE);// 隐藏录音/照片/文本面板
                    // scrollToLastReply runs 300 ms after focus is gained.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Fetched when the runnable runs, so the scroll applies to whichever
                            // page is current after the 300 ms delay.
                            homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());
                            if (homeworkDetailFragment.isAdded()) {
                                homeworkDetailFragment.scrollToLastReply();
                            }
                        }
                    }, 300);
                }
            }
        });
        // Repeats the focus handling for taps on a field that already has focus, where
        // onFocusChange does not fire again.
        detailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeworkDetail_bottom_other.setVisibility(View.GONE);// 隐藏录音/照片/文本面板
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());
                        if (homeworkDetailFragment.isAdded()) {
                            homeworkDetailFragment.scrollToLastReply();
                        }
                    }
                }, 300);
            }
        });
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the photo button's look in step with the text: the photo look when blank,
                // the send look otherwise.
                if (detailEdit.getText().toString().trim().isEmpty())
                    detailPhoto.setBackgroundResource(R.drawable.detail_photo);
                else
                    detailPhoto.setBackgroundResource(R.drawable.detail_sendbg);
            }
        });
        detailVoiceBtn.setOnTouchListener(new View.OnTouchListener() {

            // Y of the press inside the button, compared against every move event.
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event first stops playback in the current page and scrolls to its
                // last reply; this is also where stop() gets its target fragment.
                homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());
                if (homeworkDetailFragment.isAdded()) {
                    homeworkDetailFragment.stopVoice();
                    homeworkDetailFragment.scrollToLastReply();
                }
                LogUtil.d("tag", "onTouch******");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_DOWN");
                    int[] location = new int[2];
                    detailVoiceBtn.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
                    int btn_rc_Y = location[1];
                    int btn_rc_X = location[0];
                    LogUtil.d("tag", event.getY() + "..." + btn_rc_Y + "...." + event.getX() + "...." + btn_rc_X);
                    rcChat_popup.setVisibility(View.VISIBLE);
                    // The press shows the popup, arms stop(), picks a new file name, starts
                    // recording and starts a 59-second countdown.
                    flag = 1;
                    isStartRecord = true;
                    voiceSpeak();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 100);
                    voiceName = UUID.randomUUID().toString() + ".amr";
                    startY = event.getY();
                    startVoiceT = System.currentTimeMillis();
                    start(voiceName);
                    initTimer(59);
                    timedown.start();// 录音倒计时开始

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_MOVE");
                    // Moving more than 200 px up or down from the press point enters cancel mode,
                    // and moving back within range resumes normal mode, so the last move before
                    // release decides.
                    if (Math.abs(event.getY() - startY) > 200) {
                        flag = 2;
                        isRecording = false;
                        voiceChexiao();
                    } else {
                        isRecording = true;
                        voiceSpeak();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_UP");
                    timedown.stop();//录音倒计时停止
                    rcChat_popup.setVisibility(View.GONE);
                    // Release and cancel both end through stop(), which uploads or deletes
                    // according to isRecording.
                    stop();

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    timedown.stop();//录音倒计时停止
                    rcChat_popup.setVisibility(View.GONE);
                    stop();
                }
                // Returning false lets the Button's own onTouchEvent run. Because a Button is
                // clickable it still consumes the press, so the move and up events keep arriving
                // here.
                return false;
            }
        });


    }

    private void voiceChexiao() {
        // Shows the cancel state: cancel icon and text on a red background, with the volume image
        // and countdown hidden.
        imageView1.setImageResource(R.drawable.chexiao);
        volume.setVisibility(View.GONE);
        tv_chexiao.setVisibility(View.VISIBLE);
        tv_chexiao.setText(R.string.chexiao);
        tv_chexiao.setBackgroundResource(R.drawable.red__corners_bg);
        timedown.setVisibility(View.GONE);
    }

    private void voiceSpeak() {
        // Shows the normal recording state; when flag is 3 the countdown replaces the hint text.
        if (flag == 3) {
            tv_chexiao.setVisibility(View.GONE);
            timedown.setVisibility(View.VISIBLE);
        } else {
            tv_chexiao.setVisibility(View.VISIBLE);
            timedown.setVisibility(View.GONE);
        }
        imageView1.setImageResource(R.drawable.voice_rcd_hint);
        tv_chexiao.setText(R.string.up_to_chexiao);
        tv_chexiao.setBackgroundResource(0);
        volume.setVisibility(View.VISIBLE);
    }

    private void start(String name) {
        LogUtil.d("name", "录制名字===" + name);
        // Records to the given name; amplitude polling begins 300 ms later and repeats until
        // stop().
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, 300);
    }

    File voicef = null;

    /**
     * Runs at most once per recording because of isStartRecord. Both handler tasks are removed
     * before the recorder stops. A cancelled clip is deleted; otherwise its length in seconds is
     * read from the file and uploaded as type "2" only when greater than 1. A 1-second clip, or
     * one whose length could not be read and stayed 0, is reported as too short.
     */
    private void stop() {
        if (isStartRecord) {
            isStartRecord = false;
            mHandler.removeCallbacks(mSleepTask);
            mHandler.removeCallbacks(mPollTask);
            mSensor.stop();
            // 录制结束：取消则删除文件，否则上传语音
            voicef = new File(new FileDirUtil().getSoundsDir(), voiceName);
            if (!isRecording) {
                if (voicef.exists()) {
                    voicef.delete();
                }
                isRecording = true;
            } else {
                endVoiceT = System.currentTimeMillis();
                int i = 0;
                try {
                    i = Utils.getAmrDuration(voicef);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (i > 1) {
                    homeworkDetailFragment.uploadVoice("2", null, voicef, i);
                } else {
                    ToastUtil.getInstance().showMyToast("录制时间太短！");
                }
            }

            // Resets the volume image to its lowest level for the next recording.
            volume.setImageResource(R.drawable.amp1);
        }
    }

    private void updateDisplay(double signalEMA) {

        // Truncates the amplitude to an int. Values 0 to 4 map to amp1 through amp5, and any other
        // value, including 5 and above, maps to amp6. For example, 3.7 becomes 3 and shows amp4.
        switch ((int) signalEMA) {
            case 0:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 1:
                volume.setImageResource(R.drawable.amp2);
                break;
            case 2:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 3:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 4:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 5:
                volume.setImageResource(R.drawable.amp6);
                break;
            default:
                volume.setImageResource(R.drawable.amp6);
                break;
        }

    }

    /**
     * 初始化定时器
     */
    private void initTimer(long total) {
        // Replaces the tick listener on each press. Each tick, about once a second, counts down
        // from 59 and shows the value; from 10 down it switches to the countdown view with flag 3.
        // The tick that finds 0 (the sixtieth) stops recording and hides the popup.
        this.timeLeftInS = total;
        timedown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                LogUtil.d("tag", "timeLeftInS===" + timeLeftInS);
                if (timeLeftInS <= 0) {
                    ToastUtil.getInstance().showMyToast("录音时间到");
                    timedown.stop();//计时停止
                    stop();
                    rcChat_popup.setVisibility(View.GONE);
                    timedown.setVisibility(View.GONE);
                } else {
                    if (timeLeftInS < 11) {
                        flag = 3;
                        tv_chexiao.setVisibility(View.GONE);
                        timedown.setVisibility(View.VISIBLE);
                    }
                    timeLeftInS--;
                    refreshTimeLeft();//记录时间剩余
                }
            }
        });
    }

    /**
     * 刷新录制时间
     */
    private void refreshTimeLeft() {
        LogUtil.d("tag", "refreshTimeLeft===");
        timedown.setText("录音时间剩余：" + timeLeftInS);
    }


    /**
     * Always posts to the UI thread. Showing creates the dialog on first use and does nothing if
     * one is already showing; hiding acts only on a dialog that is showing.
     */
    public void showDialog(boolean isShow) {
        if (isShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        if (mLoadingDialog == null) {

                            mLoadingDialog = new LoadingDialog(HomeworkDetailActivity.this);

                        }

                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }


                }
            });


        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                }
            });
        }
    }


    /**
     * Creates one fragment per submission up front, each given its submission under
     * "submitRankBean". getItem returns these same instances and the count is fixed, so the
     * activity calls methods on getItem(current) directly, with isAdded checks for instances the
     * pager has not attached.
     */
    class SamplePagerAdapter extends FragmentPagerAdapter {

        ArrayList<SubmitRankBean> types;
        ArrayList<HomeworkDetailFragment2> fragments;

        public SamplePagerAdapter(FragmentManager fm, ArrayList<SubmitRankBean> types) {
            super(fm);

            this.types = types;
            fragments = new ArrayList<>();
            for (int i = 0; i < types.size(); i++) {
                HomeworkDetailFragment2 homeworkDetailFragment = new HomeworkDetailFragment2();
                Bundle bundle = new Bundle();
                bundle.putSerializable("submitRankBean", types.get(i));
                homeworkDetailFragment.setArguments(bundle);
                fragments.add(homeworkDetailFragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each chosen photo is compressed into a new random .jpg in the images directory and
        // uploaded as type "1". A photo that fails to compress is skipped while the rest continue.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            // 照片选择返回，逐张压缩后上传
            homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());
            if (data != null) {
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null) {
                    for (String photo : photos) {
                        File file = null;
                        try {
                            file = ImageUp.revitionImageSizeHD(photo, new FileDirUtil().getImagesDir() + UUID.randomUUID().toString() + ".jpg");
                            homeworkDetailFragment.uploadVoice("1", null, file, 0);
                            homeworkDetail_bottom_other.setVisibility(View.GONE);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == HomeworkDetailFragment2.REQUEST_CODE && resultCode == RESULT_OK) {
            // Handles a result for the fragment's own request code, and only while that fragment
            // is attached. A returned fileName is compressed over itself and uploaded; a result
            // without one just refreshes the page.
            HomeworkDetailFragment2 homeworkDetailFragment = (HomeworkDetailFragment2) samplePagerAdapter.getItem(mViewPager.getCurrentItem());
            if (homeworkDetailFragment.isAdded()) {
                if (null != data) {
                    String fileName = data.getStringExtra("fileName");
                    if (null != fileName) {
                        File file = null;
                        try {
                            file = ImageUp.revitionImageSizeHD(new FileDirUtil().getImagesDir() + fileName, new FileDirUtil().getImagesDir() + fileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        homeworkDetailFragment.uploadVoice("1", null, file, 0);
                    } else {
                        homeworkDetailFragment.refresh(false);
                    }
                }
            }
        }
    }

}
