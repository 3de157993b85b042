/*
 * Shows the task list of a group for the day picked in the host GroupDetailsActivity's calendar,
 * and loads the marks that calendar shows for the month. The host must be a GroupDetailsActivity,
 * because the fragment takes its calendar view and CalendarManager and opens other screens through
 * its sendBundle and pullInActivity. onCreateView binds the views, reads the arguments, sets up
 * the DAOs and adapter, and wires the clicks. Each onResume starts the day's task load behind the
 * refresh spinner and then requests the month data. Each request has a callback that rebuilds
 * results from the local BeanDao rows and a server callback that stores fresh results back into
 * them.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.CheckInDetailActivity;
import com.bralarex.vps.activity.GroupDetailsActivity;
import com.bralarex.vps.activity.NewSetUpTaskActivity;
import com.bralarex.vps.adapter.GroupTaskAdapter;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.bean.MonthTaskData;
import com.bralarex.vps.bean.MonthTaskInfo;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;
import com.it.xiaoma.mylibrary.calendar.manager.CalendarManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  小组的日历已经任务列表整合在了一起
 *
 */
public class GroupWorkListFragment extends BaseFragment {

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout; //刷新
    @Bind(R.id.lv_main)
    ListView mLv; //task list


    @Bind(R.id.add_task_iv)
    ImageView mFloatButton;//添加任务按钮
    @Bind(R.id.ll_no_task)
    LinearLayout ll_no_task; //无任务提示

    /**
     * Set from getActivity() before initData runs, because the DAOs and the adapter are built with
     * it.
     */
    private Context mContext;
    /**
     * Null until the first onResume runs initRefresh, so refreshData does nothing before then.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;


    /**
     * The same list object is handed to the adapter, and updataAdapter refills it in place rather
     * than replacing it.
     */
    private List<GroupTaskBean> taskList = new ArrayList<>();//任务数据

    private GroupTaskAdapter mAdapter; //存储任务列表适配器


    /**
     * Taken from the fragment arguments. It controls the add button and is passed to the adapter
     * and the check-in detail screen.
     */
    private String myRole;
    private String groupId;
    /**
     * Written just before each month request and read again inside its callbacks, so they see
     * whatever month was set last.
     */
    private String currentMonth;//当前的月份
    /**
     * The add-task screen is opened with this code, and onActivityResult only handles replies that
     * carry it.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Belongs to the host activity and is fetched in initData, not created here.
     */
    CollapseCalendarView calendarView;

    public CalendarManager mManager;//日期转换器
    private LocalDate mDate; //当前日历的日期和日历manager中的日期是统一的日期
    private String beginTime;//用于控制日历开始的定位


    /**用于存储当前获取任务的网络数据，用于更新日历图标的数据*/
    public JSONObject dateJson;
    /**
     * Set from the add-task screen's reply and passed to the calendar so it moves to that day.
     */
    private String dateString;//回退到这个日期

    private BeanDao monthTaskDao;//存储月度任务的小图标
    /**
     * Holds whole task beans by task id. The per-day rows in taskDataDao hold only task ids, which
     * point into this store.
     */
    private BeanDao taskDao;
    private BeanDao taskDataDao;//存储任务


