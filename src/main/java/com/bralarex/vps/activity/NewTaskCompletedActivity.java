/*
 * Shows which members have or have not checked in for one task and date, taken from the launch
 * bundle. The user can switch between the two lists, share the checked-in list, or send a reminder
 * to the members who have not checked in. onCreate reads the bundle, starts the first load, and
 * wires the filter tabs, the title bar and a share popup. getTaskCompletion posts the current
 * filter and, on success, refills beanList, which ListAdapter displays directly. The completed
 * flag is shared state: it picks what is requested, which title action shows and whether the share
 * targets act.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务老师的打卡情况界面
 */
public class NewTaskCompletedActivity extends BaseActivity {

    @Bind(R.id.tv_task_day)
    android.widget.TextView taskDayTv;
    @Bind(R.id.tv_weixin)
    android.widget.TextView taskTitleTv;
    @Bind(R.id.no_completion_layout)
    android.widget.RelativeLayout noCompletionLayout;
    @Bind(R.id.iv_no_completion)
    android.widget.ImageView noCompletionIv;
    @Bind(R.id.tv_no_completion)
    TextView noCompletionTv;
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

    private PopupWindow popuWindow;
    private String date;
    private String recall;
    private String groupId;
    private String role;
    private String taskId,taskTarget,taskName;

    /**
     * Filter sent as the completed parameter: "0" for the not-completed tab, which is the starting
     * tab, and "1" for the completed one. Only the two tab listeners change it.
     */
    private String completed = "0";
    /**
     * grade, subject and area are sent with every request but keep their empty initial values in
     * this class.
     */
    private String grade = "";
    private String subject = "";
    private String area = "";

    /**
     * Owned by the activity and shared by reference with listAdapter, so it is refilled in place
     * rather than replaced.
     */
    private List<CompletionMemberBean> beanList = new ArrayList<>();
    private ListAdapter listAdapter;
    private LinearLayout weixinBtn, Circle, QQ;
    private ShareUtil mShareUtil;
    /**
     * Last successful response. It is null until the first one arrives, and it is read for the
     * share URL and the task status.
     */
    private CompletionBean completionBean;

    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
    private CommonTitleBar titleBar;

    /**
     * The call order matters. initData writes into bound text views and starts the first request.
     * initPopuWindow must create weixinBtn, Circle and QQ before initAction gives them listeners.
     * refreshTitle needs titleBar from initTitle. While beanList is empty, the first refreshTitle
     * hides both title actions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_new_task_completion);
        initData();
        initView();
        initTitle();
        initPopuWindow();
        initAction();
        refreshTitle();
    }

    private void initPopuWindow(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.task_share_dialog, null);
        // The final true makes the popup focusable; together with setOutsideTouchable, a touch
        // outside the popup dismisses it.
        popuWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);

        weixinBtn = (LinearLayout) contentView.findViewById(R.id.weixin);
        Circle = (LinearLayout) contentView.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) contentView.findViewById(R.id.QQ);
    }

    private void initData() {
        taskId = receiveBundle.getString("taskId");
        date = receiveBundle.getString("date");
        groupId = receiveBundle.getString("groupId");
        taskTarget = receiveBundle.getString("taskTarget");
        taskName = receiveBundle.getString("taskName");
        role = receiveBundle.getString("role");
        recall = receiveBundle.getString("recall");
        LogUtil.d("JML", "taskId = " + taskId + "    date = " + date + "    groupId = " + groupId + "  taskName = " + taskName + "     recall = " + recall);
        //日期
        String[] s = date.split("-");
        // date is split on '-' and its last two parts become month and day; for example "a-b-c"
        // gives "b月c日". date must be non-null and have at least two parts, or this line throws.
        String time = s[s.length - 2] + "月" + s[s.length - 1] + "日";
        taskDayTv.setText(time + "打卡情况");
        //题目
        taskTitleTv.setText(taskName);

        // The adapter wraps beanList itself, so a later clear/addAll followed by
        // notifyDataSetChanged is enough to redraw the list.
        listAdapter = new ListAdapter(this, beanList);
        taskCompleteLv.setAdapter(listAdapter);

        // Initial load uses the starting filter "0" and empty grade, subject and area.
        getTaskCompletion(completed, grade, subject, area);

    }

    private void initView() {
        noCompletionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already-selected tab does nothing, so no duplicate request is sent.
                // Otherwise the selected tab shows its icon and white text, the other tab dims,
                // the list reloads for the new filter, and the title actions are recomputed.
                if (!completed.equals("0")) {
                    completed = "0";
                    noCompletionIv.setVisibility(View.VISIBLE);
                    noCompletionTv.setTextColor(getResources().getColor(R.color.white));
                    completionIv.setVisibility(View.GONE);
                    completionTv.setTextColor(getResources().getColor(R.color.white_opacity));
                    getTaskCompletion(completed, grade, subject, area);
                    refreshTitle();
                }
            }
        });

        completionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the other tab for filter "1".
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

    private void initTitle() {
        titleBar = new CommonTitleBar(this).setMidTitle("完成情况")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        }).setRightIcon(R.drawable.share).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is refused with a message when the current list is empty. Otherwise a
                // click goes through only when Utils.isFastDoubleClick(2000) returns false.
                if (beanList.size() <= 0){
                    alert("没有可分享的数据");
                }else if(!Utils.isFastDoubleClick(2000)){
                    share();
                }
            }
        }).setRightText("提醒打卡").setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same guards for the reminder action, which then calls taskExpedite for
                        // everyone in the current list.
                        if (beanList.size()<=0){
                            alert("无需提醒");
                        }else if(!Utils.isFastDoubleClick(2000)){
                            taskExpedite();
                        }
                    }
                });
    }

    /**
     * On the completed tab only the share icon shows. On the other tab the icon is hidden, and the
     * reminder text shows only under the conditions below.
     */
    private void refreshTitle(){
        if (completed.equals("1")) {
            titleBar.setRightIconVisible(View.VISIBLE);
            titleBar.setRightTextVisible(View.GONE);
        } else {
            titleBar.setRightIconVisible(View.GONE);
            // Requires listed members, role and recall not equal to "1", and a task status other
            // than "0". beanList.size() is tested first, so completionBean, still null before any
            // response, is not read while the list is empty.
            if(beanList.size() >0 && !"1".equals(role)  && !"1".equals(recall) && !"0".equals(completionBean.getTaskStatus())) {
                titleBar.setRightTextVisible(View.VISIBLE);
            }else {
                titleBar.setRightTextVisible(View.GONE);
            }
        }
    }


