/*
 * Shows one member's check-in records for a task, loaded from the server with the task and member
 * ids received in the launch bundle. onCreate runs a fixed order: initData reads the bundle,
 * builds the share popup and the list adapter; initRefresh then starts the first load; initAction
 * wires the popup buttons, which exist only once initData has run. Each server response replaces
 * mTaskBean and, through fillData, updates the adapter, the empty-state view and the title bar's
 * right-hand control. That control is either a share icon that opens the popup or, when the list
 * is empty and the viewer may act, a text button that sends a reminder request.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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

public class TeacherTaskMokeActivity extends BaseActivity{
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    private MokeCheckInAdapter mAdapter;
    @Bind(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    private CommonTitleBar mTitleBar;
    /**
     * Starts as an empty bean so initData can hand its member list to the adapter, and a share
     * click can read it, before any server data has arrived.
     */
    private GroupTaskBean mTaskBean = new GroupTaskBean();
    private String taskId;
    private String orderNum;
    private String memberUserId;
    private String teacherName;
    private String mTaskOrder;
    private PopupWindow popuWindow;
    private LinearLayout weixinBtn,QQ,Circle;
    private ShareUtil mShareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teacher_task_moke);
        initTitle();
        initData();
        initRefresh();
        initAction();
    }

    private void initTitle() {
        mTitleBar = new CommonTitleBar(this);
        mTitleBar.setMidTitle("打卡记录").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                back();
            }
        }).setRightIcon(R.drawable.share).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes 2000 to the repeat-click check and opens the share popup only when the
                // check allows the click; until fillData installs its own listener, this one
                // shares without checking for data.
                if(!Utils.isFastDoubleClick(2000)) {
                    share();
                }
            }
        });
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPersonDetail();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // Setting the spinner is posted so it runs after the layout is attached; the load itself
        // is started directly on the next step rather than through a user swipe.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    /**
     * Posts taskId and memberUserId; status 1 means success and the payload is cast to
     * GroupTaskBean, any other status shows the server's message as a toast, and the local-data
     * and error callbacks do nothing.
     */
    private void getPersonDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("memberUserId",memberUserId);
        HttpUtil.post(this, mPullLayout, Constant.TASK_PERSONAL_DETAIL, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object data) {
                if(statusCode == 1){
                    fillData((GroupTaskBean)data);
                }else {
                    ToastUtil.getInstance().showMyToast(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * A null payload leaves the current bean and screen as they are. Roles "0" and "2" are both
     * passed to the adapter as "0", any other non-empty role as "1"; an empty role or revoke flag
     * leaves the adapter's previous value.
     */
    private void fillData(GroupTaskBean data) {
        if(data == null){
            return;
        }else{
            this.mTaskBean = data;
            if(!TextUtils.isEmpty(mTaskBean.getRole())){
                if(mTaskBean.getRole().equals("0")||mTaskBean.getRole().equals("2")){
                    mAdapter.setMyRole("0");
                }else{
                    mAdapter.setMyRole("1");
                }
            }

            if (!TextUtils.isEmpty(mTaskBean.getIsRevoke())){
                mAdapter.setIsRevoke(mTaskBean.getIsRevoke());
            }
            mAdapter.updataList(mTaskBean.getMemberList());
            // Sets the empty-state text for the reminder case first; the branch below overwrites
            // it with the shorter text when no reminder can be sent.
            showNoData(mTaskBean.getMemberList(),"Ta还没有打卡，可点击右上角去提醒");
            // With no records the share icon is hidden. If the role is "1" or the revoke flag is
            // "1", no reminder button is shown; otherwise the right text becomes a reminder button
            // that calls taskExpedite.
            if(Utils.collectionIsEmpty(mTaskBean.getMemberList())){
                mTitleBar.setRightIconVisible(View.GONE);
                if("1".equals(mTaskBean.getRole())||"1".equals(mTaskBean.getIsRevoke())){
                    mTitleBar.setRightTextVisible(View.GONE);
                    showNoData(mTaskBean.getMemberList(),"Ta还没有打卡");
                }else{
                    mTitleBar.setRightTextVisible(View.VISIBLE);
                    mTitleBar.setRightText("提醒打卡").setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if(!Utils.isFastDoubleClick(2000)) {
                                taskExpedite();
                            }
                        }
                    });
                }
            }else{
                mTitleBar.setRightIconVisible(View.VISIBLE);
                mTitleBar.setRightTextVisible(View.GONE);
                // Replaces the listener set in initTitle so that a share with an empty share URL
                // or an empty member list shows an alert instead of opening the popup.
                mTitleBar.setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(!Utils.isFastDoubleClick(2000)) {
                            if (TextUtils.isEmpty(mTaskBean.getShareUrl()) || Utils.collectionIsEmpty(mTaskBean.getMemberList())) {
                                alert("没有可分享的数据");
                            } else {
                                share();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showNoData(List list, String noDataTxt){
        // Shows the empty-state container for a null or empty list, hides it otherwise; the text
        // is set in both cases.
        rl_nodata.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
        tv_nodata.setText(noDataTxt);
    }

    /**
     * Sends a reminder for this one member under the plural key memberUserIds. A null or empty
     * orderNum is sent as an empty string so the parameter is always present. Status 1 shows the
     * success alert, any other status shows the server's message.
     */
    private void taskExpedite() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("memberUserIds", memberUserId);
        if(TextUtils.isEmpty(orderNum)){
            params.put("orderNum", "");
        }else {
            params.put("orderNum", orderNum);
        }
        HttpUtil.postWait(this, null, Constant.TASK_EXPEDOTE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object data) {
                if(1 == statusCode){
                    alert("打卡提醒已发送成功");
                }else{
                    alert(message);
                }
            }
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    /**
     * Requires initData to have run first, since the three buttons are found inside the popup
     * built there. Each listener reads mTaskBean at click time, so it uses the latest loaded title
     * and share URL; for example teacherName "A", title "T" and taskOrder "3" give the WeChat
     * title "A的打卡记录" and subtitle "【磨课】T第3次课".
     */
    private void initAction() {
        mShareUtil = new ShareUtil(this);
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, teacherName + "的打卡记录", "【磨课】"+mTaskBean.getTitle()+"第"+mTaskOrder+"次课",mTaskBean.getShareUrl(),"", "", "", popuWindow);
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The moments share puts the teacher name, task title and lesson number together
                // in the title and uses a fixed slogan as the description.
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, teacherName+"在【磨课】"+mTaskBean.getTitle()+"第"+mTaskOrder+"次课中的打卡记录", "用掌上优能，把进步握在手心", mTaskBean.getShareUrl(), "", "", "", popuWindow);
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.setShareUrl(SHARE_MEDIA.QQ,teacherName+"的打卡记录","【磨课】"+mTaskBean.getTitle()+"第"+mTaskOrder+"次课",mTaskBean.getShareUrl(),"","","",popuWindow);
            }
        });
    }

    /**
     * Every extra is read from receiveBundle as a string; a missing key leaves the field null. The
     * adapter receives mHandler so it can ask for a reload with message 1.
     */
    private void initData() {
        taskId = receiveBundle.getString("taskId");
        orderNum = receiveBundle.getString("orderNum");
        memberUserId = receiveBundle.getString("memberUserId");
        teacherName = receiveBundle.getString("teacherName");
        mTaskOrder = receiveBundle.getString("taskOrder");
        initPopuWindow();
        mAdapter = new MokeCheckInAdapter(mTaskBean.getMemberList(), this,mHandler,true);
        mLv.setAdapter(mAdapter);
        mAdapter.setListView(mLv);
    }

    // Message 1 from the adapter triggers a reload of the list
    private Handler mHandler = new Handler(){
        // Message codes other than 1 are ignored.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    mRefreshListener.onRefresh();
                    break;
            }
        }
    };

    private void initPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.task_share_dialog, null);
        // The last argument makes the popup focusable, and with outside touches enabled a tap
        // outside can close it.
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        TextView share_title = (TextView) view.findViewById(R.id.share_title);
        // The dialog layout's own title is hidden for this screen.
        share_title.setVisibility(View.GONE);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
    }
    public void share(){
        // A color of 0 is fully transparent; the popup gets a background drawable before it is
        // shown.
        ColorDrawable dw = new ColorDrawable(0);
        popuWindow.setBackgroundDrawable(dw);
        // Anchors at the root layout with gravity 0 and places the popup 130dp above the bottom of
        // the window; for example a 1920px window at density 2 gives y = 1920 - 260 = 1660.
        VdsAgent.showAtLocation(popuWindow, findViewById(R.id.ll_teacher_task), 0, 0, Utils.getWindowMaxH(this).intValue() - (int) (130 * Utils.getDensity(this)));
        popuWindow.update();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Both the back arrow and the system back key come here, so the caller always receives
     * RESULT_OK with an empty intent before pullOutActivity is called.
     */
    private void back(){
        Utils.hideKeyboard(this);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        pullOutActivity();
    }
}
