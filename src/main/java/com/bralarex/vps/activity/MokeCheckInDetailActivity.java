/*
 * Shows one check-in task: a list header with the title, lesson tabs, publisher, copy list, time
 * span and an attached cloud file, above a list of member check-ins. onCreate builds the views,
 * reads taskId and orderNum from either a push message or the launching bundle, and then starts
 * the first fetch. Every fetch goes through getCheckinDetail, which sends orderNum and taskId and
 * hands the returned GroupTaskBean to fillData. Tab clicks, pull-to-refresh, handler message 1 and
 * OK returns from the two child screens all re-enter there. orderNum is shared state: each of
 * those paths may change it before the next fetch.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.MokeCheckInAdapter;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.TaskMemberBean;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.ExpandableTextView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.velvovik.library.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MokeCheckInDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the check-in screen; its OK result carries a new orderNum.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Request code for the completion screen; its OK result only triggers a refetch.
     */
    private static final int REQUEST_CODE2 = 2;

    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    /**
     * Kept as a field so the handler and initRefresh can call onRefresh directly, without a swipe.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    @Bind(R.id.tv_check_in)
    TextView tv_check_in;
    @Bind(R.id.v_shadow)
    View v_shadow;
    @Bind(R.id.ll_checkin_content)
    LinearLayout ll_checkin_content;

    /**
     * Header inflated on its own and added to mLv as a list header in initData; most of the header
     * widgets below are looked up inside it.
     */
    private View shareHead;
    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;
    private PopupWindow popuWindow;
    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;
    /**
     * Tab labels shared with MyAdapter: fillSchedulerData clears and refills this same list, so
     * the adapter sees the change without being replaced.
     */
    private ArrayList<String> datas;

    /**
     * Starts as an empty bean so the list adapter and share handlers have an object before the
     * first fetch; fillData replaces it.
     */
    private GroupTaskBean mTaskBean = new GroupTaskBean();

    private TextView tv_title;
    private ExpandableTextView tv_content;
    private TextView tv_completion;
    private TextView taskTime;
    private TextView tv_check_in_info;
    private View v_line_check;
    private LinearLayout ll_task_complete;
    private TextView tv_publisher;
    private TextView tv_copyer;
    private LinearLayout ll_no_task, ll_layout, ll_textLayout;
    private ShareUtil mShareUtil;

    private MokeCheckInAdapter mAdapter;
    private MyAdapter myAdapter;
    private CommonTitleBar mTitleBar;
    private String taskId;
    /**
     * One-based lesson number sent with each fetch. It defaults to 1 and is replaced by the push
     * payload, the launching bundle, a tab click or the check-in screen's result.
     */
    private String orderNum = "1";
    private RelativeLayout rl_yunpan;
    private ImageView iv_yun_pic;
    private TextView tv_yun_name;
    private TextView tv_yun_size;
    private TaskYunPanBean yunPanBean;
    /**
     * Tab count from the last fillData, forwarded to the check-in screen.
     */
    private int scheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_moke_check_in_detail);
        MobclickAgent.onEvent(this, "task_mokTaskCheckinDetail");
        // Order matters. initView creates the header and popup views that initData and initAction
        // use. initData sets taskId, orderNum and the adapters that fillData writes into, so
        // initRefresh, whose first fetch needs all of these, must come after it.
        initTitle();
        initView();
        initData();
        initRefresh();
        initAction();
    }

    /**
     * Must run after initView, because the three share buttons are created in initPopuWindow. Each
     * share handler builds its heading from the task order when the bean has one, otherwise from
     * today's date in a month-day pattern.
     */
    private void initAction() {
        mShareUtil = new ShareUtil(this);

        tv_check_in.setOnClickListener(this);
        ll_task_complete.setOnClickListener(this);
        rl_yunpan.setOnClickListener(this);

        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTaskBean.getTaskOrder() != null) {
                    mShareUtil.setShareUrl(
                            SHARE_MEDIA.WEIXIN,
                            "分享:" + "第" + mTaskBean.getTaskOrder() + "次课打卡记录",
                            mTaskBean.getTitle(), mTaskBean.getShareUrl(), "", "", "", popuWindow);
                } else {
                    mShareUtil.setShareUrl(
                            SHARE_MEDIA.WEIXIN,
                            "分享:" + DateStrUtil.format(new Date(), "MM月dd日")
                                    + "打卡记录", mTaskBean.getTitle(),
                            mTaskBean.getShareUrl(), "", "", "", popuWindow);
                }
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the WeChat and QQ handlers, the moments share puts the task title into
                // the heading and passes an empty second text.
                if (mTaskBean.getTaskOrder() != null) {
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE,
                            mTaskBean.getTitle() + "第" + mTaskBean.getTaskOrder()
                                    + "次课打卡记录", "", mTaskBean.getShareUrl(), "",
                            "", "", popuWindow);
                } else {
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE,
                            mTaskBean.getTitle()
                                    + DateStrUtil.format(new Date(), "MM月dd日") + "打卡记录", "",
                            mTaskBean.getShareUrl(), "", "", "", popuWindow);
                }
            }
        });

        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTaskBean.getTaskOrder() != null) {
                    mShareUtil.setShareUrl(SHARE_MEDIA.QQ,
                            "分享:" + "第" + mTaskBean.getTaskOrder()
                                    + "次课打卡记录",
                            mTaskBean.getTitle(), mTaskBean.getShareUrl(), "",
                            "", "", popuWindow);
                } else {
                    mShareUtil.setShareUrl(
                            SHARE_MEDIA.QQ,
                            "分享:" + DateStrUtil.format(new Date(),
                                    "MM月dd日") + "打卡记录", mTaskBean.getTitle(),
                            mTaskBean.getShareUrl(), "", "", "", popuWindow);
                }
            }
        });
    }

    /**
     * Message 1 reruns the same fetch as a pull-to-refresh; this handler is given to
     * MokeCheckInAdapter in initData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    mRefreshListener.onRefresh();
                }
                break;
            }
        }
    };

    private void initTitle() {
        mTitleBar = new CommonTitleBar(this).setMidTitle("打卡详情")
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RESULT_OK is set before leaving, so the calling screen receives an OK
                        // result.
                        MokeCheckInDetailActivity.this.setResult(RESULT_OK);
                        pullOutActivity();
                    }
                });
    }

    /**
     * Installs the pull listener and starts the first fetch at once instead of waiting for a
     * swipe.
     */
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCheckinDetail();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // Posted to the view's queue, so the spinner is switched on after onCreate has returned.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // Direct call, so the fetch starts without any user gesture.
        mRefreshListener.onRefresh();
    }

    public void share() {
        // 0x000000 has an alpha of zero, so the popup background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popuWindow.setBackgroundDrawable(cd);
        // y is the window height minus 130 dp. For example, a height of 1920 px at density 2.0
        // puts the popup's top edge at 1920 - 260 = 1660.
        popuWindow.showAtLocation((View) findViewById(R.id.rl_checkin_detail),
                Gravity.NO_GRAVITY,
                0,
                Utils.getWindowMaxH(MokeCheckInDetailActivity.this)
                        - (int) (130 * Utils
                        .getDensity(MokeCheckInDetailActivity.this)));
        popuWindow.update();

    }

    /**
     * Inflates the header with no parent so it can be passed to addHeaderView later, then looks up
     * its widgets and builds the share popup.
     */
    private void initView() {
        shareHead = LayoutInflater.from(this).inflate(
                R.layout.checkin_detail_title2, null);

        initView(shareHead);
        initPopuWindow();
    }

    private void initView(View shareHead) {
        tv_title = (TextView) shareHead.findViewById(R.id.tv_task_title);
        tv_content = (ExpandableTextView) shareHead
                .findViewById(R.id.tv_task_content);
        taskTime = (TextView) shareHead.findViewById(R.id.tv_task_time);
        tv_completion = (TextView) shareHead.findViewById(R.id.tv_completion);
        ll_task_complete = (LinearLayout) shareHead
                .findViewById(R.id.ll_task_complete);
        v_line_check = shareHead.findViewById(R.id.v_line_check);
        ll_no_task = (LinearLayout) shareHead.findViewById(R.id.ll_no_task);
        tv_check_in_info = (TextView) shareHead
                .findViewById(R.id.tv_check_in_info);
        mRecyclerView = (RecyclerView) shareHead
                .findViewById(R.id.my_recycler_view);

        tv_publisher = (TextView) shareHead.findViewById(R.id.tv_publisher);
        tv_copyer = (TextView) shareHead.findViewById(R.id.tv_copyer);

        rl_yunpan = (RelativeLayout) shareHead.findViewById(R.id.rl_yunpan);
        iv_yun_pic = (ImageView) shareHead.findViewById(R.id.iv_yun_pic);
        tv_yun_name = (TextView) shareHead.findViewById(R.id.tv_yun_name);
        tv_yun_size = (TextView) shareHead.findViewById(R.id.tv_yun_size);
    }

    /**
     * Resolves taskId and orderNum, then attaches the header and the list and tab adapters.
     */
    private void initData() {

        // Launched from a push notification: the message content is JSON whose param field holds a
        // PushMessageBean and whose type field is kept for the stored copy.
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent()
                    .getSerializableExtra("key_message");
            try {
                JSONObject parame = new JSONObject(miPushMessage.getContent());
                final String type = parame.getString("type");

                final PushMessageBean messageBean = JSON.parseObject(
                        parame.getString("param"), PushMessageBean.class);

                taskId = messageBean.getTaskId();

                // orderNum keeps its default of 1 when the payload has no lesson number.
                if (!TextUtils.isEmpty(messageBean.getOrderNum())) {
                    orderNum = messageBean.getOrderNum();
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("messageId", messageBean.getMessageId());
                // Marks the message read on the server; the local copy is updated only when rsm is
                // 1.
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params,
                        new IDataCallBack() {

                            @Override
                            public void onServerDataErrorCallBack(int errorId,
                                                                  String errorMsg) {
                            }

                            @Override
                            public void onServerDataCallBack(int rsm,
                                                             String message, Object obj) {
                                if (1 == rsm) {
                                    BeanDao dao = new BeanDao(
                                            MokeCheckInDetailActivity.this,
                                            PushMessageBean.class);

                                    // The stored copy is flagged read and given the push type and
                                    // description before the upsert, so the unread query that
                                    // follows no longer counts it.
                                    messageBean.setIsRead("1");
                                    messageBean.setType(type);
                                    messageBean.setContent(miPushMessage.getDescription());
                                    dao.createOrUpdate(messageBean);

                                    ArrayList<PushMessageBean> msgList = new ArrayList<PushMessageBean>();
                                    msgList.clear();

                                    // Counts messages whose read flag is 0; zero unread broadcasts
                                    // hidemainred, any other count broadcasts showmainred.
                                    msgList = (ArrayList<PushMessageBean>) dao
                                            .queryMessageReadType("0");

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
                            public void onDBDataCallBack(Object obj) {
                            }
                        });
            } catch (JSONException e) {
                // A malformed payload only prints the trace; setup of the list and tabs below
                // still runs.
                e.printStackTrace();
            }
        } else {
            // Normal launch: both values come from receiveBundle, and an empty orderNum keeps the
            // default.
            if (!TextUtils.isEmpty(receiveBundle.getString("orderNum"))) {
                orderNum = receiveBundle.getString("orderNum");
            }

            taskId = receiveBundle.getString("taskId");
        }

        // Added before setAdapter, as older ListView versions require.
        mLv.addHeaderView(shareHead);
        // Starts from the empty bean's member list; fillData later passes the real members through
        // updataList.
        mAdapter = new MokeCheckInAdapter(mTaskBean.getMemberList(), this, mHandler);
        mLv.setAdapter(mAdapter);
        mAdapter.setListView(mLv);

        // This same list instance backs MyAdapter, and fillSchedulerData refills it in place.
        datas = new ArrayList<String>();
        myAdapter = new MyAdapter(datas);
        mRecyclerView.setAdapter(myAdapter);
    }

    /**
     * Builds the share popup once; initAction later attaches handlers to the three buttons found
     * here.
     */
    private void initPopuWindow() {
        View view = LayoutInflater.from(MokeCheckInDetailActivity.this).inflate(
                R.layout.task_share_dialog, null);
        // 实例化PopupWindow
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The constructor's true argument makes the popup focusable, and outside touches are
        // delivered to it.
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);

        TextView tv_title = (TextView) view.findViewById(R.id.share_title);
        tv_title.setText("分享到以下社交平台");

        QQ = (LinearLayout) view.findViewById(R.id.QQ);
    }

    /**
     * Fetches the task for the current taskId and orderNum. Every refresh path comes through here,
     * so setting orderNum and then calling this switches lessons.
     */
    public void getCheckinDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNum", orderNum);
        params.put("taskId", taskId);

        HttpUtil.post(this, mPullLayout, Constant.TASK_DETAIL, params,
                new IDataCallBack() {

                    @Override
                    public void onServerDataErrorCallBack(int rsm,
                                                          String message) {

                    }

                    @Override
                    public void onServerDataCallBack(int rsm, String message,
                                                     Object obj) {
                        // rsm 1 means success, with obj as the GroupTaskBean; any other value
                        // shows the server message as a toast.
                        if (rsm == 1) {
                            fillData((GroupTaskBean) obj);
                        } else {
                            ToastUtil.getInstance().showMyToast(message);
                            // A missing or deleted task hides the content, the check-in button,
                            // its shadow and the title bar's right icon; other errors make the
                            // first three visible again.
                            if (message.contains("任务不存在或已被删除")) {
                                ll_checkin_content.setVisibility(View.GONE);
                                tv_check_in.setVisibility(View.GONE);
                                v_shadow.setVisibility(View.GONE);
                                mTitleBar.setRightIconVisible(View.GONE);
                            } else {
                                ll_checkin_content.setVisibility(View.VISIBLE);
                                tv_check_in.setVisibility(View.VISIBLE);
                                v_shadow.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {
                        // Cached data is used only when offline, so a connected device always
                        // waits for the server reply.
                        if (!NetWorkUtil.isNetworkConnected(MokeCheckInDetailActivity.this)) {
                            fillData((GroupTaskBean) obj);
                        }
                    }
                });
    }

    /**
     * Copies a fetched task into the header, tabs, cloud-file row and member list; a null bean
     * leaves the screen unchanged.
     */
    private void fillData(GroupTaskBean taskBean) {
        if (taskBean == null) {
            return;
        }
        mTaskBean = taskBean;
        // A revoked task (isRevoke 1) never shows the check-in button. Otherwise the button and
        // shadow appear only when isAddResult is 1.
        if (!TextUtils.isEmpty(mTaskBean.getIsRevoke()) && mTaskBean.getIsRevoke().equals("1")) {
            tv_check_in.setVisibility(View.GONE);
            v_shadow.setVisibility(View.GONE);
            mTitleBar.setRightText("");
        } else {
            if (!TextUtils.isEmpty(mTaskBean.getIsAddResult()) && mTaskBean.getIsAddResult().equals("1")) {
                tv_check_in.setVisibility(View.VISIBLE);
                v_shadow.setVisibility(View.VISIBLE);
            } else {
                tv_check_in.setVisibility(View.GONE);
                v_shadow.setVisibility(View.GONE);
            }
        }
        if (taskBean.getCreator() != null && !TextUtils.isEmpty(taskBean.getCreator().getNickName())) {
            tv_publisher.setVisibility(View.VISIBLE);
            tv_publisher.setText("发布者：" + taskBean.getCreator().getNickName());
            SpannableString ss1 = new SpannableString("发布者：" + taskBean.getCreator().getNickName());
            // The prefix is four characters long, so a span starting at index 4 colours only the
            // nickname.
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#455584")), 4, ss1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_publisher.setText(ss1);
        } else {
            tv_publisher.setVisibility(View.GONE);
        }
        if (!Utils.collectionIsEmpty(taskBean.getCc())) {

            StringBuilder sb = new StringBuilder();
            for (TaskMemberBean bean : taskBean.getCc()) {
                // Names are joined with two spaces, and a trailing separator remains.
                sb.append(bean.getNickName()).append("  ");
            }

            if (sb.toString().length() == 0) {
                tv_copyer.setVisibility(View.GONE);
            } else {
                tv_copyer.setVisibility(View.VISIBLE);
                tv_copyer.setText("抄送对象：" + sb.toString());

                SpannableString ss2 = new SpannableString("抄送对象：" + sb.toString());
                // This prefix is five characters long, so the colour starts at index 5 and covers
                // only the names.
                ss2.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#455584")),
                        5, ss2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tv_copyer.setText(ss2);
            }

        } else {
            tv_copyer.setVisibility(View.GONE);
        }

        // Rebuilds the tabs from the task's scheduler count and the current orderNum.
        fillSchedulerData();

        // Worked example: title AB and order 3 give 【磨课】AB【第3次课】. The span starts at 2 + 4 = 6, so
        // only the lesson part is coloured.
        SpannableString ss1 = new SpannableString("【磨课】" + mTaskBean.getTitle()
                + "【第" + mTaskBean.getTaskOrder() + "次课】");
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#FCA800")),
                mTaskBean.getTitle().length() + 4, ss1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_title.setText(ss1);
        tv_completion.setText("当前完成情况：" + mTaskBean.getCompleteCount() + "/"
                + mTaskBean.getTotalCount());
        fillTaskContent();
        taskTime.setText("起止时间：" + mTaskBean.getBeginTime() + "-" + mTaskBean.getEndTime());
        // Role 1 passes through, and any other non-empty role is sent as 0. An empty role leaves
        // the adapter's previous value.
        if (!TextUtils.isEmpty(mTaskBean.getRole())) {
            if (mTaskBean.getRole().equals("1")) {
                mAdapter.setMyRole("1");
            } else {
                mAdapter.setMyRole("0");
            }
        }
        if (!TextUtils.isEmpty(mTaskBean.getIsRevoke())) {
            mAdapter.setIsRevoke(mTaskBean.getIsRevoke());
        }

        // Done after role and revoke, so both are already set when the new member list is handed
        // over.
        mAdapter.updataList(mTaskBean.getMemberList());

        yunPanBean = taskBean.getTaskYunpan();

        if (yunPanBean != null && !TextUtils.isEmpty(yunPanBean.getFileName())) {
            rl_yunpan.setVisibility(View.VISIBLE);
            // A name without a dot gets the type appended: notes with type pdf shows as notes.pdf.
            // A name that already contains a dot is shown as it is.
            if (!yunPanBean.getFileName().contains(".") && !TextUtils.isEmpty(yunPanBean.getFileType())) {
                tv_yun_name.setText(yunPanBean.getFileName() + "." + yunPanBean.getFileType());
            } else {
                tv_yun_name.setText(yunPanBean.getFileName());
            }
            // An empty size is formatted as 0 bytes, and the size row is hidden when the size is
            // empty or 0.
            String size = Util.formatFileSize(this, TextUtils.isEmpty(yunPanBean.getFileSize()) ? 0 : Long.parseLong(yunPanBean.getFileSize()));
            if (TextUtils.isEmpty(yunPanBean.getFileSize()) || yunPanBean.getFileSize().equals("0")) {
                tv_yun_size.setVisibility(View.GONE);
            } else {
                tv_yun_size.setVisibility(View.VISIBLE);
                tv_yun_size.setText(size);
            }

            // Without a type the ic_dir_g drawable is used; otherwise the icon is chosen from the
            // name plus the type.
            if (TextUtils.isEmpty(yunPanBean.getFileType())) {
                iv_yun_pic.setImageResource(R.drawable.ic_dir_g);
            } else {
                iv_yun_pic.setImageResource(Utils.getExtensionIcon(this, yunPanBean.getFileName() + "." + yunPanBean.getFileType()));
            }
        } else {
            rl_yunpan.setVisibility(View.GONE);
        }

        // With no members the dividers are removed and the empty-state layout inside the header is
        // shown.
        if (mTaskBean.getMemberList() != null && mTaskBean.getMemberList().size() != 0) {
            ll_no_task.setVisibility(View.GONE);
            mLv.setDividerHeight(1);
        } else {
            mLv.setDividerHeight(0);
            ll_no_task.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the lesson tabs: one label per scheduled lesson, with the tab for orderNum selected
     * and scrolled into view.
     */
    private void fillSchedulerData() {
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // An empty scheduler value yields a single tab.
        if (TextUtils.isEmpty(mTaskBean.getTaskScheduler())) {
            scheduler = 1;
        } else {
            scheduler = Integer.valueOf(mTaskBean.getTaskScheduler());
        }
        datas.clear();
        // For example, scheduler 3 gives three labels at positions 0 to 2, for lessons 1 to 3.
        for (int i = 1; i <= scheduler; i++) {
            datas.add("第" + i + "次打卡");
        }
        // orderNum is one-based and tab positions are zero-based, so orderNum 2 selects and
        // scrolls to position 1. A value of 0 or less leaves the previous selection.
        if (Integer.valueOf(orderNum) > 0) {
            myAdapter.selectPosition = Integer.valueOf(orderNum) - 1;
            mLayoutManager.scrollToPosition(Integer.valueOf(orderNum) - 1);
        }

        myAdapter.notifyDataSetChanged();

        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // A tab click sets orderNum to position + 1 and refetches, so that lesson's data replaces
        // the current one.
        myAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data, int position) {
                LogUtil.d("tag", data);
                orderNum = (position + 1) + "";
                getCheckinDetail();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Callback for tab clicks, receiving the tapped view, its label and its zero-based position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data, int position);
    }

    /**
     * Horizontal tab strip over the datas list. selectPosition marks the single highlighted tab
     * and is also set directly by fillSchedulerData.
     */
    public class MyAdapter extends
            RecyclerView.Adapter<MyAdapter.ViewHolder> {
        public ArrayList<String> datas = null;
        private int selectPosition = 0;
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        public MyAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }

        /**
         * 创建新View，被LayoutManager所调用
         *
         * @param viewGroup
         * @param viewType
         * @return
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                             int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_moke_frequency, viewGroup, false);
            return new ViewHolder(view);
        }

        /**
         * 将数据与界面进行绑定的操作
         *
         * @param viewHolder
         * @param position
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder,
                                     final int position) {
            // Only the selected tab shows its underline and the darker text colour. The others
            // hide the line as INVISIBLE, so it keeps its space in the layout.
            if (position == selectPosition) {
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.mTextView.setTextColor(getResources().getColor(
                        R.color.color_1A1A1A));
            } else {
                viewHolder.mTextView.setTextColor(getResources().getColor(
                        R.color.color_646464));
                viewHolder.line.setVisibility(View.INVISIBLE);
            }
            viewHolder.mTextView.setText(datas.get(position));
            // The label is stored as the tag so the click handler can pass it to the listener.
            viewHolder.itemView.setTag(datas.get(position));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // 注意这里使用getTag方法获取数据
                        mOnItemClickListener.onItemClick(v,
                                (String) v.getTag(), position);
                    }
                    // The old row is notified before selectPosition changes and the new row after,
                    // so both rebind with the updated highlight; the listener has already been
                    // called by then.
                    notifyItemChanged(selectPosition);
                    selectPosition = position;
                    LogUtil.d("tag", "selectPosition--" + selectPosition);
                    notifyItemChanged(selectPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public class ViewHolder extends
                RecyclerView.ViewHolder {
            public TextView mTextView;
            public View line;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.text);
                line = view.findViewById(R.id.line);
            }
        }

        public void setOnItemClickListener(
                OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

    }

    private void fillTaskContent() {
        String content = mTaskBean.getContent();
        tv_content.setText(content);
    }

    /**
     * Handles the check-in button, the cloud-file row and the completion row. The first and last
     * launch child screens whose OK results onActivityResult turns into a refetch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_in: {
                // The check-in screen receives the task id, the current lesson and the tab count.
                sendBundle.putString("taskId", mTaskBean.getTaskId());
                sendBundle.putString("orderNum", orderNum);
                sendBundle.putInt("scheduler", scheduler);
                pullInActivity(CheckInMokeActivity.class, REQUEST_CODE);
            }
            break;
            case R.id.rl_yunpan: {
                // No ccId opens the file url in the web view. Status 0 opens the same web view
                // with isChanged false. Anything else plays the ccId as a video.
                if (TextUtils.isEmpty(yunPanBean.getCcId())) {
                    Intent intent = new Intent(this, YunPanWebViewActivity.class);
                    intent.putExtra("linkPath", yunPanBean.getUrl());
                    intent.putExtra("filename", yunPanBean.getFileName());
                    startActivity(intent);
                }else if("0".equals(yunPanBean.getStatus())){
                    Intent intent = new Intent(this, YunPanWebViewActivity.class);
                    intent.putExtra("linkPath", yunPanBean.getUrl());
                    intent.putExtra("filename", yunPanBean.getFileName());
                    intent.putExtra("isChanged", false);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, MediaPlayActivity.class);
                    intent.putExtra("videoId", yunPanBean.getCcId());
                    intent.putExtra("videoName", yunPanBean.getFileName());
                    startActivity(intent);
                }
            }
            break;
            case R.id.ll_task_complete:
                sendBundle.putString("taskId", mTaskBean.getTaskId());
                sendBundle.putString("taskName", mTaskBean.getTitle());
                sendBundle.putString("role", mTaskBean.getRole());
                // recall is 1 exactly when the task status is 0, and 0 otherwise.
                sendBundle.putString("recall", "0".equals(mTaskBean.getStatus()) ? "1" : "0");
                sendBundle.putString("taskTarget", mTaskBean.getTaskTarget());
                sendBundle.putString("forSchedule", "0");
                sendBundle.putString("taskOrder", mTaskBean.getTaskOrder());
                sendBundle.putString("orderNum", orderNum);
                // date is forwarded unchanged from the bundle this screen was launched with.
                sendBundle.putString("date", receiveBundle.getString("date"));
                sendBundle.putString("beginTime", mTaskBean.getBeginTime());
                pullInActivity(MokeTaskCompletedActivity.class, REQUEST_CODE2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (RESULT_OK == resultCode) {
                orderNum = data.getStringExtra("orderNum");
                getCheckinDetail();
            }
        } else if (requestCode == REQUEST_CODE2) {
            if (RESULT_OK == resultCode) {
                getCheckinDetail();
            }
        }

    }

}