    private void initAction() {
        mShareUtil = new ShareUtil(this);
        // Each share target acts only on the completed tab. It titles the share with month and day
        // taken from date, or with today's month and day when date is null, and passes
        // completionBean's share URL and the popup to ShareUtil.
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completed.equals("1")) {
                    if (date != null){
                        // Unlike initData, this reads s[1] and s[2] directly, so date must split
                        // into at least three parts here.
                        String s[] = date.split("-");
                        mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, "分享："+s[1]+"月"+s[2]+"日已打卡名单", taskName, completionBean.getShareUrl(), "", "", "", popuWindow);
                    }else {
                        mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, "分享："+DateStrUtil.format(new Date(),"MM月dd日")+"已打卡名单", taskName, completionBean.getShareUrl(), "", "", "", popuWindow);
                    }
                }
            }
        });

        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completed.equals("1")) {
                    if (date != null){
                        String s[] = date.split("-");
                        // The circle share puts taskName into the title and sends an empty
                        // description. The WeChat and QQ shares instead use "分享：" plus the date as
                        // the title and send taskName separately.
                        mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, taskName+s[1]+"月"+s[2]+"日已打卡名单", "", completionBean.getShareUrl(), "", "", "", popuWindow);
                    }else {
                        mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, taskName+DateStrUtil.format(new Date(),"MM月dd日")+"已打卡名单","", completionBean.getShareUrl(), "", "", "", popuWindow);
                    }
                }
            }
        });

        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completed.equals("1")) {
                    if (date != null){
                        String s[] = date.split("-");
                        mShareUtil.setShareUrl(SHARE_MEDIA.QQ, "分享："+s[1]+"月"+s[2]+"日已打卡名单", taskName, completionBean.getShareUrl(), "", "", "", popuWindow);
                    }else {
                        mShareUtil.setShareUrl(SHARE_MEDIA.QQ, "分享："+DateStrUtil.format(new Date(),"MM月dd日")+"已打卡名单", taskName, completionBean.getShareUrl(), "", "", "", popuWindow);
                    }
                }
            }
        });

        // Opens TeacherTaskActivity for the tapped member with its user id, nickname, taskId and
        // date. position indexes beanList directly because the adapter shows that list unchanged.
        taskCompleteLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendBundle.putString("memberUserId",beanList.get(position).getUserId());
                sendBundle.putString("taskId",taskId);
                sendBundle.putString("teacherName",beanList.get(position).getNickname());
                sendBundle.putString("date",date);
                pullInActivity(TeacherTaskActivity.class,REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from TeacherTaskActivity reloads the list, using the current
        // filter; other results leave the list as it is.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            getTaskCompletion(completed, grade, subject, area);
        }
    }

    /**
     * Request code used to start TeacherTaskActivity and matched in onActivityResult.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Posts the filter together with taskId and date to GET_TASK_COMPLETION. date is never
     * reassigned, so every request from this screen asks for the same day.
     */
    private void getTaskCompletion(String completed, String grade, String subject, String area) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("taskId", taskId);
        map.put("completed", completed);
        map.put("grade", grade);
        map.put("subject", subject);
        map.put("date", date);
        map.put("area", area);

        HttpUtil.postWait(this, null, Constant.GET_TASK_COMPLETION, map, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int success, String msg, Object object) {
                // Only a success code of 1 with a non-null body changes anything. On other codes,
                // or on the error callback, the old list and title stay as they were.
                if (1 == success && object != null) {
                    completionBean = (CompletionBean) object;
                    // clear followed by addAll keeps the adapter's list reference. The no-data
                    // layout shows when the new list is empty. refreshTitle runs after
                    // completionBean is set, so it reads the new status.
                    beanList.clear();
                    beanList.addAll(completionBean.getData());
                    listAdapter.notifyDataSetChanged();
                    if (beanList!=null && beanList.size()>0){
                        mNodataLl.setVisibility(View.GONE);
                    }else {
                        mNodataLl.setVisibility(View.VISIBLE);
                    }
                    refreshTitle();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }




    /**
     * Joins the member user ids of the current list with commas; for example, ids 7 and 9 give
     * "7,9,", then "7,9" once the trailing comma is cut. It posts them with taskId, date and an
     * empty orderNum to TASK_EXPEDOTE and shows the server's msg for any code other than 1.
     */
    private void taskExpedite() {

        String memberUserIds = "";
        for (CompletionMemberBean bean:beanList){
            memberUserIds += bean.getMemberUserId()+",";
        }
        // The emptiness check avoids calling substring(0, -1) when the list has no members.
        if (!TextUtils.isEmpty(memberUserIds)){memberUserIds = memberUserIds.substring(0,memberUserIds.length()-1);}
        Map<String, String> map = new HashMap<>();
        map.put("taskId",taskId);
        map.put("date",date);
        map.put("memberUserIds",memberUserIds);
        map.put("orderNum","");
        HttpUtil.postWait(this, null, Constant.TASK_EXPEDOTE, map, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int success, String msg, Object object) {
                if (1 == success){
                    alert("打卡提醒已发送成功");
                }else {
                    alert(msg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }


    /**
     * Gives the popup a transparent background and shows it anchored to ll_teacher_task at x 0.
     * The y value is Utils.getWindowMaxH minus 130 scaled by density; for example, at density 3
     * that is 390 px less. update applies the new settings.
     */
    public void share() {
        ColorDrawable cd = new ColorDrawable(0);
        popuWindow.setBackgroundDrawable(cd);
        VdsAgent.showAtLocation(popuWindow, findViewById(R.id.ll_teacher_task),
                0, 0, Utils.getWindowMaxH(NewTaskCompletedActivity.this) - (int) (130 * Utils.getDensity(NewTaskCompletedActivity.this)));
        popuWindow.update();
    }

    /**
     * Adapter over the activity's beanList. getItemId returns the position itself, so ids are not
     * stable across reloads.
     */
    class ListAdapter extends BaseAdapter {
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
            return position;
        }

        /**
         * Reuses convertView and its tagged ViewHolder when one is given, and inflates
         * item_task_complete with a new holder only for fresh rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_task_complete, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CompletionMemberBean bean = memberBeanList.get(position);
            viewHolder.name.setText(bean.getNickname());
            Utils.setHead(mContext, viewHolder.headImg, bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1,bean.getNickname()));
            // The completed/total counter, such as "3/5", shows only when taskTarget is neither
            // empty nor "0". Otherwise it is hidden, so a reused row does not keep an old count.
            if (!TextUtils.isEmpty(taskTarget) && !taskTarget.equals("0")) {
                viewHolder.details.setVisibility(View.VISIBLE);
                viewHolder.details.setText(bean.getCompleteCount()+"/"+bean.getTotalCount());
            } else {
                viewHolder.details.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds the row views; the constructor fills them through the generated ViewHolder binder.
         */
        class ViewHolder {
            @Bind(R.id.head_iv)
            public com.bralarex.vps.ui.CircleImageView headImg;
            @Bind(R.id.tv_name)
            public TextView name;
            @Bind(R.id.tv_details)
            public TextView details;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
