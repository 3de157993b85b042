/*
 * Shows a read-only preview of a task handed in through receiveBundle and posts it to the server
 * when the title bar's right text is tapped. The preview covers title, content, time span, an
 * optional cloud-drive attachment, grade/subject/area tags, assigned members and copy recipients.
 * onCreate fixes the order: initData fills views and adapters from the task bean, then initTitle,
 * then initPopuWindow, then initAction. initPopuWindow must come before initAction because it
 * finds the share buttons that initAction wires. The tag and copy grids read list fields that this
 * class refills in place, followed by notifyDataSetChanged. A successful submit ends the screen
 * with RESULT_OK.
 */
package com.bralarex.vps.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.AddTaskBean;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.NewClassBean;
import com.bralarex.vps.bean.NewGroupTaskBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bound view fields have package access so that the view binder class in the same package can
 * assign and clear them directly.
 */
public class TaskPreviewActivtity extends BaseActivity {
    @Bind(R.id.tv_task_title)
    TextView tv_title;
    @Bind(R.id.tv_task_content)
    TextView tv_content;
    @Bind(R.id.tv_task_time)
    TextView taskTime;
    @Bind(R.id.full_layout)
    LinearLayout fullLayout;
    @Bind(R.id.tv_fulltext)
    TextView tv_fulltext;
    @Bind(R.id.rl_yunpan)
    RelativeLayout rl_yunpan;
    @Bind(R.id.iv_yun_pic)
    ImageView iv_yun_pic;
    @Bind(R.id.tv_yun_name)
    TextView tv_yun_name;
    @Bind(R.id.tv_yun_size)
    TextView tv_yun_size;
    @Bind(R.id.task_object_num_tv)
    TextView tv_task_object_num;
    @Bind(R.id.gv_group_tags)
    MyGridView gv_group_tags;
    @Bind(R.id.v_line_tag)
    View v_line_tag;
    @Bind(R.id.v_member_line)
    View v_member_line;
    @Bind(R.id.gv_group_member)
    MyGridView gv_group_member;

    @Bind(R.id.tv_publisher_value)
    TextView mPublishName;
    @Bind(R.id.copy_object_num_tv)
    TextView mCopyNum;
    @Bind(R.id.gv_copy_member)
    MyGridView mGvCopyObject;
    @Bind(R.id.copy_member_line)
    View mCopyLine;
    private GridAdapter gridAdapter;
    private TagAdapter mTagAdapter;
    private GridCopyAdapter mCopyAdapter;
    private ShareUtil mShareUtil;

    /**
     * These three buttons live in the share popup layout, not in the screen layout. They stay null
     * until initPopuWindow finds them.
     */
    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;
    private TaskYunPanBean yunPanBean;
    private PopupWindow popuWindow;