    /**
     * The order is required: mContext must be set before initData, and both initData and
     * initAction use the views bound during setFragmentView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = setFragmentView(inflater, container, R.layout.fragment_group_worklist);
        ll_no_task.setVisibility(View.GONE);
        mContext = getActivity();
        initData();
        initAction();

        return rootView;
    }


    private void initAction() {
        // Shown only to admins (see initData). It records the analytics event, puts the group id
        // into the host's shared sendBundle, then opens the add-task screen with REQUEST_CODE so
        // the reply reaches onActivityResult.
        mFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(),"groupDetailToAddTask");
                Utils.statistics(getActivity(),new StatisticBean("groupDetailToAddTask", SharePrefUtil.getStr("user_id"),"",""));
                ((GroupDetailsActivity) getActivity()).sendBundle.putString("groupId", groupId);
                ((GroupDetailsActivity) getActivity()).pullInActivity(NewSetUpTaskActivity.class, REQUEST_CODE);
            }
        });

        //列表点击
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // This skips the footer row. With 3 tasks the footer sits at position 3, and 3 > 3
                // is false, so the click is ignored. Otherwise the selected day, task id, role and
                // group id are put into the host bundle for the detail screen.
                if (taskList.size() > position) {
                    ((GroupDetailsActivity) getActivity()).sendBundle.putString("date", DateStrUtil.dateToStr(mManager.getSelectedDay().toDate(), "yyyy-MM-dd"));
                    ((GroupDetailsActivity) getActivity()).sendBundle.putString("isFrom", "fromGroup");
                    ((GroupDetailsActivity) getActivity()).sendBundle.putString("taskId", taskList.get(position).getTaskId());
                    ((GroupDetailsActivity) getActivity()).sendBundle.putString("role", myRole);
                    ((GroupDetailsActivity) getActivity()).sendBundle.putString("groupId", groupId);
                    ((GroupDetailsActivity) getActivity()).pullInActivity(CheckInDetailActivity.class);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            Activity activity = getActivity();
            // Only a RESULT_OK reply that has an intent is used. The calendar moves to the
            // returned dateString, then getTask reloads, reading the manager's selected day.
            if (activity.RESULT_OK == resultCode && data != null) {

                dateString = data.getExtras().getString("dateString");
                calendarView.changeDate(dateString);
                getTask();
            }
        }

    }

    private void initData() {

        // These casts require the host to be GroupDetailsActivity. The calendar and its manager
        // are shared with the host.
        calendarView = ((GroupDetailsActivity) getActivity()).getCalendarView();
        mManager = ((GroupDetailsActivity) getActivity()).mManager;//日历管理类
        dateJson = new JSONObject();

        View mFootView = LayoutInflater.from(getActivity()).inflate(R.layout.grouptaskfootview, null);


        monthTaskDao = new BeanDao(mContext, MonthTaskInfo.class);
        taskDao = new BeanDao(mContext, GroupTaskBean.class);
        taskDataDao = new BeanDao(mContext, MonthTaskData.class);

        // getArguments() must be set by whoever creates the fragment; otherwise these calls fail.
        beginTime = getArguments().getString("beginTime");//获取上个任务页面传递进来的时间，，以便定位到某个时间
        myRole = getArguments().getString("role");
        groupId = getArguments().getString("groupId");


        // The adapter gets the fragment itself and the shared taskList, so later changes to that
        // list reach it through updataList.
        mAdapter = new GroupTaskAdapter(mContext, taskList, myRole, this);
        mLv.setAdapter(mAdapter);

        // The footer gets a list position after the tasks, which is why the item click checks the
        // position against taskList.size().
        mLv.addFooterView(mFootView);
        mFootView.setOnClickListener(null);

        // The role is compared without regard to case, so "admin" becomes "ADMIN" and shows the
        // button. A null or any other role hides it.
        if (myRole != null && "ADMIN".equals(myRole.toUpperCase())) {
            mFloatButton.setVisibility(View.VISIBLE);//只对管理员开放
        } else {
            mFloatButton.setVisibility(View.GONE);
        }

        // Moves the calendar to the day passed in by the previous screen, if one was given.
        if (!TextUtils.isEmpty(beginTime)) {
            calendarView.changeDate(beginTime); //定位到某一天
        }
    }

    /**
     * 当月的所有任务信息
     */
    public void getMonthTask() {
        // The month key is the selected day formatted as "yyyy-MM". It is sent with the group id
        // and is also part of the local row id.
        currentMonth = DateStrUtil.dateToStr(mManager.getSelectedDay().toDate(), "yyyy-MM");

        Map<String, String> params = new HashMap<>();
        params.put("month", currentMonth);
        params.put("groupId", groupId);

        HttpUtil.post(mContext, null, Constant.GROUP_MONTHTASK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {
                // Looks up the stored row by user id + group id + month, with the parts
                // concatenated, and shows its saved data on the calendar when one exists.
                MonthTaskInfo monthTaskInfo = monthTaskDao.queryMonthTaskById(SharePrefUtil.getStr("user_id") + groupId + currentMonth);
                if (monthTaskInfo != null) {
                    try {
                        dateJson.put("date", monthTaskInfo.getDate());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    calendarView.setArrayData(dateJson);
                    calendarView.populateLayout();
                }
            }

            @Override
            public void onServerDataCallBack(int statusCode, String errorMsg, Object object) {
                // Status 1 counts as success. Any other status is shown through the host's alert
                // with the server message.
                if (statusCode == 1) {
                    if (object != null) {
                        //存储任务的
                        monthTaskDao.deleteMonthTaskByDate(currentMonth,groupId);
                        MonthTaskInfo monthTaskInfo = new MonthTaskInfo();
                        monthTaskInfo.setGroupId(groupId);
                        monthTaskInfo.setMonth(currentMonth);
                        monthTaskInfo.setDate(object.toString());
                        // The row id is built the same way as the lookup key above, from user id,
                        // group id and month.
                        monthTaskInfo.setMonthTaskInfoId(monthTaskInfo.getUserId() + monthTaskInfo.getGroupId() + monthTaskInfo.getMonth());
                        monthTaskDao.createOrUpdate(monthTaskInfo);

                        try {
                            // The server object is put under "date" and the calendar is redrawn
                            // with it.
                            dateJson.put("date", object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        calendarView.setArrayData(dateJson);
                        calendarView.populateLayout();
                    }

                } else {
                    ((BaseActivity) getActivity()).alert(errorMsg);
                }

            }

            // Error replies are ignored here, so the calendar keeps whatever marks it already had.
            @Override
            public void onServerDataErrorCallBack(int statusCode, String result) {

            }
        });

    }

    /**
     * 初始化 下拉刷新
     */
    private void initRefresh() {
        // Runs on every onResume, so the listener is set again each time.
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);

        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTask(); //增加网络访问
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);

        //刷新置顶
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // setRefreshing(true) only shows the spinner and does not call the listener, so the load
        // is started directly here. The post delays showing the spinner until the layout is ready.
        mRefreshListener.onRefresh();
    }

