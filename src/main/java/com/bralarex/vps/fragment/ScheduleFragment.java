/*
 * Shows a schedule as a collapsible week/month calendar above a pull-to-refresh list of the
 * selected day's tasks. A month change fetches that month's calendar data, which a handler pushes
 * into the calendar a moment later. Date selection, pull-to-refresh and returning from a detail
 * screen reload the day's tasks into taskDetailBeanList, the list the adapter renders. After each
 * list load and each scroll stop, completion counts are fetched for up to five rows starting at
 * the first visible one and merged into those rows. Tapping a row or its completion area fills the
 * host activity's sendBundle and opens a screen chosen by task type.
 */
package com.bralarex.vps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.CheckInDetailActivity;
import com.bralarex.vps.activity.MokeCheckInDetailActivity;
import com.bralarex.vps.activity.MokeTaskCompletedActivity;
import com.bralarex.vps.activity.NewTaskCompletedActivity;
import com.bralarex.vps.activity.TaskClassListActivity;
import com.bralarex.vps.bean.CompleteBean;
import com.bralarex.vps.bean.TaskDetailBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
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

/**
 * 日程查询
 */
public class ScheduleFragment extends BaseFragment {

    /**
     * Bound fields stay null until ButterKnife binds the layout, so code that touches them must
     * run after setFragmentView.
     */
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;

    @Bind(R.id.lv_main)
    ListView mLv;

    @Bind(R.id.calendar)
    CollapseCalendarView calendarView;

    @Bind(R.id.iv_calendar_control)
    ImageView iv_calendar_control;

    @Bind(R.id.empty)
    FrameLayout emptyLayout;

    /**
     * Replaced with a new listener on every initRefresh call.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    /**
     * Holds the calendar's WEEK/MONTH state. Date selection, the toggle icon and the empty view
     * all branch on that state.
     */
    private CalendarManager mManager;
    private LocalDate mDate;
    /**
     * Starts as today in "yyyy-MM-dd" form and is updated on each date selection. It is sent as
     * "date" in every day-list and completion request and put into the bundles for detail screens.
     */
    private String currentDate = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd");
    /**
     * Set only by the month-change listener, in "yyyy-MM" form, and sent as showMonth.
     */
    private String currentMonth;
    /**
     * Carries the month data from the server under the key "date"; MyHandler hands it to the
     * calendar.
     */
    private JSONObject dateJson;
    /**
     * Optional month label supplied by setmMonthTv; it may be null, so each use is null-checked.
     */
    private TextView mMonthTv;

    private ScheduleAdapter mScheduleAdapter;
    /**
     * Set when the month changes while the calendar is in MONTH state. The next date selection
     * then loads the day without collapsing the calendar, and clears the flag.
     */
    private boolean isMonthChanged = false;

    HashMap<String, Integer> hm = new HashMap<>();

    private boolean isfirst = true;

    /**
     * The adapter holds this same instance. It is only cleared and refilled in place, never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<TaskDetailBean> taskDetailBeanList = new ArrayList<>();

    /**
     * Set on any row tap so that onResume reloads the day once when the user comes back.
     */
    private boolean isGoIn = false;

    private final MyHandler mHandler = new MyHandler();

