/*
 * Lists one student's files for a tab, resources when the SELECT_TYPE extra is -1 and videos
 * otherwise, each marked by whether it was viewed. The student arrives as the serializable "model"
 * extra and supplies the title, class code and student number. getDataNet posts the request, and
 * its callback refills datas, rebuilds the adapter and shows an empty-state text matching the tab.
 * onNetSuccess does the same conversion for the ALLDATA request id through BaseActivity, but
 * without the empty-state handling.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.ItemStudentInfoAdapter;
import com.bralarex.vps.upoc.bean.MyStudent;
import com.bralarex.vps.upoc.bean.MyStudentInfo;
import com.bralarex.vps.upoc.bean.StudentResource;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankStudentInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request id passed to getDataNet and matched in onNetSuccess.
     */
    private final int ALLDATA = 101;

    private CommonTitleBar commonTitleBar;

    private ItemStudentInfoAdapter<MyStudentInfo> myAdapter;
    private ListView listView;
    /**
     * Cleared and refilled in place on each successful response, and the adapter is rebuilt over
     * it.
     */
    private ArrayList<MyStudentInfo> datas;
    private int type;// -1 资料  其他 视频
    private MyStudent myStudent;
    /**
     * Sent as keyWord. Nothing in this class changes it or isView, so every request sends "" and
     * "2".
     */
    private String keyword = "";
    private String isView = "2";
    private RelativeLayout noDataLayout;
    private TextView noDataTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_student_info);
        // Must be a MyStudent and must be present, because initViews reads its name right away.
        myStudent = (MyStudent) getIntent().getSerializableExtra("model");
        initViews();
        initData();
    }

    private void initViews() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText(myStudent.getStudentName());
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        noDataLayout=(RelativeLayout)findViewById(R.id.layout_no_data);
        noDataTxt=(TextView)findViewById(R.id.default_txt);
        initData();
    }
    private void initData() {
        Intent intent = getIntent();
        // Uses the same key as RankStudentActivity, and defaults to -1, the resource tab, when
        // absent.
        type = intent.getIntExtra(RankStudentActivity.SELECT_TYPE, -1);
        datas = new ArrayList<MyStudentInfo>();
        getDataNet(ALLDATA);
    }
    //网络获取学生的资料/视频数据
    private void getDataNet(int requestId){
        Map<String, String> params = new HashMap<>();
        BeanDao<UserBean> dao = new BeanDao<UserBean>(this, UserBean.class);
        UserBean userBean = dao.queryUser();
        String schoolId = userBean.getSchoolId();
        params.put("schoolId", schoolId);
        params.put("classCode", myStudent.getClassCode());
        params.put("studentNum", myStudent.getStudentCode());
        params.put("isView",isView);
        params.put("keyWord",keyword);
        // "1" for resources (-1), "2" for any other type.
        params.put("fileType",type==-1?"1":"2");
        HttpUtil.postWait(RankStudentInfoActivity.this, null, Constant.UPOC_GET_STUDENT_VIDEO_VIEW,params , new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int method, String msg, Object obj) {

                // A zero method or null body leaves the previous list and empty-state view
                // unchanged. So does a status other than 1, checked below.
                if(method!=0&&obj!=null){
                    StudentResource resultBean = JSON.parseObject(obj.toString(), StudentResource.class);
                    if (resultBean.getStatus()==1) {
                        datas.clear();
                        for (int i = 0; i < resultBean.getData().size(); i++) {
                            MyStudentInfo item  = null;
                            // An entry whose getIsView() is 0 becomes type 0, and any other value,
                            // e.g. 1 or 2, becomes type 1. The adapter receives that type with
                            // each item.
                            if(resultBean.getData().get(i).getIsView()==0){
                                 item = new MyStudentInfo( 0 );
                            }else{
                                 item = new MyStudentInfo( 1 );
                            }
                            item.setResource(resultBean.getData().get(i) );
                            datas.add(item);
                        }
                        myAdapter = new ItemStudentInfoAdapter<MyStudentInfo>(RankStudentInfoActivity.this, datas, type);

                        listView.setAdapter(myAdapter);
                        // An empty result shows the no-data layout with "暂无资料" on the resource tab
                        // or "暂无视频" on the video tab. Otherwise the layout is hidden.
                        if (Utils.collectionIsEmpty(datas)) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            if (type == -1) {
                                noDataTxt.setText("暂无资料");
                            } else {
                                noDataTxt.setText("暂无视频");
                            }
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }
                }


            }

            @Override
            public void onServerDataErrorCallBack(int status, String msg) {

            }
        });
    }

    @Override
    protected void onNetSuccess(int requestId, String jsonData, Object resultData) {
        // Handles only ALLDATA and does not call super. A status other than 1 keeps the current
        // list.
        switch (requestId) {
            case ALLDATA:
                StudentResource resultBean = JSON.parseObject(jsonData, StudentResource.class);
                if (resultBean.getStatus()==1) {
                    datas.clear();
                    for (int i = 0; i < resultBean.getData().size(); i++) {
                        MyStudentInfo item  = null;
                        if(resultBean.getData().get(i).getIsView()==0){
                            item = new MyStudentInfo( 0 );
                        }else{
                            item = new MyStudentInfo( 1 );
                        }
                        item.setResource(resultBean.getData().get(i) );
                        datas.add(item);
                    }
                    myAdapter = new ItemStudentInfoAdapter<MyStudentInfo>(this, datas, type);

                    listView.setAdapter(myAdapter);
                }
                break;

        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object resultData) {
        // Only delegates to BaseActivity, so the list and empty-state view keep their previous
        // state.
        super.onNetErr(requestId, err, resultData);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
