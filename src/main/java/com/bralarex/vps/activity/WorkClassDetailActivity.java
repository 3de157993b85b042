/*
 * Shows one class's details to a teacher or assistant and routes to related screens. initData
 * reads the ClassBean from the incoming bundle and the current user from the local DAO, fills the
 * text views and three progress rings, and picks the grid items and praise visibility by user
 * type. It then starts two asynchronous posts that refresh the continue counts and the praise
 * count. Grid clicks come back through mHandler as a position that toActivity maps to a screen or
 * a request, and layout clicks are wired in initAction. mClassBean is the shared state that every
 * listener and callback reads.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.ClassContentGridViewAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ContinueInfo;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.upoc.activity.RankStudentActivity;
import com.bralarex.vps.upoc.activity.VideoPunchAllListActivity;
import com.bralarex.vps.upoc.ui.CircleProgress;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：班级详情
 */
public class WorkClassDetailActivity extends BaseActivity {


    @Bind(R.id.class_name_tv)//班级名称
            TextView mClassNameTv;

    @Bind(R.id.class_code_tv)//班级号
            TextView mClassCodeTv;

    @Bind(R.id.location_tv)//上课地点
            TextView mLocationTv;

    @Bind(R.id.all_time_tv)//课程起止时间
            TextView mAllTimeTv;

    @Bind(R.id.time_tv)//下次课时
            TextView mTimeTv;

    @Bind(R.id.teacher_name_tv)//老师名字
            TextView mTeacherName;
    @Bind(R.id.teacher_title_tv)
    TextView teacher_title_tv;

    @Bind(R.id.praise_count_tv)//点赞数量
            TextView mPraiseCountTv;

    @Bind(R.id.head_iv)//老师头像
            CircleImageView mHeadIv;

    @Bind(R.id.praise_iv)//点赞按钮
            ImageView mPraiseIv;

    @Bind(R.id.classContent_gridView)//所在的大gridViews
            MyGridView classContentGridView;

    @Bind(R.id.file_layout)//文明公约部分
            LinearLayout mFileLayout;

    @Bind(R.id.file_pv)//文明公约进度条
            CircleProgress mFilePv;

    @Bind(R.id.video_check_layout)//学员打卡部分
            LinearLayout mVideoCheckLayout;

    @Bind(R.id.video_check_pv)//学员打卡进度条
            CircleProgress mVideoCheckPv;

    @Bind(R.id.video_open_layout)//班级打卡部分
            LinearLayout mVideoOpenLayout;

    @Bind(R.id.video_open_pv)//班级进度条
            CircleProgress mVideoOpenPv;
    @Bind(R.id.praise_layout)//点赞区域
            RelativeLayout mPraiseLayout;
    @Bind(R.id.code_layout)
    RelativeLayout code_layout;


