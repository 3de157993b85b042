/*
 * Lists suspension applications in two swipeable tabs, each backed by a RetireListFragment that is
 * told which list to show through its "type" argument. initData attaches MyAdapter to the
 * ViewPager and links the PagerSlidingTabStrip to it, so the tab titles come from mTitle through
 * getPageTitle. When any activity started from here returns, onActivityResult refreshes the
 * fragment on the current page.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.fragment.RetireListFragment;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.PagerSlidingTabStrip;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class RetireListActivity extends BaseActivity {
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    ViewPager mVp;

    /**
     * Two titles, so getCount returns 2 and the page positions are 0 and 1.
     */
    private String[] mTitle = new String[]{"已申请", "已取消"};
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Values passed as the fragment's "type" argument: position 0 gets TYPE_1 (0) and position 1
     * gets TYPE_2 (2).
     */
    public static final int TYPE_1 = 0;
    public static final int TYPE_2 = 2;
    private MyAdapter myAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_retire_list);
        initTitle();
        initData();
    }


    /**
     * 标题栏
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("挂起申请").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setResult(RESULT_OK);
                pullOutActivity();
            }
        });
    }


    private void initData() {
        myAdapter = new MyAdapter(getSupportFragmentManager(), this);
        mVp.setAdapter(myAdapter);
        // A limit of 2 keeps both pages attached while either one is shown.
        mVp.setOffscreenPageLimit(2);

        mTab.setViewPager(mVp);
        mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
        mTab.setTextColorResource(R.color.color_666666);
        mTab.setSelectedColor(R.color.color_333333);
        mTab.setLeftPading(Utils.dip2px(this, 30));
        mTab.updateTabStyles(0);
        mTab.setShouldExpand(true);
        mTab.setUnderlineColorResource(R.color.rippelColor);
        mTab.setTabBackground(R.drawable.jdxk_tab_bg);
    }


    /**
     * getItem builds a new fragment with Fragment.instantiate and the type bundle, and each call
     * also adds that fragment to mFragments. A position other than 0 or 1 returns null.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        private Context context;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if (position == 0) {
                bundle.putInt("type", TYPE_1);
                fragment = Fragment.instantiate(context, RetireListFragment.class.getName(),bundle);
            } else if (1 == position) {
                bundle.putInt("type", TYPE_2);
                fragment = Fragment.instantiate(context, RetireListFragment.class.getName(),bundle);
            }
            mFragments.add(fragment);
            return fragment;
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
        // instantiateItem returns the fragment already attached for the current page rather than
        // creating a new one, so refreshData reloads the visible list. The request code and result
        // code are not checked.
        RetireListFragment mFragment = (RetireListFragment) myAdapter.instantiateItem(mVp, mVp.getCurrentItem());
        mFragment.refreshData();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
