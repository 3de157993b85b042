/*
 * Shows each member's progress on one task in a grid, lets the user filter it and share a summary.
 * onCreate reads taskId, date, groupId and taskTarget from receiveBundle. After that, every filter
 * change calls getTaskCompletion with the shared fields completed, grade, subject and area. Filter
 * changes come from the completion popup, from the screen popup's grade, subject and area choice,
 * or from returning from a member's screen. A successful response refills beanList, which
 * GridAdapter reads directly, and keeps completionBean for the share buttons. Tapping a cell opens
 * TeacherTaskActivity for that member.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.CompletionBean;
import com.bralarex.vps.bean.CompletionMemberBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.ScreenPopWindow;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务完全情况
 */
public class TaskCompletionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the member screen. onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    public static final int REQUEST_BACK = 1;//回退码

    @Bind(R.id.completion_layout)
    LinearLayout completionLayout;
    @Bind(R.id.screen_layout)
    LinearLayout screenLayout;
    @Bind(R.id.tv_completion)
    TextView tvCompletion;
    @Bind(R.id.iv_completion)
    ImageView ivCompletion;
    @Bind(R.id.iv_screen)
    ImageView ivScreen;
    @Bind(R.id.tv_screen)
    TextView tvScreen;
    @Bind(R.id.gv_group_member)
    GridView mGvMember;

    private ScreenPopWindow screenPopWindow;
    private String taskId;
    private String date;
    private String groupId;
    private String taskTarget;

    /**
     * Completion filter sent as the "completed" parameter: empty for all, "1" for completed, "0"
     * for not done. The popup highlight, the header text and the share title all switch on these
     * three values.
     */
    private String completed = "";
    /**
     * grade, subject and area start empty and are rebuilt by getScreenInfo as comma-terminated
     * code lists.
     */
    private String grade = "";
    private String subject = "";
    private String area = "";

    private ShareUtil mShareUtil;

    private LinearLayout wholeLayout;
    private LinearLayout completeLayout;
    private LinearLayout notDoneLayout;
    private TextView tvWhole;
    private TextView tvComplete;
    private TextView tvNotDone;
    private ImageView ivWhole;
    private ImageView ivComplete;
    private ImageView ivNotDone;

    /**
     * Last selection from the screen popup, handed back to show so the popup reopens with it. It
     * is null until the first selection.
     */
    private ScreenAttrBean screenAttrBean;

    /**
     * The same list object is held by GridAdapter and read by the cell click handler. For that
     * reason it is cleared and refilled rather than reassigned.
     */
    private List<CompletionMemberBean> beanList = new ArrayList<CompletionMemberBean>();

    private GridAdapter gridAdapter;

    private PopupWindow completionPop;

    /**
     * Last successful response. The share buttons read its title and share URL, and it is null
     * until a load succeeds.
     */
    private CompletionBean completionBean;

    private PopupWindow popuWindow;

    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_completion);
        // initData must run first. initView reads taskTarget and groupId, and initAction attaches
        // listeners to share buttons that initPopuWindow creates inside initData.
        initData();
        initView();
        initTitle();
        initAction();
        initCompletionPop();
    }

    private void initData() {
        taskId = receiveBundle.getString("taskId");
        date = receiveBundle.getString("date");
        groupId = receiveBundle.getString("groupId");
        taskTarget = receiveBundle.getString("taskTarget");
        // The adapter keeps a reference to beanList, so later loads only need
        // notifyDataSetChanged.
        gridAdapter = new GridAdapter(this, beanList);
        mGvMember.setAdapter(gridAdapter);
        // The first load uses the default filters: all members, with no grade, subject or area.
        getTaskCompletion(completed, grade, subject, area);
        initPopuWindow();
    }

    private void initPopuWindow() {

        View contentView = LayoutInflater.from(this).inflate(
                R.layout.share_dialog, null);
        // Height is 90 converted to pixels with the screen density, for example 270 px at density
        // 3. share() uses the same figure to place the popup at the bottom.
        popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (90 * Utils.getDensity(this)));
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) contentView.findViewById(R.id.weixin);
        Circle = (LinearLayout) contentView.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) contentView.findViewById(R.id.QQ);
    }

    private void initCompletionPop() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.completion_pop, null);
        wholeLayout = (LinearLayout) contentView.findViewById(R.id.whole_layout);
        completeLayout = (LinearLayout) contentView.findViewById(R.id.complete_lauout);
        notDoneLayout = (LinearLayout) contentView.findViewById(R.id.not_done_layout);
        tvWhole = (TextView) contentView.findViewById(R.id.tv_whole);
        tvComplete = (TextView) contentView.findViewById(R.id.tv_completed);
        tvNotDone = (TextView) contentView.findViewById(R.id.tv_not_done);
        ivWhole = (ImageView) contentView.findViewById(R.id.iv_whole);
        ivComplete = (ImageView) contentView.findViewById(R.id.iv_completed);
        ivNotDone = (ImageView) contentView.findViewById(R.id.iv_not_done);

        completionPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        completionPop.setFocusable(true);
        completionPop.setOutsideTouchable(true);
        // A background drawable, here one without a bitmap, lets a touch outside the popup dismiss
        // it.
        completionPop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Any dismissal, by a choice below or by a touch outside, resets the completion header to
        // its closed arrow and normal text colour.
        completionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivCompletion.setImageResource(R.drawable.ic_open);
                tvCompletion.setTextColor(getResources().getColor(R.color.black_tv));
            }
        });

        // Each of the three options closes the popup, sets the filter, updates the header label
        // and reloads while keeping the current screen filters.
        wholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                completionPop.dismiss();
                completed = "";
                tvCompletion.setText("全部");
                getTaskCompletion(completed, grade, subject, area);
            }
        });

        completeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                completionPop.dismiss();
                completed = "1";
                tvCompletion.setText("已完成");
                getTaskCompletion(completed, grade, subject, area);
            }
        });

        notDoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                completionPop.dismiss();
                completed = "0";
                tvCompletion.setText("未完成");
                getTaskCompletion(completed, grade, subject, area);
            }
        });

    }

    /**
     * Rebuilds grade, subject and area as comma-terminated code lists; for example, grades with
     * codes 3 and 4 give "3,4,". The fields are reset first so earlier choices don't carry over,
     * and an empty selection list leaves its field empty.
     */
    private void getScreenInfo(ScreenAttrBean bean) {
        grade = "";
        subject = "";
        area = "";
        for (GradeBean gradeBean : bean.getGrade()) {
            grade = grade + gradeBean.getGradeCode() + ",";
        }

        for (SubjectBean subjectBean : bean.getSubject()) {
            subject = subject + subjectBean.getSubjectCode() + ",";
        }

        for(ScreenAreaBean areaBean:bean.getArea()){
            area = area + areaBean.getAreaCode() + ",";
        }
    }

    public void share() {
        // The y offset is the window height minus the popup height, so the popup sits along the
        // bottom edge; for example, 1920 − 270 gives 1650 px.
        ColorDrawable cd = new ColorDrawable(0);
        popuWindow.setBackgroundDrawable(cd);
        //popuwindow在最底部显示
        VdsAgent.showAtLocation(popuWindow, findViewById(R.id.ll_teacher_task), Gravity.NO_GRAVITY, 0,
                Utils.getWindowMaxH(this)-(int) (90 * Utils.getDensity(this)));
        popuWindow.update();
    }


    private void initView() {

        // taskTarget "0" hides the screen filter and any other value shows it. GridAdapter checks
        // the same field, and there only "1" shows the progress badge.
        if (taskTarget.equals("0")) {
            screenLayout.setVisibility(View.GONE);
        } else {
            screenLayout.setVisibility(View.VISIBLE);
        }

        screenPopWindow = new ScreenPopWindow(this, groupId);
        // Resets the screen header whenever that popup closes, however it is closed.
        screenPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivScreen.setImageResource(R.drawable.ic_open);
                tvScreen.setTextColor(getResources().getColor(R.color.black_tv));
            }
        });
        screenLayout.setOnClickListener(this);
        mGvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                VdsAgent.onItemClick(this, parent, view, i, id);
                // Position i indexes beanList directly because the adapter shows the list in the
                // same order. The member's user id, the task id and the nickname go to
                // TeacherTaskActivity.
                sendBundle.putString("memberUserId", beanList.get(i).getUserId());
                sendBundle.putString("taskId", taskId);
                sendBundle.putString("teacherName", beanList.get(i).getNickname());
                pullInActivity(TeacherTaskActivity.class,REQUEST_BACK);

            }
        });
        screenPopWindow.setCompletionListener(new ScreenPopWindow.CompletionListener() {
            @Override
            public void completion(ScreenAttrBean bean) {
                // Keeps the selection so the popup can reopen with it, turns it into the code
                // lists, then reloads with the current completion filter.
                screenAttrBean = bean;
                getScreenInfo(bean);
                getTaskCompletion(completed, grade, subject, area);
            }
        });
        completionLayout.setOnClickListener(this);
    }

    private void initTitle(){
        new CommonTitleBar(this).setMidTitle("完成情况").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setRightIcon(R.drawable.share_icon).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sharing is refused while the grid is empty. share() runs only when
                // Utils.isFastDoubleClick(2000) returns false.
                if (beanList.size() <= 0)
                    alert("没有可分享的数据");
                else{
                    if(!Utils.isFastDoubleClick(2000)){
                        share();
                    }
                }
            }
        });
    }

    private void initAction(){
        mShareUtil = new ShareUtil(this);
        // The three share buttons differ only in platform. Each picks its title prefix from
        // completed, matching the labels in the completion popup, and shares completionBean's
        // title and URL.
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The three checks are independent. Since completed is only ever set to "", "1" or
                // "0", exactly one of them matches.
                if(TextUtils.isEmpty(completed)){
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, "【任务完成情况】" + completionBean.getTitle(), "用掌上优能，把进步握在手心", completionBean.getShareUrl(), "", "", "",popuWindow);
                }
                if(completed.equals("1")){
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, "【已完成打卡情况】" + completionBean.getTitle(), "用掌上优能，把进步握在手心", completionBean.getShareUrl(), "", "", "",popuWindow);
                }
                if(completed.equals("0")){
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, "【未完成打卡情况】" + completionBean.getTitle(), "用掌上优能，把进步握在手心", completionBean.getShareUrl(), "", "", "",popuWindow);
                }
            }
        });

        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(TextUtils.isEmpty(completed)){
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, "【任务完成情况】" + completionBean.getTitle(), "用掌上优能，把进步握在手心", completionBean.getShareUrl(), "", "", "",popuWindow);
                }
                if(completed.equals("1")){
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, "【已完成打卡情况】" + completionBean.getTitle(), "用掌上优能，把进步握在手心", completionBean.getShareUrl(), "", "", "",popuWindow);
                }
                if(completed.equals("0")){
                    mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, "【未完成打卡情况】" + completionBean.getTitle(), "用掌上优能，把进步握在手心", completionBean.getShareUrl(), "", "", "",popuWindow);
                }
            }
        });

        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(TextUtils.isEmpty(completed)){
                    mShareUtil.setShareUrl(SHARE_MEDIA.QQ, "【任务完成情况】" + completionBean.getTitle(), "用掌上优能，把进步握在手心", completionBean.getShareUrl(), "", "", "",popuWindow);
                }
                if(completed.equals("1")){
                    mShareUtil.setShareUrl(SHARE_MEDIA.QQ, "【已完成打卡情况】" + completionBean.getTitle(), "用掌上优能，把进步握在手心", completionBean.getShareUrl(), "", "", "",popuWindow);
                }
                if(completed.equals("0")){
                    mShareUtil.setShareUrl(SHARE_MEDIA.QQ, "【未完成打卡情况】" + completionBean.getTitle(), "用掌上优能，把进步握在手心", completionBean.getShareUrl(), "", "", "",popuWindow);
                }
            }
        });
    }

    /**
     * Posts the task id, the date and the four filters to GET_TASK_COMPLETION. The parameters
     * shadow the fields of the same names, and every caller passes those fields.
     */
    private void getTaskCompletion(String completed, String grade, String subject, String area) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        params.put("completed", completed);
        params.put("grade", grade);
        params.put("subject", subject);
        params.put("date", date);
        params.put("area",area);

        HttpUtil.postWait(this, null, Constant.GET_TASK_COMPLETION, params,
                new IDataCallBack() {

                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message,
                                                     Object obj) {
                        // Only status 1 with a non-null body changes the grid. Any other status,
                        // the database callback and the error callback leave the current list on
                        // screen.
                        if (1 == statusCode && obj != null) {
                            completionBean = (CompletionBean) obj;
                            beanList.clear();
                            beanList.addAll(completionBean.getData());
                            gridAdapter.notifyDataSetChanged();
                            showNoData(beanList, "暂无符合条件的数据");
                        }

                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode,
                                                          String responseString) {

                    }
                });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.screen_layout:
                // Tapping the screen header toggles its popup. Opening it marks the header active
                // and passes back the last selection.
                if (screenPopWindow.isShowing()) {
                    screenPopWindow.dismiss();
                } else {
                    ivScreen.setImageResource(R.drawable.ic_retract);
                    tvScreen.setTextColor(getResources().getColor(R.color.color_0076ff));
                    screenPopWindow.show(v, screenAttrBean);
                }
                break;
            case R.id.completion_layout:
                if(completionPop.isShowing()){
                    completionPop.dismiss();
                    ivCompletion.setImageResource(R.drawable.ic_open);
                    tvCompletion.setTextColor(getResources().getColor(R.color.black_tv));
                }else{
                    // Before the popup is shown, the option matching completed gets the accent
                    // colour and a visible image. The other two options get black text and
                    // invisible images.
                    if(completed=="") {
                        tvWhole.setTextColor(getResources().getColor(R.color.color_0076ff));
                        ivWhole.setVisibility(View.VISIBLE);
                        tvComplete.setTextColor(getResources().getColor(R.color.black_tv));
                        ivComplete.setVisibility(View.INVISIBLE);
                        tvNotDone.setTextColor(getResources().getColor(R.color.black_tv));
                        ivNotDone.setVisibility(View.INVISIBLE);
                    }
                    if(completed.equals("1")){
                        tvWhole.setTextColor(getResources().getColor(R.color.black_tv));
                        ivWhole.setVisibility(View.INVISIBLE);
                        tvComplete.setTextColor(getResources().getColor(R.color.color_0076ff));
                        ivComplete.setVisibility(View.VISIBLE);
                        tvNotDone.setTextColor(getResources().getColor(R.color.black_tv));
                        ivNotDone.setVisibility(View.INVISIBLE);
                    }
                    if(completed.equals("0")){
                        tvWhole.setTextColor(getResources().getColor(R.color.black_tv));
                        ivWhole.setVisibility(View.INVISIBLE);
                        tvNotDone.setTextColor(getResources().getColor(R.color.color_0076ff));
                        ivNotDone.setVisibility(View.VISIBLE);
                        tvComplete.setTextColor(getResources().getColor(R.color.black_tv));
                        ivComplete.setVisibility(View.INVISIBLE);
                    }

                    ivCompletion.setImageResource(R.drawable.ic_retract);
                    tvCompletion.setTextColor(getResources().getColor(R.color.color_0076ff));
                    // Places the popup just below the header: y is the header's top on screen plus
                    // its height. For example, a top of 200 and a height of 96 give 296.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    VdsAgent.showAtLocation(completionPop, v, Gravity.NO_GRAVITY, 0, location[1]+v.getHeight());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Adapter over the shared beanList, with one cell per member; each item id equals its
     * position.
     */
    class GridAdapter extends BaseAdapter {

        private Context mContext;
        private List<CompletionMemberBean> memberBeanList;

        public GridAdapter(Context context, List<CompletionMemberBean> memberBeanList) {
            this.mContext = context;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Cells are recycled. A new cell is inflated, and its ViewHolder stored as the tag,
            // only when convertView is null.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_task_completion, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            // Badge visibility is set on every call because a recycled cell keeps the state of its
            // previous member.
            if (taskTarget.equals("1")) {
                viewHolder.details.setVisibility(View.VISIBLE);
            } else {
                viewHolder.details.setVisibility(View.GONE);
            }

            CompletionMemberBean bean = memberBeanList.get(position);
            viewHolder.name.setText(bean.getNickname());
            Utils.setHead(mContext, viewHolder.headImg, bean.getTeacherHeadPortraitURL()
                    , com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
            // Compares getCompleteCount and getTotalCount with equals. Only equal values, such as
            // 5/5, give a green badge; 3/5 gets orange.
            if(bean.getCompleteCount().equals(bean.getTotalCount())){
                viewHolder.details.setBackgroundResource(R.drawable.bt_bg_green);
            }else{
                viewHolder.details.setBackgroundResource(R.drawable.bt_bg_orange);
            }
            viewHolder.details.setText(bean.getCompleteCount() + "/" + bean.getTotalCount());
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
             * Fills the annotated fields from the cell view through ButterKnife.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the current filters only when the screen opened with REQUEST_BACK returns
        // RESULT_OK. Any other result leaves the grid unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BACK) {
            getTaskCompletion(completed, grade, subject, area);
        }
    }
}
