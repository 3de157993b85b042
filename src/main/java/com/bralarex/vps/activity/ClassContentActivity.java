/*
 * Shows one class's details and the entry points to its sub-screens. initData reads the class,
 * date and display flag from receiveBundle, fills the header texts and builds the grid adapter
 * with a role-dependent entry list. It then fires up to two POST requests: one for student
 * clock-in counts, made only when the flag is set, and one for rates that update classBean and the
 * three progress rings. mHandler, handed to the grid adapter, routes messages to toActivity; the
 * other click listeners, set up in initAciton and initClock, fill sendBundle and open the next
 * activity. classBean is shared by all of these and is changed by the rate response.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.ClassContentGridViewAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ClassRateBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.StuClockBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.upoc.activity.RankStudentActivity;
import com.bralarex.vps.upoc.activity.VideoPunchAllListActivity;
import com.bralarex.vps.upoc.ui.CircleProgress;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassContentActivity extends BaseActivity {
    @Bind(R.id.classContent_gridView)
    MyGridView classContentGridView;
    @Bind(R.id.classTime)
    TextView classTime;
    @Bind(R.id.classAdress)
    TextView classAdress;
    @Bind(R.id.tv_classCode)
    TextView tv_classCode;
    @Bind(R.id.tv_clockTime)
    TextView tv_clockTime;
    @Bind(R.id.tv_className)
    TextView tv_className;
    @Bind(R.id.tv_classNum)
    TextView tv_classNum;
    @Bind(R.id.tv_stu_num)
    TextView tv_stu_num;

    @Bind(R.id.ll_clock_stu)
    LinearLayout ll_clock_stu;

    @Bind(R.id.tv_stu_num_load)
    TextView tv_stu_num_load;
    @Bind(R.id.tv_stu_clock)
    TextView tv_stu_clock;

    @Bind(R.id.file_layout)
    LinearLayout mFileLayout;
    @Bind(R.id.file_pv)
    CircleProgress mFilePv;

    @Bind(R.id.video_check_layout)
    LinearLayout mVideoCheckLayout;
    @Bind(R.id.video_check_pv)
    CircleProgress mVideoCheckPv;

    @Bind(R.id.video_open_layout)
    LinearLayout mVideoOpenLayout;
    @Bind(R.id.video_open_pv)
    CircleProgress mVideoOpenPv;

    @Bind(R.id.copy_classcode_tv)
    TextView copy_classcode_tv;

    /**
     * Same instance as this, assigned in onCreate; used as the Context for the adapter, ShareUtil
     * and some analytics calls.
     */
    private Context mContext;
    private ClassBean classBean;
    private UserBean userBean;
    /**
     * Date sent with the clock-in request; toActivity reads dateString from receiveBundle again
     * rather than using this copy.
     */
    private String dateString;
    /**
     * Flag from the caller: null, empty or "0" hides the student clock-in row and skips its
     * request, and any other value shows the row and loads it.
     */
    private String isDisplay;
    /**
     * Created by a field initializer on the activity's thread. Only what == 1 is acted on; arg1
     * goes to toActivity, which handles 0 through 7 and ignores any other number.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                toActivity(msg.arg1);
            }
        }
    };
    // Grid entries: drawable resource ids as strings, followed by the item names
    private String[] images = {"2130837897", "2130837872", "2130837869", "2130837867", "2130837871",
            "2130837870", "2130837868", "2130837865", "学员续班", "学员学情", "练习", "成绩",
            "状态",
            "邀请家长", "快速报班", "绑定助教"};
    /**
     * Ten-entry list used when the user type is "2"; images holds sixteen entries. The adapter is
     * also given the length of whichever array it receives.
     */
    private String[] assisantiImages = {"2130837897", "2130837872", "2130837869", "2130837867", "2130837871",
            "学员续班", "学员学情", "练习", "成绩", "状态"};
    private ClassContentGridViewAdapter classContentGridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_classcontent);
        mContext = this;
        initData();
        initAciton();

    }

    /**
     * Attaches the listeners for the three rate rows and the copy button. Each listener reads
     * classBean at click time, so values updated by getRate are the ones passed on.
     */
    private void initAciton() {

        mFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The file row and the video-check row open the same RankStudentActivity and
                // differ only in SELECT_TYPE: -1 here, 0 in the next listener.
                sendBundle.putParcelable(RankStudentActivity.DATA_CLASS_INFO, classBean);
                sendBundle.putInt(RankStudentActivity.SELECT_TYPE, -1);
                pullInActivity(RankStudentActivity.class);
            }
        });

        mVideoCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                sendBundle.putParcelable(RankStudentActivity.DATA_CLASS_INFO, classBean);
                sendBundle.putInt(RankStudentActivity.SELECT_TYPE, 0);
                pullInActivity(RankStudentActivity.class);
            }
        });

        mVideoOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // This row sends plain strings instead of the parcelable; rate is the video
                // sign-in percentage turned into text with + "", so 85 becomes "85", taken from
                // whatever classBean holds at click time.
                sendBundle.putString("classCode", classBean.getClassCode());
                sendBundle.putString("className", classBean.getClassName());
                sendBundle.putString("rate", classBean.getClassVideoSigninPercentum() + "");
                pullInActivity(VideoPunchAllListActivity.class);
            }
        });

        copy_classcode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.CopyText(ClassContentActivity.this,tv_classCode);
            }
        });

    }

    /**
     * userBean and classBean must be loaded before the grid and the rate request are built, and
     * every header text depends on classBean. When classBean is null, only an alert is shown and
     * the title, grid and rate request are skipped.
     */
    private void initData() {
        userBean = new BeanDao<UserBean>(this, UserBean.class)
                .queryUser();
        classBean = receiveBundle.getParcelable("classBean");
        dateString = receiveBundle.getString("dateString");
        isDisplay = receiveBundle.getString("isDisplay");

        // TextUtils.isEmpty is checked first, so a null flag never reaches equals.
        if (TextUtils.isEmpty(isDisplay) || isDisplay.equals("0")) {
            ll_clock_stu.setVisibility(View.GONE);
        } else {
            ll_clock_stu.setVisibility(View.VISIBLE);
            getStudentClock();
        }

        if (classBean == null) {
            alert("获取班级信息有误，请重试");
        } else {
            // A null or empty clock time shows 老师未打卡; otherwise the time is appended after the
            // label.
            if (TextUtils.isEmpty(classBean.getClockTime())) {
                tv_clockTime.setText("老师未打卡");
            } else {
                tv_clockTime.setText("老师打卡时间  " + classBean.getClockTime());
            }
            initTitle();
            tv_classCode.setText(classBean.getClassCode());
            // Combines the name with lessons used and the total, e.g. name "Math", used 3 and
            // total 10 give "Math 3/10次课".
            tv_className.setText(classBean.getClassName() + " " + classBean.getUsedLesson() + "/" + classBean.getTotalLesson() + "次课");
            classTime.setText(classBean.getTime());
            // The room address is shown when present and the location otherwise; either is
            // trimmed.
            classAdress.setText(TextUtils.isEmpty(classBean.getRoomAddress()) ? classBean.getLocation().trim() : classBean.getRoomAddress().trim());
            // User type "2" gets the ten-entry list and every other type, including null, gets the
            // sixteen-entry one; calling equals on the literal avoids a call on a null type.
            if ("2".equals(userBean.getUserType())) {
                classContentGridViewAdapter = new ClassContentGridViewAdapter(mContext, assisantiImages, mHandler, assisantiImages.length, classBean);
            } else {
                classContentGridViewAdapter = new ClassContentGridViewAdapter(mContext, images, mHandler, images.length, classBean);
            }
            classContentGridView.setAdapter(classContentGridViewAdapter);
            classContentGridView.setFocusable(false);
            // Requested only after the adapter exists, because the rate callback calls
            // notifyDataSetChanged on it.
            getRate(userBean.getSchoolId(), classBean);
        }

    }

    /**
     * Posts the school, date, class code and lesson number to the clock-in endpoint. The result,
     * or a default-constructed StuClockBean on a server error, goes to initClock; a success
     * callback with any status other than 1 leaves the row as it was.
     */
    private void getStudentClock() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", classBean.getSchoolId());
        params.put("date", dateString);
        params.put("classCode", classBean.getClassCode());
        params.put("lesson", classBean.getLessonNo());
        HttpUtil.post(this, null, Constant.CLOCK_STUDENT, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(final int statusCode, String message,
                                             Object obj) {
                if (statusCode == 1) {
                    final StuClockBean stuClockBean = (StuClockBean) obj;
                    LogUtil.d("MHW", "isDisplay==" + stuClockBean.getIsDisplay());
                    initClock(stuClockBean);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode,
                                                  String responseString) {
                initClock(new StuClockBean());
            }

            @Override
            public void onDBDataCallBack(Object obj) {
            }
        });
    }

    /**
     * Requests rates for this one class code and copies the matching entry into classBean as whole
     * percentages. Rates arrive as strings and are scaled by 100 and truncated: "0.856" gives 85.6
     * and then 85. Status 0, a null result or an empty list changes nothing.
     */
    private void getRate(String schoolId, ClassBean classBean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("classCodes", classBean.getClassCode());

        HttpUtil.post(this, null, Constant.GET_RATE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {

                if (statusCode != 0 && obj != null) {

                    if (!Utils.collectionIsEmpty((List<?>) obj)) {

                        List<ClassRateBean> list = (List<ClassRateBean>) obj;

                        // Every entry whose code matches is applied, so with duplicates the last
                        // one wins; entries for other classes are skipped.
                        for (ClassRateBean data : list) {
                            if (data.getClassCode().equals(classBean.getClassCode())) {

                                // Float.valueOf throws on a null or non-numeric rate string, which
                                // ends this callback before the rings are updated.
                                int fileCheck = (int) (Float.valueOf(data.getResViewRate()) * 100);
                                int homeWorkCheck = (int) (Float.valueOf(data.getHomeworkRate()) * 100);

                                int videoCheck = (int) (Float.valueOf(data.getVideoViewRate()) * 100);
                                int classVideoSigninPercentum = (int) (Float.valueOf(data.getVideoRecordRate()) * 100);

                                classBean.setFileCheckPercent(fileCheck);
                                classBean.setHomeworkPercent(homeWorkCheck);
                                classBean.setVideoCheckPercent(videoCheck);
                                classBean.setClassVideoSigninPercentum(classVideoSigninPercentum);
                            }
                        }

                        // The rings are set after the loop, so with no matching entry they show
                        // whatever percentages classBean already held; the adapter, built with
                        // this same classBean, is then told to redraw.
                        mFilePv.setProgress(classBean.getFileCheckPercent());
                        mVideoCheckPv.setProgress(classBean.getVideoCheckPercent());
                        mVideoOpenPv.setProgress(classBean.getClassVideoSigninPercentum());
                        classContentGridViewAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * An empty total count hides the count text, shows the loading text and labels the action 去点名;
     * otherwise the count is shown as clocked over total, e.g. 12 and 30 give "12/30人". Without a
     * skip URL the action only gets the color_8065B5FF colour and no listener.
     */
    private void initClock(final StuClockBean stuClockBean) {
        if (TextUtils.isEmpty(stuClockBean.getTotalNum())) {
            tv_stu_num.setVisibility(View.GONE);
            tv_stu_num_load.setVisibility(View.VISIBLE);
            tv_stu_clock.setText("去点名");
        } else {
            tv_stu_num.setVisibility(View.VISIBLE);
            tv_stu_num_load.setVisibility(View.GONE);
            tv_stu_clock.setText("查看学员打卡详情");
            tv_stu_num.setText(stuClockBean.getClockNum() + "/"
                    + stuClockBean.getTotalNum() + "人");
        }
        if (TextUtils.isEmpty(stuClockBean.getSkipUrl())) {
            tv_stu_clock.setTextColor(getResources().getColor(R.color.color_8065B5FF));
        } else {
            tv_stu_clock.setTextColor(getResources().getColor(R.color.color_65B5FF));
            tv_stu_clock.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The analytics event uses the same empty-total test as the label above, so it
                    // matches the text the user saw.
                    if (TextUtils.isEmpty(stuClockBean.getTotalNum())) {
                        MobclickAgent.onEvent(ClassContentActivity.this, "GoToRoll");
                    } else {
                        MobclickAgent.onEvent(ClassContentActivity.this, "ShowStudentClockDetail");
                    }
                    sendBundle.putString("title", "学员打卡详情");
                    sendBundle.putString("url", stuClockBean.getSkipUrl());
                    pullInActivity(StuClockWebActivity.class);
                }
            });
        }
    }

    /**
     * The title bar shows the class name, and its back button calls pullOutActivity; this is
     * called only from initData after classBean is known to be non-null.
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(classBean.getClassName())
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
    }

    /**
     * Maps a handler number to a destination: 0 to 4 open class screens with classBean, 5 and 6
     * start share requests, and 7 opens the assistant invitation screen. Most branches also log an
     * analytics event and a StatisticBean keyed by the stored user_id and the class code.
     */
    private void toActivity(int number) {
        if (number == 0) {
            sendBundle.putParcelable("classBean", classBean);
            pullInActivity(CoutinueClassActivity.class);
        } else if (number == 1) {
            MobclickAgent.onEvent(this, "classContent_click_studentList");
            Utils.statistics(this, new StatisticBean("classToStudent", SharePrefUtil.getStr("user_id"), classBean.getClassCode(), ""));
            sendBundle.putParcelable("classBean", classBean);
            // type and dateString are copied straight from receiveBundle, so the caller's values
            // pass through unchanged.
            sendBundle.putInt("type", receiveBundle.getInt("type"));
            sendBundle.putString("dateString", receiveBundle.getString("dateString"));
            // studentListClassCode is written to shared preferences before both
            // StudentsListActivity and ScoreListActivity are opened.
            SharePrefUtil.setStr("studentListClassCode", classBean.getClassCode());
            pullInActivity(StudentsListActivity.class);
        } else if (number == 2) {
            MobclickAgent.onEvent(this, "classContent_click_homeworkList");
            Utils.statistics(this, new StatisticBean("classToHomework", SharePrefUtil.getStr("user_id"), classBean.getClassCode(), ""));
            MobclickAgent.onEvent(mContext, "homeworkList");
            sendBundle.putString("dateString", receiveBundle.getString("dateString"));
            sendBundle.putParcelable("classBean", classBean);
            pullInActivity(HomeworkListActivity.class);
        } else if (number == 3) {
            MobclickAgent.onEvent(this, "classContent_click_entryTest");
            Utils.statistics(this, new StatisticBean("classToRecordResults", SharePrefUtil.getStr("user_id"), classBean.getClassCode(), ""));
            sendBundle.putInt("type", receiveBundle.getInt("type"));
            sendBundle.putString("dateString", receiveBundle.getString("dateString"));
            sendBundle.putParcelable("classBean", classBean);
            SharePrefUtil.setStr("studentListClassCode", classBean.getClassCode());
            MobclickAgent.onEvent(mContext, "entryGrade");
            pullInActivity(ScoreListActivity.class);
        } else if (number == 4) {
            sendBundle.putString("dateString", receiveBundle.getString("dateString"));
            sendBundle.putParcelable("classBean", classBean);
            sendBundle.putInt("type", receiveBundle.getInt("type"));
            pullInActivity(ClassStatusListActivity.class);
        } else if (number == 5) {
            MobclickAgent.onEvent(this, "classContent_click_inviteParent");
            Utils.statistics(this, new StatisticBean("classToInviteParent", SharePrefUtil.getStr("user_id"), classBean.getClassCode(), "invite_parents"));
            inviteParent();
        } else if (number == 6) {
            MobclickAgent.onEvent(this, "classContent_click_classRegist");
            Utils.statistics(this, new StatisticBean("classToCassRegist", SharePrefUtil.getStr("user_id"), classBean.getClassCode(), "classrgistration"));
            classRegist();
        } else if (number == 7) {
            MobclickAgent.onEvent(this, "classContent_click_inviteAssistant");
            Utils.statistics(this, new StatisticBean("classToBindAssistant", SharePrefUtil.getStr("user_id"), classBean.getClassCode(), ""));
            MobclickAgent.onEvent(mContext, "toinviteassistant");
            // This branch uses the key "ClassBean" with a capital C, unlike the "classBean" key in
            // the other branches; the receiving screen must read that exact key.
            sendBundle.putParcelable("ClassBean", classBean);
            pullInActivity(InviteAssistantActivity.class);
        }
    }

    /**
     * Posts the school, class and user ids. On status 1 the returned object's text becomes the
     * share link, with the class owner's name in the share title; other statuses and errors do
     * nothing.
     */
    private void inviteParent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", classBean.getSchoolId());
        params.put("classCode", classBean.getClassCode());
        params.put("userId", classBean.getUserId());
        HttpUtil.post(this, null, Constant.PARENTREGISTER, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(final int statusCode, String message,
                                             Object obj) {
                if (statusCode == 1) {
                    LogUtil.d("MHW", "obj==" + obj.toString());
                    new ShareUtil(mContext).setShareURL(classBean.getOwnerName() + "老师邀请各位家长加入掌上优能", "用掌上优能，把进步握在手里", obj.toString(), -1, "", "ATshare", "invite_parents");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode,
                                                  String responseString) {
            }

            @Override
            public void onDBDataCallBack(Object obj) {
            }
        });
    }

    /**
     * Uses postWait instead of post. Status 0 shows the server message in an alert; any other
     * status shares the returned string as a link, with the same text as both title and
     * description, and skips sharing when that string is null or empty.
     */
    private void classRegist() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", classBean.getSchoolId());
        params.put("classCodes", classBean.getClassCode());

        HttpUtil.postWait(mContext, null, Constant.QUICKREPORT, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(final int statusCode, final String message,
                                             final Object obj) {
                if (statusCode == 0) {
                    alert(message);
                } else {
                    if (!TextUtils.isEmpty((String) obj)) {
                        new ShareUtil(mContext).setShareURL(
                                classBean.getOwnerName() + "老师的" + classBean.getClassName() + "名额紧张，赶快报名吧"
                                , classBean.getOwnerName() + "老师的" + classBean.getClassName() + "名额紧张，赶快报名吧"
                                , (String) obj, -1, "", "ATshare", "classrgistration");
                    }
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }

            @Override
            public void onDBDataCallBack(Object obj) {
            }
        });
    }

    /**
     * Releases the UMShareAPI instance tied to this activity after the base class has finished its
     * own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Forwards each result to UMShareAPI after the base class has handled it, so the sharing
     * library receives the results it is waiting for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
