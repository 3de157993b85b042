/*
 * Shows the task list of one class for one date and reloads it on every resume. onResume calls the
 * refresh listener, whose getTaskList posts schoolId, classCode and date to
 * Constant.TASK_LISTTASK. Cached data and successful server data both go through updataAdapter,
 * which sorts and regroups taskList and writes a done count into the title. Tapping a row opens
 * CheckInDetailActivity for that task.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.ClassTaskAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级任务列表
 */

public class ClassTaskListActivity extends BaseActivity {


    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    /**
     * Kept as a field so onResume can start the same load that a pull gesture starts.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    @Bind(R.id.list_task)
    ListView mLv;

    private ClassBean classBean;
    private CommonTitleBar mTitleBar;
    private List<GroupTaskBean> taskList;
    private ClassTaskAdapter mAdapter;

    private String dateString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_task_list);
        // The title bar must exist before any load, since updataAdapter writes the count into
        // mTitleBar. initRefresh must create mRefreshListener before onResume uses it.
        initTitle();
        initData();
        initRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling the listener directly loads the data; the spinner itself is turned on by the
        // post in initRefresh, because setRefreshing(true) does not invoke the listener.
        mRefreshListener.onRefresh();
    }

    private void initData(){

        taskList = new ArrayList<>();
        classBean = receiveBundle.getParcelable("classBean");
        dateString =  receiveBundle.getString("dateString");
        mAdapter = new ClassTaskAdapter(this,taskList);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                sendBundle.putParcelable("classBean", classBean);
                // Positions match taskList in its reordered form, which is the same list the
                // adapter was given.
                sendBundle.putString("taskCompleteId",taskList.get(position).getTaskCompleteId());
                sendBundle.putString("isFrom","fromClass");
                sendBundle.putString("date",dateString);
                pullInActivity(CheckInDetailActivity.class);
            }
        });

    }

    private void initRefresh(){
        PullToRefreshUtil.initPullToRefresh(this,mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
    }


    private void initTitle(){
        mTitleBar = new CommonTitleBar(this).setMidTitle("工作清单").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                });

    }

    private void getTaskList() {
        Map<String,String> params = new HashMap<>();
        params.put("schoolId",classBean.getSchoolId());
        params.put("classCode",classBean.getClassCode());
        params.put("date",dateString);
        HttpUtil.postWait(this, mPullLayout, Constant.TASK_LISTTASK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                updataAdapter(obj);
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Only status 1 counts as success here; any other status shows the server message
                // as a toast and leaves the list as it was.
                if (statusCode == 1){
                    updataAdapter(obj);
                }else {
                    ToastUtil.getInstance().showMyToast(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void updataAdapter(Object obj){
        // Cleared first, so a null result empties the list and the adapter is still updated.
        taskList.clear();
        if (obj != null){
            taskList.addAll((List<GroupTaskBean>)obj);
            Collections.sort(taskList, new Comparator<GroupTaskBean>() {
                @Override
                public int compare(GroupTaskBean lhs, GroupTaskBean rhs) {

                    // Task ids are parsed as ints and larger ids sort first; a non-numeric id
                    // throws NumberFormatException.
                    int t1 = Integer.valueOf(lhs.getTaskId());
                    int t2 = Integer.valueOf(rhs.getTaskId());

                    return t1 > t2 ? -1 : 1;
                }
            });
            int status = 0;
            List<GroupTaskBean> taskList0 = new ArrayList<>();
            List<GroupTaskBean> taskList1 = new ArrayList<>();
            List<GroupTaskBean> taskList2 = new ArrayList<>();
            for (GroupTaskBean bean : taskList){

                // status counts the done tasks; getStatus must be non-null, since equals is called
                // on it.
                if (bean.getStatus().equals("1")){
                    status ++;
                }
                if (bean.getStatus().equals("0")){
                    taskList0.add(bean);
                }else if (bean.getStatus().equals("1")){
                    taskList1.add(bean);
                }else if (bean.getStatus().equals("2")){
                    taskList2.add(bean);
                }

            }
            // The total is taken before regrouping, so beans with a status other than 0, 1 or 2
            // count in it but are dropped from the list. Example: ids 5, 12 and 7 with statuses 1,
            // 0 and 2 sort to 12, 7, 5, regroup to 7, 12, 5, and the title shows 1/3.
            mTitleBar.setMidTitle("工作清单（"+status+"/"+taskList.size()+"）");
            taskList.clear();
            // Display order is status 2, then 0, then 1, with each group keeping the descending id
            // order.
            taskList.addAll(taskList2);
            taskList.addAll(taskList0);
            taskList.addAll(taskList1);
        }
        mAdapter.updataList(taskList);
    }
}
