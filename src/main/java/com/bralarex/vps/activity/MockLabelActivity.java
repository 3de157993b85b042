/*
 * Lets the user pick one grade, subject, season and, when the server offers any, one class type
 * for mock lessons, and hands the picks back to the caller. onCreate reads the caller's preset
 * beans from receiveBundle and wraps them in mSelectedBean. It then requests the label lists for
 * the stored user's school. A successful response fills mScreenAttrBean, and initLabel builds one
 * tag per entry, preselecting the preset tag or else the first one. On back, each selected tag's
 * text is matched against mScreenAttrBean to rebuild the beans, which go into the result Intent;
 * tapping the no-data view repeats the request.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassTypeBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SeasonBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.AutoFlowLayout;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 磨课-标签页面
 */
public class MockLabelActivity extends BaseActivity {
    @Bind(R.id.nodata_rl)
    LinearLayout mNodataView;
    @Bind(R.id.grade_flow)
    AutoFlowLayout mGradeFlow;
    @Bind(R.id.subject_flow)
    AutoFlowLayout mSubjectFlow;
    @Bind(R.id.season_flow)
    AutoFlowLayout mSeasonFlow;
    @Bind(R.id.class_type_flow)
    AutoFlowLayout mClassTypeFlow;
    /**
     * Holds the label lists from the last successful response. It stays null until a response
     * arrives, and back then closes the screen without setting a result.
     */
    private ScreenAttrBean mScreenAttrBean;
    @Bind(R.id.all_sv)
    ScrollView mAllView;
    @Bind(R.id.class_type_layout)
    LinearLayout mClassTypeLayout;
    /**
     * Holds the current choice for each group. These start as the incoming bundle values and, on
     * back, are replaced by the bean whose name matches the selected tag.
     */
    private GradeBean mSelectGradeBean;
    private SubjectBean mSelectSubjectBean;
    private SeasonBean mSelectSeasonBean;
    private ClassTypeBean mSelectClassTypeBean;
    /**
     * Holds the incoming choices as one-element lists and is used only to preselect tags. It is
     * null when the grade, subject or season preset is missing.
     */
    private ScreenAttrBean mSelectedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout is set before initDate because initDate calls methods on the bound
        // flow layouts.
        setContentLayout(R.layout.activity_mock_label);
        initTitle();
        initDate();
        initAction();
    }

    private void initAction() {
        // Tapping the no-data view acts as a retry and repeats the label request.
        mNodataView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getLabelData();
            }
        });
    }

    /**
     * These new beans are overwritten at once by the bundle values, so a missing key leaves the
     * field null, not an empty bean.
     */
    private void initDate() {
        mSelectGradeBean = new GradeBean();
        mSelectSubjectBean = new SubjectBean();
        mSelectSeasonBean = new SeasonBean();
        mSelectClassTypeBean = new ClassTypeBean();
        mSelectGradeBean = (GradeBean) receiveBundle.get("gradeBean");
        mSelectSubjectBean = (SubjectBean) receiveBundle.get("subjectBean");
        mSelectSeasonBean = (SeasonBean) receiveBundle.get("seasonBean");
        mSelectClassTypeBean = (ClassTypeBean) receiveBundle.get("classTypeBean");
        // Multi-checking is turned off for all four groups before any tags are added.
        mGradeFlow.setMultiChecked(false);
        mSubjectFlow.setMultiChecked(false);
        mSeasonFlow.setMultiChecked(false);
        mClassTypeFlow.setMultiChecked(false);
        // initLable runs before the request so that mSelectedBean is ready when the response
        // reaches initLabel.
        initLable();
        getLabelData();
    }

    private void initLable() {
        // Class type is not checked here. A null mSelectClassTypeBean is therefore stored as a
        // null element of the class-type list, and initLabel reads that element only when the
        // field is non-null.
        if (null != mSelectGradeBean && null != mSelectSubjectBean && null != mSelectSeasonBean) {
            mSelectedBean = new ScreenAttrBean();
            ArrayList<GradeBean> grades = new ArrayList<>();

            ArrayList<SubjectBean> subjects = new ArrayList<>();
            ArrayList<SeasonBean> seasons = new ArrayList<>();
            ArrayList<ClassTypeBean> classTypes = new ArrayList<>();
            grades.add(mSelectGradeBean);
            subjects.add(mSelectSubjectBean);
            seasons.add(mSelectSeasonBean);
            classTypes.add(mSelectClassTypeBean);
            mSelectedBean.setGrade(grades);
            mSelectedBean.setSubject(subjects);
            mSelectedBean.setSeason(seasons);
            mSelectedBean.setClassType(classTypes);
        }
    }

    private void initTitle() {
        // With labels loaded, back resolves the selected tags into beans and returns them with
        // RESULT_OK. Otherwise it leaves without setting any result.
        new CommonTitleBar(this).setMidTitle("设置磨课课程").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mScreenAttrBean) {
                    // The beans are resolved from the tags before being bundled, so the result
                    // reflects what is selected on screen rather than the incoming presets.
                    getLableViewText();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    bundle.putParcelable("gradeBean", mSelectGradeBean);
                    bundle.putParcelable("subjectBean", mSelectSubjectBean);
                    bundle.putParcelable("seasonBean", mSelectSeasonBean);
                    bundle.putParcelable("classTypeBean", mSelectClassTypeBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
                } else {
                    pullOutActivity();
                }
            }
        });
    }

    /**
     * Maps each group's selected tag back to a bean by comparing the tag's text with the names in
     * mScreenAttrBean. If no name matches, the earlier bean is kept; if names repeat, the last
     * match wins. This depends on initLabel having marked a selected view in every non-empty
     * group.
     */
    private void getLableViewText() {
        View grade = mGradeFlow.getSelectedView();
        View subject = mSubjectFlow.getSelectedView();
        View season = mSeasonFlow.getSelectedView();
        TextView tvgrade = (TextView) grade.findViewById(R.id.tv_attr_tag);
        TextView tvSubject = (TextView) subject.findViewById(R.id.tv_attr_tag);
        TextView tvSeason = (TextView) season.findViewById(R.id.tv_attr_tag);
        String strTvgrade = tvgrade.getText().toString();
        String strTvSubject = tvSubject.getText().toString();
        String strTvSeason = tvSeason.getText().toString();
        for (GradeBean grade1 : mScreenAttrBean.getGrade()) {
            if (strTvgrade.equals(grade1.getGradeName())) {
                mSelectGradeBean = grade1;
            }
        }
        for (SubjectBean subject1 : mScreenAttrBean.getSubject()) {
            if (strTvSubject.equals(subject1.getSubjectName())) {
                mSelectSubjectBean = subject1;
            }
        }
        for (SeasonBean season1 : mScreenAttrBean.getSeason()) {
            if (strTvSeason.equals(season1.getSeasonName())) {
                mSelectSeasonBean = season1;
            }
        }

        // Class type is resolved only when its list is non-empty, matching initLabel, which adds
        // no class-type tags and hides that section otherwise.
        if (!Utils.collectionIsEmpty(mScreenAttrBean.getClassType())) {
            View classType = mClassTypeFlow.getSelectedView();
            TextView tvClassType = (TextView) classType.findViewById(R.id.tv_attr_tag);
            String strTvClassType = tvClassType.getText().toString();
            for (ClassTypeBean classType1 : mScreenAttrBean.getClassType()) {
                if (strTvClassType.equals(classType1.getClassTypeName())) {
                    mSelectClassTypeBean = classType1;
                }
            }
        }
    }

    /**
     * Posts the stored user's schoolId to Constant.MOCK_LABEL. A non-null model shows the scroll
     * view and rebuilds the tags, while a null model or an error shows the no-data view instead.
     */
    private void getLabelData() {
        BeanDao userDao = new BeanDao(this, UserBean.class);
        UserBean userBean = userDao.queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        HttpUtil.postWait(this, null, Constant.MOCK_LABEL, params, new IDataCallBack() {
            // Left empty: only the server response is used.
            @Override
            public void onDBDataCallBack(Object dbModel) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object serverModel) {
                // A null model counts as no data; the server's message is shown and the no-data
                // view replaces the list.
                if (null == serverModel) {
                    alert(msg);
                    mAllView.setVisibility(View.GONE);
                    mNodataView.setVisibility(View.VISIBLE);
                } else {
                    mAllView.setVisibility(View.VISIBLE);
                    mNodataView.setVisibility(View.GONE);
                    mScreenAttrBean = (ScreenAttrBean) serverModel;
                    // Preselection always follows the incoming presets in mSelectedBean, not the
                    // taps made before a retry.
                    initLabel(mSelectedBean);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String msg) {
                // No alert is shown on error, unlike the null-model case; only the views are
                // swapped.
                mAllView.setVisibility(View.GONE);
                mNodataView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Clears and refills all four groups from mScreenAttrBean. For each group, it first checks
     * whether the preset code appears in the list. It then inflates one sub_item per entry and
     * selects the tag whose code equals the preset, or the first tag when the preset is empty or
     * absent. For example, a preset grade code of "3" against list codes "1" and "2" matches
     * nothing, so tag 0 is selected; with "2" as the preset, only the second tag is selected.
     */
    private void initLabel(ScreenAttrBean selectedBean) {
        // Old tags are removed first so that a repeat request does not add a second copy of every
        // label.
        mGradeFlow.removeAllViews();
        mSubjectFlow.removeAllViews();
        mSeasonFlow.removeAllViews();
        mClassTypeFlow.removeAllViews();
        // An empty code means there is no preset, and the isEmpty checks below then skip matching
        // entirely.
        String selectGradCode = "";
        String selectSubjectCode = "";
        String selectSeasonCode = "";
        String selectClassTypeCode = "";
        if (null != selectedBean) {
            // The presets come from element 0 of each one-item list built in initLable.
            selectGradCode = selectedBean.getGrade().get(0).getGradeCode().toString();
            selectSubjectCode = selectedBean.getSubject().get(0).getSubjectCode().toString();
            selectSeasonCode = selectedBean.getSeason().get(0).getSeasonCode().toString();
            // This tests the field rather than the list element, because the class-type list may
            // hold a null element.
            if (null != mSelectClassTypeBean) {
                selectClassTypeCode = selectedBean.getClassType().get(0).getClassTypeCode().toString();
            }
        }
        //初始化年级
        if (!Utils.collectionIsEmpty(mScreenAttrBean.getGrade())) {
            // The pre-scan lets the first-tag fallback apply only when no tag will match. Without
            // it, both the first tag and a later matching tag could be marked selected.
            boolean gradeCodeFound = false;
            for (GradeBean gradeBean : mScreenAttrBean.getGrade()) {
                if (!TextUtils.isEmpty(selectGradCode) && selectGradCode.equals(gradeBean.getGradeCode())) {
                    gradeCodeFound = true;
                }
            }
            for (int i = 0; i < mScreenAttrBean.getGrade().size(); i++) {
                String labText = mScreenAttrBean.getGrade().get(i).getGradeName();
                String labTextId = mScreenAttrBean.getGrade().get(i).getGradeCode();
                View fl_item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
                TextView tv_attrTag = (TextView) fl_item.findViewById(R.id.tv_attr_tag);
                tv_attrTag.setText(labText);
                if (!TextUtils.isEmpty(selectGradCode) && selectGradCode.equals(labTextId)) {
                    fl_item.setSelected(true);
                    mGradeFlow.setmSelectedView(fl_item);
                } else {
                    // With no preset, or a preset not in the list, the first tag is selected so
                    // that every group has a selected view when back is pressed.
                    if (!gradeCodeFound && i == 0) {
                        fl_item.setSelected(true);
                        mGradeFlow.setmSelectedView(fl_item);
                    }
                }
                mGradeFlow.addView(fl_item);
            }
        }
        //科目
        if (!Utils.collectionIsEmpty(mScreenAttrBean.getSubject())) {
            boolean subjectCodeFound = false;
            for (SubjectBean subjectBean : mScreenAttrBean.getSubject()) {
                if (!TextUtils.isEmpty(selectSubjectCode) && selectSubjectCode.equals(subjectBean.getSubjectCode())) {
                    subjectCodeFound = true;
                }
            }
            for (int i = 0; i < mScreenAttrBean.getSubject().size(); i++) {
                String labText = mScreenAttrBean.getSubject().get(i).getSubjectName();
                String labTextId = mScreenAttrBean.getSubject().get(i).getSubjectCode();
                View fl_item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
                TextView tv_attrTag = (TextView) fl_item.findViewById(R.id.tv_attr_tag);
                tv_attrTag.setText(labText);
                if (!TextUtils.isEmpty(selectSubjectCode) && selectSubjectCode.equals(labTextId)) {
                    fl_item.setSelected(true);
                    mSubjectFlow.setmSelectedView(fl_item);
                } else {
                    if (!subjectCodeFound && i == 0) {
                        fl_item.setSelected(true);
                        mSubjectFlow.setmSelectedView(fl_item);
                    }
                }
                mSubjectFlow.addView(fl_item);
            }
        }
        //季节
        if (!Utils.collectionIsEmpty(mScreenAttrBean.getSeason())) {
            boolean seasonCodeFound = false;
            for (SeasonBean seasonBean : mScreenAttrBean.getSeason()) {
                if (!TextUtils.isEmpty(selectSeasonCode) && selectSeasonCode.equals(seasonBean.getSeasonCode())) {
                    seasonCodeFound = true;
                }
            }
            for (int i = 0; i < mScreenAttrBean.getSeason().size(); i++) {
                String labText = mScreenAttrBean.getSeason().get(i).getSeasonName();
                String labTextId = mScreenAttrBean.getSeason().get(i).getSeasonCode();
                View fl_item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
                TextView tv_attrTag = (TextView) fl_item.findViewById(R.id.tv_attr_tag);
                tv_attrTag.setText(labText);
                if (!TextUtils.isEmpty(selectSeasonCode) && selectSeasonCode.equals(labTextId)) {
                    fl_item.setSelected(true);
                    mSeasonFlow.setmSelectedView(fl_item);
                } else {
                    if (!seasonCodeFound && i == 0) {
                        fl_item.setSelected(true);
                        mSeasonFlow.setmSelectedView(fl_item);
                    }
                }
                mSeasonFlow.addView(fl_item);
            }
        }

        // Class type follows the same pattern, but an empty list hides its whole section.
        // getLableViewText relies on this, since it then skips a group with no selected view.
        if (!Utils.collectionIsEmpty(mScreenAttrBean.getClassType())) {
            boolean classTypeCodeFound = false;
            for (ClassTypeBean classTypeBean : mScreenAttrBean.getClassType()) {
                if (!TextUtils.isEmpty(selectClassTypeCode) && selectClassTypeCode.equals(classTypeBean.getClassTypeCode())) {
                    classTypeCodeFound = true;
                }
            }
            for (int i = 0; i < mScreenAttrBean.getClassType().size(); i++) {
                String labText = mScreenAttrBean.getClassType().get(i).getClassTypeName();
                String labTextId = mScreenAttrBean.getClassType().get(i).getClassTypeCode();
                View fl_item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
                TextView tv_attrTag = (TextView) fl_item.findViewById(R.id.tv_attr_tag);
                tv_attrTag.setText(labText);
                if (!TextUtils.isEmpty(selectClassTypeCode) && selectClassTypeCode.equals(labTextId)) {
                    fl_item.setSelected(true);
                    mClassTypeFlow.setmSelectedView(fl_item);
                } else {
                    if (!classTypeCodeFound && i == 0) {
                        fl_item.setSelected(true);
                        mClassTypeFlow.setmSelectedView(fl_item);
                    }
                }
                mClassTypeFlow.addView(fl_item);
            }
        } else {
            // Hiding the layout keeps an empty class-type group off screen; its flow stays empty
            // because removeAllViews ran above.
            mClassTypeLayout.setVisibility(View.GONE);
        }

    }
}
