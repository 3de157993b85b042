/*
 * Shows one task's details and lets the user answer it. The task identity comes either from a push
 * message or from the launching bundle. Its template type then picks the two tab titles and the
 * first tab's fragment, and a server request fills the title, time, creator, member count, rich
 * content and a collapsible media list. For respond tasks, a bottom bar sends typed text, picked
 * photos or a hold-to-record voice clip to the first fragment through addRespond, with kinds 0, 1
 * and 2. A share popup reached from each media row can share the file link, or download and open
 * the file, and onCreate must run initPopuWindow before initAction because initAction attaches
 * listeners to the popup's buttons.
 */
package com.bralarex.vps.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.TemplateTaskDetail;
import com.bralarex.vps.bean.TemplateTaskMedia;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.fragment.RespondFragment;
import com.bralarex.vps.fragment.SchoolCollectFragment;
import com.bralarex.vps.fragment.StudentCollectFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.CustomViewPager;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.ui.PagerSlidingTabStrip;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.OpenFileUtils;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.SoundMeter;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

public class TaskCollectActivity extends BaseActivity {
    @Bind(R.id.shareAllLayout)
    RelativeLayout shareAllLayout;
    @Bind(R.id.tv_task_title)
    TextView tvTaskTitle;
    @Bind(R.id.tv_task_content)
    TextView tvTaskContent;
    @Bind(R.id.tv_fulltext)
    TextView tvFulltext;
    @Bind(R.id.full_layout)
    LinearLayout fullLayout;
    @Bind(R.id.tv_task_time)
    TextView tvTaskTime;
    @Bind(R.id.tv_task_person)
    TextView tvTaskPerson;
    @Bind(R.id.tv_task_object)
    TextView tvTaskObject;
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    CustomViewPager mVp;
    @Bind(R.id.lv)
    AllListView mListView;
    @Bind(R.id.sv)
    ScrollView mSv;

    public CustomViewPager getmVp() {
        return mVp;
    }

    public ScrollView getmSv() {
        return mSv;
    }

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
    @Bind(R.id.homeworkDetail_bottom)
    RelativeLayout homeworkDetail_bottom;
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

