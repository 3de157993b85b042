/*
 * Shows a tabbed pager with one task list page for each group in which the user has the ADMIN
 * role. onCreate sets up the title bar and posts a group request. A success callback with status 1
 * passes the returned list to updataAdapter, which keeps the ADMIN groups in adminBeanList and
 * only then calls initData to attach the adapter and the tab strip. The adapter reads its count,
 * titles and pages from adminBeanList, so the list must be filled before initData runs.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.fragment.TaskListFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.PagerSlidingTabStrip2;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskRepositoryListActivity extends BaseActivity {



    @Bind(R.id.tab)
    PagerSlidingTabStrip2 mTab;
    @Bind(R.id.vp)
    ViewPager mVp;

    private MyAdapter myAdapter;
    /**
     * Items are only ever appended here, and the adapter reads them by position, so the order of
     * this list sets the order of the tabs.
     */
    private List<GroupBean> adminBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_repository_list);

        initTitle();
        getGroupData();

    }

    private void initData() {

        // With zero or one tab, for example a single ADMIN group, the indicator gets the e5_bg
        // colour; two or more tabs get the blue one.
        if (adminBeanList.size() <= 1) {
            mTab.setIndicatorColorResource(R.color.e5_bg);
        } else {
            mTab.setIndicatorColorResource(R.color.tv_blue_bg);
        }

        myAdapter = new MyAdapter(getSupportFragmentManager(), this);
        mVp.setAdapter(myAdapter);
        mTab.setViewPager(mVp);
        mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
        mTab.setTextColorResource(R.color.black);
        mTab.setTabBackground(R.drawable.tab_bg);
        mTab.updateTabStyles(0);

    }


    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle(getResources().getString(R.string.task_repository))
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });

    }

    public class MyAdapter extends FragmentStatePagerAdapter {
        private Context context;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Called whenever a page is needed. The state adapter may drop off-screen fragments
            // and ask again, so each call builds a fresh fragment from the group id.
            return TaskListFragment.newInstance(adminBeanList.get(position).getGroupId());
        }

        @Override
        public int getCount() {
            return adminBeanList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adminBeanList.get(position).getGroupName();
        }
    }

    private void getGroupData() {


        HttpUtil.postWait(this, null, Constant.GROUP_MYGROUP, new HashMap(), new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object response) {
                // Only status 1 counts as success; any other status, the error callback and the DB
                // callback all leave the screen without a pager.
                if (statusCode == 1) {
                    List<GroupBean> groupBeanList = (List<GroupBean>) response;
                    updataAdapter(groupBeanList);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseMsg) {

            }

            @Override
            public void onDBDataCallBack(Object response) {

            }
        });
    }

    private void updataAdapter(List<GroupBean> groupBeanList) {
        // A null or empty reply returns before initData, so no adapter is ever set.
        if (groupBeanList == null || groupBeanList.size() == 0) {
            return;
        }

        for (GroupBean groupBean : groupBeanList) {
            // Only a role exactly equal to ADMIN is kept; the first check skips null and empty
            // roles before equals is called.
            if (!TextUtils.isEmpty(groupBean.getMyRole()) && groupBean.getMyRole().equals("ADMIN")) {
                adminBeanList.add(groupBean);
            }



        }

        // Runs even when no group passed the filter, which gives a pager with zero pages.
        initData();


    }

}
