/*
 * Hosts a three-page pager of word categories, with a tab strip and a swipe-refresh layout around
 * the pages. The first time the fragment becomes visible it starts a refresh that downloads the
 * user's word list. When the request ends, the spinner stops and each attached child page reloads
 * itself from the local database through its refresh method. Child pages share mPullLayout with
 * this fragment and enable or disable it as they scroll.
 */
package com.bralarex.vps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.WordsActivity;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.MyViewPager;
import com.bralarex.vps.ui.PagerSlidingTabStrip;
import com.bralarex.vps.utils.PullToRefreshUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 单词分类
 */
public class WordSortFragment extends BaseFragment {
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    MyViewPager mVp;
    /**
     * Public because WordInnerFragment enables and disables it from its scroll listener.
     */
    @Bind(R.id.material_style_ptr_frame)
    public SwipeRefreshLayout mPullLayout;
    private Context mContext;
    /**
     * Its length sets the page count, and each index is also the pager position that getItem maps
     * to a page.
     */
    private String[] mTitle = {"课堂表现", "学习习惯", "学习建议"};
    private MyAdapter myAdapter;
    /**
     * Switched to 2 after the first automatic refresh, so later visibility changes never start
     * another download.
     */
    private int isRefresh = 1;//1第一次, 2,啥事都不干


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_word_sort);
        mContext = getActivity();
        initData();
        return view;
    }

    private void initData() {
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        // The child fragment manager keeps the pages inside this fragment, so they can reach it
        // through getParentFragment.
        myAdapter = new MyAdapter(getChildFragmentManager(), getActivity());
        mVp.setAdapter(myAdapter);
        // A limit of 3 with only three pages keeps all of them alive once built, so the page
        // refreshes below can find them attached.
        mVp.setOffscreenPageLimit(3);
        mTab.setViewPager(mVp);
        mTab.setTabBackground(R.color.rippelColor);
        mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
        mTab.setTextColorResource(R.color.color_666666);
        mTab.updateTabStyles(0);
        mTab.setShouldExpand(true);
        mTab.setTabBackground(R.drawable.tab_bg);
    }

    private void initRefresh() {
        // Registers the pull listener, shows the spinner and starts the first load at once.
        // setRefreshing(true) is posted so it runs once the layout is ready; it does not fire the
        // listener, which is why onRefresh is then called by hand.
        SwipeRefreshLayout.OnRefreshListener mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyWordsData();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Runs only when attached, since the host is cast to WordsActivity and the pager must
            // exist; the title update runs on every visible hint, the download only once.
            if (isAdded()) {
                ((WordsActivity) getActivity()).initSysTitle();
                if (1 == isRefresh) {
                    initRefresh();
                    isRefresh = 2;
                }
                // instantiateItem returns the fragment the adapter already holds for a position or
                // builds a new one; each page reloads only if it is attached. Positions 0, 2 and 1
                // are the inner, advice and habit pages, as in getItem.
                if (true == ((WordInnerFragment) myAdapter.instantiateItem(mVp, 0)).isAdded()) {
                    ((WordInnerFragment) myAdapter.instantiateItem(mVp, 0)).refresh();
                }
                if (true == ((WordAdviceFragment) myAdapter.instantiateItem(mVp, 2)).isAdded()) {
                    ((WordAdviceFragment) myAdapter.instantiateItem(mVp, 2)).refresh();
                }
                if (true == ((WordHabitFragment) myAdapter.instantiateItem(mVp, 1)).isAdded()) {
                    ((WordHabitFragment) myAdapter.instantiateItem(mVp, 1)).refresh();
                }
            }
        }
    }

    /**
     * Posts the user's id with wordsType "0" to the word-list endpoint. The reply is processed
     * inside HttpUtil; the callbacks here only stop the spinner and ask the pages to reload their
     * local data.
     */
    public void getMyWordsData() {
        UserBean userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUserId());
        params.put("wordsType", "0");
        HttpUtil.post(mContext, mPullLayout, Constant.WORDSLIST_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // The binder's unbind sets mPullLayout to null, so this check skips the work if
                // the view was unbound before the reply arrived.
                if (mPullLayout != null) {
                    mPullLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullLayout.setRefreshing(false);
                        }
                    });
                    if (true == ((WordInnerFragment) myAdapter.instantiateItem(mVp, 0)).isAdded()) {
                        ((WordInnerFragment) myAdapter.instantiateItem(mVp, 0)).refresh();
                    }
                    if (true == ((WordAdviceFragment) myAdapter.instantiateItem(mVp, 2)).isAdded()) {
                        ((WordAdviceFragment) myAdapter.instantiateItem(mVp, 2)).refresh();
                    }
                    if (true == ((WordHabitFragment) myAdapter.instantiateItem(mVp, 1)).isAdded()) {
                        ((WordHabitFragment) myAdapter.instantiateItem(mVp, 1)).refresh();
                    }
                }
            }

            @Override
            public void onServerDataCallBack(int i, String data, Object obj) {
                if (mPullLayout != null) {
                    mPullLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullLayout.setRefreshing(false);
                        }
                    });
                    // A reply with code 0 only stops the spinner; any other code also reloads the
                    // attached pages.
                    if (i != 0) {
                        if (true == ((WordInnerFragment) myAdapter.instantiateItem(mVp, 0)).isAdded()) {
                            ((WordInnerFragment) myAdapter.instantiateItem(mVp, 0)).refresh();
                        }
                        if (true == ((WordAdviceFragment) myAdapter.instantiateItem(mVp, 2)).isAdded()) {
                            ((WordAdviceFragment) myAdapter.instantiateItem(mVp, 2)).refresh();
                        }
                        if (true == ((WordHabitFragment) myAdapter.instantiateItem(mVp, 1)).isAdded()) {
                            ((WordHabitFragment) myAdapter.instantiateItem(mVp, 1)).refresh();
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int i, String data) {
                // Errors only stop the spinner, and the pages keep what they already show.
                if (mPullLayout != null) {
                    mPullLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }

    public class MyAdapter extends FragmentStatePagerAdapter {
        private Context context;

        public MyAdapter(FragmentManager fm, Context mContext) {
            super(fm);
            this.context = mContext;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new page for positions 0 to 2 and returns null for any other, which the
            // count of three never requests.
            Fragment fragment = null;
            if (position == 0) {
                fragment = (WordInnerFragment) Fragment.instantiate(context, WordInnerFragment.class.getName());
            } else if (2 == position) {
                fragment = (WordAdviceFragment) Fragment.instantiate(context, WordAdviceFragment.class.getName());
            } else if (1 == position) {
                fragment = (WordHabitFragment) Fragment.instantiate(context, WordHabitFragment.class.getName());
            }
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


}
