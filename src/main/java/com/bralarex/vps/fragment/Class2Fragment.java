/*
 * Shows a teacher's class schedule. It has a collapsible calendar with lesson counts per day drawn
 * on it, a pull-to-refresh list of the classes for the selected day, and an unread-message badge.
 * Date selection, pull-to-refresh and calendar toggling all lead to getClassList. getClassList
 * sets mDate from the calendar manager, posts to the server, caches the returned classes in two
 * local tables and refills the shared mClassBeans list through notifyAdapter. getMonthLesson,
 * getTeacherClock and getclasscontinue then read mDate or mClassBeans, so they must run after it.
 * getLessonCount remembers which date range has already been counted and only calls
 * postLessonCount when the visible calendar range moves outside it.
 */
package com.bralarex.vps.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.AllNoticeActivity;
import com.bralarex.vps.activity.ChooseHomeworkTypeActivity;
import com.bralarex.vps.activity.PublishActivity;
import com.bralarex.vps.activity.SelectClassesActivity;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.adapter.MyClassAdapter2;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ContinueInfo;
import com.bralarex.vps.bean.LessonBean;
import com.bralarex.vps.bean.LessonDateClassBean;
import com.bralarex.vps.bean.LessonDateCountBean;
import com.bralarex.vps.bean.MonthLesson;
import com.bralarex.vps.bean.MonthLessonInfo;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.interf.OnTabSelectListener;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;
import com.it.xiaoma.mylibrary.calendar.manager.CalendarManager;
import com.it.xiaoma.mylibrary.calendar.manager.Month;
import com.it.xiaoma.mylibrary.calendar.manager.Week;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :新的班级Fragment
 */

