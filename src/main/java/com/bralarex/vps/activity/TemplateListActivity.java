/*
 * Lists the groups the user belongs to as pager tabs, one page per group. onCreate only sets the
 * title and requests the group list; the pager and tabs are configured in initData only after a
 * successful, non-empty response, so a failed or empty response leaves the pager without an
 * adapter. updataAdapter puts admin groups ahead of all others in adminBeanList, and MyAdapter
 * reads that single list for page count, titles and fragments, choosing the admin or member
 * fragment by each group's role.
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
import com.bralarex.vps.fragment.TemplateListFragmentAdmin;
import com.bralarex.vps.fragment.TemplateListFragmentMember;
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
import java.util.Map;

public class TemplateListActivity extends BaseActivity {

    @Bind(R.id.tab)
    PagerSlidingTabStrip2 mTab;
    @Bind(R.id.vp)
    ViewPager mVp;

    private MyAdapter myAdapter;
    /**
     * After updataAdapter this holds every group, admin ones first, and is the page list for the
     * pager; guestBeanList is only a staging list.
     */
    private List<GroupBean> adminBeanList = new ArrayList<>();
    private List<GroupBean> guestBeanList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_repository_list);
        initTitle();
        getGroupData();
    }

    private void initData() {
        // By now adminBeanList holds all groups, so a single page gets the e5_bg indicator color
        // and two or more pages get tv_blue_bg.
        if(adminBeanList.size()<=1){
            mTab.setIndicatorColorResource(R.color.e5_bg);
        }else {
            mTab.setIndicatorColorResource(R.color.tv_blue_bg);
        }
        myAdapter = new MyAdapter(getSupportFragmentManager(), this);
        mVp.setAdapter(myAdapter);
        mTab.setViewPager(mVp);
        mTab.setTextSize((int)getResources().getDimension(R.dimen.mTab));
        mTab.setTextColor(R.color.tv_blue_bg);
        mTab.setTextColorResource(R.color.black);
        mTab.setTabBackground(R.drawable.tab_bg);
        mTab.updateTabStyles(0);
    }


    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        // The back arrow calls pullOutActivity directly, and getBackground is passed 255.
        titleBar.setMidTitle(getResources().getString(R.string.words)).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).getBackground(255);
    }

    /**
     * 获取我的群组列表
     */
    private void getGroupData() {
        // The request carries no parameters; only status 1 is handled, and other statuses and
        // errors leave the screen with just its title.
        Map<String, String> params = new HashMap<>();
        HttpUtil.postWait(this,null, Constant.GROUP_MYGROUP, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {
            }
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object data) {
                if(statusCode==1){
                    updataAdapter((List<GroupBean>) data);
                }
            }
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Groups whose role is exactly "ADMIN" go first, everything else, including a null or empty
     * role, goes after, keeping server order within each part. For example [G1 member, G2 ADMIN,
     * G3 ADMIN] becomes [G2, G3, G1].
     */
    private void updataAdapter(List<GroupBean> data) {
        if(data == null || data.size() ==0){
            return;
        }
        for (GroupBean bean:data) {
            if(!TextUtils.isEmpty(bean.getMyRole()) && bean.getMyRole().equals("ADMIN")){
                adminBeanList.add(bean);
            }else {
                guestBeanList.add(bean);
            }
        }
        adminBeanList.addAll(guestBeanList);
        initData();
    }

    public class MyAdapter extends FragmentStatePagerAdapter {
        private Context context;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment  = null;
            // The role is compared again per page, so the fragment type follows each group's own
            // role rather than its position in the list.
            if("ADMIN".equals(adminBeanList.get(position).getMyRole())){
                fragment = TemplateListFragmentAdmin.newInstance(adminBeanList.get(position).getGroupId(),adminBeanList.get(position).getMyRole());
            }else {
                fragment = TemplateListFragmentMember.newInstance(adminBeanList.get(position).getGroupId(),adminBeanList.get(position).getMyRole());
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return adminBeanList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels are the group names in the same admin-first order as the pages.
            return adminBeanList.get(position).getGroupName();
        }
    }
}
