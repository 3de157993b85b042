/*
 * Shows one day's check-in record for a task, opened from a class, a group or a push notification.
 * onCreate builds the title bar, reads taskId and the date from the launch bundle or the push
 * payload, adds a header to the member ListView and wires click handlers; every onResume shows the
 * refresh spinner and requests the task detail. fillData copies the response into mTaskBean, fills
 * the header and hands the member list to MokeCheckInAdapter, which can ask for a reload through
 * mHandler. The share icon opens a popup whose three buttons build titles from dateString and
 * mTaskBean.
 */
package com.bralarex.vps.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.TaskMemberBean;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.bean.TeamTagBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.StatusBarUtil;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@desc 打卡详情    用于   班级的打卡任务  和 分组的任务的打卡
 */
public class CheckInDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for CheckInActivity; onActivityResult reloads the detail only when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE = 0x01;

    /**
     * Created anew on every initRefresh; mHandler also calls it, so a reload message from the
     * adapter depends on onResume having run at least once.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;

    private CommonTitleBar mTitleBar;

    private ClassBean classBean;  // 班级数据装载类

    /**
     * Only "fromClass" and "fromGroup" are recognised; they decide which extra bundle keys
     * initData reads.
     */
    private String isFrom;  //  标记从哪儿过来
    /**
     * Sent as the "date" request parameter and split on "-" by the share buttons, which take the
     * second part as month and the third as day.
     */
    private String dateString;  // 查询时间的参数
    private String taskId;  // 任务id
    private String taskCompleteId; //任务完成id

    @Bind(R.id.tv_check_in)
    TextView tv_check_in;

    @Bind(R.id.v_shadow)
    View v_shadow;

    @Bind(R.id.lv)
    ListView mLv;

    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;

    @Bind(R.id.ll_checkin_content)
    LinearLayout ll_checkin_content;

    TextView tv_title;  //标题
    TextView tv_content;  // 任务内容
    TextView tv_completion;  //完成情况
    TextView tv_fulltext;  // 展开全文

    TextView taskTime;  //有效日期

    LinearLayout ll_task_complete;  // 任务完成
    LinearLayout ll_no_task;
    LinearLayout ll_layout;
    View v_line_check;

    private String myRole;

    private String recall;

    /**
     * Set from each response in fillData; the attachment row it backs is shown only when it has a
     * file name, and that row's click handler reads it.
     */
    private TaskYunPanBean yunPanBean;

    /**
     * Built once in initPopuWindow and passed to every ShareUtil call made by the three share
     * buttons.
     */
    private PopupWindow popuWindow;

    private LinearLayout weixinBtn;
    private LinearLayout QQ;
    private LinearLayout Circle;

    /**
     * 任务详情数据  也用来获取分享数据
     */
    private GroupTaskBean mTaskBean = new GroupTaskBean();

    private ShareUtil mShareUtil;// 分享工具类

    private MokeCheckInAdapter mAdapter;

    private TextView tv_check_in_info;

    private RelativeLayout rl_yunpan;

    private ImageView iv_yun_pic; //图标

    private TextView tv_yun_name; //名称

    private TextView tv_yun_size; //大小

    private View v_yunpan_line; // 上下分割线

    private TextView tv_publisher;    //发表者

    private TextView tv_copyer;    //抄送对象

    private MyGridView gv_tags;

    /**
     * Reused list: getTags and the "全部" fallback both clear and refill it, so a TagsAdapter built
     * earlier sees the new contents.
     */
    private ArrayList<String> tagList = new ArrayList<>();

    private RelativeLayout rl_tag_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_check_in_detail);
        //用户行为日志
        MobclickAgent.onEvent(this,"task_taskCheckinDetail");
        // initTitle must come first because initData sets mTitleBar's middle title, and initData
        // must precede initAction because initAction attaches listeners to header views and popup
        // buttons that initData creates.
        initTitle();
        initData();
        initAction();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Running the refresh here reloads the detail every time the screen comes back into view,
        // such as after NewTaskCompletedActivity closes.
        initRefresh();
    }

    /**
     * Configures the pull layout, installs the listener, shows the spinner and starts the first
     * request in one step.
     */
    private void initRefresh() {
        //为刷新视图添加配置
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        // The new listener replaces any earlier one, so repeated resumes leave exactly one request
        // path set on the layout.
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskDetail();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // 强制显示刷新视图
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the view's message queue, so the spinner is switched on after the work
                // already queued for the view, not during onResume itself.
                mPullLayout.setRefreshing(true);
            }
        });
        // 因为调用下面的方法，不会调用onRefresh方法
        mRefreshListener.onRefresh();
    }

    private void initAction() {
        mShareUtil = new ShareUtil(this);
        tv_check_in.setOnClickListener(this);
        rl_yunpan.setOnClickListener(this);
        ll_task_complete.setOnClickListener(this);

        // WeChat and QQ shares put "分享:" plus the month and day in the title and the task title in
        // the description; with a null dateString today's date is formatted as MM月dd日 instead.
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateString!=null){
                    // For a date split into parts A, B and C this yields the title "分享:B月C日打卡记录".
                    String []strings =dateString.split("-");
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, "分享:" + strings[1] + "月" + strings[2] + "日打卡记录", mTaskBean.getTitle(), mTaskBean.getShareUrl(), "", "", "", popuWindow);
                }else {
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, "分享:" + DateStrUtil.format(new Date(), "MM月dd日") + "打卡记录", mTaskBean.getTitle(), mTaskBean.getShareUrl(), "", "", "", popuWindow);
                }
            }
        });

        // The Moments share puts the task title in front of the date text and passes an empty
        // description.
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateString!=null){
                    String []strings =dateString.split("-");
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, mTaskBean.getTitle()+strings[1] + "月" + strings[2] + "日打卡记录", "", mTaskBean.getShareUrl(), "", "", "", popuWindow);
                }else {
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, mTaskBean.getTitle()+DateStrUtil.format(new Date(), "MM月dd日") + "打卡记录", "", mTaskBean.getShareUrl(), "", "", "", popuWindow);
                }
            }
        });

        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateString!=null){
                    String []strings =dateString.split("-");
                    mShareUtil.setShareUrl(SHARE_MEDIA.QQ, "分享:" + strings[1] + "月" + strings[2] + "日打卡记录", mTaskBean.getTitle(), mTaskBean.getShareUrl(), "", "", "", popuWindow);
                }else {
                    mShareUtil.setShareUrl(SHARE_MEDIA.QQ, "分享:" + DateStrUtil.format(new Date(), "MM月dd日") + "打卡记录", mTaskBean.getTitle(), mTaskBean.getShareUrl(), "", "", "", popuWindow);
                }
            }
        });

    }

    // 给listView 添加头部视图
    private void initData() {
        //添加头部视图 放到LIstView
        View shareHead = LayoutInflater.from(this).inflate(R.layout.checkin_detail_title, null);
        // 初始化头部中的控件
        initView(shareHead);
        //拿取跳转的标记
        isFrom = receiveBundle.getString("isFrom");
        // A "fromClass" launch titles the screen with the class name, but the non-empty date check
        // below replaces that title with the date.
        if (isFrom != null && isFrom.equals("fromClass")) {
            dateString = receiveBundle.getString("date");
            classBean = (ClassBean) receiveBundle.getParcelable("classBean");
            taskCompleteId = receiveBundle.getString("taskCompleteId");
            mTitleBar.setMidTitle(classBean.getClassName());
        } else if (isFrom != null && isFrom.equals("fromGroup")) {
            dateString = receiveBundle.getString("date");
            taskId = receiveBundle.getString("taskId");
            myRole = receiveBundle.getString("role");
            recall = receiveBundle.getString("recall");
            mTitleBar.setMidTitle(dateString);
        } else {
            dateString = receiveBundle.getString("date");
        }
        // A push launch takes taskId and the date from the message's JSON "param" object,
        // overriding the bundle values, and then marks the message read on the server.
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            try {
                final JSONObject parame = new JSONObject(miPushMessage.getContent());
                // JSONObject.getString throws JSONException when the key is missing, which the
                // catch below only prints.
                final String type = parame.getString("type");
                final PushMessageBean messageBean = JSON.parseObject(parame.getString("param"), PushMessageBean.class);
                taskId = messageBean.getTaskId();
                dateString = messageBean.getDate();
                Map<String, String> params = new HashMap<>();
                params.put("messageId", messageBean.getMessageId());
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object data) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String msg, Object data) {
                        // On success the message is saved locally as read, then the number of
                        // unread ("0") messages decides whether the main screen's red dot is
                        // hidden or shown by broadcast.
                        if (1 == statusCode) {
                            BeanDao beanDao1 = new BeanDao(CheckInDetailActivity.this, PushMessageBean.class);
                            messageBean.setIsRead("1");
                            messageBean.setType(type);
                            messageBean.setContent(miPushMessage.getDescription());
                            beanDao1.createOrUpdate(messageBean);
                            ArrayList<PushMessageBean> msgList = new ArrayList<>();
                            msgList.clear();
                            msgList = beanDao1.queryMessageReadType("0");
                            Intent intent = new Intent();
                            // An empty unread list broadcasts "hidemainred"; any remaining unread
                            // message broadcasts "showmainred".
                            if (msgList.size() == 0) {
                                intent.setAction("hidemainred");
                            } else {
                                intent.setAction("showmainred");
                            }
                            sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String errorMsg) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            taskId = receiveBundle.getString("taskId");
        }
        // The popup must exist before initAction, which attaches listeners to its three buttons.
        initPopuWindow();
        if (!TextUtils.isEmpty(dateString)) {
            mTitleBar.setMidTitle(dateString);
        }
        // The header is added before setAdapter, which older ListView versions require.
        mLv.addHeaderView(shareHead);
        // 申请适配器
        mAdapter = new MokeCheckInAdapter(mTaskBean.getMemberList(), this, mHandler);
        // 把适配器设置给LIsrView
        mLv.setAdapter(mAdapter);
        // 为适配器设置listView
        mAdapter.setListView(mLv);

    }

    //  初始化头部视图的控件
    private void initView(View shareHead) {
        // Every header view is looked up here, before fillData or initAction can use them.
        tv_title = (TextView) shareHead.findViewById(R.id.tv_task_title);
        tv_content = (TextView) shareHead.findViewById(R.id.tv_task_content);
        taskTime = (TextView) shareHead.findViewById(R.id.tv_task_time);
        tv_completion = (TextView) shareHead.findViewById(R.id.tv_completion);
        tv_fulltext = (TextView) shareHead.findViewById(R.id.tv_fulltext);
        ll_task_complete = (LinearLayout) shareHead.findViewById(R.id.ll_task_complete);
        ll_layout = (LinearLayout) shareHead.findViewById(R.id.ll_layout);
        v_line_check = shareHead.findViewById(R.id.v_line_check);
        ll_no_task = (LinearLayout) shareHead.findViewById(R.id.ll_no_task);
        tv_check_in_info = (TextView) shareHead.findViewById(R.id.tv_check_in_info);
        rl_yunpan = (RelativeLayout) shareHead.findViewById(R.id.rl_yunpan);
        iv_yun_pic = (ImageView) shareHead.findViewById(R.id.iv_yun_pic);
        tv_yun_name = (TextView) shareHead.findViewById(R.id.tv_yun_name);
        tv_yun_size = (TextView) shareHead.findViewById(R.id.tv_yun_size);
        v_yunpan_line = shareHead.findViewById(R.id.v_yunpan_line);
        gv_tags = (MyGridView) shareHead.findViewById(R.id.gv_tags);
        rl_tag_line = (RelativeLayout) shareHead.findViewById(R.id.rl_tag_line);
        tv_publisher = (TextView) shareHead.findViewById(R.id.tv_publisher);
        tv_copyer = (TextView) shareHead.findViewById(R.id.tv_copyer);
    }

    /**
     * Posts the current dateString and taskId to the detail endpoint; both the cached and the
     * server result go through fillData.
     */
    private void getTaskDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("date", dateString);
        params.put("taskId", taskId);
        HttpUtil.post(this, mPullLayout, Constant.TASK_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {
                // Cached data is used only while offline, so when a connection exists the server
                // response is the only source shown.
                if (!NetWorkUtil.isNetworkConnected(CheckInDetailActivity.this)){
                    fillData((GroupTaskBean) data);
                }
            }

            @Override
            public void onServerDataCallBack(int statusCode, String msg, Object data) {
                // Status 1 means success; any other status shows the server message as a toast.
                if (statusCode == 1) {
                    // 网络请求完成之后
                    fillData((GroupTaskBean) data);
                } else {
                    ToastUtil.getInstance().showMyToast(msg);
                    // A deleted or missing task swaps the content for the blank page and hides the
                    // check-in button, its shadow and the share icon; other errors keep the
                    // content visible.
                    if (msg.contains("任务不存在或已被删除")){
                        rl_blank.setVisibility(View.VISIBLE);
                        ll_checkin_content.setVisibility(View.GONE);
                        tv_check_in.setVisibility(View.GONE);
                        v_shadow.setVisibility(View.GONE);
                        mTitleBar.setRightIconVisible(View.GONE);
                    } else {
                        rl_blank.setVisibility(View.GONE);
                        ll_checkin_content.setVisibility(View.VISIBLE);
                        tv_check_in.setVisibility(View.VISIBLE);
                        v_shadow.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String errorMsg) {

            }
        });
    }

    private void fillData(GroupTaskBean data) {
        // A null result leaves the screen and mTaskBean unchanged.
        if (data!= null) {
            // 初始化获取数据
            mTaskBean = data;
            //是否显示底部打卡按钮
            if (!TextUtils.isEmpty(mTaskBean.getIsRevoke()) && mTaskBean.getIsRevoke().equals("1")) {
                // A revoked task ("1") hides the check-in button and shadow and does not reinstall
                // the share icon; otherwise the button shows only when isAddResult is "1".
                tv_check_in.setVisibility(View.GONE);
                v_shadow.setVisibility(View.GONE);
                mTitleBar.setRightText("");
            } else {
                if (!TextUtils.isEmpty(mTaskBean.getIsAddResult()) && mTaskBean.getIsAddResult().equals("1")) {
                    tv_check_in.setVisibility(View.VISIBLE);
                    v_shadow.setVisibility(View.VISIBLE);
                }else{
                    tv_check_in.setVisibility(View.GONE);
                    v_shadow.setVisibility(View.GONE);
                }

                // The share icon and its listener are installed again on each non-revoked
                // response, with clicks within 2000 ms of the previous one ignored.
                mTitleBar.setRightIcon(R.drawable.share).setRightIconOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        //防止快速点击
                        if (!Utils.isFastDoubleClick(2000)){
                            share();
                            MobclickAgent.onEvent(CheckInDetailActivity.this, "clickChickInShareBtn");
                            Utils.statistics(CheckInDetailActivity.this, new StatisticBean("clickChickInShareBtn", SharePrefUtil.getStr("user_id"), "", ""));
                        }
                    }
                });
            }


            tv_title.setText(mTaskBean.getTitle());
            // Shows completed over total, e.g. 3 of 10 members gives "当前完成情况：3/10".
            tv_completion.setText("当前完成情况：" + mTaskBean.getCompleteCount() + "/" + mTaskBean.getTotalCount());
            fillTaskContent();
            taskTime.setText(mTaskBean.getBeginTime() + "-" + mTaskBean.getEndTime());

            //填充发表者和抄送对象
            if (data.getCreator() != null && !TextUtils.isEmpty(data.getCreator().getNickName())) {
                tv_publisher.setVisibility(View.VISIBLE);
                tv_publisher.setText("发布者：" + data.getCreator().getNickName());
                SpannableString spannablePublish = new SpannableString("发布者：" + data.getCreator().getNickName());
                // The span starts at 4, the length of "发布者：", so only the nickname is coloured.
                spannablePublish.setSpan(new ForegroundColorSpan(Color.parseColor("#455584")), 4, spannablePublish.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tv_publisher.setText(spannablePublish);
            } else {
                tv_publisher.setVisibility(View.GONE);
            }

            if (!Utils.collectionIsEmpty(data.getCc())){
                StringBuilder stringBuilder = new StringBuilder();
                for (TaskMemberBean bean : data.getCc()){
                    // Nicknames are joined with two spaces after each, e.g. A and B give "A  B  ".
                    stringBuilder.append(bean.getNickName() + "  ");
                }
                if (stringBuilder.toString().length() != 0){
                    tv_copyer.setVisibility(View.VISIBLE);
                    tv_copyer.setText("抄送对象：" + stringBuilder.toString());
                    SpannableString spannableCopy = new SpannableString("抄送对象：" + stringBuilder.toString());
                    // Offset 5 is the length of "抄送对象：", so only the names take the colour.
                    spannableCopy.setSpan(new ForegroundColorSpan(Color.parseColor("#455584")), 5, spannableCopy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tv_copyer.setText(spannableCopy);
                }else {
                    tv_copyer.setVisibility(View.GONE);
                }
            }else {
                tv_copyer.setVisibility(View.GONE);
            }

            //自己的角色
            if (!TextUtils.isEmpty(mTaskBean.getRole())) {
                // Role "1" is passed through; any other non-empty role becomes "0", and an empty
                // role leaves the adapter's previous setting.
                if (mTaskBean.getRole().equals("1")) {
                    mAdapter.setMyRole("1");
                } else {
                    mAdapter.setMyRole("0");
                }
            }
            //撤回看不见的东西
            if (!TextUtils.isEmpty(mTaskBean.getIsRevoke())) {
                mAdapter.setIsRevoke(mTaskBean.getIsRevoke());
            }
            // Member rows are refreshed after the role and revoke flags have been handed to the
            // adapter.
            mAdapter.updataList(mTaskBean.getMemberList());

            //任务云盘
            yunPanBean = data.getTaskYunpan();
            if (yunPanBean != null && !TextUtils.isEmpty(yunPanBean.getFileName())) {
                rl_yunpan.setVisibility(View.VISIBLE);
                v_yunpan_line.setVisibility(View.VISIBLE);
                // The file type is appended only when the name has no dot, e.g. "notes" with type
                // "pdf" shows "notes.pdf" while "notes.txt" stays as is.
                if (!yunPanBean.getFileName().contains(".") && !TextUtils.isEmpty(yunPanBean.getFileType())) {
                    tv_yun_name.setText(yunPanBean.getFileName() + "." + yunPanBean.getFileType());
                } else {
                    tv_yun_name.setText(yunPanBean.getFileName());
                }
                // An empty size is formatted as 0, and the size text is hidden when the size is
                // empty or "0".
                String size = Util.formatFileSize(this, TextUtils
                        .isEmpty(yunPanBean.getFileSize()) ? 0 : Long.parseLong(yunPanBean.getFileSize()));
                if (TextUtils.isEmpty(yunPanBean.getFileSize()) || yunPanBean.getFileSize().equals("0")) {
                    tv_yun_size.setVisibility(View.GONE);
                } else {
                    tv_yun_size.setVisibility(View.VISIBLE);
                    tv_yun_size.setText(size);
                }

                // A file with no type gets the ic_dir_g icon; otherwise the icon is chosen from
                // the name plus type.
                if (TextUtils.isEmpty(yunPanBean.getFileType())) {
                    iv_yun_pic.setImageResource(R.drawable.ic_dir_g);
                } else {
                    iv_yun_pic.setImageResource(Utils.getExtensionIcon(this, yunPanBean.getFileName() + "." + yunPanBean.getFileType()));
                }
            } else {
                rl_yunpan.setVisibility(View.GONE);
                v_yunpan_line.setVisibility(View.GONE);
            }

            //设置参与范围标签
            if (mTaskBean.getTaskTarget().equals("0")) {
                rl_tag_line.setVisibility(View.GONE);
                gv_tags.setVisibility(View.GONE);
            } else {
                rl_tag_line.setVisibility(View.VISIBLE);
                gv_tags.setVisibility(View.VISIBLE);
                TagsAdapter tagAdapter;
                if (Utils.collectionIsEmpty(mTaskBean.getTeamTagList())){
                    tagList.clear();
                    tagList.add("全部");
                    tagAdapter = new TagsAdapter(tagList, this);
                } else {
                    tagAdapter = new TagsAdapter(getTags(mTaskBean.getTeamTagList()), this);
                }
                gv_tags.setAdapter(tagAdapter);
            }

            // With no members the divider is removed and the no-task placeholder is shown;
            // otherwise a 1-pixel divider returns.
            if (mTaskBean.getMemberList() == null || mTaskBean.getMemberList().size() == 0) {
                mLv.setDividerHeight(0);
                ll_no_task.setVisibility(View.VISIBLE);
            } else {
                ll_no_task.setVisibility(View.GONE);
                //设置分割线
                mLv.setDividerHeight(1);
            }
        }
    }

    /**
     * Returns the shared tagList refilled with tag titles in list order; a null list leaves it
     * empty.
     */
    private ArrayList<String> getTags(List<TeamTagBean> teamTagList) {
        tagList.clear();
        if (teamTagList != null) {
            for (int i = 0; i < teamTagList.size(); i++) {
                tagList.add(teamTagList.get(i).getTagTitle());
            }
        }
        return tagList;
    }

    //任务内容
    private void fillTaskContent() {
        // Lifting the line limit first means a collapse left over from a previous response does
        // not cap the new text before its lines are counted.
        tv_content.setMaxLines(Integer.MAX_VALUE);
        tv_content.setText(mTaskBean.getContent());
        // Text longer than eight lines starts collapsed with a "展开全部" link; shorter text hides the
        // link.
        if (tv_content.getLineCount() > 8) {
            tv_content.setMaxLines(8);
            tv_fulltext.setVisibility(View.VISIBLE);
            tv_fulltext.setText("展开全部");
        } else {
            tv_fulltext.setVisibility(View.GONE);
        }
        // A new listener is set on each fill, replacing the previous one.
        tv_fulltext.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View arg0) {
                // The toggle keys on the current limit: eight means collapsed, so it expands and
                // offers "收起"; otherwise it collapses again. getMaxLines needs API 16, hence the
                // JELLY_BEAN target.
                if (tv_content.getMaxLines() == 8) {
                    tv_content.setMaxLines(Integer.MAX_VALUE);
                    tv_fulltext.setText("收起");
                } else {
                    tv_content.setMaxLines(8);
                    tv_fulltext.setText("展开全部");
                }
            }
        });

    }

    // 初始化标题栏
    private void initTitle() {
        // The status bar takes the same title_bg colour as the title bar.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        //设置标题栏
        mTitleBar = new CommonTitleBar(this)
                .setMidTitle("打卡")
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pullOutActivity();
                    }
                })
                .setRightIcon(R.drawable.share)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks within 2000 ms of the previous one are ignored; a share click
                        // also logs the "clickChickInShareBtn" event to analytics and to the app's
                        // statistics with the stored user_id.
                        if (!Utils.isFastDoubleClick(2000)){
                            share();
                            MobclickAgent.onEvent(CheckInDetailActivity.this, "clickChickInShareBtn");
                            Utils.statistics(CheckInDetailActivity.this, new StatisticBean("clickChickInShareBtn", SharePrefUtil.getStr("user_id"), "", ""));
                        }
                    }
                });
        mTitleBar.setBackground(R.color.title_bg);
        mTitleBar.getBackground(255);
        mTitleBar.setMidTitleTextColor(Color.WHITE);
    }

    private void initPopuWindow() {
        //分享dialog的view
        View popupView = LayoutInflater.from(this).inflate(R.layout.task_share_dialog, null);
        // The final true makes the popup focusable, so it takes touches and key events while
        // shown; it spans the screen width and wraps its content height.
        popuWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) popupView.findViewById(R.id.weixin);
        Circle = (LinearLayout) popupView.findViewById(R.id.weixinCircle);
        TextView share_title = (TextView) popupView.findViewById(R.id.share_title);
        share_title.setText("分享到以下社交平台");
        QQ = (LinearLayout) popupView.findViewById(R.id.QQ);
    }

    /**
     * 分享
     */
    public void share() {
        // A transparent background is set before showing; the popup's top is placed 130 dp above
        // the window's bottom, e.g. a height of 1920 px at density 3 gives y = 1920 - 390 = 1530.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(cd);

        // 显示在距屏幕底部130dp的位置
        popuWindow.showAtLocation((View) findViewById(R.id.rl_checkin_detail), Gravity.NO_GRAVITY, 0, Utils.getWindowMaxH(this) - (int) (130 * Utils.getDensity(this)));
        popuWindow.update();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from CheckInActivity reloads; this calls getTaskDetail
        // directly, without calling setRefreshing first.
        if (requestCode == REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            getTaskDetail();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_in:
                // Check-in passes the date, taskId and taskTarget and waits for a result under
                // REQUEST_CODE.
                sendBundle.putString("date", dateString);
                sendBundle.putString("taskId", taskId);
                sendBundle.putString("taskTarget", mTaskBean.getTaskTarget());
                pullInActivity(CheckInActivity.class, REQUEST_CODE);
                break;
            case R.id.rl_yunpan:
                // An attachment without a ccId opens in the web view; with a ccId, status "0"
                // still opens the web view (with isChanged false), and any other status plays it
                // by ccId in MediaPlayActivity.
                if (TextUtils.isEmpty(yunPanBean.getCcId())) {
                    Intent intent = new Intent(this, YunPanWebViewActivity.class);
                    intent.putExtra("linkPath", yunPanBean.getUrl());
                    intent.putExtra("filename", yunPanBean.getFileName());
                    startActivity(intent);
                } else {
                    if ("0".equals(yunPanBean.getStatus())) {
                        Intent intent = new Intent(this, YunPanWebViewActivity.class);
                        intent.putExtra("linkPath", yunPanBean.getUrl());
                        intent.putExtra("filename", yunPanBean.getFileName());
                        intent.putExtra("isChanged", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, MediaPlayActivity.class);
                        intent.putExtra("videoId", yunPanBean.getCcId());
                        intent.putExtra("videoName", yunPanBean.getFileName());
                        startActivity(intent);
                    }
                }

                break;
            case R.id.ll_task_complete:
                // The completion list gets the task fields from the last response plus forSchedule
                // "0", and is opened through pullInActivity without REQUEST_CODE.
                sendBundle.putString("date", dateString);
                sendBundle.putString("taskId", taskId);
                sendBundle.putString("groupId", mTaskBean.getGroupId());
                sendBundle.putString("taskTarget", mTaskBean.getTaskTarget());
                sendBundle.putString("taskName", mTaskBean.getTitle());
                sendBundle.putString("role", mTaskBean.getRole());
                sendBundle.putString("recall", mTaskBean.getIsRevoke());
                sendBundle.putString("forSchedule", "0");
                pullInActivity(NewTaskCompletedActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field during construction on the main thread, so its messages are handled on
     * the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 from the adapter reruns the detail request through the refresh listener.
            if (msg.what == 1) {
                mRefreshListener.onRefresh();
            }
        }
    };

    /**
     * Grid adapter for the participant tags; it shows at most eight, e.g. eleven tags give
     * getCount 8 and the rest are not drawn.
     */
    class TagsAdapter extends BaseAdapter {
        private ArrayList<String> beens = null;

        private Context mContext;

        public TagsAdapter(ArrayList<String> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;

        }

        @Override
        public int getCount() {
            return beens.size()<=8?beens.size():8;
        }

        @Override
        public Object getItem(int position) {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a new row is inflated only when none is passed in, and its
            // TextView is cached in the row's tag through ViewHolder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tags_group2, null);
                viewHolder = new ViewHolder();
                viewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String tagString = beens.get(position);
            viewHolder.tag.setText(tagString);

            return convertView;
        }

        class ViewHolder {
            public TextView tag;
        }
    }

}
