/*
 * Shows a group's details as two tab pages, a task list and a member list, under a collapsible
 * calendar whose selected day appears in the title bar. onCreate runs initTitle, then initData,
 * then initAction. initData takes groupId, role and beginTime either from a push message in the
 * intent or from receiveBundle, then builds the pager adapter and tabs; initAction then wires the
 * calendar. The adapter passes those values to each page fragment and records every fragment it
 * creates in mFragments. The calendar and page listeners search that list by type and call the
 * fragments' refresh methods.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.fragment.GroupMemberFragment;
import com.bralarex.vps.fragment.GroupWorkListFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.NoScrollViewPager2;
import com.bralarex.vps.ui.PagerSlidingTabStrip;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;
import com.it.xiaoma.mylibrary.calendar.manager.CalendarManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名字：GroupDetailsActivity
 * 功能描述 ：任务清单与小组成员的界面(FragmentViewPager页面)
 */
public class GroupDetailsActivity extends BaseActivity {
    /**
     * The generated binder fills this in its bind method from R.id.tab and clears it in unbind.
     * The three bound fields are package-private, which lets that binder, in the same package,
     * assign them.
     */
    @Bind(R.id.tab)

    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    NoScrollViewPager2 mVp;
    @Bind(R.id.calendar)
    CollapseCalendarView calendarView;

    /**
     * Built in initTitle. onDateSelected later rewrites its middle title with the picked day.
     */
    public CommonTitleBar mTitleBar;
    /**
     * Created in initAction and handed to calendarView.init. Its WEEK or MONTH state decides how a
     * date tap is handled.
     */
    public CalendarManager mManager;
    private String groupId;
    private String myRole;
    /**
     * Its length gives the adapter's page count (2), and each entry is the tab title for that
     * position: 0 is the task list, 1 is the members page.
     */
    private String[] mTitle = {"任务清单", "小组成员"};
    private MyAdapter mAdapter;
    /**
     * Both fragment fields are filled lazily from mFragments, found by type, the first time a
     * listener needs them.
     */
    private GroupWorkListFragment workListFragment;
    private GroupMemberFragment groupMemberFragment;
    /**
     * Holds fragments in the order the adapter created or reattached them, which need not match
     * pager positions. That is why every lookup checks instanceof before casting. The list is
     * never cleared.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Set by the month-change listener only while the calendar is in month state. The next date
     * tap reads it and resets it, and while it is set the tap refreshes the page without
     * collapsing the calendar.
     */
    private boolean isMonthChanged;
    /**
     * Comes only from a push message. "10" opens the members page first, and "11" sends the
     * read-mark request.
     */
    private String type;
    private String isAdmin;//1管理员
    /**
     * Starts as an empty string, so the TextUtils.isEmpty check in the bundle branch of initData
     * takes the bundle's value.
     */
    private String beginTime = "";

