/*
 * Hosts three paged screens (tasks, schedule and groups) in a ViewPager under a tab strip, plus a
 * title bar whose search box filters the task or group page. onCreateView inflates the layout and
 * colours the title. It then calls initData, which builds the child fragments, the adapter and the
 * tab styling, and then initAction, which wires the search box, the clear button and the calendar
 * icon. mFragments is shared by the adapter, the listeners and setCurrentItemId. Its indices 0, 1
 * and 2 are cast to TaskFragment, ScheduleFragment and GroupFragment2. On page 1 the title shows
 * the month label; on pages 0 and 2 it shows the search box.
 */
package com.bralarex.vps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.ScheduleActivity;
import com.bralarex.vps.ui.NewViewPager;
import com.bralarex.vps.ui.PagerSlidingTabStrip;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskAndGroupFragment extends BaseFragment {
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    NewViewPager mVp;
    @Bind(R.id.rl_title)
    RelativeLayout mTitleLayout;
    @Bind(R.id.search_et)
    EditText mSearchEt;
    @Bind(R.id.clear_btn)
    Button mClearBtn;
    @Bind(R.id.search_layout)
    RelativeLayout search_layout;
    @Bind(R.id.iv_date)
    ImageView mScheduleIv;
    @Bind(R.id.time_title_tv)
    TextView mScheduleTv;

    private MyAdapter mAdapter;
    /**
     * getCount reads the length of this array, so it must equal the size of mFragments or getItem
     * indexes past the list.
     */
    private String[] mTitle = {"任务", "日程", "群组"};
    /**
     * The list outlives the view, so initFragment reuses the filled list instead of adding the
     * pages again.
     */
    public List<Fragment> mFragments = new ArrayList<>();

    @Override
    @Nullable
    public
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_taskand_group);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        mTitleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.title_bg));
        // An alpha of 255 makes the title background fully opaque.
        mTitleLayout.getBackground().setAlpha(255);
        // With only three pages, a limit of 3 keeps every page attached, so the search filters
        // always reach live fragments.
        mVp.setOffscreenPageLimit(3);
        initData();
        initAction();
        return view;
    }

    private void initAction() {
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.hideKeyboard(getActivity());
                // setText also runs the TextWatcher below with empty text; the calls that follow
                // apply the empty filter to the page shown.
                mSearchEt.setText("");
                int curItemPosition = mVp.getCurrentItem();
                // Page 1 (schedule) has no text filter, so clearing does nothing further there.
                if (curItemPosition == 0) {
                    TaskFragment taskFragment = (TaskFragment) mFragments.get(0);
                    taskFragment.setmScreenTaskStr("");
                    taskFragment.updateList();
                } else if (2 == curItemPosition) {
                    GroupFragment2 groupFragment = (GroupFragment2) mFragments.get(2);
                    groupFragment.setmSearchStr("");
                    groupFragment.searchList();
                }
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter goes only to the page shown while typing; for example, typing "ab" on
                // page 2 sets the group search string to "ab" and reruns searchList.
                int curItemPosition = mVp.getCurrentItem();
                if (!Utils.collectionIsEmpty(mFragments)) {
                    if (curItemPosition == 0) {
                        TaskFragment taskFragment = (TaskFragment) mFragments.get(0);
                        taskFragment.setmScreenTaskStr(s.toString());
                        taskFragment.updateList();
                    } else if (2 == curItemPosition) {
                        GroupFragment2 groupFragment = (GroupFragment2) mFragments.get(2);
                        groupFragment.setmSearchStr(s.toString());
                        groupFragment.searchList();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                mClearBtn.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });

        mScheduleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) getActivity()).pullInActivity(ScheduleActivity.class);
            }
        });
    }

    private void initData() {
        initFragment();
        // The month label uses the pattern yyyy-MM; ScheduleFragment receives this TextView
        // through setmMonthTv.
        mScheduleTv.setText(DateStrUtil.dateToStr(new Date(), "yyyy-MM"));
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new MyAdapter(getChildFragmentManager(), getActivity());
        mVp.setAdapter(mAdapter);
        mTab.setViewPager(mVp);
        mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
        mTab.setTextColorResource(R.color.black);
        mTab.updateTabStyles(0);
        mTab.setSelectedColor(R.color.title_bg);
        mTab.setShouldExpand(true);
        mTab.setUnderlineColorResource(R.color.color_cfcfcf);
        mTab.setIndicatorColorResource(R.color.color_3ec4ff);
        mTab.setTabBackground(R.drawable.jdxk_tab_bg);
        // The screen opens on the schedule page (index 1), not on the first tab.
        mVp.setCurrentItem(1, true);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d("tag", "onPageSelected" + position);
                // Guards against a page change arriving before the fragments exist.
                if (mFragments.size() != 0) {
                    if (position == 0) {
                        mScheduleTv.setVisibility(View.GONE);
                        search_layout.setVisibility(View.VISIBLE);
                        mSearchEt.setHint(getString(R.string.task_hint));
                    } else if (1 == position) {
                        mScheduleTv.setVisibility(View.VISIBLE);
                        search_layout.setVisibility(View.GONE);
                    } else if (2 == position) {
                        mScheduleTv.setVisibility(View.GONE);
                        search_layout.setVisibility(View.VISIBLE);
                        mSearchEt.setHint(getString(R.string.group_hint));
                    }
                    // Clearing on every switch means a search typed on one page does not carry
                    // over into the box shown for the next page.
                    mSearchEt.setText("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragment() {
        // When the view is recreated, the list already holds the three pages; only the new month
        // TextView must be handed to ScheduleFragment, because the old one belonged to the
        // discarded view.
        if (!mFragments.isEmpty()) {
            ((ScheduleFragment) mFragments.get(1)).setmMonthTv(mScheduleTv);
            return;
        }
        // The order of insertion (task, schedule, group) must match mTitle and the index casts
        // used throughout this class.
        mFragments.add(Fragment.instantiate(getActivity(), TaskFragment.class.getName()));
        ScheduleFragment scheduleFragment = (ScheduleFragment) Fragment.instantiate(getActivity(), ScheduleFragment.class.getName());
        scheduleFragment.setmMonthTv(mScheduleTv);
        mFragments.add(scheduleFragment);
        mFragments.add(Fragment.instantiate(getActivity(), GroupFragment2.class.getName()));
    }

    @Override
    public void onStop() {
        super.onStop();
        // mSearchEt is null when the views have not been bound or have been unbound, so the check
        // prevents a crash when stopping.
        if (mSearchEt != null) {
            mSearchEt.setText("");
        }
    }

    /**
     * Returns the shared instances from mFragments instead of creating pages, so the listeners
     * above act on the same objects the pager shows.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        private Context context;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles, not from the list size.
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }

    /**
     * Switches to a page from outside this fragment and asks the task or group page to refresh.
     * Page 1 is only switched to. A null mVp means no view is bound, and then nothing happens.
     */
    public void setCurrentItemId(int postion) {
        LogUtil.d("zmm", "--------");
        if (mVp != null) {
            mVp.setCurrentItem(postion, true);
            // The size check keeps the cast lookups below inside the list; for example, position 2
            // needs at least three entries.
            if (mFragments != null && mFragments.size() > postion) {
                if (postion == 0) {
                    TaskFragment taskFragment = (TaskFragment) mFragments.get(0);
                    if (taskFragment != null) {
                        taskFragment.initRefresh();
                    }
                } else if (2 == postion) {
                    GroupFragment2 groupFragment = (GroupFragment2) mFragments.get(2);
                    if (groupFragment != null) {
                        groupFragment.initRefresh();
                    }
                }
            }
        }
    }
}
