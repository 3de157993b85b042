/*
 * Shows the user's groups in a pull-to-refresh list and keeps a red dot on the host tab in step
 * with them. onCreateView binds the list to an adapter over mGroupBeanList, then initRefresh shows
 * the spinner and requests data at once; later pulls and each resume request again. Every accepted
 * result, from the server or from onDBDataCallBack when no network is connected, goes through
 * updataAdapter. It sorts by numeric group id, puts non-ADMIN groups before ADMIN ones, appends
 * one empty GroupBean, and shows the dot when any group has unfinished items.
 */
package com.bralarex.vps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;

import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.adapter.GroupAdapter;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.ToastUtil;
import java.util.Map;
import java.util.HashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description：团队
 */
public class GroupFragment extends BaseFragment {
    @Bind(R.id.lv_group)
    ListView mLv;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;

    private Context mContext;
    private GroupAdapter mAdapter;
    private CommonTitleBar mTitleBar;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    //团队对象集合
    private List<GroupBean> mGroupBeanList = new ArrayList<>();
    //我创建的
    private List<GroupBean> adminBeanList = new ArrayList<>();
    //我加入的
    private List<GroupBean> guestBeanList = new ArrayList<>();
    //是否显示小红点
    private boolean isReddotVisible = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_group);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        nodata.setVisibility(View.GONE);
        mContext = getActivity();
        initTitle(view);
        mTitleBar.setBackground(R.color.title_bg);
        mTitleBar.getBackground(255);
        initData();
        initRefresh();
        return view;
    }

    private void initData() {
        // The adapter is given the same list instance that updataAdapter later clears and refills
        // in place.
        mAdapter = new GroupAdapter(mContext, mGroupBeanList);
        mLv.setAdapter(mAdapter);
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroupData();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // Posting defers the spinner until the layout is attached; onRefresh is then called
        // directly because setting refreshing from code does not fire the listener.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                //设置刷新
                mPullLayout.setRefreshing(true);
            }
        });
        //刷新一下
        mRefreshListener.onRefresh();
    }

    private void getGroupData() {
        HttpUtil.post(mContext, mPullLayout, Constant.GROUP_MYGROUP_V2, new HashMap<String, String>(), new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                //显示数据库中的内容
                if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    updataAdapter((List<GroupBean>) obj);
                }
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 1 means success; any other status leaves the list as it was and only
                // shows the server message.
                if (statusCode == 1) {//获取列表成功
                    updataAdapter((List<GroupBean>) obj);
                } else {//获取列表失败
                    ToastUtil.getInstance().showMyToast(message);
                }
            }

            // Request errors are ignored, so the previous list and dot state remain.
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void updataAdapter(List<GroupBean> groupBeanList) {
        // All derived state is reset first so nothing from the previous result carries over.
        isReddotVisible = false;
        adminBeanList.clear();
        guestBeanList.clear();
        if (groupBeanList != null && groupBeanList.size() != 0) {
            Collections.sort(groupBeanList, new Comparator<GroupBean>() {
                @Override
                public int compare(GroupBean lhs, GroupBean rhs) {
                    // Ids are compared as integers, so "9" sorts before "10"; a missing or
                    // non-numeric id throws NumberFormatException. The sort reorders the caller's
                    // list.
                    int a = Integer.valueOf(lhs.getGroupId());
                    int b = Integer.valueOf(rhs.getGroupId());
                    return a > b ? 1 : (a < b ? -1 : 0);//按照groupId排序
                }
            });
            for (GroupBean groupBean : groupBeanList) {
                // The role match is case-sensitive; a null, empty or any other role counts as a
                // joined group.
                if (!TextUtils.isEmpty(groupBean.getMyRole()) && groupBean.getMyRole().equals("ADMIN")) {
                    adminBeanList.add(groupBean);
                } else {
                    guestBeanList.add(groupBean);
                }
            }
            // Both branches append one empty GroupBean, so the list always ends with it, even when
            // there are no groups.
            adminBeanList.add(new GroupBean());
        } else {
            adminBeanList.add(new GroupBean());
        }
        // Final order is joined groups, then created groups, then the empty entry.
        mGroupBeanList.clear();
        mGroupBeanList.addAll(guestBeanList);
        mGroupBeanList.addAll(adminBeanList);
        for (GroupBean bean : mGroupBeanList) {
            if (!TextUtils.isEmpty(bean.getTotalCount()) && !TextUtils.isEmpty(bean.getCompleteCount())) {
                // A group with total "5" and complete "3" gives 2, which turns the dot on; the
                // loop stops at the first such group.
                if (Integer.valueOf(bean.getTotalCount()) - Integer.valueOf(bean.getCompleteCount()) > 0) {
                    isReddotVisible = true;
                    break;
                }
            }
        }
        if (isReddotVisible) {
            ((TabHostActivity) getActivity()).setGroupRedVisible();
        } else {
            ((TabHostActivity) getActivity()).setGroupRedHide();
        }
        mAdapter.updataList(mGroupBeanList);
    }

    private void initTitle(View view) {
        mTitleBar = new CommonTitleBar(view).setMidTitle("团队");
        mTitleBar.setBackground(R.color.title_bg);
    }

    @Override
    public void setTitleBg() {
        // getResources fails on a fragment that is not attached, so the call is skipped then.
        if (!isAdded()) {
            return;
        }
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        mTitleBar.setBackground(R.color.title_bg);
        mTitleBar.getBackground(255);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is recoloured only when the current tab's title is "团队".
        if (((TabHostActivity) getActivity()).mCurrentTab.equals("团队")) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
            mTitleBar.getBackground(255);
        }
        // mAdapter is null until onCreateView has run, so no request is made before the list
        // exists.
        if (mAdapter != null) {
            getGroupData();
        }
    }
}
