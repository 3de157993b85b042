/*
 * Shows a popup filter panel that fetches grade, subject and area options for the user's school
 * and the given group, lays them out as multi-select tag chips in three flow layouts, and returns
 * the chosen subset through a CompletionListener. show() only starts the request; the success
 * callback rebuilds the chips through addFlowView, ticking those whose names match a previous
 * selection, then clamps the popup height to the space below the anchor and displays it there. The
 * fetched ScreenAttrBean kept in field bean is read by select-all, deselect-all and
 * getCheckedData, which map chips back to option objects by their label text. The select-all
 * checkbox is kept in step with whether every chip in all three layouts is checked.
 */
package com.bralarex.vps.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskObjectScreenPopWindow extends PopupWindow {

    private View contentView;
    private LinearLayout screenLayout;
    private LinearLayout gradeLayout;
    private LinearLayout subjectLayout;
    private LinearLayout areaLayout;
    private TextView tvReset;
    private TextView tvComplete;
    private AutoFlowLayout gradeFlow;
    private AutoFlowLayout subjectFlow;
    private AutoFlowLayout areaFlow;
    private Context mContext;
    private String schoolId;
    private String groupId;
    private LinearLayout searchLayout;
    private CheckBox cbSelectAll;
    /**
     * Full option set from the last response with status 1; chip labels are matched back to its
     * entries by name, and the select-all paths rebuild the chips from it.
     */
    private ScreenAttrBean bean;
    private ImageView ivLine3;
    private ImageView ivLine2;

    /**
     * Only schoolId is loaded and the views built here; no network request happens until show() is
     * called.
     */
    public TaskObjectScreenPopWindow(Context context, String groupId) {
        super(context);
        this.mContext = context;
        this.groupId = groupId;
        initData();
        initPop();

    }

    /**
     * Reads the locally stored user through BeanDao; its school id is sent with every
     * filter-options request.
     */
    private void initData() {
        UserBean userBean = new BeanDao(mContext, UserBean.class).queryUser();
        schoolId = userBean.getSchoolId();
    }

    /**
     * 初始化
     */
    private void initPop() {
        // Inflated with a null parent, so the layout becomes the popup content on its own; every
        // child view below is looked up from this root.
        contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_screen_layout, null);
        screenLayout = (LinearLayout) contentView.findViewById(R.id.screen_layout);
        gradeLayout = (LinearLayout) contentView.findViewById(R.id.grade_layout);
        subjectLayout = (LinearLayout) contentView.findViewById(R.id.subject_layout);
        areaLayout = (LinearLayout) contentView.findViewById(R.id.area_layout);
        gradeFlow = (AutoFlowLayout) contentView.findViewById(R.id.grade_flow);
        subjectFlow = (AutoFlowLayout) contentView.findViewById(R.id.subject_flow);
        areaFlow = (AutoFlowLayout) contentView.findViewById(R.id.area_flow);
        ivLine3 = (ImageView) contentView.findViewById(R.id.line3);
        ivLine2 = (ImageView) contentView.findViewById(R.id.line2);
        tvComplete = (TextView) contentView.findViewById(R.id.tv_complete);
        tvReset = (TextView) contentView.findViewById(R.id.tv_reset);
        searchLayout = (LinearLayout) contentView.findViewById(R.id.pop_search_layout);
        cbSelectAll = (CheckBox) contentView.findViewById(R.id.cb_all_select);
        // Multi-checked mode lets each layout hold several checked chips at once, which the
        // select-all and result-building logic rely on.
        gradeFlow.setMultiChecked(true);
        subjectFlow.setMultiChecked(true);
        areaFlow.setMultiChecked(true);
        setContentView(contentView);
        setAnimationStyle(R.style.screen_pop_anim);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The initial height is 70% of the display height, for example 1344 px on a 1920 px
        // display; getScreenAttr replaces it once the content has been measured.
        int height = wm.getDefaultDisplay().getHeight();
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight((int) (height * 0.7));
        this.setFocusable(true);// 获得焦点
        // 设置可触
        this.setOutsideTouchable(true);
        // 设置背景透明
        this.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

        // Reset clears each layout's checked list and unticks select-all, but it neither refetches
        // nor closes the popup.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                gradeFlow.resetCheckedViews();
                subjectFlow.resetCheckedViews();
                areaFlow.resetCheckedViews();

                cbSelectAll.setChecked(false);
            }
        });

        // Completing builds the result from the currently checked chips, passes it to the listener
        // and dismisses the popup.
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                getCheckedData();
            }
        });
        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The checkbox has already toggled when onClick runs, so checked means the user
                // just ticked it; both branches rebuild every chip from bean.
                if (cbSelectAll.isChecked()) {
                    selectAll();
                } else {
                    selectNotAll();
                }
            }
        });
        // Every chip tap recomputes the select-all state, so the checkbox unticks as soon as any
        // chip in any section is unchecked.
        gradeFlow.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                cbSelectAll.setChecked(isAllChecked());
            }
        });
        subjectFlow.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                cbSelectAll.setChecked(isAllChecked());
            }
        });
        areaFlow.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                cbSelectAll.setChecked(isAllChecked());
            }
        });

    }

    /**
     * 加载筛选属性并显示
     */
    public void show(View anchor, ScreenAttrBean screenAttrBean) {
        // Nothing is displayed right away; the popup appears asynchronously in the request
        // callback. screenAttrBean is the earlier selection used to tick chips and may be null.
        getScreenAttr(anchor, screenAttrBean);
    }

    /**
     * 判断是否全选
     */
    public boolean isAllChecked() {
        // Compares each layout's checked count with its child count. An empty layout counts as
        // fully checked (0 of 0), so the hidden area section never blocks select-all; for example,
        // 3 of 3 grades and 2 of 4 subjects yields false.
        if (gradeFlow.getCheckedViews().size() == gradeFlow.getChildCount() && subjectFlow.getCheckedViews().size() == subjectFlow.getChildCount() && areaFlow.getCheckedViews().size() == areaFlow.getChildCount()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * May stay null; getCheckedData checks it before calling back and closes the popup either way.
     */
    private CompletionListener completionListener;

    /**
     * 获取选中的数据
     */
    private void getCheckedData() {
        List<GradeBean> gradeBeanList = new ArrayList<>();
        List<SubjectBean> subjectList = new ArrayList<>();
        List<ScreenAreaBean> areaList = new ArrayList<>();
        // Each checked chip is mapped back to option objects by comparing the text of its first
        // child with the option names, so a sub_item root whose child 0 is not a TextView would
        // break the casts below. Every option whose name matches is added, so duplicate names
        // produce duplicate entries.
        List<View> gradeList = gradeFlow.getCheckedViews();
        List<View> subjectViewList = subjectFlow.getCheckedViews();
        List<View> areaViewList = areaFlow.getCheckedViews();
        for (View v : subjectViewList) {
            ViewGroup viewGroup = (ViewGroup) v;
            TextView tv = (TextView) viewGroup.getChildAt(0);
            List<SubjectBean> bsubject = bean.getSubject();
            for (SubjectBean subjectBean : bsubject) {
                if (tv.getText().toString().equals(subjectBean.getSubjectName())) {
                    subjectList.add(subjectBean);
                }
            }
        }
        for (View v : areaViewList) {
            ViewGroup viewGroup = (ViewGroup) v;
            TextView tv = (TextView) viewGroup.getChildAt(0);
            List<ScreenAreaBean> barea = bean.getArea();
            for (ScreenAreaBean screenAreaBean : barea) {
                if (tv.getText().toString().equals(screenAreaBean.getAreaName())) {
                    areaList.add(screenAreaBean);
                }
            }
        }
        for (View v : gradeList) {
            ViewGroup viewGroup = (ViewGroup) v;
            TextView tv = (TextView) viewGroup.getChildAt(0);
            List<GradeBean> bgrade = bean.getGrade();
            for (GradeBean gradeBean : bgrade) {
                if (tv.getText().toString().equals(gradeBean.getGradeName())) {
                    gradeBeanList.add(gradeBean);
                }
            }
        }
        // A fresh bean holds only the selected entries, ordered by the checked-view lists, so the
        // full option set in bean stays untouched for the next show.
        ScreenAttrBean screenAttrBean = new ScreenAttrBean();
        screenAttrBean.setArea(areaList);
        screenAttrBean.setGrade(gradeBeanList);
        screenAttrBean.setSubject(subjectList);
        if (completionListener != null) {
            completionListener.completion(screenAttrBean);
        }
        dismiss();

    }

    public interface CompletionListener {
        void completion(ScreenAttrBean bean);
    }

    /**
     * 获取所有的筛选属性
     */
    private void getScreenAttr(final View v, final ScreenAttrBean screenAttrBean) {
        // The server returns the filter options scoped to this school and group.
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("groupId", groupId);
        HttpUtil.postWait(mContext, null, Constant.GET_GROUP_SCREEN_ATTR, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String msg, Object obj) {
                // Status 1 is treated as success; any other status dismisses the popup. The error
                // callback is empty, so on a failed request nothing is shown.
                if (statusCode == 1) {

                    bean = (ScreenAttrBean) obj;
                    if (bean != null) {
                        // 添加到流式布局
                        addFlowView(screenAttrBean);
                        cbSelectAll.setChecked(isAllChecked());
                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        int height = wm.getDefaultDisplay().getHeight();
                        //获取当前组件的位置
                        int[] point = new int[2];
                        v.getLocationOnScreen(point);
                        // UNSPECIFIED specs let the layout report its full natural height, which
                        // is then compared with the room left under the anchor.
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        screenLayout.measure(w, h);
                        //弹出框的高度不超过锚点下方剩余的屏幕高度
                        if(screenLayout.getMeasuredHeight() >= height -( point[1] + v.getHeight())) {
                            TaskObjectScreenPopWindow.this.setHeight(height -( point[1] + v.getHeight()));
                        } else {
                            TaskObjectScreenPopWindow.this.setHeight(screenLayout.getMeasuredHeight());
                        }
                        // The popup is shown only while the hosting activity is not finishing, at
                        // x 0 and directly below the anchor's bottom edge in screen coordinates.
                        if (null != mContext && !((Activity) mContext).isFinishing()) {
                            VdsAgent.showAtLocation(TaskObjectScreenPopWindow.this,v, Gravity.NO_GRAVITY, 0, point[1] + v.getHeight());
                        } else {
                            dismiss();
                        }
                    }
                } else {
                    dismiss();
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {

            }
        });
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Rebuilds every chip from bean, marks each one selected and adds it to its layout's
        // checked list so that getCheckedData returns all options.
        gradeFlow.removeAllViews();
        subjectFlow.removeAllViews();
        areaFlow.removeAllViews();

        for (GradeBean areaBean : bean.getGrade()) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
            TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
            tvAttrTag.setText(areaBean.getGradeName());
            item.setSelected(true);
            gradeFlow.addCheckedViews(item);
            gradeFlow.addView(item);
        }
        for (SubjectBean areaBean : bean.getSubject()) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
            TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
            tvAttrTag.setText(areaBean.getSubjectName());
            item.setSelected(true);
            subjectFlow.addCheckedViews(item);
            subjectFlow.addView(item);
        }
        // With no areas, the area section and its divider are hidden; the empty area layout then
        // counts as fully checked in isAllChecked.
        if (bean.getArea().size() <= 0) {
            areaLayout.setVisibility(View.GONE);
            ivLine2.setVisibility(View.GONE);
        } else {
            areaLayout.setVisibility(View.VISIBLE);
            ivLine2.setVisibility(View.VISIBLE);
            for (ScreenAreaBean areaBean : bean.getArea()) {
                View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
                TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
                tvAttrTag.setText(areaBean.getAreaName());
                item.setSelected(true);
                areaFlow.addCheckedViews(item);
                areaFlow.addView(item);
            }
        }

    }

    /**
     * 非全选
     */
    private void selectNotAll() {
        // Rebuilds the chips from bean without selected state or checked entries, which is how
        // unticking select-all clears every choice.
        gradeFlow.removeAllViews();
        subjectFlow.removeAllViews();
        areaFlow.removeAllViews();
        for (GradeBean areaBean : bean.getGrade()) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
            TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
            tvAttrTag.setText(areaBean.getGradeName());
            gradeFlow.addView(item);
        }
        for (SubjectBean areaBean : bean.getSubject()) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
            TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
            tvAttrTag.setText(areaBean.getSubjectName());
            subjectFlow.addView(item);
        }
        if (bean.getArea().size() <= 0) {
            areaLayout.setVisibility(View.GONE);
            ivLine2.setVisibility(View.GONE);
        } else {
            areaLayout.setVisibility(View.VISIBLE);
            ivLine2.setVisibility(View.VISIBLE);
            for (ScreenAreaBean areaBean : bean.getArea()) {
                View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
                TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
                tvAttrTag.setText(areaBean.getAreaName());
                areaFlow.addView(item);
            }
        }
    }

    /**
     * 添加显示内容
     */
    private void addFlowView(ScreenAttrBean selectBean) {
        // Views and checked lists are both cleared first so that chips from an earlier show cannot
        // linger in the checked lists.
        gradeFlow.removeAllViews();
        subjectFlow.removeAllViews();
        areaFlow.removeAllViews();
        gradeFlow.resetCheckedViews();
        subjectFlow.resetCheckedViews();
        areaFlow.resetCheckedViews();
        List<String> gradeString = new ArrayList<>();
        List<String> subjectString = new ArrayList<>();
        List<String> areaString = new ArrayList<>();
        // A null earlier selection leaves the three name lists empty, so no chip starts ticked.
        if (selectBean != null) {
            //上次勾选的项
            List<GradeBean> selectGrade = selectBean.getGrade();
            List<SubjectBean> selectSubject = selectBean.getSubject();
            List<ScreenAreaBean> selectArea = selectBean.getArea();
            for (GradeBean gradeBean : selectGrade) {
                gradeString.add(gradeBean.getGradeName());
            }
            for (SubjectBean subjectBean : selectSubject) {
                subjectString.add(subjectBean.getSubjectName());
            }
            for (ScreenAreaBean areaBean : selectArea) {
                areaString.add(areaBean.getAreaName());
            }
        }
        // A chip is ticked when its label equals a previously selected name. For example, earlier
        // grades [Grade 1] against server grades Grade 1 and Grade 2 tick only the first chip,
        // leaving 1 of 2 checked and select-all unticked.
        for (GradeBean areaBean : bean.getGrade()) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
            TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
            tvAttrTag.setText(areaBean.getGradeName());
            if (gradeString.contains(tvAttrTag.getText().toString())) {
                item.setSelected(true);
                gradeFlow.addCheckedViews(item);
            }
            gradeFlow.addView(item);
        }
        for (SubjectBean areaBean : bean.getSubject()) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
            TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
            tvAttrTag.setText(areaBean.getSubjectName());
            if (subjectString.contains(tvAttrTag.getText().toString())) {
                item.setSelected(true);
                subjectFlow.addCheckedViews(item);
            }
            subjectFlow.addView(item);
        }
        if (bean.getArea().size() <= 0) {
            areaLayout.setVisibility(View.GONE);
            ivLine2.setVisibility(View.GONE);
        } else {
            areaLayout.setVisibility(View.VISIBLE);
            ivLine2.setVisibility(View.VISIBLE);
            // Earlier area selections are matched the same way, but only when the server returned
            // at least one area.
            for (ScreenAreaBean areaBean : bean.getArea()) {
                View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
                TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
                tvAttrTag.setText(areaBean.getAreaName());
                if (areaString.contains(tvAttrTag.getText().toString())) {
                    item.setSelected(true);
                    areaFlow.addCheckedViews(item);
                }
                areaFlow.addView(item);
            }
        }

    }

    /**
     * 判断是否全选
     */
    public boolean isAllCheck() {
        // Returns the checkbox state as last set, rather than recounting the layouts as
        // isAllChecked does.
        return cbSelectAll.isChecked();
    }

    public CompletionListener getCompletionListener() {
        return completionListener;
    }

    /**
     * Must be set before the user taps complete, otherwise the selection is discarded when the
     * popup closes.
     */
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }
}
