/*
 * Shows one member's check-in records for a task and lets the viewer share them or send that
 * member a reminder. onCreate reads taskId, memberUserId, teacherName and date from receiveBundle,
 * then builds the share popup and the list adapter, and starts the first load. getPersonDetail
 * posts taskId and memberUserId to the server; on status 1, fillData replaces mTaskBean, passes
 * the role and revoke flags and the member list to the adapter, and chooses the title bar's
 * right-hand action. The adapter can ask for a reload by sending message 1 to mHandler. The call
 * order in onCreate matters: initRefresh triggers a request whose result fillData writes into
 * mAdapter, and initAction needs the popup buttons, so initData must run before both.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.MokeCheckInAdapter;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 打卡记录列表
 */
public class TeacherTaskActivity extends BaseActivity {
    private CommonTitleBar mTitleBar;
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.rl_nodata)
    RelativeLayout rl_nodata;//空布局
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    private MokeCheckInAdapter mAdapter;
    private String taskId; //任务ID
    private String memberUserId;
    private String teacherName;
    private String date;//打卡时间
    /**
     * Starts as an empty bean so that the adapter and the share handlers can read from it before
     * any response arrives; fillData replaces the whole object on each successful load.
     */
    private GroupTaskBean mTaskBean = new GroupTaskBean();
    private PopupWindow popuWindow;
    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;
    private ShareUtil mShareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teacher_task);
        initTitle();
        initData();
        initRefresh();
        initAction();
    }

    private void initAction() {
        mShareUtil = new ShareUtil(TeacherTaskActivity.this);
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // mTaskBean and teacherName are read on click, not when the listener is set, so
                // the share uses the most recently loaded bean.
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, teacherName + "的打卡记录", mTaskBean.getTitle()
                        , mTaskBean.getShareUrl(), "", "", "", popuWindow);
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // For the circle share, the teacher name and the task title go into the title, and
                // a fixed slogan takes the description slot.
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, teacherName + "在"
                        + mTaskBean.getTitle() + "中的打卡记录", "用掌上优能，把进步握在手心", mTaskBean.getShareUrl(), "", "", "", popuWindow);
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.setShareUrl(SHARE_MEDIA.QQ, teacherName + "的打卡记录", mTaskBean.getTitle()
                        , mTaskBean.getShareUrl(), "", "", "", popuWindow);
            }
        });
    }

    private void initTitle() {
        mTitleBar = new CommonTitleBar(this);
        mTitleBar
                .setMidTitle("打卡记录")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        back();
                    }
                })
                .setRightIcon(R.drawable.share)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Taps that Utils.isFastDoubleClick(2000L) flags are dropped, so rapid
                        // repeats do not reopen the popup.
                        if (!Utils.isFastDoubleClick(2000L)) {
                            share();
                        }
                    }
                });
    }

    private void initData() {
        // Bundle.getString returns null for a missing key, and those nulls then go into the
        // request parameters as they are.
        taskId = receiveBundle.getString("taskId");
        memberUserId = receiveBundle.getString("memberUserId");
        teacherName = receiveBundle.getString("teacherName");
        date = receiveBundle.getString("date");
        initPopuWindow();
        // The adapter gets mHandler so that it can post message 1 and make this screen reload its
        // data.
        mAdapter = new MokeCheckInAdapter(mTaskBean.getMemberList(), this, mHandler);
        mLv.setAdapter(mAdapter);
        mAdapter.setListView(mLv);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 re-runs the same listener that a pull gesture uses; any other what value
            // is ignored.
            if (msg.what == 1) mRefreshListener.onRefresh();
        }
    };

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPersonDetail();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // Posting defers setRefreshing until the layout has been attached. A call made directly
        // during onCreate may not show the spinner.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // setRefreshing(true) does not fire the listener, so the first load is started here by
        // hand.
        mRefreshListener.onRefresh();
    }

    /**
     * 获取个人详情
     */
    private void getPersonDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("memberUserId", memberUserId);
        HttpUtil.post(this, mPullLayout, Constant.TASK_PERSONAL_DETAIL, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String msg, Object obj) {
                // Status 1 counts as success. Any other status only shows the server message, and
                // onServerDataErrorCallBack does nothing, so the list keeps its earlier contents.
                if (statusCode == 1) {
                    fillData((GroupTaskBean) obj);
                } else {
                    ToastUtil.getInstance().showMyToast(msg);
                }
            }

            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String errorMsg) {

            }
        });
    }

    private void initPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.task_share_dialog, null);
        // Passing true makes the popup focusable. Its background is set in share() before each
        // showing.
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        ((TextView) view.findViewById(R.id.share_title)).setVisibility(View.GONE);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
    }

    /**
     * 显示popuWindow
     */
    public void share() {
        // 0x000000 has an alpha of zero, so this background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popuWindow.setBackgroundDrawable(cd);
        // Puts the popup's top 130 dp above the bottom of the window; for example, with a window
        // height of 1920 and a density of 3, Y = 1920 − 390 = 1530.
        int Y = Utils.getWindowMaxH(TeacherTaskActivity.this) - (int) (130 * Utils.getDensity(this));
        VdsAgent.showAtLocation(popuWindow, findViewById(R.id.ll_teacher_task), Gravity.NO_GRAVITY, 0, Y);
        popuWindow.update();
    }

    private void fillData(GroupTaskBean taskBean) {
        if (taskBean == null) return;
        this.mTaskBean = taskBean;
        // Roles "0" and "2" become adapter role "0", and any other non-empty role becomes "1". An
        // empty role leaves the adapter's earlier role in place.
        if (!TextUtils.isEmpty(mTaskBean.getRole())) {
            if (mTaskBean.getRole().equals("0") || mTaskBean.getRole().equals("2")) {
                mAdapter.setMyRole("0");
            } else {
                mAdapter.setMyRole("1");
            }
        }
        if (!TextUtils.isEmpty(mTaskBean.getIsRevoke())) {
            mAdapter.setIsRevoke(mTaskBean.getIsRevoke());
        }
        mAdapter.updataList(mTaskBean.getMemberList());
        // Sets the default empty-list hint, which points the user to the reminder button. The
        // branch below may overwrite it.
        showNoData(mTaskBean.getMemberList(), "Ta还没有打卡，可点击右上角去提醒");
        // With no records the share icon is hidden. If role or isRevoke is "1", no reminder button
        // is shown and the hint drops its mention of the button; otherwise a "提醒打卡" text button
        // calls taskExpedite.
        if (Utils.collectionIsEmpty(mTaskBean.getMemberList())) {
            mTitleBar.setRightIconVisible(View.GONE);
            if ("1".equals(mTaskBean.getRole()) || "1".equals(mTaskBean.getIsRevoke())) {
                mTitleBar.setRightTextVisible(View.GONE);
                showNoData(mTaskBean.getMemberList(), "Ta还没有打卡");
            } else {
                mTitleBar.setRightTextVisible(View.VISIBLE);
                mTitleBar
                        .setRightText("提醒打卡")
                        .setRightTextColor(getResources().getColor(R.color.white))
                        .setRightTextOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (!Utils.isFastDoubleClick(2000L)) {
                                    taskExpedite();
                                }
                            }
                        });
            }
        } else {
            mTitleBar.setRightIconVisible(View.VISIBLE);
            mTitleBar.setRightTextVisible(View.GONE);
            // With records present, this listener replaces the one from initTitle and shares only
            // when a share URL exists.
            mTitleBar.setRightIconOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!Utils.isFastDoubleClick(2000L)) {
                        if (!TextUtils.isEmpty(mTaskBean.getShareUrl()) && !Utils.collectionIsEmpty(mTaskBean.getMemberList())) {
                            share();
                        } else {
                            alert("没有可分享的数据");
                        }
                    }
                }
            });
        }
    }

    /**
     * 控制暂无数据page的显示与隐藏
     *
     * @param list-数据集合
     */
    @Override
    public void showNoData(List list, String noDataText) {
        // A null or empty list shows the empty layout. The text is set in every case, including
        // when the layout stays hidden.
        rl_nodata.setVisibility((list == null || list.size() <= 0) ? View.VISIBLE : View.GONE);
        tv_nodata.setText(noDataText);
    }


    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 返回
     */
    private void back() {
        Utils.hideKeyboard(this);
        Intent intent = new Intent();
        // RESULT_OK is returned with an empty intent on every exit, whether or not anything
        // changed; pullOutActivity then closes the screen.
        setResult(Activity.RESULT_OK, intent);
        pullOutActivity();
    }

    /**
     * Sends one reminder for this member. memberUserIds holds the single memberUserId, date is
     * sent only when it is non-empty, and orderNum is always sent empty.
     */
    private void taskExpedite() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        params.put("memberUserIds", memberUserId);
        params.put("orderNum", "");
        HttpUtil.postWait(this, null, Constant.TASK_EXPEDOTE, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int statusCode, String msg,Object responseObj) {
                // Both success and failure are reported with alert; onServerDataErrorCallBack
                // shows nothing.
                if (1 == statusCode) {
                    alert("打卡提醒已发送成功");
                } else alert(msg);
            }

            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String errorMsg) {

            }
        });
    }
}
