/*
 * Shows which members have or have not checked in for one task, switches between those two lists,
 * and lets the user remind unfinished members or share the finished list. onCreate reads the
 * task's extras, binds an adapter to beanList and posts the first query, all before the title bar
 * exists; it then builds the title, the share popup and the click handlers. Each query result
 * replaces beanList in place, and the adapter reads that same list. refreshTitle uses completed,
 * role, recall and the last CompletionBean to pick which title action to show. Tapping a member
 * opens TeacherTaskMokeActivity, and an OK result from it reloads the current list.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.CompletionBean;
import com.bralarex.vps.bean.CompletionMemberBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MokeTaskCompletedActivity extends BaseActivity {
    /**
     * 题材
     */
    @Bind(R.id.tv_weixin)
    TextView taskTitleTv;
    /**
     * 任务天数
     */
    @Bind(R.id.tv_task_day)
    TextView taskDayTv;
    /**
     * 未完成图标
     */
    @Bind(R.id.iv_no_completion)
    ImageView noCompletionIv;

    @Bind(R.id.tv_no_completion)
    TextView noCompletionTv;

    @Bind(R.id.no_completion_layout)
    RelativeLayout noCompletionLayout;

    @Bind(R.id.completion_layout)
    RelativeLayout completionLayout;

    @Bind(R.id.tv_completion)
    TextView completionTv;

    @Bind(R.id.iv_completion)
    ImageView completionIv;

    @Bind(R.id.lv_task_complete)
    ListView taskCompleteLv;

    @Bind(R.id.ll_nodata)
    LinearLayout mNodataLl;

    @Bind(R.id.tv_task_order)
    TextView mTaskOrderTv;

    private LinearLayout weixinBtn;

    private LinearLayout Circle;

    private LinearLayout QQ;

    private ShareUtil mShareUtil;
    private CommonTitleBar titleBar;

    private PopupWindow popuWindow;

    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");

    private String taskId;

    private String date;
    private String beginTime;
    private String groupId;
    /**
     * Selects the list being shown: "0" for members who have not completed, "1" for those who
     * have. It is sent as the completed parameter and checked by the title and share handlers.
     */
    private String completed = "0";
    /**
     * grade, subject and area are sent with every query but are never assigned anywhere else here,
     * so they stay empty strings.
     */
    private String grade = "";
    private String subject = "";
    private String area = "";
    private String taskTarget;
    private String taskName;
    private String role;
    private String recall;
    private String shareContent;

    /**
     * Shared with ListAdapter by reference, so it is cleared and refilled in place. Assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<CompletionMemberBean> beanList = new ArrayList<CompletionMemberBean>();

    private ListAdapter listAdapter;
    /**
     * Holds the last successful response. It stays null until one arrives and is kept when a later
     * query fails.
     */
    private CompletionBean completionBean;
    /**
     * onActivityResult reloads only when this code comes back with RESULT_OK.
     */
    private final int REQUEST_CODE = 1;
    private String mTaskType = "";
    /**
     * Comes from the forSchedule extra. "1" labels the check-in by date; "0" adds orderNum to
     * queries and hides the row details.
     */
    private String mForSchedule = "";
    private String mTaskOrder = "";
    private String orderNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_moke_task_completion);
        // initData issues the first query before initTitle builds titleBar. initPopuWindow must
        // run before initAction, which attaches listeners to the popup's buttons, and refreshTitle
        // needs titleBar.
        initData();
        initView();
        initTitle();
        initPopuWindow();
        initAction();
        refreshTitle();
    }

    /**
     * Builds the share popup once, focusable and dismissable by an outside touch. Its three
     * buttons are kept here so initAction can wire them.
     */
    private void initPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.task_share_dialog, null);
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        taskId = receiveBundle.getString("taskId");
        groupId = receiveBundle.getString("groupId");
        taskTarget = receiveBundle.getString("taskTarget");
        taskName = receiveBundle.getString("taskName");
        role = receiveBundle.getString("role");
        recall = receiveBundle.getString("recall");
        mForSchedule = receiveBundle.getString("forSchedule");
        mTaskOrder = receiveBundle.getString("taskOrder");
        orderNum = receiveBundle.getString("orderNum");

        date = receiveBundle.getString("date");
        beginTime = receiveBundle.getString("beginTime");

        // When only beginTime is given, its dots become dashes so that date can be split on "-"
        // later; a value shaped yyyy.MM.dd becomes yyyy-MM-dd.
        if (TextUtils.isEmpty(date) && !TextUtils.isEmpty(beginTime)) {
            date = beginTime.replaceAll("\\.", "-");
        }

        taskTitleTv.setText("【磨课】" + taskName);
        mTaskOrderTv.setText("第" + mTaskOrder +"次课");

        // The share text starts from the task name and lesson order. It gains the check-in count
        // only in the non-schedule branch below.
        shareContent = "【磨课】" + taskName +"第" + mTaskOrder +"次课";

        // For schedule tasks, the last two dash-separated parts of date are shown as month and
        // day, so date needs at least two parts here. Parts [y, 03, 05] give 03月05日.
        if("1".equals(mForSchedule)){
            String[] dates = date.split("-");
            String str = dates[dates.length - 2] + "月" + dates[dates.length - 1] + "日";
            taskDayTv.setText(str + "打卡情况");
        }else {
            shareContent = shareContent + "第" + orderNum + "次打卡";
            taskDayTv.setText("第" + orderNum + "次打卡");
        }
        // The adapter is created before the first query so that the response callback's
        // notifyDataSetChanged has a target.
        listAdapter = new ListAdapter(this, beanList);
        taskCompleteLv.setAdapter(listAdapter);
        getTaskCompletion(completed, grade, subject, area);
    }

    /**
     * view初始化
     */
    private void initView() {

        noCompletionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap on the tab already showing does nothing, which avoids a duplicate request.
                // Otherwise it swaps the highlight between the two tabs, reloads and updates the
                // title actions.
                if (!completed.equals("0")) {
                    completed = "0";
                    noCompletionIv.setVisibility(View.VISIBLE);
                    noCompletionTv.setTextColor(getResources().getColor(R.color.white));
                    completionIv.setVisibility(View.GONE);
                    completionTv.setTextColor(getResources().getColor(R.color.white_opacity));
                    getTaskCompletion(completed, grade, subject, area);
                    // Runs against the previous list. The response callback calls refreshTitle
                    // again once beanList has been replaced.
                    refreshTitle();
                }
            }
        });

        completionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!completed.equals("1")) {
                    completed = "1";
                    noCompletionIv.setVisibility(View.GONE);
                    noCompletionTv.setTextColor(getResources().getColor(R.color.white_opacity));
                    completionIv.setVisibility(View.VISIBLE);
                    completionTv.setTextColor(getResources().getColor(R.color.white));
                    getTaskCompletion(completed, grade, subject, area);
                    refreshTitle();
                }
            }
        });

    }

    /**
     * 标题初始化
     */
    private void initTitle() {
        titleBar = new CommonTitleBar(this)
                .setMidTitle("完成情况")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Back always reports RESULT_OK to the caller before leaving.
                        setResult(RESULT_OK);
                        pullOutActivity();
                    }
                })
                .setRightIcon(R.drawable.share)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Sharing is refused on an empty list. Taps that
                        // Utils.isFastDoubleClick(2000L) flags are dropped.
                        if (beanList.size() <= 0) {
                            alert("没有可分享的数据");
                        } else if (!Utils.isFastDoubleClick(2000L)) {
                            share();
                        }
                    }
                })


                .setRightText("提醒打卡").setRightTextColor(getResources().getColor(R.color.white))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The reminder follows the same rule: an empty list gets an alert, and
                        // flagged repeat taps are dropped.
                        if (beanList.size() <= 0) {
                            alert("无需提醒");
                        } else {
                            if (!Utils.isFastDoubleClick(2000L)) {
                                taskExpedite();
                            }
                        }
                    }
                });
    }

    /**
     * Picks one title action. On the completed list the share icon shows and the reminder text
     * hides. On the unfinished list the icon hides, and the reminder shows only when the list is
     * non-empty, role and recall are not "1", and the last response's task status is not "0".
     */
    private void refreshTitle() {
        if (completed.equals("1")) {
            titleBar.setRightIconVisible(View.VISIBLE);
            titleBar.setRightTextVisible(View.GONE);
        } else {
            titleBar.setRightIconVisible(View.GONE);
            // beanList.size() > 0 is tested first, so completionBean is read only after a response
            // has filled the list.
            if (beanList.size() > 0 && "1".equals(role) == false && "1".equals(recall) == false
                    && "0".equals(completionBean.getTaskStatus())==false) {
                titleBar.setRightTextVisible(View.VISIBLE);
            } else {
                titleBar.setRightTextVisible(View.GONE);
            }
        }
    }

    private void initAction() {
        //点击微信方式
        mShareUtil = new ShareUtil(this);
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sharing acts only on the completed list; on the other list these buttons do
                // nothing.
                if (completed.equals("1")) {
                    if (date != null ) {
                        // date is read here as year-month-day, with parts 1 and 2 becoming month
                        // and day. initData instead takes the last two parts.
                        String[] strings = date.split("-");
                        mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN,
                                "分享：" +
                                        strings[1] + "月" + strings[2] + "日已打卡名单",
                                shareContent, completionBean.getShareUrl(), "", "", "", popuWindow);
                    } else {
                        // Without a date, today's month and day are used in the title.
                        mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN,
                                "分享：" + DateStrUtil.format(new Date(), "MM月dd日") + "已打卡名单", shareContent, completionBean.getShareUrl(), "", "", "", popuWindow);
                    }
                }
            }
        });

        //点击微信朋友圈方式
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (completed.equals("1")) {
                    if (date != null) {
                        String[] strings = date.split("-");
                        // The WEIXIN_CIRCLE target puts shareContent plus the date into the title
                        // and passes an empty description, unlike the other two buttons.
                        mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE,
                                shareContent +
                                        strings[1] + "月" + strings[2] + "日已打卡名单",
                                "", completionBean.getShareUrl(), "", "", "", popuWindow);
                    } else {
                        mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE,
                                shareContent + DateStrUtil.format(new Date(), "MM月dd日") + "已打卡名单", "", completionBean.getShareUrl(), "", "", "", popuWindow);
                    }
                }
            }
        });

        //点击QQ方式
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (completed.equals("1")) {
                    if (date != null ) {
                        String[] strings = date.split("-");
                        mShareUtil.setShareUrl(SHARE_MEDIA.QQ,
                                "分享：" + strings[1] + "月" + strings[2] + "日已打卡名单",
                                shareContent, completionBean.getShareUrl(), "", "", "", popuWindow);
                    } else {
                        mShareUtil.setShareUrl(SHARE_MEDIA.QQ,
                                "分享：" + DateStrUtil.format(new Date(), "MM月dd日") + "已打卡名单", shareContent, completionBean.getShareUrl(), "", "", "", popuWindow);
                    }
                }
            }
        });

        //listview item点击事件
        taskCompleteLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Passes the tapped member's user id and nickname, plus the current date and both
                // order numbers, on to TeacherTaskMokeActivity. position indexes beanList directly
                // because the adapter shows that list unchanged.
                sendBundle.putString("memberUserId", beanList.get(position).getUserId());
                sendBundle.putString("taskId", taskId);
                sendBundle.putString("teacherName", beanList.get(position).getNickname());
                sendBundle.putString("date", date);
                sendBundle.putString("orderNum", orderNum);
                sendBundle.putString("taskOrder", mTaskOrder);
                pullInActivity(TeacherTaskMokeActivity.class, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the currently selected list, keeping the tab, when the member screen returns OK.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            getTaskCompletion(completed, grade, subject, area);
        }
    }


    /**
     * Posts the filters to GET_TASK_COMPLETION. The parameters shadow the fields of the same
     * names, so every caller passes the current field values.
     */
    private void getTaskCompletion(String completed, String grade, String subject, String area) {
        Map<String, String> params = new HashMap<>();

        params.put("taskId", taskId);
        params.put("completed", completed);
        params.put("grade", grade);
        params.put("subject", subject);
        params.put("date", date);
        params.put("area", area);
        // orderNum is sent only when forSchedule is "0"; any other value, including null, leaves
        // it out.
        if("0".equals(mForSchedule)){
            params.put("orderNum", orderNum);
        }

        HttpUtil.postWait(this, null, Constant.GET_TASK_COMPLETION, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object oj) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object oj) {

                // Only status 1 with a body replaces the list. Any other result, and transport
                // errors, empty the list and refresh the title.
                if (1 == status && null != oj) {
                    // Replacing the contents with clear then addAll keeps the list reference that
                    // the adapter holds.
                    completionBean = (CompletionBean) oj;
                    beanList.clear();
                    beanList.addAll(completionBean.getData());
                    listAdapter.notifyDataSetChanged();

                    // The empty-state layout shows whenever the new list has no members.
                    if (null != beanList && beanList.size() > 0) {
                        mNodataLl.setVisibility(View.GONE);
                    } else {
                        mNodataLl.setVisibility(View.VISIBLE);
                    }

                    refreshTitle();
                } else {
                    clearMemberList();
                    // The server's msg is shown only after the list has been emptied.
                    alert(msg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String error) {
                clearMemberList();
                alert(error);
            }
        });
    }

    /**
     * Empties the list in place, shows the empty state and recomputes the title actions. With an
     * empty list, those actions leave the reminder text hidden.
     */
    private void clearMemberList() {
        beanList.clear();
        listAdapter.notifyDataSetChanged();
        mNodataLl.setVisibility(View.VISIBLE);
        refreshTitle();
    }


    //点击提醒打卡
    private void taskExpedite() {
        // Joins each listed member's memberUserId with commas, then drops the trailing comma. Ids
        // a and b give "a,b"; an empty list leaves userIds empty.
        String userIds = "";
        for (CompletionMemberBean bean : beanList) {
            userIds += bean.getMemberUserId()
                    + ",";
        }
        if (!TextUtils.isEmpty(userIds)) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("date", date);
        params.put("memberUserIds", userIds);
        // A null or empty orderNum is sent as "", so the key is always present.
        if(TextUtils.isEmpty(orderNum)){
            params.put("orderNum", "");
        }else {
            params.put("orderNum", orderNum);
        }

        HttpUtil.postWait(this, null, Constant.TASK_EXPEDOTE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object oj) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object oj) {
                // Status 1 confirms that the reminder was sent; any other status shows the
                // server's msg.
                if (1 == status) {
                    alert("打卡提醒已发送成功");
                } else {
                    alert(msg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String error) {

            }
        });
    }

    //点击分享按钮进行分享
    public void share() {
        // A transparent background is set before showing. The popup sits at x 0 and at y equal to
        // the window's max height minus 130 dp, anchored to ll_teacher_task. A max height of 1920
        // px at density 3 gives 1920 − 390 = 1530.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popuWindow.setBackgroundDrawable(cd);
        View anchor = findViewById(R.id.ll_teacher_task);
        int maxHeight = Utils.getWindowMaxH(this).intValue();
        int height = maxHeight - (int) (130 * Utils.getDensity(this));
        if ((popuWindow instanceof PopupWindow) == false) {
            popuWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, height);
        } else {
            VdsAgent.showAtLocation(popuWindow, anchor, Gravity.NO_GRAVITY, 0, height);
        }

        // Reapplies the popup's current settings now that it is showing.
        popuWindow.update();
    }

    //listview适配器
    class ListAdapter extends BaseAdapter {

        /**
         * This is the activity's beanList itself, so the adapter sees every clear and addAll once
         * notifyDataSetChanged runs.
         */
        private Context mContext;
        private List<CompletionMemberBean> memberBeanList;

        public ListAdapter(Context mContext, List<CompletionMemberBean> memberBeanList) {
            this.mContext = mContext;
            this.memberBeanList = memberBeanList;
        }


        @Override
        public int getCount() {
            return memberBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Each row is inflated once and then reused. The ViewHolder stored in its tag saves
            // looking up the three views again.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_task_complete, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CompletionMemberBean bean = memberBeanList.get(position);
            viewHolder.name.setText(bean.getNickname());
            // Passes the head URL along with a default face that
            // com.zenlenix.utils.Utils.getDefaultFace2 builds from the nickname.
            Utils.setHead(mContext, viewHolder.headImg, bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
            // Visibility is set in both branches because a reused row keeps its previous state.
            // Non-schedule rows hide details; the others show the completed count over the total
            // in grey, so 3 of 5 gives 已打卡3/5次.
            if("0".equals(mForSchedule)){
                viewHolder.details.setVisibility(View.GONE);
            }else {
                viewHolder.details.setVisibility(View.VISIBLE);
                viewHolder.details.setTextColor(Color.rgb(0x77, 0x77, 0x77));
                viewHolder.details.setText("已打卡" + bean.getCompleteCount() + "/" + bean.getTotalCount() + "次");
            }

            return convertView;
        }

        class ViewHolder {

            @Bind(R.id.head_iv)
            public CircleImageView headImg;

            @Bind(R.id.tv_name)
            public TextView name;

            @Bind(R.id.tv_details)
            public TextView details;

            /**
             * Binds the three views from the row at construction through ButterKnife.bind, so they
             * are ready before getView fills them.
             */
            public ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }
}
