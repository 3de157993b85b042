/*
 * Lets the user pick grade, subject and area tags for an existing group and saves the choice to
 * the server. onCreate reads the group and any earlier tag choices from the incoming bundle,
 * builds the title bar and the three flow layouts, then asks the server for every attribute on
 * offer. When that reply arrives, addFlowView fills the layouts and pre-checks items whose names
 * match the earlier choices. The done button runs getCheckedData, which maps checked items back to
 * attribute beans by their label text, enforces a 20-tag limit, posts the choices as JSON strings,
 * and on a non-zero reply returns them to the caller as the activity result.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.ScreenAttrBean;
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
import java.util.List;
import java.util.Map;

/**
 * 打标签
 */
public class SetTagForGroupDetailActivity extends BaseActivity {

    private LinearLayout gradeLayout, subjectLayout, areaLayout;
    private AutoFlowLayout gradeFlow, subjectFlow, areaFlow;
    private ImageView ivLine3, ivLine2;
    private TextView tvReset;
    /**
     * Tags chosen before this screen opened, taken from the bundle; only used to decide which
     * items start checked.
     */
    private ScreenAttrBean mScreenAttrBean;
    private UserBean userBean;
    /**
     * grade, subject and area hold the JSON strings built for the latest submission and are
     * cleared at the start of each attempt.
     */
    private String grade = "";
    private String subject = "";
    private String area = "";
    private NewGroupBean mGroupBean;
    /**
     * Total counted on the last press of done, compared against the 20-tag limit.
     */
    private int mTagSum = 0;
    /**
     * Full attribute set returned by the server; both the rendering and the mapping of checked
     * items back to beans read from it, so it stays null until getScreenAttr succeeds.
     */
    private ScreenAttrBean bean;
    private String groupId;
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_settag);
        // Order matters: initData sets schoolId and groupId, which getScreenAttr sends, and
        // initPop binds the flow layouts that addFlowView fills when the reply arrives.
        initData();
        initTitle();
        initPop();
        getScreenAttr();
    }

    private void initTitle() {
        // Back closes the screen without setting a result; the right-hand done text submits the
        // current selection.
        new CommonTitleBar(this)
                .setMidTitle("打标签")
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
                        getCheckedData();
                    }
                })
                .getBackground(255 );
    }

    private void initData() {
        mScreenAttrBean = new ScreenAttrBean();
        // The group may be absent from the bundle, in which case groupId stays null and is sent as
        // such.
        mGroupBean = receiveBundle.getParcelable("newGroupBean");
        if (mGroupBean != null) {
            groupId = mGroupBean.getGroupId();
        }
        userBean = new BeanDao(this, UserBean.class).queryUser();
        List<GradeBean> gradeBeanList = new ArrayList<GradeBean>();
        List<SubjectBean> subjectList = new ArrayList<SubjectBean>();
        List<ScreenAreaBean> areaList = new ArrayList<ScreenAreaBean>();

        // Any of the three lists may be missing from the bundle; only non-null ones are set on
        // mScreenAttrBean, and addFlowView pre-checks nothing if any category is left unset.
        gradeBeanList = receiveBundle.getParcelableArrayList("gradeBeanList");
        subjectList = receiveBundle.getParcelableArrayList("subjectList");
        areaList = receiveBundle.getParcelableArrayList("areaList");

        if (gradeBeanList != null) {
            mScreenAttrBean.setGrade(gradeBeanList);
        }
        if (subjectList != null) {
            mScreenAttrBean.setSubject(subjectList);
        }
        if (areaList != null) {
            mScreenAttrBean.setArea(areaList);
        }

        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        // queryUser must return a stored user here, since its school id is read without a null
        // check.
        schoolId = userBean.getSchoolId();

    }

    private void initPop() {
        gradeLayout = (LinearLayout) findViewById(R.id.grade_layout);
        subjectLayout = (LinearLayout) findViewById(R.id.subject_layout);
        areaLayout = (LinearLayout) findViewById(R.id.area_layout);
        gradeFlow = (AutoFlowLayout) findViewById(R.id.grade_flow);
        subjectFlow = (AutoFlowLayout) findViewById(R.id.subject_flow);
        areaFlow = (AutoFlowLayout) findViewById(R.id.area_flow);

        ivLine3 = (ImageView) findViewById(R.id.line3);
        ivLine2 = (ImageView) findViewById(R.id.line2);

        tvReset = (TextView) findViewById(R.id.tv_reset);
        // Multi-check lets several tags be chosen per category.
        gradeFlow.setMultiChecked(true);
        subjectFlow.setMultiChecked(true);
        areaFlow.setMultiChecked(true);


        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reset only clears the checked state in all three layouts; it neither submits nor
                // closes the screen.
                gradeFlow.resetCheckedViews();
                subjectFlow.resetCheckedViews();
                areaFlow.resetCheckedViews();
            }
        });

    }

    /**
     * 获取选择数据
     */
    private void getCheckedData() {
        List<GradeBean> gradeBeanList = new ArrayList<GradeBean>();
        List<SubjectBean> subjectList = new ArrayList<SubjectBean>();
        List<ScreenAreaBean> areaList = new ArrayList<ScreenAreaBean>();
        List<View> gradeList = gradeFlow.getCheckedViews();
        List<View> subjectViewList = subjectFlow.getCheckedViews();
        List<View> areaViewList = areaFlow.getCheckedViews();
        // Each checked item is mapped back to beans by comparing its label, the first child of the
        // item view, with the names in bean; a label matching several beans adds each one, and one
        // matching none adds nothing.
        for (View v : subjectViewList) {
            TextView tv = (TextView) ((ViewGroup) v).getChildAt(0);
            for (SubjectBean subjectBean : bean.getSubject()) {
                if (tv.getText().toString().equals(subjectBean.getSubjectName())) {
                    subjectList.add(subjectBean);
                }
            }
        }
        for (View v : areaViewList) {
            TextView tv = (TextView) ((ViewGroup) v).getChildAt(0);
            for (ScreenAreaBean screenAreaBean : bean.getArea()) {

                if (tv.getText().toString().equals(screenAreaBean.getAreaName())) {
                    areaList.add(screenAreaBean);
                }
            }
        }
        for (View v : gradeList) {
            TextView tv = (TextView) ((ViewGroup) v).getChildAt(0);
            for (GradeBean gradeBean : bean.getGrade()) {
                if (tv.getText().toString().equals(gradeBean.getGradeName())) {
                    gradeBeanList.add(gradeBean);
                }
            }
        }

        // The sum mixes checked grade and area view counts with matched subject beans; for example
        // 8 grades, 7 subjects and 6 areas give 21, which fails the check below and shows the
        // 20-tag message.
        mTagSum = gradeList.size() + subjectList.size() + areaViewList.size();

        if (mTagSum < 21) {

            // Clearing first means a category left empty is sent as an empty string, not as an
            // empty JSON array or a value from an earlier attempt.
            grade = "";
            subject = "";
            area = "";
            if (!Utils.collectionIsEmpty(gradeBeanList)) {
                grade = JSON.toJSONString(gradeBeanList);
            }
            if (!Utils.collectionIsEmpty(subjectList)) {
                subject = JSON.toJSONString(subjectList);
            }
            if (!Utils.collectionIsEmpty(areaList)) {
                area = JSON.toJSONString(areaList);
            }

            Map<String, String> params = new HashMap<>();
            params.put("groupId", mGroupBean.getGroupId());
            // The group name is trimmed and each ASCII ampersand is replaced with the full-width
            // one before posting.
            params.put("groupName", mGroupBean.getGroupName().toString().trim().replace("&", "＆"));
            params.put("grade", grade);
            params.put("subject", subject);
            params.put("area", area);
            HttpUtil.post(this, null, Constant.GET_GROUP_SETTING, params, new IDataCallBack() {

                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    // Status 0 only shows the server message and keeps the screen open; any other
                    // status shows the message and returns the chosen lists with RESULT_OK.
                    if (statusCode == 0) {
                        alert( message);
                    } else {
                        alert(message);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The casts hold because the lists were created as ArrayList at the top of
                        // this method.
                        bundle.putParcelableArrayList("gradeBeanList", (ArrayList<GradeBean>) gradeBeanList);
                        bundle.putParcelableArrayList("subjectList", (ArrayList<SubjectBean>) subjectList);
                        bundle.putParcelableArrayList("areaList", (ArrayList<ScreenAreaBean>) areaList);
                        intent.putExtras(bundle);
                        intent.putExtra("ss", "1");// 1:打标签
                        setResult(RESULT_OK, intent);
                        pullOutActivity();

                    }

                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {


                }
            });
        } else {
            alert("标签最多设置20个");
        }
    }

    private void setGroup() {

    }

    /**
     * Requests the attributes on offer for this school and group; only status 1 with a non-null
     * body stores it in bean and renders it, while other replies and errors leave the layouts
     * empty.
     */
    private void getScreenAttr() {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("groupId", groupId);
        HttpUtil.postWait(this, null, Constant.GET_GROUP_SCREEN_ATTR, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    bean = (ScreenAttrBean) obj;
                    if (bean != null) {
                        addFlowView(mScreenAttrBean);
                    }
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Rebuilds all three flow layouts from bean, with selectBean supplying the names to pre-check;
     * clearing first keeps a repeated call from duplicating items.
     */
    private void addFlowView(ScreenAttrBean selectBean) {
        gradeFlow.removeAllViews();
        subjectFlow.removeAllViews();
        areaFlow.removeAllViews();
        List<String> gradeString = new ArrayList<>();
        List<String> subjectString = new ArrayList<>();
        List<String> areaString = new ArrayList<>();
        if (selectBean != null) {
            // If any of the three preselected lists is null, no category is pre-checked, even the
            // ones that do have lists.
            if (selectBean.getArea() == null
                    || selectBean.getGrade() == null
                    || selectBean.getSubject() == null) {

            } else {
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
        }
        // Each item is inflated from sub_item and labelled; an exact name match marks it selected
        // and registers it as checked before it joins the layout.
        for (GradeBean areaBean : bean.getGrade()) {
            View item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
            TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
            tvAttrTag.setText(areaBean.getGradeName());
            if (gradeString.contains(tvAttrTag.getText().toString())) {
                item.setSelected(true);
                gradeFlow.addCheckedViews(item);
            }
            gradeFlow.addView(item);
        }
        for (SubjectBean areaBean : bean.getSubject()) {
            View item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
            TextView tvAttrTag = (TextView) item.findViewById(R.id.tv_attr_tag);
            tvAttrTag.setText(areaBean.getSubjectName());
            if (subjectString.contains(tvAttrTag.getText().toString())) {
                item.setSelected(true);
                subjectFlow.addCheckedViews(item);
            }
            subjectFlow.addView(item);
        }
        // The area section and its divider are hidden when the server offers no areas, while grade
        // and subject sections are always shown.
        if (bean.getArea().size() <= 0) {
            areaLayout.setVisibility(View.GONE);
            ivLine2.setVisibility(View.GONE);
        } else {
            areaLayout.setVisibility(View.VISIBLE);
            ivLine2.setVisibility(View.VISIBLE);
            for (ScreenAreaBean areaBean : bean.getArea()) {
                View item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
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

    public interface CompletionListener {
        public void completion(ScreenAttrBean screenAttrBean);
    }

    public CompletionListener getCompletionListener() {
        return completionListener;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    private CompletionListener completionListener;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
