/*
 * Lets the user pick grade, subject and area criteria in a popup, and shows in a grid the teachers
 * of a group who match them. The criteria arrive in the launching bundle. getScreenInfo flattens
 * them into comma-joined code strings, and getTaskFilter posts those strings; its reply refills
 * filterBeanList, the same list object the grid adapter reads. The popup's completion callback
 * replaces the criteria lists and repeats that pair of calls, so getScreenInfo has to run before
 * getTaskFilter. The Done action hands the matches and the criteria back as the activity result.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.TaskFilterBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.ScreenPopWindow;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFilterActivity extends BaseActivity implements View.OnClickListener{

    private CommonTitleBar mTitleBar;

    /**
     * Read from the bundle in initData; sent with each filter request and passed to the popup.
     */
    private String groupId;
    @Bind(R.id.gv_group_member)
    GridView mGvMember;

    @Bind(R.id.screen_layout)
    LinearLayout screenLayout;
    @Bind(R.id.tv_screen)
    TextView tvScreen;
    @Bind(R.id.iv_screen)
    ImageView ivScreen;

    private ScreenPopWindow screenPopWindow;

    /**
     * The criteria handed to the popup when it opens; replaced by the popup's own result on
     * completion.
     */
    private ScreenAttrBean screenAttrBean;

    /**
     * Comma-joined codes built by getScreenInfo from the three lists below, for example grade
     * codes 3 and 5 give "3,5"; an empty list gives an empty string.
     */
    private String grade = "";
    private String subject = "";
    private String area = "";

    /**
     * Matches from the last successful request. The grid adapter keeps this same list object, so
     * refilling it and calling notifyDataSetChanged updates the grid.
     */
    private ArrayList<TaskFilterBean> filterBeanList = new ArrayList<>();
    private ArrayList<GradeBean> gradeBeanList = new ArrayList<>();
    private ArrayList<SubjectBean> subjectBeenList = new ArrayList<>();
    private ArrayList<ScreenAreaBean> areaBeanList = new ArrayList<>();

    private GridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_filter);
        // initData uses mGvMember and initView uses screenLayout, tvScreen and ivScreen, so both
        // need the views of the layout set above.
        initTitle();
        initData();
        initView();
    }

    private void initData() {
        groupId = receiveBundle.getString("groupId");

        // A null list is skipped and leaves its field empty; a non-null list has its items copied
        // into the field list, not kept itself.
        ArrayList<GradeBean> gradeList = receiveBundle.getParcelableArrayList("grade");
        ArrayList<SubjectBean> subjectList = receiveBundle.getParcelableArrayList("subject");
        ArrayList<ScreenAreaBean> areaList = receiveBundle.getParcelableArrayList("area");

        if (gradeList != null){
            gradeBeanList.addAll(gradeList);
        }
        if (subjectList != null){
            subjectBeenList.addAll(subjectList);
        }
        if (areaList != null){
            areaBeanList.addAll(areaList);
        }

        screenAttrBean = new ScreenAttrBean();
        screenAttrBean.setArea(areaBeanList);
        screenAttrBean.setSubject(subjectBeenList);
        screenAttrBean.setGrade(gradeBeanList);

        gridAdapter = new GridAdapter(TaskFilterActivity.this,filterBeanList);
        // A fully transparent drawable as the selector, so a pressed cell shows no highlight.
        mGvMember.setSelector(new ColorDrawable(0));
        mGvMember.setAdapter(gridAdapter);
        // Builds the code strings first, because the request that follows sends them.
        getScreenInfo();
        getTaskFilter();
    }

    private void initTitle() {
        mTitleBar = new CommonTitleBar(this)
                .setMidTitle("任务对象")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                })
                .setRightText("完成")
                .setRightTextColor(Color.parseColor("#76FF03"))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // When Utils.isFastDoubleClick(2000) returns true, the click does nothing.
                        // With at least one match, the result carries the matches plus the current
                        // criteria under the same keys the bundle used, and the activity closes.
                        // With no match, a toast is shown and the screen stays open.
                        if(!Utils.isFastDoubleClick(2000)){
                            if (filterBeanList.size() != 0) {
                                Intent intent = new Intent();
                                intent.putParcelableArrayListExtra("filter",filterBeanList);
                                intent.putParcelableArrayListExtra("grade",gradeBeanList);
                                intent.putParcelableArrayListExtra("subject",subjectBeenList);
                                intent.putParcelableArrayListExtra("area",areaBeanList);
                                setResult(Activity.RESULT_OK,intent);
                                pullOutActivity();
                            } else ToastUtil.getInstance().showMyToast("团队中暂无符合条件老师");
                        }
                    }
                });
    }

    private void initView() {
        screenPopWindow = new ScreenPopWindow(TaskFilterActivity.this, groupId);

        //添加pop窗口关闭事件
        screenPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ivScreen.setImageResource(R.drawable.ic_open);
                tvScreen.setTextColor(getResources().getColor(R.color.black_tv));
            }
        });

        screenLayout.setOnClickListener(this);
        // Copies the popup's selection into the three field lists, then reruns getScreenInfo and
        // getTaskFilter in that order, so the new request carries the new codes.
        screenPopWindow.setCompletionListener(new ScreenPopWindow.CompletionListener() {
            @Override
            public void completion(ScreenAttrBean attr) {
                screenAttrBean = attr;
                gradeBeanList.clear();
                subjectBeenList.clear();
                areaBeanList.clear();
                areaBeanList.addAll(attr.getArea());
                subjectBeenList.addAll(attr.getSubject());
                gradeBeanList.addAll(attr.getGrade());
                getScreenInfo();
                getTaskFilter();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.screen_layout:
                // Acts as a toggle. A tap while the popup shows dismisses it, and the dismiss
                // listener restores the icon. Otherwise the icon and label switch to the open look
                // and the popup opens with the current criteria.
                if (screenPopWindow.isShowing()){
                    screenPopWindow.dismiss();
                }else {
                    ivScreen.setImageResource(R.drawable.ic_retract);
                    tvScreen.setTextColor(getResources().getColor(R.color.color_0076ff));
                    screenPopWindow.show(v,screenAttrBean);
                }
                break;
        }
    }

    /**
     * Shows each TaskFilterBean as a cell with an avatar and a nickname, reading straight from the
     * list it was given.
     */
    class GridAdapter extends BaseAdapter{

        private Context mContext;

        private List<TaskFilterBean> beanList = new ArrayList<>();

        public GridAdapter(Context context,List<TaskFilterBean> list){
            this.mContext = context;
            // Keeps the caller's list itself, not a copy, so changes to filterBeanList appear
            // after notifyDataSetChanged; the empty list set at the field is discarded.
            this.beanList = list;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Cells are recycled. A new cell is inflated, and its ViewHolder stored as its tag,
            // only when no convertView is given, so every reused view's tag is a ViewHolder.
            if (convertView == null){
                convertView = View.inflate(mContext, R.layout.item_task_filter, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TaskFilterBean bean = beanList.get(position);
            viewHolder.name.setText(bean.getNickname());
            // Loads the avatar from the bean's URL, with getDefaultFace2(1, nickname) passed as
            // the default image.
            Utils.setHead(mContext,viewHolder.headImg,bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1,bean.getNickname()));
            return convertView;
        }

        class ViewHolder{
            @Bind(R.id.head_iv)
            public CircleImageView headImg;
            @Bind(R.id.tv_name)
            public TextView name;
            public ViewHolder(View v) {
                // Fills headImg and name from the cell through ButterKnife's binder for this
                // holder.
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * 获取任务对象
     */
    private void getTaskFilter(){
        // Sends groupId with the three code strings; a criterion with no items is sent as an empty
        // string.
        Map<String,String> params = new HashMap<>();
        params.put("groupId",groupId);
        params.put("grade",grade);
        params.put("subject",subject);
        params.put("area",area);
        HttpUtil.postWait(this, null, Constant.GET_TASK_FILTER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Only status 1 with a non-null body replaces the matches. Any other status, a
                // null body or a server error leaves the grid showing the previous list. obj is
                // cast to a Collection, so any other type throws ClassCastException.
                if (1 == statusCode){
                    if (obj != null){
                        filterBeanList.clear();
                        filterBeanList.addAll((Collection<? extends TaskFilterBean>) obj);
                        gridAdapter.notifyDataSetChanged();
                        showNoData(filterBeanList,"暂无符合条件的数据");
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void getScreenInfo() {
        // Resets the strings first, so a second call starts over instead of appending to the last
        // result.
        grade = "";
        subject = "";
        area = "";
        for (GradeBean bean : gradeBeanList) {
            grade = grade + bean.getGradeCode() + ",";
        }

        for (SubjectBean bean : subjectBeenList) {
            subject = subject + bean.getSubjectCode() + ",";
        }

        for (ScreenAreaBean bean : areaBeanList) {
            area = area + bean.getAreaCode() + ",";
        }

        // Strips the trailing comma, for example "3,5," becomes "3,5". An empty string is left as
        // is, since substring(0, -1) would throw.
        if (!TextUtils.isEmpty(grade)){
            grade = grade.substring(0,grade.length()-1);
        }
        if (!TextUtils.isEmpty(subject)){
            subject = subject.substring(0,subject.length()-1);
        }
        if (!TextUtils.isEmpty(area)){
            area = area.substring(0,area.length()-1);
        }
    }
}
