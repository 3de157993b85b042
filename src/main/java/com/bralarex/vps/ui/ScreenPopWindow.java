/*
 * Shows a popup filter panel with three multi-select tag groups: grade, subject and area. The
 * constructor reads the school id from the stored user and builds the views. show() posts schoolId
 * and groupId to the server and opens nothing until the reply arrives. On success it keeps the
 * returned option lists in `bean`, rebuilds the tags with earlier choices preselected, and fits
 * the popup below the anchor view. The complete button maps checked tags back to option beans by
 * their text, hands them to the listener and dismisses. Because of that mapping, completing needs
 * `bean` to be set, which only a successful show() does.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class ScreenPopWindow extends PopupWindow {
    private View contentView;
    private Context mContext;
    private LinearLayout screenLayout;
    private LinearLayout gradeLayout;
    private LinearLayout subjectLayout;
    private LinearLayout areaLayout;
    private AutoFlowLayout gradeFlow;
    private AutoFlowLayout subjectFlow;
    private AutoFlowLayout areaFlow;
    private TextView tvReset;
    private TextView tvComplete;
    /**
     * The full option lists from the last successful server reply. Both building the tags and
     * mapping checked tags back to beans read them, so this stays null until a show() has
     * succeeded.
     */
    private ScreenAttrBean bean;
    private ImageView ivLine2;
    private ImageView ivLine3;
    /**
     * May be null. In that case completing still dismisses the popup, but the selection goes
     * nowhere.
     */
    private CompletionListener completionListener;
    /**
     * Read once at construction and sent with every request in getScreenAttr.
     */
    private String schoolId;
    private String groupId;
    public ScreenPopWindow(Context context,String groupId) {
        super(context);
        this.mContext = context;
        this.groupId=groupId;
        initData();
        initPop();

    }
    private void initData() {
        UserBean userBean=new BeanDao(mContext,UserBean.class).queryUser();
        schoolId=userBean.getSchoolId();

    }
    private void initPop(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_layout, null);
        screenLayout =(LinearLayout) contentView.findViewById(R.id.screen_layout);
        gradeLayout=(LinearLayout) contentView.findViewById(R.id.grade_layout);
        subjectLayout=(LinearLayout) contentView.findViewById(R.id.subject_layout);
        areaLayout=(LinearLayout) contentView.findViewById(R.id.area_layout);
        gradeFlow=(AutoFlowLayout)contentView.findViewById(R.id.grade_flow);
        subjectFlow=(AutoFlowLayout)contentView.findViewById(R.id.subject_flow);
        areaFlow=(AutoFlowLayout)contentView.findViewById(R.id.area_flow);
        ivLine3=(ImageView) contentView.findViewById(R.id.line3);
        ivLine2=(ImageView) contentView.findViewById(R.id.line2);
        tvComplete=(TextView)contentView.findViewById(R.id.tv_complete);
        tvReset=(TextView)contentView.findViewById(R.id.tv_reset);
        // Lets each group keep several checked tags at once rather than a single one.
        gradeFlow.setMultiChecked(true);
        subjectFlow.setMultiChecked(true);
        areaFlow.setMultiChecked(true);
        setContentView(contentView);
        setAnimationStyle(R.style.screen_pop_anim);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // This is only a starting size at 70% of the display. getScreenAttr replaces it after
        // measuring the content.
        setHeight((int) (height*0.7));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),(Bitmap)null));
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reset clears all three groups but neither dismisses nor notifies the listener.
                // Only the complete button reports a selection.
                gradeFlow.resetCheckedViews();
                subjectFlow.resetCheckedViews();
                areaFlow.resetCheckedViews();
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getCheckedData();
            }
        });
    }
        /**
         * Nothing appears until the server answers. `bean` here is the earlier selection whose
         * names are preselected, and it may be null.
         */
        public void show(View view, ScreenAttrBean bean){
            getScreenAttr(view,bean);
        }


    /**
     * Matching is by visible text, so an option is found only if its name equals the tag text
     * exactly, and two options with the same name would both be added. For example, if the subject
     * options are Math and English and only the Math tag is checked, subjectList gets just the
     * Math bean from bean.getSubject().
     */
    private void getCheckedData() {
        List<GradeBean>  gradeBeanList=new ArrayList<>();
        List<SubjectBean>  subjectList=new ArrayList<>();
        List<ScreenAreaBean>  areaList=new ArrayList<>();
        List<View> gradeList=gradeFlow.getCheckedViews();
        List<View> subjectViewList=subjectFlow.getCheckedViews();
        List<View> areaViewList=areaFlow.getCheckedViews();
        for (View v:subjectViewList) {
            // Each tag is a sub_item layout whose first child is taken to be its label TextView.
            TextView tv=(TextView)((ViewGroup)v).getChildAt(0);
            for (SubjectBean  subjectBean:bean.getSubject()) {
                if (tv.getText().toString().equals(subjectBean.getSubjectName())){
                    subjectList.add(subjectBean);
                }
            }
        }
        for (View v : areaViewList) {
            TextView tv=(TextView)((ViewGroup)v).getChildAt(0);
            for (ScreenAreaBean screenAreaBean:bean.getArea()){
                if (tv.getText().toString().equals(screenAreaBean.getAreaName())){
                    areaList.add(screenAreaBean);
                }
            }
        }
        for (View v: gradeList) {
            TextView tv=(TextView)((ViewGroup)v).getChildAt(0);
            for (GradeBean gradeBean:bean.getGrade()){
                if (tv.getText().toString().equals(gradeBean.getGradeName())){
                    gradeBeanList.add(gradeBean);
                }
            }

        }
        // The result holds only the checked entries. A group with nothing checked yields an empty
        // list, not null.
        ScreenAttrBean screenAttrBean=new ScreenAttrBean();
        screenAttrBean.setArea(areaList);
        screenAttrBean.setGrade(gradeBeanList);
        screenAttrBean.setSubject(subjectList);
        if (completionListener != null) {
            completionListener.completion(screenAttrBean);
        }
        dismiss();
    }


    private void getScreenAttr(final View view, final ScreenAttrBean screenAttrBean) {
        Map<String,String> params=new HashMap<>();
        params.put("schoolId",schoolId);
        params.put("groupId",groupId);
        HttpUtil.postWait(mContext, null, Constant.GET_SCREEN_ATTR, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }
            @Override
            public void onServerDataCallBack(int state, String msg, Object obj) {
                // Only state 1 fills and shows the popup. Any other state dismisses it, and the
                // error callback does nothing, so a failed request leaves nothing on screen.
                if (state == 1){
                    bean = (ScreenAttrBean) obj;
                    if (bean != null) {
                        // The tags must be rebuilt before the measure below, so that the measured
                        // height includes them.
                        addFlowView(screenAttrBean);
                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        int height = wm.getDefaultDisplay().getHeight();
                        int[] point = new int[2];
                        view.getLocationOnScreen(point);
                        // UNSPECIFIED specs let the layout report its natural height with no limit
                        // from the screen.
                        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        screenLayout.measure(w, h);
                        // Limit the popup to the space below the anchor view
                        if (screenLayout.getMeasuredHeight() >= (height - point[1] - view.getHeight())) {
                            // For example, with a 1920 px display, an anchor top at 300 and an
                            // anchor height of 100, 1520 px remain below it. Content measuring
                            // 1800 is cut to 1520, while content measuring 900 keeps 900.
                            setHeight(height - (point[1] + view.getHeight()));
                        } else {
                            setHeight(screenLayout.getMeasuredHeight());
                        }
                        // With NO_GRAVITY the offsets are screen coordinates, so the popup's top
                        // edge sits at the anchor's bottom and its left edge at x 0.
                        VdsAgent.showAtLocation(ScreenPopWindow.this, view, Gravity.NO_GRAVITY, 0, point[1] + view.getHeight());
                    }
                }else{
                    dismiss();
                }
            }
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }
    /**
     * Clearing first keeps a repeated show() from adding duplicate tags. Preselection compares
     * names from selectBean against names in `bean`, so a previously chosen option missing from
     * the new reply is silently dropped.
     */
    private void addFlowView(ScreenAttrBean selectBean) {
        gradeFlow.removeAllViews();
        subjectFlow.removeAllViews();
        areaFlow.removeAllViews();
        List<String> gradeString = new ArrayList<>();
        List<String> subjectString = new ArrayList<>();
        List<String> areaString = new ArrayList<>();
        if (selectBean != null) {
            for (GradeBean gradeBean : selectBean.getGrade()) {
                gradeString.add(gradeBean.getGradeName());
            }
            for (SubjectBean subjectBean : selectBean.getSubject()) {
                subjectString.add(subjectBean.getSubjectName());
            }
            for (ScreenAreaBean areaBean : selectBean.getArea()) {
                areaString.add(areaBean.getAreaName());
            }
        }
        for (GradeBean areaBean : bean.getGrade()) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.sub_item, null);
            TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
            tvAttrTag.setText(areaBean.getGradeName());
            if (gradeString.contains(tvAttrTag.getText().toString())) {
                item.setSelected(true);
                // Registering the tag as checked, not only marking it selected, makes
                // getCheckedData include it even if the user never taps it.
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
        // An empty area list hides the area group together with its divider line2. The grade and
        // subject groups are always shown, even when empty.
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
                if (areaString.contains(tvAttrTag.getText().toString())) {
                    item.setSelected(true);
                    areaFlow.addCheckedViews(item);
                }
                areaFlow.addView(item);
            }
        }
    }

    public CompletionListener getCompletionListener() {
        return completionListener;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }
    public interface CompletionListener{
        void completion(ScreenAttrBean screenAttrBean);
    }

    /**
     * Unlike addFlowView, this does not rebuild the tags. It passes the chosen names to each
     * group's setSelectedView, so the tags must already exist. A null argument is ignored.
     */
    public void setCheckedView(ScreenAttrBean bean) {
        if (bean != null) {
            List<String> gradeString = new ArrayList<>();
            List<String> subjectString = new ArrayList<>();
            List<String> areaString = new ArrayList<>();
            for (GradeBean gradeBean : bean.getGrade()) {
                gradeString.add(gradeBean.getGradeName());
            }
            for (SubjectBean subjectBean : bean.getSubject()) {
                subjectString.add(subjectBean.getSubjectName());
            }
            for (ScreenAreaBean areaBean : bean.getArea()) {
                areaString.add(areaBean.getAreaName());
            }
            gradeFlow.setSelectedView(gradeString);
            subjectFlow.setSelectedView(subjectString);
            areaFlow.setSelectedView(areaString);
        }
    }
}