    /**
     * The order matters. initData must set groupId, myRole and beginTime before the adapter's
     * getItem reads them. mManager only exists once initAction runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_group_details);
        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
        // Starts on today in week state. The selectable range runs from today moved to year 100 up
        // to one hundred years after today.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.WEEK, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
        //监听点击事件
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(org.joda.time.LocalDate date) {
                // The title shows the tapped day as two-digit month and day, the same format
                // initTitle uses for today.
                mTitleBar.setMidTitle(DateStrUtil.dateToStr(date.toDate(), "MM-dd"));
                // This branch handles the task-list page, which is shown only while at least one
                // fragment has been recorded.
                if (mVp.getCurrentItem() == 0 && mFragments.size() != 0) {
                    if (workListFragment == null) {
                        if (mFragments.get(0) instanceof GroupWorkListFragment) {
                            workListFragment = (GroupWorkListFragment) mFragments.get(0);
                        } else if (mFragments.get(1) instanceof GroupWorkListFragment) {
                            workListFragment = (GroupWorkListFragment) mFragments.get(1);
                        }
                    }
                    // In month state, a tap right after a month swipe only refreshes the page and
                    // clears the flag, so the calendar stays expanded. Otherwise the tap collapses
                    // the calendar to week view (toggleView, then populateLayout to redraw) before
                    // refreshing. In week state the task page calls getTask instead.
                    if (mManager.getState() == CalendarManager.State.MONTH) {
                        if (isMonthChanged) {
                            workListFragment.refreshData();
                            isMonthChanged = false;
                        } else {
                            mManager.toggleView();
                            calendarView.populateLayout();
                            workListFragment.refreshData();
                        }
                    } else {
                        workListFragment.getTask();
                    }
                } else if (mVp.getCurrentItem() == 1 && mFragments.size() != 0) {
                    if (groupMemberFragment == null) {
                        if (mFragments.get(1) instanceof GroupMemberFragment) {
                            groupMemberFragment = (GroupMemberFragment) mFragments.get(1);
                        } else {
                            groupMemberFragment = (GroupMemberFragment) mFragments.get(0);
                        }
                    }
                    if (mManager.getState() == CalendarManager.State.MONTH) {
                        if (isMonthChanged) {
                            groupMemberFragment.refreshData();
                            isMonthChanged = false;
                        } else {
                            mManager.toggleView();
                            calendarView.populateLayout();
                            groupMemberFragment.refreshData();
                        }
                    } else {
                        groupMemberFragment.refreshData();
                    }

                }
            }
        });
        //回调当前月份
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String month, LocalDate mSelected) {
                // Only month-state swipes raise the flag, so paging through weeks never suppresses
                // the collapse on the next tap.
                if (mManager.getState() == CalendarManager.State.MONTH) {
                    isMonthChanged = true;
                }
                // Only the task-list page reloads month data when the month changes. The members
                // page ignores this callback.
                if (mVp.getCurrentItem() == 0 && mFragments.size() != 0) {
                    if (workListFragment == null) {
                        if (mFragments.get(0) instanceof GroupWorkListFragment) {
                            workListFragment = (GroupWorkListFragment) mFragments.get(0);
                        } else if (mFragments.get(1) instanceof GroupWorkListFragment) {
                            workListFragment = (GroupWorkListFragment) mFragments.get(1);
                        }
                    }
                    workListFragment.getMonthTask();
                }
            }
        });
        // init runs after the month listener has been attached to mManager, so the calendar is set
        // up with a manager that already reports month changes.
        calendarView.hideHeader();
        calendarView.init(mManager);
        calendarView.showChinaDay(false);
        calendarView.setOnDrawListener(new CollapseCalendarView.OnDrawListener() {
            @Override
            public void onDrawed() {
                if (mManager.getState().equals(CalendarManager.State.MONTH)) {
                }
            }
        });
    }

    private void initTitle() {

        // Colours the status bar with the same resource as the title bar background.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);

        // Starts the title with today's date as two-digit month and day. onDateSelected later
        // replaces it with the tapped day.
        mTitleBar = new CommonTitleBar(this).setMidTitle(DateStrUtil.dateToStr(new Date(), "MM-dd"))
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Passes the click to the instrumentation agent before leaving through
                        // pullOutActivity.
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
        mTitleBar.setBackground(R.color.title_bg);
        mTitleBar.getBackground(255);

    }

    private void initData() {


        // A push message in the intent takes priority. The else branch reads receiveBundle only
        // when no message is present.
        if (getIntent().getSerializableExtra("key_message") != null) {//解析推送消息
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            JSONObject parame;

            try {
                // The content must be JSON with a "type" string and a "param" string, which is
                // itself JSON parsed into PushMessageBean. A missing key throws JSONException,
                // which is caught below, and the pager is still built with whatever fields were
                // already set.
                parame = new JSONObject(miPushMessage.getContent());
                final BeanDao groupBeenDao = new BeanDao(GroupDetailsActivity.this, GroupBean.class);
                final BeanDao gradeBeenDao = new BeanDao(GroupDetailsActivity.this, GradeBean.class);
                final BeanDao subjectBeenDao = new BeanDao(GroupDetailsActivity.this, SubjectBean.class);
                final BeanDao areaBeenDao = new BeanDao(GroupDetailsActivity.this, ScreenAreaBean.class);
                GroupBean groupBean = new GroupBean();
                type = parame.getString("type");
                final PushMessageBean messageBean = JSON.parseObject(parame.getString("param"), PushMessageBean.class);
                groupId = messageBean.getGroupId();
                isAdmin = messageBean.getIsAdmin();
                beginTime = messageBean.getBeginTime();
                // myRole becomes "ADMIN" only when isAdmin is exactly "1". Otherwise it stays null
                // in this branch.
                if (!TextUtils.isEmpty(isAdmin) && isAdmin.equals("1")) {//如果是管理员
                    myRole = "ADMIN";
                }
                groupBean.setGroupId(groupId);
                if (!TextUtils.isEmpty(messageBean.getGroupName())) {
                    groupBean.setGroupName(messageBean.getGroupName());
                }

                if (!Utils.collectionIsEmpty(messageBean.getGrade())) {
                    List<GradeBean> gradeBeanList = messageBean.getGrade();
                    for (GradeBean gradeBean :
                            gradeBeanList) {
                        // Each child row id is the group id joined with the item's code. For
                        // example, group "G1" and grade code "07" give "G107", so the same code
                        // under another group gets a different id. The subject and area loops
                        // below follow the same rule.
                        gradeBean.setId(groupBean.getGroupId() + gradeBean.getGradeCode());
                        gradeBean.setGroupId(groupBean.getGroupId());
                    }
                    // Each list is written to its own table before it is attached to the group
                    // bean. An empty or null list is skipped, and the matching field of the bean
                    // is left unset.
                    gradeBeenDao.createOrUpdateList(gradeBeanList);
                    groupBean.setGrade(gradeBeanList);
                }
                if (!Utils.collectionIsEmpty(messageBean.getSubject())) {
                    List<SubjectBean> subjectBeanList = messageBean.getSubject();
                    for (SubjectBean subjectBean : subjectBeanList) {
                        subjectBean.setId(groupBean.getGroupId() + subjectBean.getSubjectCode());
                        subjectBean.setGroupId(groupBean.getGroupId());
                    }
                    subjectBeenDao.createOrUpdateList(subjectBeanList);
                    groupBean.setSubject(subjectBeanList);
                }
                if (!Utils.collectionIsEmpty(messageBean.getArea())) {
                    List<ScreenAreaBean> areaBeanList = messageBean.getArea();
                    for (ScreenAreaBean areaBean : areaBeanList) {
                        areaBean.setId(groupBean.getGroupId() + areaBean.getAreaCode());
                        areaBean.setGroupId(groupBean.getGroupId());
                    }
                    areaBeenDao.createOrUpdateList(areaBeanList);
                    groupBean.setArea(areaBeanList);
                }
                // The group row is saved after its child lists, whatever the message type.
                groupBeenDao.createOrUpdate(groupBean);
                // Only type "11" asks the server to mark the message as read. The callback runs
                // later, after the pager is set up.
                if ("11".equals(type)) {
                    //修改消息为已读
                    Map<String, String> params = new HashMap<>();
                    params.put("messageId", messageBean.getMessageId()
                    );
                    HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                        @Override
                        public void onDBDataCallBack(Object obj) {

                        }

                        @Override
                        public void onServerDataCallBack(int return_code, String return_msg, Object obj) {
                            // On return code 1 the message is stored locally as read, with its
                            // type and the push description as content. The code then queries the
                            // messages whose read flag is "0" and broadcasts "hidemainred" when
                            // none are left, otherwise "showmainred".
                            if (1 == return_code) {//已读成功后修改数据库
                                BeanDao dao = new BeanDao(GroupDetailsActivity.this, PushMessageBean.class);
                                messageBean.setIsRead("1");
                                messageBean.setType(type);
                                messageBean.setContent(miPushMessage.getDescription());
                                dao.createOrUpdate(messageBean);
                                ArrayList<PushMessageBean> msgList = new ArrayList<>();
                                msgList.clear();
                                msgList = dao.queryMessageReadType("0");
                                Intent redIntent = new Intent();
                                if (msgList.size() == 0) {//取消红点
                                    redIntent.setAction("hidemainred");
                                } else {

                                    redIntent.setAction("showmainred");
                                }
                                sendBroadcast(redIntent);
                            }
                        }


                        @Override
                        public void onServerDataErrorCallBack(int return_code, String return_msg) {

                        }
                    });
                }
            } catch (JSONException e) {
                // A parse failure is only printed. Execution goes on to build the pager, possibly
                // with groupId still null.
                e.printStackTrace();
            }

        } else {
            // A "roleForNotice" entry takes priority, and "role" is used only when it is absent.
            myRole = receiveBundle.getString("roleForNotice");
            if (myRole == null) {
                myRole = receiveBundle.getString("role");
            } else {
                if (!TextUtils.isEmpty(isAdmin) && isAdmin.equals("1")) {//如果是管理员
                    myRole = "ADMIN";
                }
            }
            groupId = receiveBundle.getString("groupId");
            // In this branch beginTime still holds its initial empty string, so the bundle's value
            // is used, even a null one.
            if (TextUtils.isEmpty(beginTime)) {
                beginTime = receiveBundle.getString("beginTime");
            }
        }
        // Built only after groupId, myRole and beginTime are set, because getItem copies them into
        // every fragment's arguments.
        mAdapter = new MyAdapter(getSupportFragmentManager(), this);
        mVp.setAdapter(mAdapter);
        // The tab strip is attached after the pager has its adapter, so it can read the count and
        // page titles.
        mTab.setViewPager(mVp);
        mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
        mTab.setTextColorResource(R.color.black);
        mTab.updateTabStyles(0);
        mTab.setSelectedColor(R.color.title_bg);
        mTab.setShouldExpand(true);
        mTab.setUnderlineColorResource(R.color.color_cfcfcf);
        mTab.setIndicatorColorResource(R.color.color_3ec4ff);
        mTab.setTabBackground(R.drawable.jdxk_tab_bg);

        // Selecting page 1 here happens before the page-change listener is attached, so this first
        // selection does not run onPageSelected.
        if (!TextUtils.isEmpty(type) && type.equals("10")) {//跳到小组成员页

            mVp.setCurrentItem(1);
        }
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d("tag", "onPageSelected" + position);
                // Returns early when no fragment has been recorded yet, so there is nothing to
                // refresh.
                if (mFragments.size() == 0) {
                    return;
                }
                // Moving to the task page reloads both its list and its month data. Moving to the
                // members page only refreshes it.
                if (position == 0) {
                    if (mFragments.get(0) instanceof GroupWorkListFragment) {

                        workListFragment = (GroupWorkListFragment) mFragments.get(0);
                        workListFragment.refreshData();
                        workListFragment.getMonthTask();
                    } else if (mFragments.get(1) instanceof GroupWorkListFragment) {
                        workListFragment = (GroupWorkListFragment) mFragments.get(1);
                        workListFragment.refreshData();
                        workListFragment.getMonthTask();
                    }
                } else {
                    if (mFragments.get(1) instanceof GroupMemberFragment) {
                        groupMemberFragment = (GroupMemberFragment) mFragments.get(1);
                    } else {
                        groupMemberFragment = (GroupMemberFragment) mFragments.get(0);
                    }
                    groupMemberFragment.refreshData();

                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A state-saving pager adapter. getItem builds a new fragment whose arguments are the current
     * groupId, myRole and beginTime. instantiateItem also records fragments the fragment manager
     * restored without calling getItem.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        private Context context;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is 2, so only positions 0 and 1 reach this method.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putString("groupId", groupId);
            bundle.putString("role", myRole);
            bundle.putString("beginTime", beginTime);
            if (position == 0) {
                fragment = Fragment.instantiate(context, GroupWorkListFragment.class.getName(), bundle);

            } else if (1 == position) {
                // An analytics event is logged each time the members fragment is created.
                MobclickAgent.onEvent(GroupDetailsActivity.this, "groupDetailToMemberList");
                fragment = Fragment.instantiate(context, GroupMemberFragment.class.getName(), bundle);

            }
            // Each fragment is recorded here when it is created. instantiateItem's contains check
            // then stops it from being added a second time.
            mFragments.add(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super either returns a fragment the manager already holds or calls getItem. Only the
            // first case adds a new entry below.
            Object item = super.instantiateItem(container, position);
            if (item instanceof Fragment && !mFragments.contains(item)) {
                mFragments.add((Fragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only when the request code is 1 and the result is OK. It goes to
        // mFragments.get(0), which is the first fragment recorded, not necessarily page 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (mFragments.size() != 0 && mFragments.get(0) != null)
                mFragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    public CollapseCalendarView getCalendarView() {
        return calendarView;
    }

    /**
     * Passes the height straight to the pager's setTopHeight.
     */
    public void setNoScrollHeight(int topHeight) {
        mVp.setTopHeight(topHeight);
    }
}