    private UserBean userBean;
    private AddTaskBean shareBean;
    private String shareUrl;
    private String taskId;
    private String date;
    private String taskName;
    private NewGroupTaskBean taskBean;
    private boolean isAdd = false;
    /**
     * Shared by reference with mTagAdapter. getTags clears and refills this same list rather than
     * replacing it, so the adapter sees the new contents.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    private ArrayList<ChooseAdminBean> copyAllSelectBeanList = new ArrayList<>();
    /**
     * Backs mCopyAdapter. initData copies the task's copy recipients into this list after the
     * adapter is created. addTask declares a local String with the same name that hides this
     * field.
     */
    private ArrayList<ChooseAdminBean> ccList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initData, because initData writes straight into this screen's
        // views.
        setContentLayout(R.layout.activity_task_preview);
        initData();
        initTitle();
        initPopuWindow();
        initAction();
    }

    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("任务详情")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                }).setRightText("完成").setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!Utils.isFastDoubleClick(2000)) {
					MobclickAgent.onEvent(TaskPreviewActivtity.this, "task_addTask");
                    addTask();
                }
            }
        });

    }

    /**
     * Attaches the popup share buttons and the attachment row click. The three share handlers
     * build the same title from the user's nickname and the task name. They differ only in the
     * SHARE_MEDIA target, and each passes popuWindow along.
     */
    private void initAction() {
        mShareUtil = new ShareUtil(this);
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // For nickname "Li" and task name "Read", the title becomes Li在任务"Read"中邀请了你.
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN, userBean.getNickName() + "在任务\"" + shareBean.getTaskName() + "\"中邀请了你", "用掌上优能，把进步握在手心", shareBean.getShareUrl(), "", "", "", popuWindow);
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.setShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, userBean.getNickName() + "在任务\"" + shareBean.getTaskName() + "\"中邀请了你", "用掌上优能，把进步握在手心", shareBean.getShareUrl(), "", "", "", popuWindow);
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mShareUtil.setShareUrl(SHARE_MEDIA.QQ, userBean.getNickName() + "在任务\"" + shareBean.getTaskName() + "\"中邀请了你", "用掌上优能，把进步握在手心", shareBean.getShareUrl(), "", "", "", popuWindow);
            }
        });
        rl_yunpan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // rl_yunpan is only VISIBLE when yunPanBean is non-null with a file name (see
                // initData), and a GONE view takes no clicks. So yunPanBean is set whenever this
                // runs.
                sendBundle.putString("linkPath", yunPanBean.getUrl());
                sendBundle.putString("filename", yunPanBean.getFileName());
                pullInActivity(YunPanWebViewActivity.class);
            }
        });
    }

    /**
     * Flattens the task bean into string form parameters and posts them. A single StringBuilder is
     * reused for every comma-joined id list. Each list is turned into its string only when
     * non-empty, so an empty or absent list is sent as "".
     */
    private void addTask() {
        StringBuilder sb = new StringBuilder();
        String grade = "";
        String area = "";
        String subject = "";
        String gradeJson = "";
        String areaJson = "";
        String subjectJson = "";
        List<GradeBean> gradeBeanList = taskBean.getGrade();
        if (!Utils.collectionIsEmpty(gradeBeanList)) {
            for (GradeBean gb : gradeBeanList) {
                sb.append(gb.getGradeCode()).append(",");
            }
            // substring(0, length()) keeps the whole buffer, trailing comma included. For example,
            // grade codes 3 and 5 give "3,5,".
            grade = sb.substring(0, sb.length());
            gradeJson = JSON.toJSONString(gradeBeanList);
        }
        List<SubjectBean> subjectBeanList = taskBean.getSubject();
        if (!Utils.collectionIsEmpty(subjectBeanList)) {
            // The buffer still holds the grade codes at this point. Without the reset, the subject
            // string would start with them.
            sb.setLength(0);
            for (SubjectBean subjectBean : subjectBeanList) {
                sb.append(subjectBean.getSubjectCode()).append(",");
            }
            subject = sb.substring(0, sb.length());
            subjectJson = JSON.toJSONString(subjectBeanList);
        }

        List<ScreenAreaBean> areaBeanList = taskBean.getArea();
        if (!Utils.collectionIsEmpty(areaBeanList)) {
            sb.setLength(0);
            for (ScreenAreaBean sab : areaBeanList) {
                sb.append(sab.getAreaCode()).append(",");
            }
            area = sb.substring(0, sb.length());
            areaJson = JSON.toJSONString(areaBeanList);
        }

        // Sends the whole class bean list as one JSON array, not as comma-joined ids.
        String classlist = "";
        if (!Utils.collectionIsEmpty(taskBean.getAllClassBean())) {
            List<NewClassBean> allClass = taskBean.getAllClassBean();
            classlist = JSONArray.toJSONString(allClass);
        }

        String memberIds = "";
        LogUtil.d("tag", "adminBean");
        if (!Utils.collectionIsEmpty(taskBean.getAllSelectBeanList())) {
            sb.setLength(0);
            ArrayList<ChooseAdminBean> beens = taskBean.getAllSelectBeanList();
            for (ChooseAdminBean adminBean : beens) {
                LogUtil.d("tag", "adminBean" + adminBean.getMemberUserId());
                sb.append(adminBean.getMemberUserId()).append(",");
            }
            memberIds = sb.substring(0, sb.length());
        }

        // This local String hides the ccList field and holds the copy recipients' user ids, joined
        // with a trailing comma like the other lists.
        String ccList = "";
        if (!Utils.collectionIsEmpty(taskBean.getCopyObjectList())) {
            sb.setLength(0);
            ArrayList<ChooseAdminBean> beens = taskBean.getCopyObjectList();
            for (ChooseAdminBean adminBean : beens) {
                LogUtil.d("zmm", "cc" + adminBean.getMemberUserId());
                sb.append(adminBean.getMemberUserId()).append(",");
            }
            ccList = sb.substring(0, sb.length());
        }

        Map<String, String> params = new HashMap<String, String>();
        String url;
        // An empty task id selects the add URL. A non-empty id is sent as taskId and selects the
        // republish URL, so the same screen handles both cases.
        if (TextUtils.isEmpty(taskBean.getTaskId())) {
            url = Constant.NEW_ADD_TASK;
        } else {
            params.put("taskId", taskBean.getTaskId());
            url = Constant.TASK_REPUBLISH;
        }
        params.put("area", area);
        params.put("beginTime", taskBean.getBeginTime());
        params.put("ccUserIds", ccList);
        params.put("classlist", classlist);
        // Every ASCII "&" in the content, and in the title below, is replaced with the full-width
        // "＆" before posting. For example, "A&B" is sent as "A＆B".
        params.put("content", taskBean.getContent().replace("&", "＆"));
        params.put("endTime", taskBean.getEndTime());
        params.put("grade", grade);
        params.put("memberIds", memberIds);
        params.put("subject", subject);
        // taskFileNum "0", taskScheduler "-1" and taskType "0" are constant for every submit from
        // this screen.
        params.put("taskFileNum", "0");
        params.put("taskScheduler", "-1");
        params.put("taskTarget", taskBean.getTaskTarget());
        params.put("taskType", "0");
        params.put("title", taskBean.getTitle().replace("&", "＆"));
        params.put("gradeJson", gradeJson);
        params.put("areaJson", areaJson);
        params.put("subjectJson", subjectJson);

        // The attachment is only sent when present, and it is sent as the bean's toString form.
        if (taskBean.getTaskYunpan() != null) {
            params.put("yunpanData", taskBean.getTaskYunpan().toString());
            LogUtil.d("JML", "taskBean.getTaskYunpan().toString() = " + taskBean.getTaskYunpan().toString());
        }
        // Only onServerDataCallBack acts on the reply. Status 1 sets RESULT_OK and finishes; any
        // other status shows the server's message and keeps the screen open. The other two
        // callbacks do nothing.
        HttpUtil.postWait(this, null, url, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    TaskPreviewActivtity.this.alert(message);
                }
            }
        });
    }

    /**
     * Reads the user and the task bean, then fills every section of the preview. Without a task
     * bean it calls pullOutActivity and returns before any view is touched.
     */
    private void initData() {
        userBean = new BeanDao(this, UserBean.class).queryUser();
        taskId = receiveBundle.getString("taskId");
        date = receiveBundle.getString("date");
        taskBean = receiveBundle.getParcelable("taskBean");
        if (taskBean == null) {
            pullOutActivity();
            return;
        }
        mPublishName.setText(userBean.getNickName());
        tv_title.setText(taskBean.getTitle());
        tv_content.setText(taskBean.getContent());
        // getLineCount is only meaningful after layout. So a one-shot global layout listener
        // removes itself first and then calls fillTaskContent; without the removal it would rerun
        // on every layout pass.
        ViewTreeObserver observer = tv_content.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv_content.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                fillTaskContent();
            }
        });
        // Begin "A" and end "B" are shown as "A至B".
        taskTime.setText(taskBean.getBeginTime() + "至" + taskBean.getEndTime());
        yunPanBean = taskBean.getTaskYunpan();
        if (yunPanBean != null && !TextUtils.isEmpty(yunPanBean.getFileName())) {
            rl_yunpan.setVisibility(View.VISIBLE);
            // A file name that already has a dot, or a bean with no file type, is shown unchanged.
            // Otherwise the type is appended: name "notes" with type "pdf" shows "notes.pdf".
            if (yunPanBean.getFileName().contains(".") || TextUtils.isEmpty(yunPanBean.getFileType())) {
                tv_yun_name.setText(yunPanBean.getFileName());
            } else {
                tv_yun_name.setText(yunPanBean.getFileName() + "." + yunPanBean.getFileType());
            }
            // An empty size string is formatted as 0. The size line is then hidden for an empty
            // size or "0", and shown with the formatted text otherwise.
            String size = Util.formatFileSize(this, TextUtils.isEmpty(yunPanBean.getFileSize()) ? 0 : Long.parseLong(yunPanBean.getFileSize()));
            if (TextUtils.isEmpty(yunPanBean.getFileSize()) || yunPanBean.getFileSize().equals("0")) {
                tv_yun_size.setVisibility(View.GONE);
            } else {
                tv_yun_size.setVisibility(View.VISIBLE);
                tv_yun_size.setText(size);
            }
            // Without a file type the ic_dir_g drawable is used. Otherwise Utils.getExtensionIcon
            // picks the icon from the name with the type appended.
            if (TextUtils.isEmpty(yunPanBean.getFileType())) {
                iv_yun_pic.setImageResource(R.drawable.ic_dir_g);
            } else {
                iv_yun_pic.setImageResource(Utils.getExtensionIcon(this, yunPanBean.getFileName() + "." + yunPanBean.getFileType()));
            }
        } else {
            rl_yunpan.setVisibility(View.GONE);
        }
        // The member count is only written for a non-empty list. Otherwise the view keeps whatever
        // text the layout gives it.
        if (!Utils.collectionIsEmpty(taskBean.getAllSelectBeanList())) {
            tv_task_object_num.setText(taskBean.getAllSelectBeanList().size() + "");
        }

        // The adapter must exist before getTags runs, because getTags calls
        // mTagAdapter.notifyDataSetChanged.
        mTagAdapter = new TagAdapter(tagList, this);
        gv_group_tags.setAdapter(mTagAdapter);
        getTags(taskBean);

        // The tag grid and its line are shown only when there is at least one tag and the task
        // target equals "1".
        if (Utils.collectionIsEmpty(tagList)||!taskBean.getTaskTarget().equals("1")) {
            gv_group_tags.setVisibility(View.GONE);
            v_line_tag.setVisibility(View.GONE);
        }else{
            gv_group_tags.setVisibility(View.VISIBLE);
            v_line_tag.setVisibility(View.VISIBLE);
        }

        // The member grid is backed directly by the bean's selected-member list, with a
        // transparent selector.
        gridAdapter = new GridAdapter(this, taskBean.getAllSelectBeanList());
        gv_group_member.setSelector(R.drawable.transparent);
        gv_group_member.setAdapter(gridAdapter);
        // The copy adapter is created over the still-empty ccList field. It only gets rows once
        // addAll and notifyDataSetChanged run below.
        mCopyAdapter = new GridCopyAdapter(this, ccList);
        mGvCopyObject.setAdapter(mCopyAdapter);
        if (!Utils.collectionIsEmpty(taskBean.getCopyObjectList())) {
            mCopyLine.setVisibility(View.VISIBLE);
            mGvCopyObject.setVisibility(View.VISIBLE);
            ccList.addAll(taskBean.getCopyObjectList());
            mCopyAdapter.notifyDataSetChanged();
        } else {
            mCopyLine.setVisibility(View.GONE);
            mGvCopyObject.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds tagList in a fixed order: grade names, then subject names, then area names. Two
     * grades and one subject give three tags. Calling it again replaces the earlier tags instead
     * of appending to them.
     */
    public void getTags(NewGroupTaskBean bean) {
        tagList.clear();
        if (!Utils.collectionIsEmpty(bean.getGrade())) {
            for (int i = 0; i < bean.getGrade().size(); i++) {
                tagList.add(bean.getGrade().get(i).getGradeName());
            }
        }

        if (!Utils.collectionIsEmpty(bean.getSubject())) {
            for (int i = 0; i < bean.getSubject().size(); i++) {
                tagList.add(bean.getSubject().get(i).getSubjectName());
            }
        }

        if (!Utils.collectionIsEmpty(bean.getArea())) {
            for (int i = 0; i < bean.getArea().size(); i++) {
                tagList.add(bean.getArea().get(i).getAreaName());
            }
        }
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * Content longer than 8 lines is clamped to 8 lines and the "展开全部" (expand all) row is shown.
     * Content of 8 lines or fewer hides the row. num holds the full line count measured before
     * clamping, and the toggle below reuses it.
     */
    private void fillTaskContent() {
        int num = tv_content.getLineCount();
        if (num > 8) {
            tv_content.setLines(8);
            tv_fulltext.setText("展开全部");
            fullLayout.setVisibility(View.VISIBLE);
        } else {
            fullLayout.setVisibility(View.GONE);
        }
        tv_fulltext.setOnClickListener(new View.OnClickListener() {
            @TargetApi(16)
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When the content reports exactly 8 lines, a tap restores num lines and shows
                // "收起" (collapse). Any other count sets it back to 8 lines with the expand label.
                if (tv_content.getLineCount() == 8) {
                    tv_content.setLines(num);
                    tv_fulltext.setText("收起");
                } else {
                    tv_content.setLines(8);
                    tv_fulltext.setText("展开全部");
                }
            }
        });
    }

    /**
     * The popup is as wide as its parent and 90 dp high, converted by screen density; at density
     * 2.0 that is 180 px. Outside touches are allowed. The three share buttons are looked up here
     * inside the popup's own view.
     */
    private void initPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * Utils.getDensity(this)));
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
    }

    public void share() {
        // ColorDrawable(0) is fully transparent, so the popup gets a see-through background.
        ColorDrawable cd = new ColorDrawable(0);
        popuWindow.setBackgroundDrawable(cd);
        PopupWindow popuWindow;
        // The popup is placed at x 0 with no gravity. Its y is Utils.getWindowMaxH minus the popup
        // height, so a value of 1920 at density 2.0 gives 1920 − 180 = 1740. The local popuWindow
        // is assigned the field's instance inside the call, so update() acts on the same popup.
        VdsAgent.showAtLocation(popuWindow = this.popuWindow, findViewById(R.id.ll_task_title), 0, 0, Utils.getWindowMaxH(TaskPreviewActivtity.this) - (int) (90 * Utils.getDensity(TaskPreviewActivtity.this)));
        popuWindow.update();
    }

    /**
     * Every key event, the back key included, ends up passed unchanged to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {

            } else if (event.getAction() == KeyEvent.ACTION_UP
                    && event.getRepeatCount() == 0) {
                if (isAdd) {
                } else {

                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Feeds the tag grid from the shared tagList, one tag per cell, using the item_tags2 layout.
     */
    class TagAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<String> beens = null;

        public TagAdapter(ArrayList<String> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {

            // Caps the grid at 8 cells: 11 tags show only the first 8, and the rest are never
            // requested.
            return beens.size()<=8 ? beens.size():8;
        }

        @Override
        public Object getItem(int position) {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {

            public TextView tag;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A recycled cell already carries its ViewHolder in its tag, so only new cells are
            // inflated and looked up.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_tags2, null);
                viewHolder = new ViewHolder();
                viewHolder.tag = (TextView) convertView
                        .findViewById(R.id.tv_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String tagString = beens.get(position);
            viewHolder.tag.setText(tagString);
            return convertView;
        }
    }


    /**
     * One cell per assigned member. The list is held by reference, and getCount reads its size on
     * every call.
     */
    class GridAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<ChooseAdminBean> beanList = null;

        public GridAdapter(Context mContext, ArrayList<ChooseAdminBean> memberBeanList) {
            this.mContext = mContext;
            beanList = memberBeanList;
        }

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * ButterKnife.bind fills these three fields through the matching ViewBinder class for this
         * holder.
         */
        class ViewHolder {
            @Bind(R.id.head_iv)
            public CircleImageView headImg;
            @Bind(R.id.tv_name)
            public TextView name;
            @Bind(R.id.tv_details)
            public TextView details;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_task_completion, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ChooseAdminBean bean = beanList.get(position);
            viewHolder.name.setText(bean.getNickname());
            // Each cell shows the nickname and avatar, and always hides the details line.
            // Utils.setHead gets the portrait URL together with a value built from the nickname by
            // getDefaultFace2(1, ...).
            viewHolder.details.setVisibility(View.GONE);
            Utils.setHead(mContext, viewHolder.headImg, bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
            return convertView;
        }
    }

    /**
     * Shows copy recipients in the same cell layout as the member grid. It is backed by the
     * activity's ccList field, so its rows change only through that list and notifyDataSetChanged.
     */
    class GridCopyAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<ChooseAdminBean> beanList = null;

        public GridCopyAdapter(Context mContext, ArrayList<ChooseAdminBean> memberBeanList) {
            this.mContext = mContext;
            beanList = memberBeanList;
        }

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            @Bind(R.id.head_iv)
            public CircleImageView headImg;
            @Bind(R.id.tv_name)
            public TextView name;
            @Bind(R.id.tv_details)
            public TextView details;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_task_completion, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ChooseAdminBean bean = beanList.get(position);
            viewHolder.name.setText(bean.getNickname());
            viewHolder.details.setVisibility(View.GONE);
            Utils.setHead(mContext, viewHolder.headImg, bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
            return convertView;
        }
    }

}
