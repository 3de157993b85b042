/*
 * Shows which students of a class have or have not viewed one resource or class video, in a grid
 * with two sections. onCreate reads the class code, resource id, source type and title from the
 * launching Intent, then builds the title bar and requests the student list. The response is split
 * into unviewed and viewed entries, and each entry is labelled with its group's size. The entries
 * are appended to dataList, unviewed first, and a new StudentBindingAdapter is set on the grid.
 * onNetSuccess applies the same grouping to responses for request id 101, but it counts a student
 * as viewed by view count rather than by last view date.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.StudentBindingAdapter;
import com.bralarex.vps.upoc.bean.StudentViewBean;
import com.bralarex.vps.upoc.bean.StudentViewList;
import com.bralarex.vps.upoc.bean.TextBean;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentBindingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private String classCode;
    /**
     * Sent as resourceId or as classVideoId, depending on type.
     */
    private String resId;
    private String titleName;
    /**
     * A value of 0, which is also the default when the sourcetype extra is absent, selects the
     * class-resource endpoint; any other value selects the class-video endpoint.
     */
    private int type;

    private CommonTitleBar commonTitleBar;
    private GridView mGridView;
    /**
     * Backing list for the grid adapter, with unviewed entries first and then viewed ones;
     * responses append to it without clearing it first.
     */
    private List<TextBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_number);
        // All extras are read before initViews, which sets the title from titleName, and before
        // initData, whose request sends classCode and resId.
        classCode = getIntent().getStringExtra("classCode");
        resId = getIntent().getStringExtra("resid");
        type = getIntent().getIntExtra("sourcetype",0);
        titleName = getIntent().getStringExtra("className");
        mContext = this;
        initViews();
        initData();
    }

    private void initViews() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        mGridView = (GridView) findViewById(R.id.asset_grid);
        mGridView.setOnItemClickListener(this);
        commonTitleBar.setTitleText(titleName);
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                onBackPressed();
            }
        });
    }

    private void initData() {
        setScorl2back(false);
        requestAllMenbers(101);
    }

    /**
     * Handles request 101 by parsing the response into StudentViewList; only status 1 fills the
     * grid. A student counts as viewed when getViewCount is above zero.
     */
    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        if(requestId == 101){
            StudentViewList stuList =  JSON.parseObject(response,StudentViewList.class);
            if (stuList.getStatus() == 1) {
                List<StudentViewBean> cacheStudents = stuList.getData();

                List<TextBean> unviewedList = new ArrayList<>();
                List<TextBean> viewedList = new ArrayList<>();
                int unviewedCount = 0;
                int viewedCount = 0;

                for (StudentViewBean groupMenber : cacheStudents) {
                    TextBean textBean = new TextBean();
                    textBean.setStudentBean(groupMenber);
                    if (groupMenber.getViewCount() > 0) {
                        textBean.setType(2L);
                        textBean.setTypeName("已查看");
                        viewedCount++;
                        viewedList.add(textBean);
                    } else {
                        textBean.setType(1L);
                        textBean.setTypeName("未查看");
                        unviewedCount++;
                        unviewedList.add(textBean);
                    }
                }
                // The group sizes are only known after the first loop, so a second pass rewrites
                // every label; as a result, all entries of one group carry the same text.
                for (TextBean textBean : unviewedList) {
                    textBean.setTypeName("未查看(" + unviewedCount + ")");
                }
                for (TextBean textBean : viewedList) {
                    textBean.setTypeName("已查看(" + viewedCount + ")");
                }

                // Unviewed entries are added before viewed ones, so they come first in the grid.
                dataList.addAll(unviewedList);
                dataList.addAll(viewedList);

                // 显示数据
                mGridView.setAdapter(new StudentBindingAdapter<TextBean>
                        (mContext, dataList, R.layout.adapter_gridview_header,
                                R.layout.adapter_student_number));

            }
        }
        // The loading dialog is dismissed for every request id and status, not only for a
        // successful 101.
        dismissLoadingDialog();
        super.onNetSuccess(requestId, response, transmitObject);
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
    }

    /**
     * Builds the query from the stored user's school and the class code, adds either the resource
     * id or the class-video id depending on type, and posts it; the callback fills the grid.
     */
    private void requestAllMenbers(int requestId){
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", new BeanDao<UserBean>(this,UserBean.class).queryUser().getSchoolId());
        params.put("classCode",classCode);

        String url;
        if(type ==0){
            url = Constant.UPOC_GET_CLASS_RESOURCE_SS_VIEW;
            params.put("resourceId",resId);
        }else{
            url = Constant.UPOC_GET_CLASS_VIDEO_SS_VIEW;
            params.put("classVideoId",resId);
        }

        HttpUtil.postWait(this, null, url, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Only a non-zero status code with a body is handled; otherwise the grid keeps its
                // current contents.
                if (statusCode != 0 && obj != null) {

                    // The body is parsed twice: once as StudentViewList, to read its status, and
                    // once as a plain object, so that its data field can be parsed into
                    // StudentViewBean items.
                    StudentViewList stuList =  JSON.parseObject(obj.toString(),StudentViewList.class);
                    JSONObject baseResult = JSON.parseObject(obj.toString());
                    List<StudentViewBean> tempList = JSON.parseArray(baseResult.getString("data"), StudentViewBean.class);

                    // An empty or missing student list, or a status other than 1, leaves the grid
                    // unchanged.
                    if(!Utils.collectionIsEmpty(tempList) && stuList.getStatus() == 1){
                        List<TextBean> unviewedList = new ArrayList<>();
                        List<TextBean> viewedList = new ArrayList<>();
                        int unviewedCount = 0;
                        int viewedCount = 0;

                        for (StudentViewBean groupMenber : tempList) {
                            TextBean textBean = new TextBean();
                            textBean.setStudentBean(groupMenber);
                            // In this path a student counts as viewed when lastViewDate is
                            // non-empty, whatever the view count is.
                            if (!TextUtils.isEmpty(groupMenber.getLastViewDate())) {
                                textBean.setType(2L);
                                textBean.setTypeName("已查看");
                                viewedCount++;
                                viewedList.add(textBean);
                            } else {
                                textBean.setType(1L);
                                textBean.setTypeName("未查看");
                                unviewedCount++;
                                unviewedList.add(textBean);
                            }
                        }
                        // Example: with three students, of whom one has a last view date, the two
                        // unviewed entries get "未查看(2)" and the viewed one gets "已查看(1)".
                        for (TextBean textBean : unviewedList) {
                            textBean.setTypeName("未查看(" + unviewedCount + ")");
                        }
                        for (TextBean textBean : viewedList) {
                            textBean.setTypeName("已查看(" + viewedCount + ")");
                        }

                        // The entries are appended to any already present, and a fresh adapter is
                        // then set over the whole list.
                        dataList.addAll(unviewedList);
                        dataList.addAll(viewedList);

                        // 显示数据
                        mGridView.setAdapter(new StudentBindingAdapter<TextBean>
                                (mContext, dataList, R.layout.adapter_gridview_header,
                                        R.layout.adapter_student_number));

                    }
                }
            }

            // Server errors are not handled here, so the grid stays as it was.
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }
}
