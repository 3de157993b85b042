/*
 * Shows a collapsible week/month calendar above a pull-to-refresh list of the tasks for one day.
 * Choosing a date stores it in currentDate as yyyy-MM-dd, updates the title bar and posts that
 * date. The response refills the task list that the adapter reads. A month change posts the member
 * id and month, and the returned task dates go into dateJson so the calendar can mark them.
 * Tapping a row opens the check-in detail screen with the chosen date and the task's id.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.TaskDetailBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;
import com.it.xiaoma.mylibrary.calendar.manager.CalendarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleActivity extends BaseActivity {



    /**
     * Starts as today and is replaced on each calendar selection. It is sent as the "date"
     * parameter and also passed on when a row is tapped.
     */
    private String currentDate = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd");
    private CommonTitleBar mTitleBar;
    /**
     * Holds yyyy-MM and is set only by the month listener. It is null until the first month
     * change.
     */
    private String currentMonth;
    /**
     * Reused for every month. Each response overwrites its "date" key before the calendar is given
     * the object.
     */
    private JSONObject dateJson;
    /**
     * Set when the month changes while the calendar is expanded. The next selection then only
     * reloads tasks instead of collapsing to week view.
     */
    private boolean isMonthChanged = false;
    //日历布局
    @Bind(R.id.calendar)
    CollapseCalendarView calendarView;
    private boolean isfirst = true;
    private CalendarManager mManager;
    private LocalDate mDate;


    //下拉刷新
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;

    @Bind(R.id.lv_main)
    ListView mLv;

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    /**
     * The adapter holds this same instance. Callbacks clear and refill it rather than replace it,
     * so the adapter keeps seeing the current data.
     */
    private List<TaskDetailBean> taskDetailBeanList = new ArrayList<>();

    private ScheduleAdapter mScheduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init steps below all use the bound views, so the layout has to be set first.
        setContentLayout(R.layout.activity_schedule);
        initTitle();
        initData();
        initRefresh();
        initAction();
    }

    private void initTitle() {

       // The title starts as today in MM月dd日 form. Each date selection rewrites it in the same
       // form.
       mTitleBar=new CommonTitleBar(this)
                .setMidTitle(DateStrUtil.dateToStr(new Date(), "MM月dd日"))
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
       mTitleBar.setBackground(R.color.title_bg);
    }

    private void initData() {
        //设置布局

        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.WEEK, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
        // mManager is created just above in week view on today, and this listener reads its state
        // to decide what to do.
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                currentDate = DateStrUtil.dateToStr(date.toDate(), "yyyy-MM-dd");
                mTitleBar.setMidTitle( DateStrUtil.dateToStr(date.toDate(), "MM月dd日"));
                // In month view a pick normally collapses the calendar to week view, redraws it
                // and then loads tasks. Right after a month change it only loads tasks, and it
                // clears the flag so the next pick collapses.
                if (mManager.getState() == CalendarManager.State.MONTH) {
                    if (isMonthChanged) {
                        getCurrentDayTask();
                        isMonthChanged = false;
                    }else {
                        mManager.toggleView();
                        calendarView.populateLayout();
                        getCurrentDayTask();
                    }
                } else {
                    // Both branches load the day's tasks, so in week view every pick reloads
                    // whatever isfirst holds.
                    if (isfirst) {
                        getCurrentDayTask();
                    }else {
                        getCurrentDayTask();
                    }
                }
            }
        });
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String month, LocalDate mSelected) {
                // Only the year and month of the selected date are kept for the showMonth request.
                currentMonth = DateStrUtil.dateToStr(mSelected.toDate(), "yyyy-MM");
                getMonthTask();
                if (mManager.getState() == CalendarManager.State.MONTH) {
                    // Set only in month view, where the pick that follows should keep the calendar
                    // expanded.
                    isMonthChanged = true;
                }
            }
        });

        dateJson = new JSONObject();
        calendarView.hideHeader();
        calendarView.init(mManager);
        calendarView.showChinaDay(false);

         // The adapter gets the activity's own list, which the request callbacks fill later.
         mScheduleAdapter=new ScheduleAdapter(this,taskDetailBeanList);
        mLv.setAdapter(mScheduleAdapter);


    }


    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               //当前日期查询
                getCurrentDayTask();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // The spinner is turned on through post so it shows once the layout is attached. onRefresh
        // is then called directly, because setRefreshing(true) alone does not notify the listener,
        // and the first load for today happens here.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    /**
     * 根据日期查询任务列表
     */
    private void getCurrentDayTask() {

        Map<String,String> params=new HashMap<>();
        params.put("date",currentDate);

        // A flag of 0 means failure and its message is shown as a toast. Any other flag is treated
        // as success, and t is cast to a collection of TaskDetailBean.
        HttpUtil.post(this, mPullLayout, Constant.NEW_GET_LIST_TASK, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int flag, String errormessage, Object t) {
                if (flag == 0) {
                    ToastUtil.getInstance().showMyToast(errormessage);
                } else {
                    // Clear, then addAll, then notify keeps the adapter's list reference and
                    // redraws the rows in place.
                    taskDetailBeanList.clear();
                    taskDetailBeanList.addAll((Collection<TaskDetailBean>) t);
                    mScheduleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int stateCode, String result) {

            }

            @Override
            public void onDBDataCallBack(Object t) {

            }



        });
    }

    private void initAction() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes the same list the adapter renders, so the taskId belongs to the
                // tapped row.
                sendBundle.putString("date",currentDate);
                sendBundle.putString("taskId", taskDetailBeanList.get(position).getTaskId());
                sendBundle.putString("isFrom","fromGroup");
                pullInActivity(CheckInDetailActivity.class);
            }
        });
    }


    /**
     * 查询所选月份有任务的日期
     */
    public void getMonthTask() {
        LogUtil.d("JML", "currentMonth = " + currentMonth);

        Map<String,String> params=new HashMap<>();
        // The member id comes from the user stored locally and is sent together with the month
        // from the month listener.
        params.put("memberId",new BeanDao(this, UserBean.class).queryUser().getUserId());
        params.put("showMonth",currentMonth);

        HttpUtil.post(this,mPullLayout, Constant.GET_SCHEDULE_DATA, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int flag, String errormessage, Object t) {
                // Here success is flag == 1 and every other value raises an alert, unlike
                // getCurrentDayTask, which tests for 0. A null result leaves the calendar
                // unchanged.
                if (flag == 1) {
                    if (t != null) {
                        try {
                            // The month's task dates replace the previous month's under "date".
                            // populateLayout then redraws the calendar with them.
                            dateJson.put("date",t);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        calendarView.setArrayData(dateJson);
                        calendarView.populateLayout();
                    }
                } else {
                    alert(errormessage);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int stateCode, String result) {

            }

            @Override
            public void onDBDataCallBack(Object t) {

            }



        });

    }




    /**
     * 数据适配器
     */
    class ScheduleAdapter extends BaseAdapter{

        /**
         * This is the activity's list itself, not a copy, so changes made there show up after
         * notifyDataSetChanged.
         */
        private List<TaskDetailBean> taskDetailBeanList;
        private Context context;
        public ScheduleAdapter(Context context,List<TaskDetailBean> taskDetailBeanList){
            this.context=context;
            this.taskDetailBeanList=taskDetailBeanList;

         }


        @Override
        public int getCount() {
            return taskDetailBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the TaskDetailBean, so anything calling getItem
            // gets an index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row already carries its holder as a tag. Only new rows are inflated and
            // bound, which saves repeated id lookups.
            ViewHolder holder = null;
            if (convertView != null) {
                //获取viewHolder实例
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.schedule_item, null);
                //viewHolder封装当前item的组件的id
                holder = new ViewHolder(convertView);
                //给convertView设置标记
                convertView.setTag(holder);
            }
            TaskDetailBean taskDetailBean=taskDetailBeanList.get(position);

            holder.titleTv.setText(taskDetailBean.getTaskName());
            // Begin and end dates arrive as millisecond timestamps in strings. They are parsed
            // with Long.parseLong, formatted as yyyy-MM-dd and joined by 至. A non-numeric value
            // throws NumberFormatException.
            holder.timeTv.setText(DateStrUtil.dateToStr(new Date(Long.parseLong(taskDetailBean.getBeginDate())), "yyyy-MM-dd")+"至"+
                    DateStrUtil.dateToStr(new Date(Long.parseLong(taskDetailBean.getEndDate())), "yyyy-MM-dd") );
            return convertView;
        }
        // ViewHolder
        class ViewHolder {
            @Bind(R.id.title_tv)
            TextView titleTv;
            @Bind(R.id.time_tv)
            TextView timeTv;
            /**
             * Fills titleTv and timeTv from the row view through the matching binder.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
