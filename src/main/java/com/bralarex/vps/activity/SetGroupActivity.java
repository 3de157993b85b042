/*
 * Shows and edits one team's settings: its name, its admin members and its grade, subject and area
 * tags, and it can also dissolve the team. onCreate sets up the title bar, reads the GroupBean
 * passed in, loads the team's details from the server and then attaches the row click handlers.
 * Each row opens a child screen with its own request code, and onActivityResult copies the
 * returned name, admin choice or tag lists back into fields. The title bar's right button turns
 * the tags into code strings and posts the name, admin ids and tags.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetGroupActivity extends BaseActivity {
    @Bind(R.id.edit_groupname)
    RelativeLayout meEditNameRl;
    @Bind(R.id.rl_select_admin)
    RelativeLayout mSelectAdminRl;
    @Bind(R.id.group_name)
    TextView mGroupName;
    @Bind(R.id.select_admin)
    TextView mSelectAdmin;
    @Bind(R.id.dissolve_group)
    TextView mDissolve_group;
    @Bind(R.id.rl_settag)
    RelativeLayout mRlSetTag;
    @Bind(R.id.text_settag_value)
    TextView mTagValue;
    /**
     * Holds the grade, subject and area lists that the tag screen edits and that getScreenInfo
     * turns into code strings. It is filled first by the server reply and later by the tag
     * screen's result.
     */
    private ScreenAttrBean mScreenAttrBean;
    private GroupBean mGroupBean;
    /**
     * Team members parsed from the "data" array of the group-info reply. The ADMIN entries supply
     * the default admin names and ids.
     */
    private List<ChooseAdminBean> beenList = new ArrayList<>();
    public static final int REQUEST_EDITGROUPNAME = 1;
    public static final int REQUEST_EDITGROUPMEMBER = 2;
    /**
     * Comma-separated admin user ids sent as "adminUsers". It stays empty until the admin picker
     * returns or setingGroup builds it from beenList.
     */
    private String mMemberIds = "";
    private String nikeNamesStr = "";
    public static final int REQUEST_SETAG = 21;
    /**
     * "0" until the admin picker returns RESULT_OK, then "1". While it is "0", setingGroup takes
     * the admins from beenList, and the picker receives no showList.
     */
    private String mIsChooseMember = "0";
    private List<String> showList = new ArrayList<>();
    /**
     * Comma-terminated code strings rebuilt by getScreenInfo and sent with the save request.
     */
    private String grade = "";
    private String subject = "";
    private String area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setgroup);
        // The order matters: initData must run before initRefush, because initRefush reads
        // mGroupBean and writes into mScreenAttrBean.
        initTitle();
        initData();
        initRefush();
        initAction();
    }

    /**
     * Loads the team's details and fills in the admin row and the tag row. A zero errcode only
     * shows errmsg; any other code is handled as the data reply.
     */
    private void initRefush() {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", mGroupBean.getGroupId());
        HttpUtil.postWait(SetGroupActivity.this, null, Constant.GET_GROUPINFO, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int errcode, String errmsg, Object object) {
                if (errcode == 0) {
                    alert(errmsg);
                } else {
                    beenList.clear();
                    ScreenAttrBean bean = new ScreenAttrBean();
                    // Each category is parsed in its own try block, so a missing key skips only
                    // that category. Both beans receive separately parsed lists.
                    try {
                        JSONArray grade = ((JSONObject) object).getJSONArray("grade");
                        bean.setGrade(JSON.parseArray(grade.toString(), GradeBean.class));
                        mScreenAttrBean.setGrade(JSON.parseArray(grade.toString(), GradeBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray subject = ((JSONObject) object).getJSONArray("subject");
                        bean.setSubject(JSON.parseArray(subject.toString(), SubjectBean.class));
                        mScreenAttrBean.setSubject(JSON.parseArray(subject.toString(), SubjectBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray area = ((JSONObject) object).getJSONArray("area");
                        bean.setArea(JSON.parseArray(area.toString(), ScreenAreaBean.class));
                        mScreenAttrBean.setArea(JSON.parseArray(area.toString(), ScreenAreaBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Replaces the member list with the parsed "data" array; parseJson2List
                    // returns an empty list when that array is absent.
                    beenList.addAll(parseJson2List((JSONObject) object,
                            ChooseAdminBean.class));
                    // The tag text is built from the local bean, which holds only the categories
                    // that parsed.
                    getTags(bean);
                    // Joins ADMIN nicknames with commas, then drops the trailing comma. For admins
                    // Ann and Bo, "Ann,Bo," becomes "Ann,Bo". With no admins the row's text is
                    // left unchanged.
                    String adminNames = "";
                    for (int i = 0; i < beenList.size(); i++) {
                        if ("ADMIN".equals(beenList.get(i).getRole())) {
                            adminNames += beenList.get(i).getNickname() + ",";
                        }
                    }
                    if (adminNames.length() > 0) {
                        mSelectAdmin.setText(adminNames.substring(0, adminNames.length() - 1).toString());
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String message) {

            }
        });
    }

    private void initAction() {
        meEditNameRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!TextUtils.isEmpty(mGroupName.getText().toString().trim())) {
                }
                sendBundle.putString("nameText", mGroupName.getText().toString().trim());
                pullInActivity(EditGroupNameActivity.class, REQUEST_EDITGROUPNAME);
            }
        });
        // Opens the admin picker for this team. The earlier selection is passed along only after a
        // picker result has been received.
        mSelectAdminRl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                sendBundle.putString("groupId", mGroupBean.getGroupId());
                if ("1".equals(mIsChooseMember)) {
                    // The cast is needed because putStringArrayList takes an ArrayList.
                    sendBundle.putStringArrayList("showList", (ArrayList<String>) showList);
                    sendBundle.putString("isChooseMember", mIsChooseMember);
                }
                pullInActivity(ChooseAdminActivity.class, REQUEST_EDITGROUPMEMBER);
            }
        });

        mDissolve_group.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showDialog();
            }
        });

        mRlSetTag.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Sends the current tag lists to the tag screen. Its result replaces them in
                // onActivityResult under REQUEST_SETAG.
                sendBundle.putParcelableArrayList("gradeBeanList", (ArrayList<GradeBean>) mScreenAttrBean.getGrade());
                sendBundle.putParcelableArrayList("subjectList", (ArrayList<SubjectBean>) mScreenAttrBean.getSubject());
                sendBundle.putParcelableArrayList("areaList", (ArrayList<ScreenAreaBean>) mScreenAttrBean.getArea());
                pullInActivity(SetTagForSetGroupActivity.class, REQUEST_SETAG);
            }
        });
    }

    private void initData() {
        mScreenAttrBean = new ScreenAttrBean();
        mGroupBean = receiveBundle.getParcelable("groupBean");
        if (mGroupBean != null) {
            mGroupName.setText(mGroupBean.getGroupName());
        }
    }

    private void initTitle() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.set_group)).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setRightText("完成").setRightTextColor(Color.parseColor("#76FF03")).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // getScreenInfo must run first, because setingGroup sends the grade, subject and
                // area strings it builds.
                getScreenInfo(mScreenAttrBean);
                setingGroup();
            }
        }).getBackground(255);

    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message warns that dissolving permanently deletes all information about the team.
        // Because the dialog is not cancelable, only "是" (yes) or "否" (no) closes it.
        builder.setMessage("解散团队意味着与该团队相关的所有信息被永久删除，确认解散吗？")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        // Logs an analytics event before the dissolve request is sent.
                        MobclickAgent.onEvent(SetGroupActivity.this, "setGroupDissolve");
                        dissolveGroup();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        if (!(alert instanceof AlertDialog)) {
            alert.show();
        } else {
            VdsAgent.showDialog(alert);
        }
    }

    /**
     * Posts a dissolve request for this team. A non-zero errcode shows the message and closes the
     * screen; a zero errcode only shows the message.
     */
    private void dissolveGroup() {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", mGroupBean.getGroupId().toString());
        HttpUtil.post(SetGroupActivity.this, null, Constant.DISSOLVE_MYGROUP, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int errcode, String errmsg, Object object) {
                if (errcode == 0) {
                    alert(errmsg);
                } else {
                    alert(errmsg);
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String message) {

            }
        });
    }

    /**
     * Validates the screen and posts the team settings. It returns early with "请输入团队名称" (enter a
     * team name) when the name is empty, or with "团队至少需要一名管理员" (the team needs at least one admin)
     * when the admin row is empty.
     */
    private void setingGroup() {
        if (TextUtils.isEmpty(mGroupName.getText().toString())) {
            alert("请输入团队名称");
            return;
        }
        // If the picker was never used, the admin ids come from the loaded members. With ADMIN
        // users 7 and 9, tempId is "7,9," and mMemberIds becomes "7,9".
        if ("".equals(mMemberIds) && "0".equals(mIsChooseMember)) {
            String tempId = "";
            if (beenList != null && beenList.size() > 0) {
                for (int i = 0; i < beenList.size(); i++) {
                    if ("ADMIN".equals(beenList.get(i).getRole())) {
                        tempId += beenList.get(i).getMemberUserId() + ",";
                    }
                }
                if (tempId.length() > 0) {
                    mMemberIds = tempId.substring(0, tempId.length() - 1);
                }
            }
        }
        if (TextUtils.isEmpty(mSelectAdmin.getText().toString())) {
            alert("团队至少需要一名管理员");
            return;
        }
        // With no admin ids, the method returns without any message.
        if (TextUtils.isEmpty(mMemberIds))
            return;
        Map<String, String> params = new HashMap<>();
        params.put("groupId", mGroupBean.getGroupId().toString());
        // The name is trimmed, and each ASCII "&" is replaced by the full-width "＆" before
        // sending.
        params.put("groupName", mGroupName.getText().toString().trim().replace("&", "＆"));
        params.put("adminUsers", mMemberIds);
        params.put("grade", grade);
        params.put("subject", subject);
        params.put("area", area);
        HttpUtil.postWait(SetGroupActivity.this, null, Constant.SETTING_GROUPINFO, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int errcode, String errmsg, Object object) {
                if (errcode == 0) {
                    alert(errmsg);
                } else {
                    alert(errmsg);
                    // Clears the three shared-preference values that onActivityResult reads from
                    // the child screens.
                    SharePrefUtil.setStr("editGroupName", "");
                    SharePrefUtil.setStr("memberIds", "");
                    SharePrefUtil.setStr("nikeNamesStr", "");
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit-name screen returns the new name through the "editGroupName" preference, not
        // through the intent.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDITGROUPNAME) {
            mGroupName.setText(SharePrefUtil.getStr("editGroupName"));
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_EDITGROUPMEMBER) {
            // Marks the admin choice as made, so setingGroup sends these ids instead of rebuilding
            // them from beenList.
            mIsChooseMember = "1";
            mMemberIds = SharePrefUtil.getStr("memberIds");
            nikeNamesStr = SharePrefUtil.getStr("nikeNamesStr");
            mSelectAdmin.setText(nikeNamesStr.toString());
            showList.clear();
            // The picker's showList extra is kept so it can be passed back on the next visit to
            // the picker.
            showList.addAll(data.getStringArrayListExtra("showList"));
        }

        // Replaces all three tag lists with the tag screen's result and refreshes the tag text.
        // Codes are built from them only when the user saves.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SETAG) {
            Bundle bundle = data.getExtras();
            List<GradeBean> gradeList = new ArrayList<>();
            List<SubjectBean> subjectList = new ArrayList<>();
            List<ScreenAreaBean> areaList = new ArrayList<>();
            gradeList = bundle.getParcelableArrayList("gradeBeanList");
            subjectList = bundle.getParcelableArrayList("subjectList");
            areaList = bundle.getParcelableArrayList("areaList");
            mScreenAttrBean.setGrade(gradeList);
            mScreenAttrBean.setSubject(subjectList);
            mScreenAttrBean.setArea(areaList);
            getTags(mScreenAttrBean);
        }
    }

    /**
     * Parses the "data" array of a reply into objects of clazz. If the key is absent, it returns
     * an empty list.
     */
    private static List parseJson2List(JSONObject object, Class clazz) {
        List list;
        try {
            JSONArray subject = object.getJSONArray("data");
            list = JSON.parseArray(subject.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList();
        }
        return list;
    }

    /**
     * Rebuilds the three code strings from scratch, so repeated saves do not pile up codes. Each
     * code is followed by a comma: grade codes 1 and 3 give "1,3,". A list that
     * Utils.collectionIsEmpty reports as empty leaves its string empty.
     */
    private void getScreenInfo(ScreenAttrBean screenAttrBean) {
        grade = "";
        subject = "";
        area = "";
        if (!Utils.collectionIsEmpty(screenAttrBean.getGrade())) {
            for (GradeBean gradeBean : screenAttrBean.getGrade()) {
                grade = grade + gradeBean.getGradeCode() + ",";
            }
        }
        if (!Utils.collectionIsEmpty(screenAttrBean.getSubject())) {
            for (SubjectBean subjectBean : screenAttrBean.getSubject()) {
                subject = subject + subjectBean.getSubjectCode() + ",";
            }
        }
        if (!Utils.collectionIsEmpty(screenAttrBean.getArea())) {
            for (ScreenAreaBean areaBean : screenAttrBean.getArea()) {
                area = area + areaBean.getAreaCode() + ",";
            }
        }
    }

    //根据筛选的结果显示tag的值
    public void getTags(ScreenAttrBean mBean) {
        // Shows only the first name of each non-empty category; "... " marks that there are more.
        // Grades [G1, G2], subject [S1] and areas [A1, A2] give "G1...  |S1|A1... ". Grade [G1]
        // and area [A1] alone give "G1|A1".
        StringBuilder tagValue = new StringBuilder();
        if (!Utils.collectionIsEmpty(mBean.getGrade())) {
            if (mBean.getGrade().size() > 1) {
                tagValue.append(mBean.getGrade().get(0).getGradeName()).append("... ");
            } else {
                tagValue.append(mBean.getGrade().get(0).getGradeName());
            }
        }
        if (!Utils.collectionIsEmpty(mBean.getSubject())) {
            // " |" separates subjects from an earlier grade part.
            if (tagValue.length() != 0) {
                tagValue.append(" |");
            }
            if (mBean.getSubject().size() > 1) {
                tagValue.append(mBean.getSubject().get(0).getSubjectName()).append("... ");
            } else {
                tagValue.append(mBean.getSubject().get(0).getSubjectName());
            }
        }
        if (!Utils.collectionIsEmpty(mBean.getArea())) {
            // "|" is added before the area part unless the text already ends with "|".
            if (tagValue.length() != 0 && !tagValue.toString().endsWith("|")) {
                tagValue.append("|");
            }
            if (mBean.getArea().size() > 1) {
                tagValue.append(mBean.getArea().get(0).getAreaName()).append("... ");
            } else {
                tagValue.append(mBean.getArea().get(0).getAreaName());
            }
        }
        // An empty builder clears the tag row.
        mTagValue.setText(tagValue.toString());
    }
}