    private long startVoiceT, endVoiceT;
    /**
     * Becomes false once the finger drags far enough to cancel; stopRecording then deletes the
     * clip and sets this back to true for the next press.
     */
    private boolean isRecording = true;
    /**
     * Set on each press and cleared by stop, so only the first of release, cancel or timeout ends
     * a given recording.
     */
    private boolean isStartRecord = false;
    int itemHeight;
    /**
     * Seconds left in the current recording, counted down by the chronometer tick from the total
     * passed to initTimer.
     */
    private long timeLeftInS = 0;
    /**
     * Overlay state: 1 after a press, 2 after a cancelling drag, 3 once fewer than 11 seconds
     * remain. voiceSpeak keeps the countdown in place of the hint text only when this is 3.
     */
    private int flag = 0;
    private Handler mHandler = new Handler();
    private String taskId;
    private String classCode;
    private String schoolId;
    private String subjectId;
    /**
     * Holds exactly two tab titles, and that count sets the pager's page count. Both titles stay
     * null when the template type matches none of the four type constants.
     */
    private String[] mTitle = new String[2];
    /**
     * Every fragment MyAdapter creates is appended here in creation order; the input bar, photo
     * and voice code cast the entry at index 0 to RespondFragment.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private RespondFragment respondFragment;
    /**
     * Starts as an empty object and is replaced by the server result in getTaskDetail.
     */
    private TemplateTaskDetail taskDetail = new TemplateTaskDetail();
    private FileAdapter fileAdapter;
    private int type;
    private String teskTemplateType;
    //采集
    public static final int COLLECT_TYPE = 3;
    //采集模板
    public static final int COLLECT_TYPE_MOKE = 6;
    //回执
    public static final int RESPOND_TYPE = 4;
    //学校采集
    public static final int SCHOOL_TYPE = 7;
    /**
     * Line count of the fully laid-out task content, saved so the expand toggle can restore it
     * after the view has been clamped to two lines.
     */
    private int mLineCount;
    private boolean isFull;
    private String projectCode;
    @Bind(R.id.rl_task_object)
    RelativeLayout rl_task_object;
    /**
     * Media item whose more icon was tapped last; the three share buttons and saveFile all read
     * from it.
     */
    private TemplateTaskMedia shareTaskMedia;
    private LinearLayout weixinBtn, QQ, Circle, ablum;
    ShareUtil mShareUtil;
    private PopupWindow popuWindow;
    /**
     * Result of the last check in requestPower; when false, stopRecording skips the too-short
     * toast because nothing was recorded.
     */
    private boolean RECORD_PERMISSION = true;
    List<TemplateTaskMedia> media = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_collect);
        initTitle();
        initData();
        initPopuWindow();
        initAction();

    }

    private void initTitle() {
        CommonTitleBar mTitleBar = new CommonTitleBar(this);
        mTitleBar.setMidTitle("任务详情").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });
    }

    /**
     * Resolves the task identifiers, builds the tab pager for the template type, styles the tab
     * strip and starts the detail request; later steps depend on the taskId and type set here.
     */
    private void initData() {
        RichText.initCacheDir(this);
        mShareUtil = new ShareUtil(this);
        mSensor = new SoundMeter();


        // A launch from a push message carries the message under key_message. Its content is JSON
        // whose type field and param object (a PushMessageBean) supply the same identifiers that a
        // normal launch passes in the bundle.
        if (getIntent().getSerializableExtra("key_message") != null) {

            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            try {
                JSONObject parame = new JSONObject(miPushMessage.getContent());
                final String type = parame.getString("type");
                final PushMessageBean messageBean = JSON.parseObject(parame.getString("param"), PushMessageBean.class);
                taskId = messageBean.getTaskId();
                classCode = messageBean.getClassCode();
                schoolId = messageBean.getSchoolId();
                teskTemplateType = messageBean.getTaskTemplateType();
                subjectId = messageBean.getSubjectId();
                projectCode = messageBean.getProjectCode();
                Map<String, String> params = new HashMap<>();
                params.put("messageId", messageBean.getMessageId());
                // Tells the server the message was read, and the callback mirrors that in the
                // local store. Error responses are ignored, so the red dot simply stays as it was.
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        if (1 == statusCode) {
                            // 标记消息已读，并刷新红点
                            BeanDao dao = new BeanDao(TaskCollectActivity.this, PushMessageBean.class);
                            messageBean.setIsRead("1");
                            messageBean.setType(type);
                            messageBean.setContent(miPushMessage.getDescription());

                            // After this message is saved as read, the count of messages still
                            // marked 0 decides the broadcast: none left hides the main red dot,
                            // and any left shows it.
                            dao.createOrUpdate(messageBean);
                            ArrayList<PushMessageBean> msgList = new ArrayList<PushMessageBean>();
                            msgList.clear();
                            msgList = dao.queryMessageReadType("0");
                            Intent redIntent = new Intent();
                            if (msgList.size() == 0) {
                                redIntent.setAction("hidemainred");
                            } else {
                                redIntent.setAction("showmainred");
                            }
                            sendBroadcast(redIntent);
                        }

                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }
                });

            } catch (JSONException e) {
                // A malformed push payload is only logged, which leaves taskId and the other
                // identifiers null for the steps below.
                e.printStackTrace();
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }


        } else {
            // Normal launches pass the identifiers in receiveBundle under these keys; the
            // teskTemplateType key must be spelled exactly as written here.
            taskId = receiveBundle.getString("taskId");
            classCode = receiveBundle.getString("classCode");
            schoolId = receiveBundle.getString("schoolId");
            teskTemplateType = receiveBundle.getString("teskTemplateType");
            subjectId = receiveBundle.getString("subjectId");
            projectCode = receiveBundle.getString("projectCode");
        }

        // Integer.valueOf throws NumberFormatException when the template type string is null or
        // not a number, which is the case when the push payload failed to parse above.
        type = Integer.valueOf(teskTemplateType);
        // Only respond tasks show the input bar. The two collect variants share their titles, and
        // school tasks use school-specific ones.
        if (type == RESPOND_TYPE) {
            mTitle[0] = getResources().getString(R.string.pic_text_respond);
            mTitle[1] = getResources().getString(R.string.student_check);
            homeworkDetail_bottom.setVisibility(View.VISIBLE);
        } else if (type == COLLECT_TYPE || type == COLLECT_TYPE_MOKE) {
            mTitle[0] = getResources().getString(R.string.student_info_collect);
            mTitle[1] = getResources().getString(R.string.student_check);
            homeworkDetail_bottom.setVisibility(View.GONE);
        } else if (type == SCHOOL_TYPE) {
            mTitle[0] = getResources().getString(R.string.school_info_collect);
            mTitle[1] = getResources().getString(R.string.school_check);
            homeworkDetail_bottom.setVisibility(View.GONE);
        }
        // The adapter builds fragments only when a page is needed; with two pages, an offscreen
        // limit of 1 keeps both alive once created.
        myAdapter = new MyAdapter(getSupportFragmentManager(), this);
        mVp.setAdapter(myAdapter);
        mVp.setOffscreenPageLimit(1);
        mTab.setViewPager(mVp);

        mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
        mTab.setTextColorResource(R.color.color_666666);
        mTab.setSelectedColor(R.color.title_bg);
        mTab.setLeftPading(Utils.dip2px(this, 30));

        mTab.updateTabStyles(0);
        mTab.setShouldExpand(true); // 设置tab的是否自动伸缩
        mTab.setTabBackground(R.drawable.jdxk_tab_bg);
        getTaskDetail();
    }

    private void initAction() {
        detailPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // detailPhoto serves as both add and send. With an empty trimmed box, or while in
                // voice mode, it toggles the extra panel. Otherwise it sends the text as a kind 0
                // respond and clears the box.
                if (detailEdit.getText().toString().trim().isEmpty() || detailVoiceBtn.getVisibility() == View.VISIBLE) {
                    Utils.hideKeyboard(TaskCollectActivity.this);
                    homeworkDetail_bottom_other.setVisibility(homeworkDetail_bottom_other.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

                } else {//顯示發表按鈕
                    if (TextUtils.isEmpty(detailEdit.getText().toString())) {
                        alert("请输入内容！");
                    } else {
                        if (mFragments.size() > 0) {
                            respondFragment = (RespondFragment) mFragments.get(0);
                            respondFragment.addRespond(0, detailEdit.getText().toString(), null);
                            detailEdit.setText(null);
                        }
                    }
                }
            }
        });
        detailPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPicker.builder()
                        .setPhotoCount(9)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(TaskCollectActivity.this, PhotoPicker.REQUEST_CODE);
            }
        });
        // Caps the box at 500 characters. keep is the room left once the span being replaced is
        // removed: with 498 characters, no selection and a 5-character paste, keep is 500 - 498 =
        // 2, so the paste is cut to its first 2 characters. Returning an empty string rejects the
        // input, and an over-long input that contains emoji is rejected whole instead of being
        // cut.
        detailEdit.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                int keep = 500 - (dest.length() - (dend - dstart));

                if (keep <= 0) {
                    alert("最多输入500个字符!");
                    return "";
                } else if (keep >= end - start) {
                    return null; // keep original
                } else if (EmojiEditText.containsEmoji(source.toString())) {
                    alert("最多输入500个字符!");
                    return "";
                } else {
                    alert("最多输入500个字符!");
                    return source.subSequence(start, start + keep);
                }
            }
        }});
        // Focusing the box, or tapping it while it already has focus, hides the extra panel.
        detailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    homeworkDetail_bottom_other.setVisibility(View.GONE);
                }
            }
        });
        detailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeworkDetail_bottom_other.setVisibility(View.GONE);
            }
        });
        detailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The button's look follows whether the trimmed text is empty, matching the branch
            // detailPhoto takes on click.
            @Override
            public void afterTextChanged(Editable s) {
                if (detailEdit.getText().toString().trim().isEmpty()) {
                    detailPhoto.setBackgroundResource(R.drawable.task_detail_add);
                } else {
                    detailPhoto.setBackgroundResource(R.drawable.detail_sendbg);
                }
            }
        });
        // Toggles between voice mode (hold button shown, box hidden) and text mode. On returning
        // to text, the add or send look is recomputed from the text that was kept.
        detailVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailVoiceBtn.getVisibility() == View.GONE) {
                    Utils.hideKeyboard(TaskCollectActivity.this);
                    detailPhoto.setBackgroundResource(R.drawable.task_detail_add);
                    detailVoiceBtn.setVisibility(View.VISIBLE);
                    detailVoice.setBackgroundResource(R.drawable.task_detail_text);
                    detailEdit.setVisibility(View.GONE);
                } else {
                    detailPhoto.setBackgroundResource(detailEdit.getText().toString().trim().isEmpty() ? R.drawable.task_detail_add : R.drawable.detail_sendbg);
                    detailVoiceBtn.setVisibility(View.GONE);
                    detailVoice.setBackgroundResource(R.drawable.task_detial_voice);
                    detailEdit.setVisibility(View.VISIBLE);
                }
                homeworkDetail_bottom_other.setVisibility(View.GONE);
            }
        });
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager height is recomputed for the page shown, and the input bar appears
                // only on the first page of a respond task.
                mVp.resetHeight(position);
                if (position == 0 && type == RESPOND_TYPE) {
                    homeworkDetail_bottom.setVisibility(View.VISIBLE);
                } else {
                    homeworkDetail_bottom.setVisibility(View.GONE);
                }
                // refreshRespond is a shared-preference flag. When it is set, the first fragment
                // reloads and the flag is cleared, for either of the two refreshable fragment
                // types. A StudentCollectFragment at index 0 leaves the flag set.
                if (SharePrefUtil.getBoolean("refreshRespond")) {
                    if (mFragments.get(0) instanceof RespondFragment) {
                        ((RespondFragment) mFragments.get(0)).refresh();
                        SharePrefUtil.setBoolean("refreshRespond", false);
                    }
                    if (mFragments.get(0) instanceof SchoolCollectFragment) {
                        ((SchoolCollectFragment) mFragments.get(0)).refresh();
                        SharePrefUtil.setBoolean("refreshRespond", false);
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sizes the pager for the first page before any tab change happens.
        mVp.resetHeight(0);
        // Hold to talk: a press starts a recording named by a fresh UUID. Dragging more than 200
        // pixels vertically from the press point marks the recording for cancel, and moving back
        // within range revives it. Release or cancel ends it.
        detailVoiceBtn.setOnTouchListener(new View.OnTouchListener() {
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d("tag", "onTouch******");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_DOWN");
                    int[] location = new int[2];
                    detailVoiceBtn.getLocationInWindow(location);
                    int btn_rc_Y = location[1];
                    int btn_rc_X = location[0];
                    LogUtil.d("tag", event.getY() + "..." + btn_rc_Y + "...." + event.getX() + "...." + btn_rc_X);

                    flag = 1;
                    isStartRecord = true;
                    voiceSpeak();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 100);

                    // The name must be set before requestPower, which starts recording into it.
                    voiceName = UUID.randomUUID().toString() + ".amr";
                    startY = event.getY();
                    startVoiceT = System.currentTimeMillis();
                    // requestPower only checks the permission. When it is missing nothing is
                    // recorded, yet release still reaches stopRecording through stop.
                    TaskCollectActivity.this.requestPower(TaskCollectActivity.this, "android.permission.RECORD_AUDIO");

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_MOVE");
                    // Distance is measured from the press point in the button's own coordinates.
                    // For example, startY 40 and a current Y of -170 gives 210, which is over 200,
                    // so the overlay switches to its cancel look and the clip will be discarded.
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
                    // Both release and cancel stop the countdown, hide the overlay and finish
                    // through stop.
                    timedown.stop();
                    rcChat_popup.setVisibility(View.GONE);
                    stop();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    timedown.stop();
                    rcChat_popup.setVisibility(View.GONE);
                    stop();
                }
                return false;  //总是返回false，不消费事件
            }
        });
        rl_task_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // memberCount is read from whatever taskDetail holds at the moment of the tap.
                sendBundle.putString("taskId", taskId);
                sendBundle.putString("memberCount", taskDetail.getMemberCount());
                pullInActivity(TaskObjectActivity.class);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the full media list, which lines up because the adapter
                // always shows a leading part of it. Items without a media type do nothing, and
                // status 0 on an item with a target type means it is still transcoding.
                TemplateTaskMedia media = taskDetail.getTaskMedia().get(position);
                if (!TextUtils.isEmpty(media.getMediaType())) {
                    if (!TextUtils.isEmpty(media.getTargetType())) {
                        if (media.getTargetType().equals("cc")) {
                            // A cc item also needs a ccId before MediaPlayActivity can play it.
                            if (media.getCcId() == null || media.getStatus().equals("0")) {
                                alert("转码中，请稍后");
                                return;
                            }
                            Intent intent = new Intent(TaskCollectActivity.this, MediaPlayActivity.class);
                            intent.putExtra("videoId", media.getCcId());
                            intent.putExtra("videoName", media.getFileName());
                            startActivity(intent);
                        } else {

                            if (media.getStatus().equals("0")) {
                                alert("转码中，请稍后");
                                return;
                            }
                            Intent intent = new Intent(TaskCollectActivity.this, TencentWebViewActivity.class);
                            intent.putExtra("url", media.getContent());
                            intent.putExtra("title", "文件预览");
                            intent.putExtra("isTitleshow", true);
                            intent.putExtra("islongclick", false);
                            intent.putExtra("media", (Serializable) taskDetail.getTaskMedia().get(position));

                            startActivity(intent);
                        }
                    } else {
                        // Items with no target type open the preview without any status check.
                        Intent intent = new Intent(TaskCollectActivity.this, TencentWebViewActivity.class);
                        intent.putExtra("url", media.getContent());
                        intent.putExtra("title", "文件预览");
                        intent.putExtra("isTitleshow", true);
                        intent.putExtra("islongclick", false);
                        intent.putExtra("media", (Serializable) taskDetail.getTaskMedia().get(position));

                        startActivity(intent);
                    }
                }

            }
        });
        // The share buttons send the last chosen media's address and name together with a fixed
        // summary line.
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信分享
                mShareUtil.shareUrlbyWeiXin(shareTaskMedia.getFileAddress(), shareTaskMedia.getFileName(), "把老师装进手机，把进步握在手心", "", "");
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信朋友圈分享
                mShareUtil.shareUrlbyCircle(shareTaskMedia.getFileAddress(), shareTaskMedia.getFileName(), "把老师装进手机，把进步握在手心", "");
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //qq分享
                mShareUtil.shareUrlbyQQ(shareTaskMedia.getFileAddress(), shareTaskMedia.getFileName(), "把老师装进手机，把进步握在手心", "");

            }
        });
        ablum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup closes before the download starts.
                popuWindow.dismiss();
                saveFile();
            }
        });
    }

    //请求录音
    private void requestPower(Activity context, String permission) {
        if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
            RECORD_PERMISSION = false;
            ToastUtil.getInstance().showMyToast("请到 设置->应用程序 中打开本应用的录音权限");
        } else {
            RECORD_PERMISSION = true;
            rcChat_popup.setVisibility(View.VISIBLE);
            start(voiceName);
            initTimer(59);
            timedown.start();
        }
    }

    /**
     * @param requestCode  权限请求的识别码
     * @param permissions  申请的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            //权限请求的识别码
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    //授权成功
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "权限" + permissions[i] + "申请成功", Toast.LENGTH_SHORT).show();

                    } else {  //授权失败
                        Toast.makeText(this, "权限" + permissions[i] + "申请失败", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }

        }

    }

    /**
     * Most recent recording file, in the sounds directory under voiceName.
     */
    File voicef = null;

    /**
     * 保存文件操作流程
     */
    private void saveFile() {
        final FileDirUtil fd = new FileDirUtil();
        final String targetPath = fd.getDownloadDir() + shareTaskMedia.getFileName();
        if (!isInsideDir(String.valueOf(fd.getDownloadDir()), targetPath)) {
            return;
        }
        HttpUtils http = new HttpUtils();
        http.download(shareTaskMedia.getFileAddress(), targetPath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                OpenFileUtils opu = new OpenFileUtils();
                opu.openFiles(targetPath);

            }

            @Override
            public void onFailure(HttpException e, String msg) {

            }
        });
    }

    /**
     * Compares canonical paths, which resolve .. segments and links, so a file name such as ../x
     * lands outside the directory and gives false. The separator added to the base stops a sibling
     * with a longer name, such as /dl2 against /dl, from passing the prefix test. Any IOException
     * during resolution also gives false.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Inflates the share bar once, full width and 90 dp tall; the same popup and its four buttons
     * are reused for every media row. The save button is relabelled and shown here, and
     * FileAdapter toggles it again for each row.
     */
    private void initPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * Utils.getDensity(this)));
        popuWindow.setOutsideTouchable(true);

        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);

        ablum = (LinearLayout) view.findViewById(R.id.ablumLayout);
        TextView ablumText = (TextView) view.findViewById(R.id.ablumText);
        ablumText.setText("保存本地");
        ablum.setVisibility(View.VISIBLE);

    }

    /**
     * 分享
     */
    public void share(TemplateTaskMedia templateTaskMedia) {

        // The popup is placed against the window's bottom edge: y is the window height minus the
        // 90 dp popup height, for example 1920 - 270 = 1650 at density 3.
        shareTaskMedia = templateTaskMedia;
        // An alpha of zero makes this background fully transparent. On older platform versions,
        // PopupWindow only dismisses on outside touches when a background is set.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popuWindow.setBackgroundDrawable(cd);
        popuWindow.showAtLocation(shareAllLayout, Gravity.NO_GRAVITY, 0, Utils.getWindowMaxH(this) - (int) (90 * Utils.getDensity(this)));
        popuWindow.update();
    }


    private MyAdapter myAdapter;


    /**
     * 开始录音
     *
     * @param name
     */
    private void start(String name) {
        // Starts the SoundMeter on the given name and begins amplitude polling 300 ms later
        // through mPollTask.
        LogUtil.d("name", "录制名字===" + name);
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, 300);
    }

    /**
     * 输入框录音撤销，录音取消
     */
    private void voiceChexiao() {


        // Switches the overlay to its cancel look: cancel image and text shown, volume and
        // countdown hidden.
        imageView1.setImageResource(R.drawable.chexiao);
        volume.setVisibility(View.GONE);
        tv_chexiao.setVisibility(View.VISIBLE);

        tv_chexiao.setText(R.string.chexiao);
        tv_chexiao.setBackgroundResource(R.drawable.red__corners_bg);
        timedown.setVisibility(View.GONE);

    }

    /**
     * 录音完成
     */
    private void stop() {
        // The guard makes repeated calls harmless. Release, cancel and the countdown's end can all
        // call stop, but only the first one stops the recorder.
        if (isStartRecord) {
            isStartRecord = false;
            stopRecording();
        }
    }

    private void stopRecording() {

        // Both handler tasks are removed before the recorder stops, so no poll runs against a
        // stopped meter.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        voicef = new File(new FileDirUtil().getSoundsDir(), voiceName);
        // A cancelled press deletes its file and re-arms isRecording; otherwise the clip is
        // measured and, when long enough, sent as a kind 2 respond.
        if (!isRecording) {
            if (voicef.exists()) {
                voicef.delete();
            }
            isRecording = true;
        } else {
            // 设置录音时间结束
            endVoiceT = System.currentTimeMillis();
            // 语音文件需长于1s
            int l = 0;
            try {
                l = Utils.getAmrDuration(voicef);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only durations above 1 count. A duration of exactly 1, or a failed read that leaves
            // 0, shows the too-short toast unless the permission was missing.
            if (l > 1) {
                List<File> files = new ArrayList<>();
                files.add(voicef);
                if (mFragments.size() > 0) {
                    respondFragment = (RespondFragment) mFragments.get(0);
                    respondFragment.addRespond(2, "", files);
                }
            } else if (RECORD_PERMISSION) {
                ToastUtil.getInstance().showMyToast("录制时间太短！");
            }
        }
        // Resets the level image so the next recording starts from the quietest frame.
        volume.setImageResource(R.drawable.amp1);
    }

    /**
     * Restores the overlay to its recording look, which is needed after a cancelling drag returns
     * within range. In the last ten seconds (flag 3), the countdown stays visible in place of the
     * hint text.
     */
    private void voiceSpeak() {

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

    /**
     * Ends the recording when run; stopRecording removes it from the handler along with mPollTask.
     */
    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };

    /**
     * Reschedules itself every 300 ms, so it keeps running until stopRecording removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, 300);

        }
    };

    private SoundMeter mSensor;

    private String voiceName;


    private void updateDisplay(double signalEMA) {

        // The amplitude is truncated to an int and mapped to six level images. Values 0 to 5 pick
        // amp1 to amp6, so 2.7 shows amp3; anything above 5, or -1 and below, falls to amp6.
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
     * Installs a tick listener on timedown that counts timeLeftInS down from total, one per tick.
     * Starting from 59, the countdown text appears once the value drops below 11. The tick after
     * it reaches 0 stops the recording, hides the overlay and shows a toast. Each call replaces
     * the previous listener.
     */
    private void initTimer(long total) {

        timeLeftInS = total;
        timedown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                LogUtil.d("tag", "timeLeftInS===" + timeLeftInS);
                if (timeLeftInS <= 0) {
                    ToastUtil.getInstance().showMyToast("录音时间到");
                    timedown.stop();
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
                    refreshTimeLeft();
                }
            }
        });
    }

    private void refreshTimeLeft() {
        LogUtil.d("tag", "refreshTimeLeft===");
        timedown.setText("录音时间剩余：" + timeLeftInS);
    }

    /**
     * Posts taskId to the detail endpoint. On status 1 with a result, that result becomes
     * taskDetail and fills the screen. Any other status shows the server message, and transport
     * errors are ignored.
     */
    private void getTaskDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        HttpUtil.post(this, null, Constant.TASK_TEMPLATE_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    if (obj != null) {
                        taskDetail = (TemplateTaskDetail) obj;
                        fillData();
                    }
                } else {
                    alert(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void fillData() {
        // The media list starts collapsed to at most two rows.
        fileAdapter = new FileAdapter(this, taskDetail.getTaskMedia());
        mListView.setAdapter(fileAdapter);
        tvTaskTime.setText(taskDetail.getBeginTime() + "-" + taskDetail.getEndTime());
        tvTaskPerson.setText(taskDetail.getCreator());
        tvTaskObject.setText(taskDetail.getMemberCount() + "人");
        // Renders the rich content into tvTaskContent, and links in it open through an ACTION_VIEW
        // intent.
        RichText.from(taskDetail.getContent())
                .bind(this)
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        Intent it = new Intent();
                        it.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        it.setData(content_url);
                        startActivity(it);
                        return false;

                    }
                })
                .done(new com.zzhoujay.richtext.callback.Callback() {
                    @Override
                    public void done(boolean b) {
                        // fillTaskContent runs here after rendering and again once after the next
                        // layout pass, because the line count is only reliable after layout.
                        // Running it twice just repeats the same decision with the newer count.
                        fillTaskContent();
                    }
                })
                .into(tvTaskContent);
        tvTaskTitle.setText(taskDetail.getTitle());
        ViewTreeObserver observer = tvTaskContent.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver vto = tvTaskContent.getViewTreeObserver();
                // Removing the listener first makes it fire only once.
                vto.removeGlobalOnLayoutListener(this);
                fillTaskContent();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what RichText holds for this activity, matching bind(this) in fillData.
        RichText.clear(this);
    }

    /**
     * Decides whether the expand toggle is needed. Content of at most 2 lines with at most 2 media
     * items needs none; otherwise the text is clamped to 2 lines. With 5 lines and 1 file the
     * toggle appears, and with 2 lines and 3 files it also appears, because the list hides the
     * third file. The toggle then flips both the text and the file list between collapsed and
     * full.
     */
    private void fillTaskContent() {
        mLineCount = tvTaskContent.getLineCount();
        if (mLineCount <= 2 && taskDetail.getTaskMedia().size() <= 2) {
            fullLayout.setVisibility(View.GONE);
        } else {
            isFull = false;
            tvTaskContent.setLines(2);
            tvFulltext.setText("显示全部");
            fullLayout.setVisibility(View.VISIBLE);
        }
        tvFulltext.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                if (!isFull) {
                    isFull = true;
                    tvTaskContent.setLines(mLineCount);
                    tvFulltext.setText("收起");
                    fileAdapter.setFull(true);
                    fileAdapter.notifyDataSetChanged();

                } else {
                    isFull = false;
                    tvTaskContent.setLines(2);
                    tvFulltext.setText("显示全部");
                    fileAdapter.setFull(false);
                    fileAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Handles only successful picker results. Each picked path is recompressed into a UUID-named
     * jpg in the images directory, and the results are sent together as a kind 1 respond. A photo
     * that fails to convert is left out, and a null list does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if (photos != null) {
                homeworkDetail_bottom_other.setVisibility(View.GONE);
                List<File> files = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    try {
                        files.add(ImageUp.revitionImageSizeHD(photos.get(i), new FileDirUtil().getImagesDir() + UUID.randomUUID().toString() + ".jpg"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (mFragments.size() > 0) {
                    respondFragment = (RespondFragment) mFragments.get(0);
                    respondFragment.addRespond(1, "", files);
                }
            }
        }
    }

    /**
     * Scrolls smoothly to the given page, and does nothing when the pager field is not set.
     */
    public void setCurrentItemId( int postion) {
        if (mVp != null) {
            mVp.setCurrentItem(postion, true);
        }
    }


    /**
     * Serves two pages titled from mTitle. getItem builds a fresh fragment from the task
     * identifiers and records it in mFragments.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        private Context context;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mTitle[position];
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putString("taskId", taskId);
            bundle.putString("classCode", classCode);
            bundle.putString("schoolId", schoolId);
            bundle.putString("subjectId", subjectId);
            // templateType is read from taskDetail at the moment the page is built, so it reflects
            // whatever has loaded by then.
            bundle.putString("templateType", taskDetail.getTeskTemplateType());
            // Page 0 depends on the template type. Respond tasks get RespondFragment, and both
            // collect variants get StudentCollectFragment with type COLLECT_TYPE. Anything else
            // gets SchoolCollectFragment, which also receives projectCode. Page 1 is always
            // StudentCollectFragment with the real type.
            if (position == 0) {
                if (type == RESPOND_TYPE) {
                    fragment = Fragment.instantiate(context, RespondFragment.class.getName(), bundle);
                } else if (type == COLLECT_TYPE || type == COLLECT_TYPE_MOKE) {
                    bundle.putString("position", "0");
                    bundle.putInt("type", COLLECT_TYPE);
                    fragment = Fragment.instantiate(context, StudentCollectFragment.class.getName(), bundle);
                } else {
                    bundle.putString("projectCode", projectCode);
                    fragment = Fragment.instantiate(context, SchoolCollectFragment.class.getName(), bundle);
                }
            } else if (1 == position) {
                bundle.putString("position", "1");
                bundle.putInt("type", type);
                fragment = Fragment.instantiate(context, StudentCollectFragment.class.getName(), bundle);
            }
            // Appended on every call, so index 0 is the first fragment created.
            mFragments.add(fragment);
            return fragment;
        }

    }

    /**
     * Lists media file names, showing at most two rows until setFull(true). Each row's more icon
     * opens the shared popup for that row's item.
     */
    class FileAdapter extends BaseAdapter {
        private boolean isFull = false;
        private Context mContext;
        private List<TemplateTaskMedia> mediaList;

        public FileAdapter(Context context, List<TemplateTaskMedia> mediaList) {
            this.mContext = context;
            this.mediaList = mediaList;
        }

        public void setFull(boolean full) {
            isFull = full;
        }

        @Override
        public int getCount() {
            // With 5 items, collapsed gives 2 and full gives 5; 1 item gives 1 either way; a null
            // list gives 0.
            int count = 0;
            if (mediaList != null) {
                if (isFull) {
                    count = mediaList.size();
                } else {
                    if (mediaList.size() > 2) {
                        count = 2;
                    } else {
                        count = mediaList.size();
                    }
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns 0 instead of an item when the list is null.
            return mediaList != null ? mediaList.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are reused through the holder stored in the tag. The click listener is replaced
            // on each bind so it points at the current item.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.item_task_media, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final TemplateTaskMedia templateTaskMedia = mediaList.get(position);
            holder.tv_fileName.setText(templateTaskMedia.getFileName());
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cc items hide the save option, and INVISIBLE keeps its space; other items
                    // show it. The popup is shared, so this is set again before every share.
                    if (!TextUtils.isEmpty(templateTaskMedia.getTargetType()) && templateTaskMedia.getTargetType().equals("cc")) {

                        ablum.setVisibility(View.INVISIBLE);
                    } else {

                        ablum.setVisibility(View.VISIBLE);
                    }

                    // An empty address is reported in place of opening the popup.
                    if (TextUtils.isEmpty(templateTaskMedia.getFileAddress())) {
                        alert("分享地址为空");
                    } else {
                        share(templateTaskMedia);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_fileName)
            TextView tv_fileName;
            @Bind(R.id.iv_more)
            ImageView iv_more;

            public ViewHolder(View view) {
                // Fills tv_fileName and iv_more from the inflated row view.
                ButterKnife.bind(this, view);
            }
        }
    }
}
