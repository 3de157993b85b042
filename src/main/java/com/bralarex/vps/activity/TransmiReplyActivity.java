/*
 * Lists the students who answered a homework, lets the user tick some of them, and forwards the
 * ticked answers to the server. Tapping a row toggles its checkbox and adds or removes the row
 * index in hasSelected. The title's right button shows the select-all label while nothing is
 * selected and the confirm label otherwise, and pressing it either selects every row or sends the
 * chosen answer ids.
 */
package com.bralarex.vps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.StudentListAdapter;
import com.bralarex.vps.bean.ReplyStudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransmiReplyActivity extends BaseActivity {
    @Bind(R.id.lv_student)
    ListView mLv;
    private StudentListAdapter mAdapter;
    private List<ReplyStudentBean> stuList = new ArrayList<>();
    private String homeworkId;
    private String studentNumber;
    private UserBean userBean;
    /**
     * Holds the row positions the user picked, in the order they were picked; sendData uses them
     * as indexes into stuList.
     */
    public List<Integer> hasSelected = new ArrayList<>();
    private String replyFrom;
    private String replyId;
    private CommonTitleBar mTitleBar;
    @Bind(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    private String rightText = "全选";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_transmi_reply);
        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox mCb = (CheckBox) view.findViewById(R.id.notice_cb);
                if (mCb.isChecked()) {
                    mCb.setChecked(false);
                    // The Integer cast selects remove(Object), which deletes the matching value.
                    // With remove(int), position would be treated as an index, so removing
                    // position 3 from hasSelected [3] would be out of range.
                    hasSelected.remove((Integer) position);
                } else {
                    hasSelected.add(position);
                    mCb.setChecked(true);
                }
                // Any selection switches the button to confirm, and clearing the last one switches
                // it back to select-all.
                if (hasSelected.size() != 0)
                    rightText = "确定";
                else
                    rightText = "全选";
                mTitleBar.setRightText(rightText);
            }
        });
    }

    private void initData() {
        userBean = new BeanDao(this, UserBean.class).queryUser();
        homeworkId = receiveBundle.getString("homeworkId");
        studentNumber = receiveBundle.getString("studentNumber");
        replyId = receiveBundle.getString("replyId");
        replyFrom = receiveBundle.getString("replyFrom");
        mAdapter = new StudentListAdapter(this, stuList);
        mLv.setAdapter(mAdapter);
        getStudentList();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        mTitleBar = new CommonTitleBar(this)
                .setMidTitle("选择学生")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                }).setRightText(rightText)
                .setRightTextColor(Color.parseColor("#76FF03"))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label alone decides the action, so the label updates must stay in
                        // step with hasSelected.
                        if (rightText.equals("全选"))
                            allSelected();
                        else
                            sendData();
                    }
                });
    }

    /**
     * Within this class the label reads select-all only while hasSelected is empty, so the indexes
     * 0 to n-1 added here don't duplicate earlier ones. With no students, the list stays empty and
     * the label is unchanged.
     */
    private void allSelected() {
        mAdapter.setAllSelected(true);
        for (int i = 0; i < stuList.size(); i++) {
            hasSelected.add(i);
        }
        if (hasSelected.size() != 0)
            rightText = "确定";
        else
            rightText = "全选";
        mTitleBar.setRightText(rightText);
    }

    private void sendData() {
        StringBuilder sb = new StringBuilder();
        for (Integer i : hasSelected) {
            sb.append(stuList.get(i).getHomeworkAnswerId()).append(",");
        }
        // Drops the trailing comma; for example, ids a and b build "a,b," and become "a,b". This
        // runs only under the confirm label, so at least one id was appended.
        String homeworkAnswerIds = sb.substring(0, sb.length() - 1);
        Map map = new HashMap();
        map.put("homeworkAnswerIds", homeworkAnswerIds);
        map.put("replyFrom", replyFrom);
        map.put("replyId", replyId);
        HttpUtil.post(this, null, Constant.HOMEWORK_FORWARD, map, new IDataCallBack() {
            @Override
            public void onServerDataErrorCallBack(int code, String results) {
            }

            @Override
            public void onServerDataCallBack(int dataType, String code, Object object) {
                ToastUtil.getInstance().showMyToast(code);
                // The returned code is shown as a toast in both cases, and only dataType 1 closes
                // the screen.
                if (dataType == 1)
                    pullOutActivity();
            }

            @Override
            public void onDBDataCallBack(Object object) {
            }
        });
    }

    public void getStudentList() {

        Map params = new HashMap();

        params.put("homeworkId", homeworkId);
        params.put("schoolId", userBean.getSchoolId());
        params.put("studentNumber", studentNumber);
        HttpUtil.post(this, null, Constant.HOMEWORK_LISTSTUDENT, params, new IDataCallBack() {
            @Override
            public void onServerDataErrorCallBack(int code, String results) {

            }

            @Override
            public void onServerDataCallBack(int dataType, String code, Object object) {
                // Server data is applied only for dataType 1 with a non-null payload; otherwise
                // the code is shown as a toast. Database data goes through the same update path.
                if (dataType == 1) {
                    if (object != null) {
                        updateAdapter((List<ReplyStudentBean>) object);
                    }
                } else {
                    ToastUtil.getInstance().showMyToast(code);
                }
            }

            @Override
            public void onDBDataCallBack(Object object) {
                if (object != null) {
                    updateAdapter((List<ReplyStudentBean>) object);
                }
            }
        });
    }

    private void updateAdapter(List<ReplyStudentBean> studentList) {
        // A null or empty result hides the list and shows the no-data layout, then returns before
        // stuList is touched, so earlier rows stay in the hidden list.
        if (studentList == null || studentList.size() == 0) {
            mLv.setVisibility(View.GONE);
            rl_nodata.setVisibility(View.VISIBLE);
            return;
        }
        mLv.setVisibility(View.VISIBLE);
        rl_nodata.setVisibility(View.GONE);
        // stuList is refilled in place because the adapter was constructed with this same list
        // object.
        stuList.clear();
        stuList.addAll(studentList);
        mAdapter.updateData(stuList);
    }
}