    /**
     * A Handler built with no Looper argument runs on the thread that created the fragment.
     * Message 1 pushes dateJson into the calendar and redraws it; other message codes are ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    calendarView.setArrayData(dateJson);
                    calendarView.populateLayout();
                    break;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initAction, because the listeners in initAction use mManager
        // and the adapter, which initData creates.
        View view = setFragmentView(inflater, container, R.layout.activity_schedule);
        initData();
        initAction();
        // The pager shows this page before adding it, so its first load runs here.
        if (getUserVisibleHint()) {
            initRefresh();
            getMonthTask();
        }
        return view;
    }

    /**
     * isAdded guards against calls made before the views are bound. In that case onCreateView does
     * the first load instead. Each visible call re-arms pull-to-refresh, loads the day and loads
     * the month.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            initRefresh();
            getMonthTask();
        }
    }

    /**
     * Reloads only after a row tap opened another screen. The flag is reset so that later resumes
     * do not reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isGoIn) {
            getCurrentDayTask();
            isGoIn = false;
        }
    }

    private void initData() {

        // Opens in WEEK state on today. Navigation is bounded from year 100 to one hundred years
        // from now.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.WEEK, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));

        // In MONTH state, the first selection after a month change only loads the day and stays in
        // month view. Any other selection collapses the calendar to week view, redraws it and
        // loads the day. In WEEK state, selection goes through initRefresh, which shows the
        // spinner and loads the day.
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                currentDate = DateStrUtil.dateToStr(date.toDate(), "yyyy-MM-dd");
                if (mManager.getState() == CalendarManager.State.MONTH) {
                    if (isMonthChanged) {
                        getCurrentDayTask();
                        isMonthChanged = false;
                    } else {
                        mManager.toggleView();
                        calendarView.populateLayout();
                        getCurrentDayTask();
                    }
                } else {
                    initRefresh();
                }
            }
        });

        // Records the month, updates the label if one is set and fetches that month's data. The
        // flag is raised only in MONTH state, because week paging needs no special handling on the
        // next selection.
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String month, LocalDate mSelected) {
                currentMonth = DateStrUtil.dateToStr(mSelected.toDate(), "yyyy-MM");
                if (mMonthTv != null) {
                    mMonthTv.setText(currentMonth);
                }
                getMonthTask();
                if (mManager.getState() == CalendarManager.State.MONTH) {
                    isMonthChanged = true;
                }
            }
        });


        // Swaps the toggle icon for the new state. The empty view is shown only when the list is
        // empty and the calendar is in WEEK state; in MONTH state it stays hidden.
        calendarView.setToggleView(new CollapseCalendarView.OnToggleView() {
            @Override
            public void onToggleViewed() {
                if (mManager.getState() == CalendarManager.State.WEEK) {
                    iv_calendar_control.setImageResource(R.drawable.calendar_open);
                } else {
                    iv_calendar_control.setImageResource(R.drawable.calenar_close);
                }
                if (taskDetailBeanList != null && !(taskDetailBeanList.size() == 0 && mManager.getState() == CalendarManager.State.WEEK)) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // dateJson must exist before the first month response arrives, because getMonthTask writes
        // into it.
        dateJson = new JSONObject();
        calendarView.hideHeader();
        calendarView.init(mManager);
        calendarView.showChinaDay(false);

        // Passing the fragment's own list lets notifyDataSetChanged reflect the in-place updates
        // made by the HTTP callbacks.
        mScheduleAdapter = new ScheduleAdapter(getActivity(), taskDetailBeanList);
        mLv.setAdapter(mScheduleAdapter);
    }

    /**
     * Each call reapplies the refresh styling and installs a new listener. The spinner is posted
     * so that it runs after work already queued on the view. onRefresh is then called directly,
     * because setRefreshing(true) does not invoke the listener by itself.
     */
    public void initRefresh() {

        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);

        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCurrentDayTask();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);

        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });

        mRefreshListener.onRefresh();

    }

    private void initAction() {

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Set before the type branches, so even the revoked-task toast path reloads the
                // day on resume.
                isGoIn = true;
                // Type "0" opens CheckInDetailActivity and passes the status as "recall". Type
                // "-4" opens TaskClassListActivity unless its status is "0", in which case only a
                // toast is shown. Every other type opens MokeCheckInDetailActivity.
                if (taskDetailBeanList.get(position).getTaskType().equals("0")) {
                    ((BaseActivity) getActivity()).sendBundle.putString("date", currentDate);
                    ((BaseActivity) getActivity()).sendBundle.putString("taskId", taskDetailBeanList.get(position).getTaskId());
                    ((BaseActivity) getActivity()).sendBundle.putString("isFrom", "fromGroup");
                    ((BaseActivity) getActivity()).sendBundle.putString("recall", taskDetailBeanList.get(position).getStatus());
                    ((BaseActivity) getActivity()).pullInActivity(CheckInDetailActivity.class);
                } else if(taskDetailBeanList.get(position).getTaskType().equals("-4")){
                    if (taskDetailBeanList.get(position).getStatus().equals("0")) {
                        ToastUtil.getInstance().showMyToast("该任务已撤回");
                    } else {
                        ((BaseActivity) getActivity()).sendBundle.putString("date", currentDate);
                        ((BaseActivity) getActivity()).sendBundle.putString("taskId", taskDetailBeanList.get(position).getTaskId());
                        ((BaseActivity) getActivity()).pullInActivity(TaskClassListActivity.class);
                    }
                }else {
                    ((BaseActivity) getActivity()).sendBundle.putString("date", currentDate);
                    ((BaseActivity) getActivity()).sendBundle.putString("taskId", taskDetailBeanList.get(position).getTaskId());
                    ((BaseActivity) getActivity()).pullInActivity(MokeCheckInDetailActivity.class);
                }
            }
        });

        iv_calendar_control.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Flips between WEEK and MONTH, and populateLayout redraws the calendar in the new
                // state.
                mManager.toggleView();
                calendarView.populateLayout();
            }
        });

        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    //表示停止滑动
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // Builds a comma-separated id string with a trailing comma for at most
                        // five rows from the first visible one. For example, with 12 rows and
                        // first visible 3, rows 3–7 give "a,b,c,d,e,". With 6 rows and first
                        // visible 3, only rows 3–5 are used.
                        int firstVisiblePosition = view.getFirstVisiblePosition();
                        LogUtil.d("zmm", "---firstVisiblePosition:" + firstVisiblePosition);
                        taskIds = "";
                        if (taskDetailBeanList.size() > firstVisiblePosition + 5) {
                            for (int i = firstVisiblePosition; i < firstVisiblePosition + 5; i++) {
                                taskIds += taskDetailBeanList.get(i).getTaskId() + ",";
                            }
                        } else {
                            for (int i = firstVisiblePosition; i < taskDetailBeanList.size(); i++) {
                                taskIds += taskDetailBeanList.get(i).getTaskId() + ",";
                            }
                        }
                        // If no ids were collected, taskIds is empty and getTaskComplete sends
                        // nothing.
                        getTaskComplete();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    //查询当月日程
    public void getMonthTask() {
        LogUtil.d("JML", "currentMonth = " + currentMonth);
        // Sends the stored user's id and currentMonth. On code 1 with data, the result replaces
        // the previous month's entry under "date". The redraw is then posted 100 ms later on
        // MyHandler. Any other code shows the server's message, and transport errors are ignored.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", new BeanDao(getActivity(), UserBean.class).queryUser().getUserId());
        params.put("showMonth", currentMonth);
        HttpUtil.post(getActivity(), mPullLayout, Constant.GET_SCHEDULE_DATA, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                if (code == 1) {
                    if (obj != null) {
                        try {
                            dateJson.put("date", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Message.obtain takes a message from the system pool instead of
                        // allocating a new one.
                        Message msg1 = Message.obtain();
                        msg1.what = 1;
                        mHandler.sendMessageDelayed(msg1, 100);

                    }
                } else {
                    ToastUtil.getInstance().showMyToast(msg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void getCurrentDayTask() {
        // Asks for the tasks on currentDate, with "custom" set to "1".
        Map<String, String> map = new HashMap<>();
        map.put("date", currentDate);
        map.put("custom", "1");
        HttpUtil.post(getActivity(), mPullLayout, Constant.NEW_GET_LIST_TASK_V2, map, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
                // Code 0 only shows the message and leaves the current list untouched.
                if (code == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                } else {
                    // The list is cleared even when the payload is null, so a null payload leaves
                    // an empty list and the empty-view branch below runs.
                    taskDetailBeanList.clear();
                    if (obj != null) {
                        // The callback's Object is cast to a collection of TaskDetailBean.
                        taskDetailBeanList.addAll((Collection<? extends TaskDetailBean>) obj);
                    }
                    mScheduleAdapter.notifyDataSetChanged();
                    if (taskDetailBeanList.size() != 0) {
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        // Uses the same five-row window as the scroll listener, so completion
                        // counts appear for the rows currently in view.
                        taskIds = "";
                        int firstVisiblePosition = mLv.getFirstVisiblePosition();
                        if (taskDetailBeanList.size() > firstVisiblePosition + 5) {
                            for (int i = firstVisiblePosition; i < firstVisiblePosition + 5; i++) {
                                taskIds += taskDetailBeanList.get(i).getTaskId() + ",";
                            }
                        } else {
                            for (int i = firstVisiblePosition; i < taskDetailBeanList.size(); i++) {
                                taskIds += taskDetailBeanList.get(i).getTaskId() + ",";
                            }
                        }

                        getTaskComplete();
                    } else {
                        // An empty day shows the empty view only in WEEK state, matching the rule
                        // in the toggle listener.
                        if (mManager.getState() == CalendarManager.State.WEEK) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        }, 30);
    }

    /**
     * Comma-separated task ids with a trailing comma. The scroll listener and getCurrentDayTask
     * write it, and getTaskComplete reads it.
     */
    private String taskIds;

    /**
     * Sends nothing when taskIds is empty. It passes null where the other requests pass
     * mPullLayout, so this request is made without the refresh layout.
     */
    private void getTaskComplete() {
        if (TextUtils.isEmpty(taskIds) == false) {
            Map<String, String> params = new HashMap<>();
            params.put("date", currentDate);
            params.put("taskIds", taskIds);
            HttpUtil.post(getActivity(), null, Constant.GET_TASK_COMPLETED, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int code, String msg, Object obj) {
                    if (code == 0) {
                        ToastUtil.getInstance().showMyToast(msg);
                    } else {
                        ArrayList<CompleteBean> completeBeenList = new ArrayList<>();
                        if (obj != null) {
                            completeBeenList.addAll((Collection<? extends CompleteBean>) obj);
                        }
                        if (Utils.collectionIsEmpty(completeBeenList) == false) {
                            // Matches each row to the response by taskId. For completeCount 3 and
                            // totalCount 10, the status becomes "3/10" and both counts are stored
                            // for the progress bar. Rows missing from a non-empty response keep
                            // their previous values.
                            for (TaskDetailBean taskDetailBean : taskDetailBeanList) {
                                for (CompleteBean completionBean : completeBeenList) {
                                    if (completionBean.getTaskId().equals(taskDetailBean.getTaskId())) {
                                        taskDetailBean.setTaskCompleteStatus(completionBean.getCompleteCount() + "/" + completionBean.getTotalCount());
                                        taskDetailBean.setCompleteCount(completionBean.getCompleteCount());
                                        taskDetailBean.setTotalCount(completionBean.getTotalCount());
                                    }
                                }
                            }
                        } else {
                            // An empty or null response marks every row "-1". The adapter shows
                            // that as "暂无完成情况" on plain cards and "0/0" on type "-4" cards.
                            for (TaskDetailBean bean : taskDetailBeanList
                                    ) {
                                bean.setTaskCompleteStatus("-1");
                            }
                        }
                        mScheduleAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {

                }
            });
        }
    }

    /**
     * Must be called before a month change for that change to appear on the label.
     */
    public void setmMonthTv(TextView mMonthTv) {
        this.mMonthTv = mMonthTv;
    }

    /**
     * Renders the fragment's task list, one schedule_item row per bean. Each row shows one of two
     * cards, chosen by task type.
     */
    class ScheduleAdapter extends BaseAdapter {
        private Context context;

        private List<TaskDetailBean> taskDetailBeanList;

        public ScheduleAdapter(Context context, List<TaskDetailBean> taskDetailBeanList) {
            this.context = context;
            this.taskDetailBeanList = taskDetailBeanList;
        }


        @Override
        public int getCount() {
            return taskDetailBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses the holder stored in a recycled row's tag, so a holder is built and bound
            // only for newly inflated rows.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.schedule_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final TaskDetailBean taskDetailBean = taskDetailBeanList.get(position);

            // Because rows are recycled, each branch sets both cards' visibility, so a row never
            // keeps the other type's card.
            if ("-4".equals(taskDetailBean.getTaskType())) {
                holder.cardView2.setVisibility(View.VISIBLE);
                holder.cardView1.setVisibility(View.GONE);
                if (taskDetailBean.getRole().equals("1")) {
                    holder.roleIv.setImageResource(R.drawable.iv_receive);
                } else {
                    holder.roleIv.setImageResource(R.drawable.iv_release);
                }
                holder.titleTv2.setText(taskDetailBean.getTaskName());

                // Status "0" (revoked) is checked first, so a revoked task shows the revoked badge
                // even if it was also refused. The refused badge needs refuseStatus "2".
                if ("0".equals(taskDetailBean.getStatus())) {
                    holder.task_state2.setVisibility(View.VISIBLE);
                    holder.task_state2.setImageResource(R.drawable.task_revoke2);
                }else if(!TextUtils.isEmpty(taskDetailBean.getRefuseStatus()) && taskDetailBean.getRefuseStatus().equals("2")){
                    holder.task_state2.setVisibility(View.VISIBLE);
                    holder.task_state2.setImageResource(R.drawable.has_refuse);
                }else {
                    holder.task_state2.setVisibility(View.GONE);
                }


                // The content arrives as HTML, and only its plain text is shown.
                Spanned html = Html.fromHtml(taskDetailBean.getContent());
                holder.contentTv2.setText(html.toString());
                holder.publishTv2.setText("发布者：" + taskDetailBean.getCreatorName());
                // beginDate and endDate are millisecond timestamps in string form. They are shown
                // as "yyyy.MM.dd-yyyy.MM.dd".
                holder.timeTv2.setText(DateStrUtil.dateToStr(new Date(Long.parseLong(taskDetailBean.getBeginDate())), "yyyy.MM.dd") + "-" + DateStrUtil.dateToStr(new Date(Long.parseLong(taskDetailBean.getEndDate())), "yyyy.MM.dd"));

                // With totalCount "10" and completeCount "3", the bar shows 3 of 10. Empty counts
                // fall back to 0.
                if (!TextUtils.isEmpty(taskDetailBean.getTotalCount())) {
                    holder.progressBar.setMax(Integer.valueOf(taskDetailBean.getTotalCount()));
                } else {
                    holder.progressBar.setMax(0);
                }

                if (!TextUtils.isEmpty(taskDetailBean.getCompleteCount())) {
                    holder.progressBar.setProgress(Integer.valueOf(taskDetailBean.getCompleteCount()));
                } else {
                    holder.progressBar.setProgress(0);
                }


                // A status of "-1" means no completion data and shows "0/0". Otherwise the
                // "complete/total" string from getTaskComplete is shown.
                if ("-1".equals(taskDetailBean.getTaskCompleteStatus())) {
                    holder.progress_value.setText("0/0");
                } else {
                    holder.progress_value.setText(taskDetailBean.getTaskCompleteStatus());
                }
            } else {
                holder.cardView1.setVisibility(View.VISIBLE);
                holder.cardView2.setVisibility(View.GONE);
                //单次课和打卡任务
                if ("0".equals(taskDetailBean.getTaskType())) {
                    holder.titleTv.setText(taskDetailBean.getTaskName());
                } else {
                    holder.titleTv.setText("【磨课】" + taskDetailBean.getTaskName());
                }
                if (taskDetailBean.getRole().equals("1")) {
                    holder.roleIv.setImageResource(R.drawable.iv_receive);
                } else {
                    holder.roleIv.setImageResource(R.drawable.iv_release);
                }
                // Three states. "-1" shows "暂无完成情况". A fetched value shows "完成情况：3/10". A null
                // status, meaning completion data has not arrived yet, shows the spinner instead
                // of text.
                if ("-1".equals(taskDetailBean.getTaskCompleteStatus())) {
                    holder.completedTv.setVisibility(View.VISIBLE);
                    holder.completedTv.setText("暂无完成情况");
                    holder.completePb.setVisibility(View.GONE);
                } else if (taskDetailBean.getTaskCompleteStatus() != null) {
                    holder.completedTv.setVisibility(View.VISIBLE);
                    holder.completedTv.setText("完成情况：" + taskDetailBean.getTaskCompleteStatus());
                    holder.completePb.setVisibility(View.GONE);
                } else {
                    holder.completedTv.setVisibility(View.GONE);
                    holder.completePb.setVisibility(View.VISIBLE);
                }
                holder.iv_revoke.setVisibility("0".equals(taskDetailBean.getStatus()) ? View.VISIBLE : View.GONE);
                // Check-in tasks (type "0") show their end date. Other types show their lesson
                // number, as in "第2次课".
                if ("0".equals(taskDetailBean.getTaskType())) {
                    holder.timeTv.setText(DateStrUtil.dateToStr(new Date(Long.parseLong(taskDetailBean.getEndDate())), "yyyy年MM月dd日"));
                } else {
                    holder.timeTv.setText("第" + taskDetailBean.getTaskOrder() + "次课");
                }
                holder.publishTv.setText("发布者：" + taskDetailBean.getCreatorName());
            }

            // A new listener is attached on each getView. Because it captures this position's
            // bean, a recycled row always opens the task it currently shows.
            holder.mTaskComlpeteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Both branches clear sendBundle first, and they pass "recall" as "1" when the
                    // status is "0". Type "0" opens NewTaskCompletedActivity. Every other type,
                    // "-4" included, opens MokeTaskCompletedActivity with "forSchedule" and
                    // "taskOrder" added.
                    if ("0".equals(taskDetailBean.getTaskType())) {
                        ((BaseActivity) context).sendBundle.clear();

                        ((BaseActivity) context).sendBundle.putString("date", currentDate);
                        ((BaseActivity) context).sendBundle.putString("taskId", taskDetailBean.getTaskId());
                        ((BaseActivity) context).sendBundle.putString("taskName", taskDetailBean.getTaskName());
                        ((BaseActivity) context).sendBundle.putString("role", taskDetailBean.getRole());
                        ((BaseActivity) context).sendBundle.putString("recall", "0".equals(taskDetailBean.getStatus())?"1":"0");
                        ((BaseActivity) context).sendBundle.putString("taskTarget", taskDetailBean.getTaskTarget());
                        ((BaseActivity) context).pullInActivity(NewTaskCompletedActivity.class);
                    } else {
                        ((BaseActivity) context).sendBundle.clear();

                        ((BaseActivity) context).sendBundle.putString("date", currentDate);
                        ((BaseActivity) context).sendBundle.putString("taskId", taskDetailBean.getTaskId());
                        ((BaseActivity) context).sendBundle.putString("taskName", taskDetailBean.getTaskName());
                        ((BaseActivity) context).sendBundle.putString("role", taskDetailBean.getRole());
                        ((BaseActivity) context).sendBundle.putString("recall", "0".equals(taskDetailBean.getStatus())?"1":"0");
                        ((BaseActivity) context).sendBundle.putString("taskTarget", taskDetailBean.getTaskTarget());
                        ((BaseActivity) context).sendBundle.putString("forSchedule", "1");
                        ((BaseActivity) context).sendBundle.putString("taskOrder", taskDetailBean.getTaskOrder());
                        ((BaseActivity) context).pullInActivity(MokeTaskCompletedActivity.class);
                    }


                }
            });
            return convertView;
        }

        /**
         * Holds the views of both card variants for one row, so a recycled row can switch cards
         * without another lookup.
         */
        class ViewHolder {
            @Bind(R.id.title_tv)
            TextView titleTv;
            @Bind(R.id.time_tv)
            TextView timeTv;
            @Bind(R.id.publish_tv)
            TextView publishTv;
            @Bind(R.id.tv_completed)
            TextView completedTv;
            @Bind(R.id.iv_role)
            ImageView roleIv;
            @Bind(R.id.task_complete_pb)
            ProgressBar completePb;
            @Bind(R.id.task_complete_layout)
            RelativeLayout mTaskComlpeteLayout;
            @Bind(R.id.task_statues_iv)
            ImageView taskStatuesIv;
            @Bind(R.id.iv_revoke)
            ImageView iv_revoke;

            @Bind(R.id.cardView)
            RelativeLayout cardView1;

            @Bind(R.id.cardView2)
            RelativeLayout cardView2;

            @Bind(R.id.task_statues_iv2)
            ImageView taskStatuesIv2;
            @Bind(R.id.title_tv2)
            TextView titleTv2;
            @Bind(R.id.task_content_tv2)
            TextView contentTv2;
            @Bind(R.id.time_tv2)
            TextView timeTv2;
            @Bind(R.id.task_flag2)
            ImageView flagIv2;
            @Bind(R.id.publish_tv2)
            TextView publishTv2;
            @Bind(R.id.progress_value_tv)
            TextView progress_value;

            @Bind(R.id.progressBar)
            ProgressBar progressBar;

            @Bind(R.id.task_state2)
            ImageView task_state2;

            public ViewHolder(View view) {

                // Fills every @Bind field from the row view. Each id must be present in
                // schedule_item, or binding fails.
                ButterKnife.bind(this, view);

            }
        }

    }
}