    /**
     * Set once in initData and read by every listener and callback. getclasscontinue writes
     * continue counts into it, and the grid adapter was built with this same object.
     */
    private ClassBean mClassBean;
    private UserBean mUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData writes to the bound view fields, so it runs only after the content layout is
        // set. initAction comes last because its listeners use the objects initData prepared.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_work_class_detail);
        initData();
        initTitle();
        initAction();
    }

    /**
     * 详情共用头部
     */
    private void initTitle() {
        // The back button closes this screen through pullOutActivity rather than opening anything.
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setMidTitle("班级详情").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });
    }

    /**
     * 进入下一个页面
     */
    private void initAction() {
        mFileLayout.setOnClickListener(new View.OnClickListener() {//班级文明公约排名
            @Override
            public void onClick(View v) {
                // sendBundle is shared by every listener, so each click puts its own values under
                // these keys before starting the next screen. SELECT_TYPE is -1 here and 0 for the
                // check-in layout below; RankStudentActivity receives the same class either way.
                sendBundle.putParcelable(RankStudentActivity.DATA_CLASS_INFO, mClassBean);
                sendBundle.putInt(RankStudentActivity.SELECT_TYPE, -1);
                pullInActivity(RankStudentActivity.class);
            }
        });
        mVideoCheckLayout.setOnClickListener(new View.OnClickListener() {//学员打卡排名
            @Override
            public void onClick(View v) {
                sendBundle.putParcelable(RankStudentActivity.DATA_CLASS_INFO, mClassBean);
                sendBundle.putInt(RankStudentActivity.SELECT_TYPE, 0);
                pullInActivity(RankStudentActivity.class);
            }
        });
        mVideoOpenLayout.setOnClickListener(new View.OnClickListener() {//班级打卡列表
            @Override
            public void onClick(View v) {
                sendBundle.putString("classCode", mClassBean.getClassCode());
                sendBundle.putString("className", mClassBean.getClassName());
                // Appending "" turns the check-in percentage into its string form; for example, 75
                // is sent as "75".
                sendBundle.putString("rate", mClassBean.getClassVideoSigninPercentum() + "");
                pullInActivity(VideoPunchAllListActivity.class);
            }
        });
        code_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever text the class-code view currently shows, which initData sets to
                // the class code.
                Utils.CopyText(WorkClassDetailActivity.this,mClassCodeTv);
            }
        });
    }

    private ClassContentGridViewAdapter classContentGridViewAdapter;
    /**
     * Only messages with what equal to 1 are acted on, and arg1 carries the clicked grid position.
     * The adapter receives this handler and is the only sender shown.
     */
    private Handler mHandler = new Handler() {//gridViews的handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                toActivity(msg.arg1);
            }
        }
    };
    /**
     * Sixteen entries: the first eight are numeric strings and the last eight are text labels. The
     * array length is passed to the adapter as the item count.
     */
    private String[] images = new String[]{"2130837897",
            "2130837872", "2130837869",
            "2130837867", "2130837871",
            "2130837870", "2130837868",
            "2130837865", "学员续班",
            "学员学情", "练习",
            "成绩", "状态",
            "邀请家长", "快速报班",
            "绑定助教"};


    /**
     * 助教可用的功能项
     */
    private String[] assisantiImages = new String[]{"2130837897",
            "2130837872", "2130837869",
            "2130837867", "2130837871",
            "学员续班",
            "学员学情", "练习",
            "成绩", "状态"
    };

    /**
     * 初始化
     */
    private void initData() {
        // The caller must put a ClassBean under "classBean", because every later step reads
        // mClassBean without a null check.
        mClassBean = (ClassBean) receiveBundle.getParcelable("classBean");
        mUserBean = new BeanDao<UserBean>(WorkClassDetailActivity.this, UserBean.class).queryUser();
        mClassNameTv.setText(mClassBean.getClassName());//班级名称
        mClassCodeTv.setText(mClassBean.getClassCode());//班级号
        mLocationTv.setText(mClassBean.getLocation());//上课地点
        // Joins the two times with a dash; for example, begin "9:00" and end "11:00" show as
        // "9:00-11:00".
        mAllTimeTv.setText(mClassBean.getBeginTime() + "-" + mClassBean.getEndTime());//日课程时间
        mTimeTv.setText(mClassBean.getTime());//下次上课时间
        mFilePv.setProgress(mClassBean.getFileCheckPercent());//文明公约进度
        mVideoCheckPv.setProgress(mClassBean.getVideoCheckPercent());//学员打卡进度条
        mVideoOpenPv.setProgress(mClassBean.getClassVideoSigninPercentum());//班级打卡进度条
        mTeacherName.setText(mUserBean.getNickName());//老师名字
        // A user type of "2" is labelled as an assistant (助教); any other value, including null, is
        // labelled 授课老师.
        if ("2".equals(mUserBean.getUserType())) {
            teacher_title_tv.setText("助教");
        } else {
            teacher_title_tv.setText("授课老师");
        }
        // The avatar URL is BASE_URL followed by the user's icon address. The fallback face comes
        // from the helper, given 1 and the nickname.
        Utils.setHead(this, mHeadIv, Constant.BASE_URL + mUserBean.getIconAddress(), com.zenlenix.utils.Utils.getDefaultFace2(1, mUserBean.getNickName()));
        // Assistants get the shorter item set and a hidden praise area; INVISIBLE keeps the area's
        // space in the layout.
        if ("2".equals(mUserBean.getUserType())) {
            classContentGridViewAdapter = new ClassContentGridViewAdapter(this, assisantiImages, mHandler, assisantiImages.length, mClassBean);
            mPraiseLayout.setVisibility(View.INVISIBLE);
        } else {
            classContentGridViewAdapter = new ClassContentGridViewAdapter(this, images, mHandler, images.length, mClassBean);
            mPraiseLayout.setVisibility(View.VISIBLE);
        }
        classContentGridView.setAdapter(classContentGridViewAdapter);
        // Keeps the grid from taking focus away from the rest of the page.
        classContentGridView.setFocusable(false);
        // Both requests start without waiting for each other, so their responses may arrive in
        // either order.
        getclasscontinue();
        getThumbNum();
    }

    /**
     * 获取班级续课人数
     */
    private void getclasscontinue() {
        // Only this one class code is sent under the plural key classCodes.
        Map<String, String> params = new HashMap<String, String>();
        params.put("classCodes", mClassBean.getClassCode());
        params.put("schoolId", mUserBean.getSchoolId());
        params.put("accessToken", mUserBean.getAccessToken());
        HttpUtil.post(this, null, Constant.CONTINUE_COUNT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int resultNo, String resultInfo, Object obj) {
                // Only result 1 with a non-null body updates anything; errors and other codes
                // leave the counts as they were.
                if (resultNo == 1) {
                    if (obj != null) {
                        List<ContinueInfo> continueInfos = (List<ContinueInfo>) obj;
                        for (ContinueInfo info : continueInfos) {
                            // If several entries carry this class code, the last one's counts
                            // remain.
                            if (info.getClassCode().equals(mClassBean.getClassCode())) {
                                mClassBean.setContinueCount(info.getContinueCount());
                                mClassBean.setContinueTotalCount(info.getContinueTotalCount());
                            }
                        }
                        // Runs whenever a list arrives, even with no matching entry, so the
                        // adapter redraws from the bean's current counts.
                        classContentGridViewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {

            }
        });
    }

    private void getThumbNum() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", mUserBean.getSchoolId());
        params.put("classCode", mClassBean.getClassCode());
        params.put("teacherCode", mUserBean.getTeacherCode());
        HttpUtil.post(this, null, Constant.GET_THUMBNUM, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int resultNo, String resultInfo, Object obj) {
                // Here any result other than 0 counts as success, and the body is expected to be a
                // JSONObject.
                if (resultNo != 0) {
                    JSONObject jsonObject = (JSONObject) obj;
                    try {
                        // A missing or non-integer thumbNum throws JSONException, which is printed
                        // and leaves the previous count on screen.
                        mPraiseCountTv.setText(jsonObject.getInt("thumbNum") + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 根据各个item所在的位置，来进入相应的页面
     *
     * @param position 各个grid Item的坐标
     */
    private void toActivity(int position) {
        // Positions 0 to 7 each open a screen or start a request; any other position does nothing.
        if (position == 0) {//班级续班
            sendBundle.putParcelable("classBean", mClassBean);
            pullInActivity(CoutinueClassActivity.class);
        } else if (position == 1) {//学员学情
            sendBundle.putParcelable("classBean", mClassBean);
            // The type received by this screen is forwarded unchanged, as in the 成绩 and 状态
            // branches.
            sendBundle.putInt("type", receiveBundle.getInt("type"));
            // Saves the class code to shared preferences under "studentListClassCode" before
            // opening the list, the same as the 成绩 branch does.
            SharePrefUtil.setStr("studentListClassCode", mClassBean.getClassCode());
            pullInActivity(StudentsListActivity.class);
        } else if (position == 2) {//练习
            sendBundle.putParcelable("classBean", mClassBean);
            pullInActivity(HomeworkListActivity.class);
        } else if (position == 3) {//成绩
            sendBundle.putInt("type", receiveBundle.getInt("type"));
            sendBundle.putParcelable("classBean", mClassBean);
            SharePrefUtil.setStr("studentListClassCode", mClassBean.getClassCode());
            pullInActivity(ScoreListActivity.class);
        } else if (position == 4) {//状态
            sendBundle.putParcelable("classBean", mClassBean);
            sendBundle.putInt("type", receiveBundle.getInt("type"));
            pullInActivity(ClassStatusListActivity.class);
        } else if (position == 5) {//邀请家长
            inviteParent();
        } else if (position == 6) {//快速报班
            classRegist();
        } else if (position == 7) {//绑定助教
            // This branch uses the key "ClassBean" with a capital C, unlike the "classBean" key in
            // the other branches.
            sendBundle.putParcelable("ClassBean", mClassBean);
            pullInActivity(InviteAssistantActivity.class);
        }
    }

    /**
     * 快速报班
     */
    private void classRegist() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", mClassBean.getSchoolId());
        params.put("classCodes", mClassBean.getClassCode());
        HttpUtil.postWait(this, null, Constant.QUICKREPORT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int resultNo, String resultInfo, Object obj) {
                // Result 0 shows the server's message. Any other result treats the body as a share
                // URL and shares only when it is non-empty.
                if (resultNo == 0) {
                    alert(resultInfo);
                } else {
                    if (!TextUtils.isEmpty((String) obj)) {
                        ShareUtil share = new ShareUtil(WorkClassDetailActivity.this);
                        // Title and description are the same text: owner name, then 老师的, the class
                        // name, and the 名额紧张 notice.
                        share.setShareURL(mClassBean.getOwnerName() + "老师的" + mClassBean.getClassName() + "名额紧张，赶快报名吧", mClassBean.getOwnerName() + "老师的" + mClassBean.getClassName() + "名额紧张，赶快报名吧", (String) obj, -1, "", "ATshare", "classrgistration");
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 邀请家长
     */
    private void inviteParent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", mClassBean.getSchoolId());
        params.put("classCode", mClassBean.getClassCode());
        params.put("userId", mClassBean.getUserId());
        HttpUtil.post(this, null, Constant.PARENTREGISTER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int resultNo, String resultInfo, Object obj) {
                // Only result 1 leads to sharing; the body's string form becomes the link. Every
                // other result, like the error callback, is ignored without notice.
                if (resultNo == 1) {
                    LogUtil.d("MHW", "obj==" + obj.toString());
                    ShareUtil share = new ShareUtil(WorkClassDetailActivity.this);
                    share.setShareURL(mClassBean.getOwnerName() + "老师邀请各位家长加入掌上优能", "用掌上优能，把进步握在手里", obj.toString(), -1, "", "ATshare", "invite_parents");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {

            }
        });
    }

}