public class Class2Fragment extends BaseFragment implements OnTabSelectListener {
    /**
     * The pull layout's background switches between white and transparent. When there are no
     * classes, the rl_nolesson frame behind it shows through.
     */
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.lv_main)
    ListView mLv;
    @Bind(R.id.all_layout)
    RelativeLayout mAllLayout;
    /**
     * Backing list shared with mAdapter. notifyAdapter clears and refills it in place.
     * getclasscontinue reads it to build its request and to write continue counts back into its
     * beans.
     */
    private ArrayList<ClassBean> mClassBeans = new ArrayList<>();
    private MyClassAdapter2 mAdapter;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    @Bind(R.id.calendar)
    CollapseCalendarView calendarView;
    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.tv_date_course)
    TextView tv_date_course;
    /**
     * Title bar. setTitleBgAlpha forces it to the title_bg color at full opacity whenever this tab
     * becomes current.
     */
    @Bind(R.id.rl_title)
    RelativeLayout mTitle;
    @Bind(R.id.tv_today)
    TextView tv_today;
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.new_msg_layout)
    FrameLayout iv_message;
    @Bind(R.id.iv_calendar_control)
    ImageView iv_calendar_control;
    @Bind(R.id.tv_new_msg)
    TextView msgNum;
    /**
     * Empty-state frame. In week view it shows ivNoLesson with no_tv. In month view it shows
     * no_tv1, and the image is made INVISIBLE so it still keeps its space.
     */
    @Bind(R.id.rl_nolesson)
    FrameLayout rl_nolesson;
    @Bind(R.id.iv_nolesson)
    ImageView ivNoLesson;
    @Bind(R.id.no_tv1)
    TextView no_tv1;
    @Bind(R.id.no_tv)
    TextView no_tv;
    private UserBean userBean;
    /**
     * Day whose classes were last requested. Only getClassList sets it, and getMonthLesson and
     * getTeacherClock reuse it as their date parameter.
     */
    private LocalDate mDate;
    private CalendarManager mManager;
    /**
     * Holds the cached month data that the count request's error path hands to the calendar
     * through setArrayData.
     */
    private JSONObject dateJson;
    private String currentMonth;
    /**
     * DAO over MonthLessonInfo, queried only when the lesson-count request fails.
     */
    private BeanDao monthLessonDao;
    /**
     * DAO over the date-to-class link rows. getClassList clears and rewrites them for each date it
     * loads.
     */
    private BeanDao lessonDateClassBeanDao;
    private String beginDate;
    private String endDate;
    /**
     * Range last sent to postLessonCount. It is replaced outright, not widened, when the visible
     * range leaves it.
     */
    private Date beginTime;
    private Date endTime;
    /**
     * Last parsed class-list response. Its isDisplay value is forwarded to the adapter.
     */
    private LessonBean mLb;
    /**
     * Range the calendar currently shows, recomputed on every getLessonCount call.
     */
    private Date curBeginTime;
    private Date curEndTime;
    private ArrayList<PushMessageBean> msgList = new ArrayList<>();
    private UpdateUIBroadcastReceiver broadcastReceiver;
    public static final String SHOW_MAINRED = "showmainred";
    public static final String HIDE_MAINRED = "hidemainred";
    /**
     * Set by the month-change listener in month view after the first load. The next date selection
     * consumes it and skips reloading the list.
     */
    private boolean isMonthChanged = false;
    /**
     * True until notifyAdapter runs once. Until then, week-view date selections do not request the
     * list, and month changes are not flagged.
     */
    private boolean isfirst = true;
    /**
     * Passed unchanged to the adapter's constructor.
     */
    private String isClassSearch = "1";
    private int msg = 0;
    private String msgNums;
    /**
     * Lesson count per date string returned by the server. Entries accumulate across requests and
     * are never removed, and this same map object is handed to the calendar each time.
     */
    HashMap<String, Integer> hm = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The user and DAOs must exist before initData and initRefresh run. initRefresh starts the
        // first load at once, and the request callbacks read these fields.
        View view = setFragmentView(inflater, container, R.layout.fragment_class2);
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        monthLessonDao = new BeanDao(getActivity(), MonthLessonInfo.class);
        lessonDateClassBeanDao = new BeanDao(getActivity(), LessonDateClassBean.class);
        initTitle(view);
        setTitleBgAlpha();
        initData();
        initRefresh();
        initAction();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleBgAlpha();
        // The message count is refetched only when the stored flag is "1". getMsgSize resets the
        // flag to "0" after a successful response.
        if ("1".equals(SharePrefUtil.getStr("updateMessage"))) {
            getMsgSize();
        }
        if (null != mAdapter) {
        }
    }

    @Override
    public void setTitleBg() {
        // Returns early when the fragment is detached, because the calls below need a host
        // activity and its resources.
        if (!isAdded()) {
            return;
        }
        MobclickAgent.onEvent(getActivity(), "mainClass");
        // Records the same "mainClass"/homePageClass pair that onTabSelect records.
        Utils.statistics(getActivity(), new StatisticBean("homePageClass", SharePrefUtil.getStr("user_id"), "", ""));
        setTitleBgAlpha();
        getMsgSize();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The framework can call this while the fragment is detached, so the isAdded check guards
        // the title update.
        if (isVisibleToUser && isAdded()) {
            setTitleBgAlpha();
        }

    }

    private void initTitle(View view) {
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //自定义事件统计
                MobclickAgent.onEvent(getActivity(), "rightToday");
                Utils.statistics(getActivity(), new StatisticBean("hpRightToday", SharePrefUtil.getStr("user_id"), "", ""));
                // Moves the calendar to today using LocalDate's ISO string form (yyyy-MM-dd).
                calendarView.changeDate(LocalDate.now().toString());

            }
        });
        // The initial title is year-month. After a date is picked, the listener rewrites it with
        // the yyyy年MM月 pattern.
        title.setText(DateStrUtil.dateToStr(new Date(), "yyyy-MM"));
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "tabClassToNotice");
                ((BaseActivity) getActivity()).pullInActivity(AllNoticeActivity.class);
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Pages only when mManager reports a previous unit. mManager stays null until
                // initData runs.
                if (mManager != null && mManager.hasPrev())
                    calendarView.prev();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same guard for the forward direction, using hasNext.
                if (mManager != null && mManager.hasNext())
                    calendarView.next();
            }
        });
        mTitle.setBackgroundResource(R.color.title_bg);
    }

    private void initData() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(SHOW_MAINRED);
        filter.addAction(HIDE_MAINRED);

        broadcastReceiver = new UpdateUIBroadcastReceiver();
        //注册
        getActivity().registerReceiver(broadcastReceiver, filter);
        // Starts on today in month view, with navigation bounds from year 100 of the current date
        // to 100 years ahead of it.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
        // The adapter is built on the shared mClassBeans, so notifyAdapter later refills this same
        // list.
        mAdapter = new MyClassAdapter2(getActivity(), mClassBeans,
                2, isClassSearch);
        mLv.setAdapter(mAdapter);
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                MobclickAgent.onEvent(getActivity(), "classFragment_selectDate");
                Utils.statistics(getActivity(), new StatisticBean("hpCalendarClickDay", SharePrefUtil.getStr("user_id"), "", ""));
                tv_date.setText(DateStrUtil.dateToStr(date.toDate(), "yyyy-MM-dd"));
                title.setText(DateStrUtil.dateToStr(date.toDate(), "yyyy年MM月"));
                // Recounts lessons before deciding whether to reload, because selecting a date may
                // have moved the visible range.
                getLessonCount();
                // In month view, a selection that follows a month change only clears the flag, so
                // paging months does not reload the list. Any other month-view pick reloads it. In
                // week view, every pick reloads once the first list has arrived.
                if (mManager.getState() == CalendarManager.State.MONTH) {
                    if (isMonthChanged) {
                        isMonthChanged = false;
                    } else {
                        //选中日期，刷新班级列表
                        getClassList();
                        // getMonthLesson reads mDate, which getClassList has just set, so this
                        // order is required.
                        getMonthLesson();
                    }

                } else {
                    if (!isfirst) {
                        getClassList();
                        getMonthLesson();
                    }

                }
            }
        });
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String date, LocalDate mSelected) {
                // Ignored in week view and before the first list loads. Otherwise the next
                // onDateSelected call skips reloading.
                if (mManager.getState() == CalendarManager.State.MONTH && !isfirst) {
                    isMonthChanged = true;
                    LogUtil.d("tag", "setMonthChangeListener  isMonthChanged = " + isMonthChanged);
                }
            }
        });
        dateJson = new JSONObject();
        calendarView.hideHeader();
        // Attaches the manager to the view only after both listeners are in place.
        calendarView.init(mManager);
        calendarView.showChinaDay(false);
    }

    /**
     * 获取当前日历显示范围的排课次数
     */
    private void getLessonCount() {
        // In month view the range runs from the first day of the first displayed week to the
        // seventh day of the last displayed week, so it can include days from neighbouring months.
        // Index 6 relies on seven-day weeks.
        if (mManager.getState() == CalendarManager.State.MONTH) {
            Month m = (Month) mManager.getUnits();
            curBeginTime = m.getWeeks().get(0).getDays().get(0).getDate().toDate();
            curEndTime = m.getWeeks().get(m.getWeeks().size() - 1).getDays().get(6).getDate().toDate();
        } else {
            Week w = (Week) mManager.getUnits();
            curBeginTime = w.getDays().get(0).getDate().toDate();
            curEndTime = w.getDays().get(6).getDate().toDate();
        }
        // Example: the month view fetched its whole grid. Collapsing to a week inside that grid
        // passes neither test, so the method returns without a request. Paging to a week whose
        // last day is past endTime replaces both bounds with that week and posts a request.
        if (beginTime != null && endTime != null) {
            if (beginTime.getTime() > curBeginTime.getTime() || endTime.getTime() < curEndTime.getTime()) {

                beginTime = curBeginTime;
                endTime = curEndTime;
            } else {
                return;
            }
        } else {
            beginTime = curBeginTime;
            endTime = curEndTime;
        }
        postLessonCount();
    }

    private void initAction() {

        calendarView.setToggleView(new CollapseCalendarView.OnToggleView() {
            @Override
            public void onToggleViewed() {
                // The icon shows the opposite action: calendar_open while collapsed to a week,
                // calenar_close while the month is shown.
                if (mManager.getState() == CalendarManager.State.WEEK) {
                    iv_calendar_control.setImageResource(R.drawable.calendar_open);
                } else {
                    iv_calendar_control.setImageResource(R.drawable.calenar_close);

                }
                // A toggle changes the visible range, so lesson counts may need fetching for the
                // new range.
                getLessonCount();
                if (mClassBeans == null || (mClassBeans.size() == 0 && mManager.getState() == CalendarManager.State.WEEK)) {
                    rl_nolesson.setVisibility(View.VISIBLE);
                    mPullLayout.setBackgroundResource(R.color.color_00000000);
                } else {
                    rl_nolesson.setVisibility(View.GONE);

                    mPullLayout.setBackgroundResource(R.color.white);
                }
                // Final empty-state choice, matching notifyAdapter. With no classes the list
                // background turns transparent so rl_nolesson shows. Week view shows the image
                // with no_tv, and month view shows no_tv1.
                if (mClassBeans == null || mClassBeans.size() == 0) {
                    mPullLayout.setBackgroundResource(R.color.color_00000000);
                    if (mManager.getState() == CalendarManager.State.WEEK) {
                        rl_nolesson.setVisibility(View.VISIBLE);
                        ivNoLesson.setVisibility(View.VISIBLE);
                        no_tv.setVisibility(View.VISIBLE);
                        no_tv1.setVisibility(View.GONE);
                    } else {
                        rl_nolesson.setVisibility(View.VISIBLE);
                        ivNoLesson.setVisibility(View.INVISIBLE);
                        no_tv.setVisibility(View.GONE);
                        no_tv1.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPullLayout.setBackgroundResource(R.color.white);
                    rl_nolesson.setVisibility(View.GONE);
                }
            }
        });
        iv_calendar_control.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Switches the manager between month and week, then redraws the calendar for the
                // new state. The toggle listener above then reacts.
                mManager.toggleView();
                calendarView.populateLayout();


            }
        });

    }

    /**
     * 获取排课次数
     */
    private void postLessonCount() {

        // Asks for lesson counts per day over beginTime..endTime. getLessonCount sets these bounds
        // just before calling this.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("email", userBean.getEmail());
        params.put("beginDate", DateStrUtil.dateToStr(beginTime, "yyyy-MM-dd"));
        params.put("endDate", DateStrUtil.dateToStr(endTime, "yyyy-MM-dd"));
        HttpUtil.post(getActivity(), null, Constant.CLASSLESSON_COUNT, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Drops the response if the host activity is gone or finishing. isDestroyed exists
                // only from API 17 (JELLY_BEAN_MR1), hence the version check. The other request
                // callbacks use the same guard.
                if (null == getActivity() || getActivity().isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())) {
                    return;
                }
                // Status 1 means success. Counts are merged into hm by date string, so a date
                // returned again overwrites its earlier count. The calendar is then given the map
                // and redrawn.
                if (statusCode == 1) {
                    if (obj != null) {
                        List<LessonDateCountBean> countBeanList = (List<LessonDateCountBean>) obj;
                        for (int i = 0; i < countBeanList.size(); i++) {
                            hm.put(countBeanList.get(i).getDate(), countBeanList.get(i).getCount());
                        }
                        if (calendarView != null&&hm!=null) {
                            calendarView.setHm(hm);
                            calendarView.populateLayout();
                        }

                    }

                } else {
                    ((BaseActivity) getActivity()).alert(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // On failure, it falls back to a cached MonthLessonInfo keyed by the concatenation
                // userId + schoolId + currentMonth. It redraws only if one is found.
                MonthLessonInfo info = monthLessonDao.queryMonthLessonById(userBean.getUserId() + userBean.getSchoolId() + currentMonth);
                if (null != info) {
                    try {
                        dateJson.put("date", info.getDate());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    calendarView.setArrayData(dateJson);
                    calendarView.populateLayout();
                }
            }
        });
    }

    /**
     * Redraws rows from the current mClassBeans without refetching. onTabSelect calls it when the
     * stored isContinueColorChange flag is set.
     */
    public void refreshAdapter() {
        if (null != mAdapter)
            mAdapter.notifyDataSetChanged();
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        // Pull-down runs the same three requests as a date pick, plus a message count.
        // getClassList comes before getMonthLesson because the latter reads mDate.
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMsgSize();
                getClassList();
                getMonthLesson();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // The spinner is switched on in a posted runnable so it runs once the view is attached.
        // The listener is then called directly so the first load starts at once.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    private void initPopWindow() {
        View popView = View.inflate(getActivity(), R.layout.pop_main, null);
        final PopupWindow[] pop = {new PopupWindow(popView, getResources().getDimensionPixelSize(R.dimen.main_pop_width), ViewGroup.LayoutParams.WRAP_CONTENT, true)};
        pop[0].setAnimationStyle(R.style.anim_pop);
        VdsAgent.showAtLocation(pop[0], mAllLayout, Gravity.TOP | Gravity.RIGHT, 8, getResources().getDimensionPixelOffset(R.dimen.pop_height));
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != pop[0] && pop[0].isShowing()) {
                    pop[0].dismiss();
                    pop[0] = null;

                }
                return false;
            }
        });
        popView.findViewById(R.id.homework_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "additive_assignHomework");
                Utils.statistics(getActivity(), new StatisticBean("AdditiveAssignHomework", SharePrefUtil.getStr("user_id"), "", ""));
                ((BaseActivity) getActivity()).sendBundle.putParcelable("classBean", null); //传进去班级
                ((BaseActivity) getActivity()).sendBundle.putString("dateString", ""); //传进去日期
                ((BaseActivity) getActivity()).pullInActivity(ChooseHomeworkTypeActivity.class); //直接作业类型
                pop[0].dismiss();
            }
        });
        popView.findViewById(R.id.ll_sendstate).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                MobclickAgent.onEvent(getActivity(), "additive_publishStatus");
                Utils.statistics(getActivity(), new StatisticBean("AdditivePublishStatus", SharePrefUtil.getStr("user_id"), "", ""));
                ((BaseActivity) getActivity()).sendBundle.putParcelable("classBean", null); //传进去班级
                ((BaseActivity) getActivity()).sendBundle.putString("dateString", ""); //传进去日期
                ((BaseActivity) getActivity()).sendBundle.putInt("type", 1);
                ((BaseActivity) getActivity()).pullInActivity(PublishActivity.class);
                pop[0].dismiss();
            }
        });
        popView.findViewById(R.id.ll_grade).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "additive_selectClass");
                ((BaseActivity) getActivity()).pullInActivity(SelectClassesActivity.class);
                pop[0].dismiss();
            }
        });
    }

    private void getClassList() {
        // Falls back to today when mManager or its selected day is null. mDate keeps the date for
        // the requests that follow.
        if (mManager != null&&mManager.getSelectedDay() != null) {
            mDate = mManager.getSelectedDay();
        } else
            mDate = LocalDate.now();
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("date", DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd"));
        params.put("accessToken", userBean.getAccessToken());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("email", userBean.getEmail());
        HttpUtil.post(getActivity(), mPullLayout, Constant.CLASSLESSON_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // Builds the list from the local tables. The date's LessonDateClassBean rows
                // supply classBeanIds, and each is looked up in the ClassBean table. Ids with no
                // stored ClassBean are skipped. When the date has no stored rows, the list is left
                // untouched.
                if (null != mPullLayout)
                    mPullLayout.setRefreshing(false);
                ArrayList<ClassBean> lists = new ArrayList<>();
                BeanDao dateClassBeanDao = new BeanDao(getActivity(), LessonDateClassBean.class);
                BeanDao classBeanDao = new BeanDao(getActivity(), ClassBean.class);
                ArrayList<LessonDateClassBean> dateclassbeans = (ArrayList<LessonDateClassBean>) dateClassBeanDao.queryClassBeanIdListByDate(DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd"));
                if (dateclassbeans != null && dateclassbeans.size() != 0) {
                    for (int i = 0; i < dateclassbeans.size(); i++) {
                        ClassBean bean = classBeanDao.queryClassBeanByClassBeanId(dateclassbeans.get(i).getClassBeanId());
                        if (bean != null) {
                            lists.add(bean);
                        }
                    }
                    //刷新列表
                    notifyAdapter(lists);
                }
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (null == getActivity() || getActivity().isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())) {
                    return;
                }
                if (null != mPullLayout)
                    mPullLayout.setRefreshing(false);
                ArrayList<ClassBean> lists = new ArrayList<>();
                // Only status 0 is treated as failure. Any other status takes the success path.
                if (statusCode == 0) {
                    ((BaseActivity) getActivity()).alert(message);
                } else {
                    if (obj != null) {
                        BeanDao classBenDao = new BeanDao(getActivity(), ClassBean.class);
                        // Rows for this date and school are deleted before the new ones are
                        // written, so classes the server no longer returns drop out of the cache.
                        lessonDateClassBeanDao.deleteLessonDateClassById(DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd"), userBean.getSchoolId());

                        List<LessonDateClassBean> lessonDateClassBeanList = new ArrayList<>();
                        mLb = (LessonBean) obj;
                        List<ClassBean> classBeens = mLb.getLesson();
                        if (!Utils.collectionIsEmpty(classBeens)) {
                            for (int i = 0; i < classBeens.size(); i++) {
                                ClassBean classBean = classBeens.get(i);
                                // Ids are plain concatenations. A class is userId + schoolId +
                                // classCode, and its date link is that id + lessonDate. For
                                // example, user "7", school "3" and class "A1" give "73A1".
                                classBean.setClassBeanId(classBean.getUserId() + classBean.getSchoolId() + classBean.getClassCode());
                                LessonDateClassBean ldcb = new LessonDateClassBean();
                                ldcb.setClassBeanId(classBean.getClassBeanId());
                                ldcb.setLessonDate(classBean.getLessonDate());
                                ldcb.setSchoolId(userBean.getSchoolId());
                                ldcb.setLessonDateClassBeanId(ldcb.getClassBeanId() + ldcb.getLessonDate());
                                lessonDateClassBeanList.add(ldcb);
                            }

                            classBenDao.createOrUpdateList(classBeens);
                            lessonDateClassBeanDao.createOrUpdateList(lessonDateClassBeanList);
                            //刷新列表
                            lists.clear();
                            lists.addAll(classBeens);
                        }
                    }
                    // isDisplay reaches the adapter only when it is non-empty, so an empty value
                    // leaves the adapter's previous setting.
                    if (null != mLb && !TextUtils.isEmpty(mLb.getIsDisplay())) {
                        mAdapter.setIsDisplay(mLb.getIsDisplay());
                    }
                    // Runs even when obj was null or held no lessons, so an empty result shows the
                    // empty state. getTeacherClock and getclasscontinue follow because they need
                    // mDate and the refilled mClassBeans.
                    notifyAdapter(lists);
                    getTeacherClock();
                    getclasscontinue();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // Only stops the spinner. The list keeps whatever it showed before.
                if (null != mPullLayout)
                    mPullLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取月排课
     */
    private void getMonthLesson() {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        // Relies on mDate, so every caller runs getClassList first.
        params.put("date", DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd"));
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.post(getActivity(), null, Constant.MONTH_LESSON, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (null == getActivity() || getActivity().isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())) {
                    return;
                }
                if (statusCode == 1) {
                    if (obj != null) {
                        notifyMonthLesson((MonthLesson) obj);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });

    }

    /**
     * 处理月排课
     */
    private void notifyMonthLesson(MonthLesson monthLesson) {
        // Leaves the previous text when month, total or finish is empty. For example, month "5",
        // total "20" and finish "8" give "5月已排课次20，已上课次8".
        if (null == monthLesson || TextUtils.isEmpty(monthLesson.getMonth()) || TextUtils.isEmpty(monthLesson.getTotal()) || TextUtils.isEmpty(monthLesson.getFinish())) {
            return;
        }
        //处理已上与排课次数
        tv_date_course.setText(monthLesson.getMonth() + "月已排课次" + monthLesson.getTotal() + "，" + "已上课次" + monthLesson.getFinish());
    }

    private void getTeacherClock() {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("date", DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd"));
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.post(getActivity(), null, Constant.CLOCK_TEACHER, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (null == getActivity() || getActivity().isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())) {
                    return;
                }
                if (statusCode == 1) {
                    if (obj != null) {
                        // The result is passed to the adapter as a raw List, and only on status 1.
                        mAdapter.setTeacherClockBeanList((List) obj);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });

    }


    /**
     * 获取当前班级列表的 continue 统计数据
     */
    private void getclasscontinue() {
        StringBuilder stringBuilder = new StringBuilder();

        // With no classes, it returns without a request and leaves the continue counts untouched.
        if (null == mClassBeans || mClassBeans.size() == 0) {
            return;
        }
        // Class codes are joined with a comma after each one, trailing comma included: codes A1
        // and B2 give "A1,B2,".
        for (ClassBean bean : mClassBeans) {
            stringBuilder.append(bean.getClassCode()).append(",");
        }

        Map<String, String> params = new HashMap<>();
        params.put("classCodes", stringBuilder.substring(0, stringBuilder.length()).toString());
        params.put("schoolId", userBean.getSchoolId());
        params.put("accessToken", userBean.getAccessToken());
        HttpUtil.post(getActivity(), null, Constant.CONTINUE_COUNT, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    if (obj != null) {
                        List<ContinueInfo> continueInfos = (List<ContinueInfo>) obj;
                        // Each result is matched to classes by both class code and school id.
                        // Matching beans get their continue counts set in place, and then the
                        // adapter is refreshed with the same list.
                        for (ContinueInfo info : continueInfos) {
                            for (ClassBean bean : mClassBeans) {
                                if (info.getClassCode().equals(bean.getClassCode()) && info.getSchoolId().equals(bean.getSchoolId())) {
                                    bean.setContinueCount(info.getContinueCount());
                                    bean.setContinueTotalCount(info.getContinueTotalCount());
                                }
                            }
                        }
                        mAdapter.updateAdapter(mClassBeans);
                    }

                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void notifyNull() {
        showNoData(mClassBeans, "");
        mClassBeans.clear();
        mAdapter.updateAdapter(mClassBeans);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(false);
            }
        });
    }

    private void notifyAdapter(ArrayList<ClassBean> obj) {
        // Clearing isfirst here lets week-view date picks and month changes start affecting
        // loading.
        isfirst = false;
        if (obj.size() != 0) {
            rl_nolesson.setVisibility(View.GONE);
            mPullLayout.setBackgroundResource(R.color.white);
        } else {
            mPullLayout.setBackgroundResource(R.color.color_00000000);
            if (mManager.getState() == CalendarManager.State.WEEK) {
                rl_nolesson.setVisibility(View.VISIBLE);
                ivNoLesson.setVisibility(View.VISIBLE);
                no_tv.setVisibility(View.VISIBLE);
                no_tv1.setVisibility(View.GONE);
            } else {
                rl_nolesson.setVisibility(View.VISIBLE);
                ivNoLesson.setVisibility(View.INVISIBLE);
                no_tv.setVisibility(View.GONE);
                no_tv1.setVisibility(View.VISIBLE);
            }
        }
        // The list is refilled rather than reassigned because mAdapter was constructed with this
        // same ArrayList and receives it again below.
        mClassBeans.clear();
        mClassBeans.addAll(obj);
        // The adapter also gets the calendar's selected day as yyyy-MM-dd. This call reads
        // mManager.getSelectedDay directly, with no null fallback.
        mAdapter.updateAdapter(mClassBeans, DateStrUtil.dateToStr(mManager.getSelectedDay().toDate(), "yyyy-MM-dd"));
        mAdapter.setmAllLayout(mAllLayout);
    }

    @Override
    public void onTabSelect() {
        // Like setTitleBg it records analytics and recolors the title, but it does not refetch the
        // message count.
        MobclickAgent.onEvent(getActivity(), "mainClass");
        Utils.statistics(getActivity(), new StatisticBean("homePageClass", SharePrefUtil.getStr("user_id"), "", ""));
        setTitleBgAlpha();
        if (SharePrefUtil.getBoolean("isContinueColorChange")) {
            LogUtil.d("tag", "isContinueColorChange");
            refreshAdapter();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in initData. Without it, the activity would keep a receiver
        // that writes to this fragment's views.
        if (broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver); //解除注册
        super.onDestroy();

    }

    public void setTitleBgAlpha() {
        // Acts only while the host is TabHostActivity and its current tab equals the "班级" label.
        // It then colors the status bar and forces the title background to full opacity (alpha
        // 255).
        if (getActivity() instanceof TabHostActivity && ((TabHostActivity) getActivity()).mCurrentTab.equals("班级")) {

            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
            if (mTitle != null) {
                mTitle.setBackgroundResource(R.color.title_bg);
                mTitle.getBackground().setAlpha(255);
            }
        }
    }


    private void getMsgSize() {
        Map<String, String> params = new HashMap<>();
        // Sends an empty parameter map. The request carries no user fields of its own.
        HttpUtil.post(getActivity(), null, Constant.GET_MSGSIZE, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (null == getActivity() || getActivity().isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())) {
                    return;
                }
                // Any non-zero status counts as success. Counts above 99 show as "99+", so 150
                // gives "99+" and 7 gives "7". Zero hides the badge and clears the launcher icon
                // count.
                if (statusCode != 0) {
                    if (obj != null) {
                        JSONObject json = (JSONObject) obj;
                        try {
                            msg = json.getInt("messageNum");
                            if (msg > 99) {
                                msgNums = "99+";
                            } else {
                                msgNums = String.valueOf(msg);
                            }
                            if (msg != 0) {
                                if (msgNum != null) {
                                    msgNum.setVisibility(View.VISIBLE);
                                    msgNum.setText(msgNums);
                                }

                                ShortcutBadger.applyCount(getActivity(), msg);
                            } else {
                                if (msgNum != null)
                                    msgNum.setVisibility(View.GONE);
                                ShortcutBadger.removeCount(getActivity());

                            }
                            // Stores the count for the receiver's SHOW_MAINRED path. It also
                            // clears updateMessage, so onResume will not refetch until the flag is
                            // set to "1" again.
                            SharePrefUtil.setInt("msgNum", msg);
                            SharePrefUtil.setStr("updateMessage", "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Both actions are rebroadcast to other screens. SHOW_MAINRED forwards any pushmessage extra
     * under the "updateNotice" action, and HIDE_MAINRED sends "isreadhomework".
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = new Bundle();
            Intent redIntent = new Intent();
            PushMessageBean pushMessage = (PushMessageBean) intent.getSerializableExtra("pushmessage");
            if (SHOW_MAINRED.equals(action)) {
                if (pushMessage != null) {
                    bundle.putSerializable("pushmessage", pushMessage);
                    redIntent.putExtras(bundle);
                }
                redIntent.setAction("updateNotice");
                getActivity().sendBroadcast(redIntent);
                // Shows the count last stored by getMsgSize instead of fetching a new one. A
                // stored 0 leaves the badge as it is.
                int mssage = SharePrefUtil.getInt("msgNum");
                if (mssage != 0) {
                    if (mssage > 99) {
                        msgNums = "99+";
                    } else {
                        msgNums = String.valueOf(mssage);
                    }
                    msgNum.setVisibility(View.VISIBLE);
                    msgNum.setText(msgNums);
                    ShortcutBadger.applyCount(getActivity(), mssage);
                }


            } else if (HIDE_MAINRED.equals(action)) {
                redIntent.setAction("isreadhomework");
                getActivity().sendBroadcast(redIntent);
                // Hides the in-app count and removes the launcher badge, without changing the
                // stored msgNum.
                msgNum.setVisibility(View.GONE);
                ShortcutBadger.removeCount(getActivity());
            }
        }
    }


}