    /**
     * Lets the adapter or host reload the day's tasks; it does nothing until initRefresh has run
     * once.
     */
    public void refreshData() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * 任务列表获取
     */
    public void getTask() {


        //更新当前日期
        if (mManager != null && mManager.getSelectedDay() != null) {
            // Uses the calendar's selected day, or today when there is no manager or no selected
            // day.
            mDate = mManager.getSelectedDay();
        } else {
            mDate = LocalDate.now();
        }


        if (mDate != null) {
            // The adapter needs the day as "yyyy-MM-dd" and the group id for check-ins and for
            // opening task details.
            mAdapter.setDate(DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd")); //设置打卡的时候use
            mAdapter.setGroupId(groupId);//设置给打开明细页面
        }

        Map<String, String> taskParams = new HashMap<>();
        taskParams.put("groupId", groupId);
        taskParams.put("date", DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd"));

        HttpUtil.post(mContext, mPullLayout, Constant.GROUP_LISTTASK_V2, taskParams, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {
                // Rebuilds the day's list from local rows: each stored task id for this date and
                // group is looked up in taskDao.
                ArrayList<GroupTaskBean> tasks = new ArrayList<GroupTaskBean>();
                ArrayList<MonthTaskData> monthTaskDatas = (ArrayList<MonthTaskData>) taskDataDao.queryMonthTaskDataByDate(DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd"), groupId);
                // With no stored rows the list is left as it is, not cleared.
                if (monthTaskDatas != null && monthTaskDatas.size() != 0) {

                    for (int i = 0; i < monthTaskDatas.size(); i++) {
                        // Ids whose task bean is not stored are skipped.
                        GroupTaskBean task = taskDao.queryTaskById(monthTaskDatas.get(i).getTaskId());
                        if (task != null) {
                            tasks.add(task);
                        }
                    }
                    updataAdapter(tasks);
                }

            }

            @Override
            public void onServerDataCallBack(int statusCode, String errorMsg, Object object) {
                if (statusCode == 1) {

                    // A success object is used as a list of GroupTaskBean and shown first, then
                    // stored.
                    updataAdapter((List<GroupTaskBean>) object);
                    //存数据库
                    String date = DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd");
                    // The day's old task links are removed first, so tasks the server no longer
                    // returns do not come back from local storage.
                    taskDataDao.deleteMonthTaskDataById(groupId, date);
                    List<MonthTaskData> monthTaskDatas = new ArrayList<>();
                    List<GroupTaskBean> taskBeens = (List<GroupTaskBean>) object;
                    for (int i = 0; i < taskBeens.size(); i++) {
                        GroupTaskBean bean = taskBeens.get(i);
                        MonthTaskData monthTaskData = new MonthTaskData();
                        monthTaskData.setGroupId(groupId);
                        monthTaskData.setTaskId(bean.getTaskId());
                        monthTaskData.setTaskDate(date);
                        // The link id is user id + date + group id + task id, concatenated, which
                        // makes one row per user, day, group and task.
                        monthTaskData.setMonthTaskId(SharePrefUtil.getStr("user_id")+date+groupId+bean.getTaskId());
                        monthTaskDatas.add(monthTaskData);
                    }
                    taskDataDao.createOrUpdateList(monthTaskDatas);
                    // Stores the full beans so the local callback can find them by id later.
                    taskDao.createOrUpdateList((List<GroupTaskBean>) object);

                } else {
                    // Other statuses only show a toast, and the list keeps its current contents.
                    ToastUtil.getInstance().showMyToast(errorMsg);
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String result) {
            }
        });

    }

    /**
     * 更新任务列表
     *
     * @param object
     */
    private void updataAdapter(List<GroupTaskBean>  object) {
        // The list is always cleared first, so an empty or null result leaves the adapter with no
        // rows.
        taskList.clear();
        if (object == null || object.size() == 0) {
        } else {
            taskList.clear();
            taskList.addAll(object);
            // 按任务id倒序排列
            Collections.sort(taskList, new Comparator<GroupTaskBean>() {
                // Sorts by task id as a number, highest first. For ids "3", "12" and "7",
                // comparing 3 with 12 returns 1, so the order becomes 12, 7, 3.
                @Override
                public int compare(GroupTaskBean t1, GroupTaskBean t2) {
                    // Every task id must parse as a decimal int, or Integer.valueOf throws while
                    // the list is being sorted.
                    int id1 = Integer.valueOf(t1.getTaskId());
                    int id2 = Integer.valueOf(t2.getTaskId());
                    if (id1 > id2) {
                        return -1;
                    } else if (id1 < id2) {
                        return 1;
                    }
                    return 0;
                }
            });
        }

        if (taskList.size()==0&&mManager.getState().equals(CalendarManager.State.WEEK)) {
        }

        //更新当日列表
        mAdapter.updataList(taskList);
    }


    @Override
    public void onResume() {
        super.onResume();
        // On every resume the refresh listener is set up again, the day's tasks are reloaded with
        // the spinner shown, and the month marks are requested.
        initRefresh(); //放在这个地方执行
        getMonthTask();
    }

}
