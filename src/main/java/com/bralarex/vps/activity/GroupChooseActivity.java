/*
 * Lets the user pick one or more groups from a server list and returns the picks to the caller.
 * The earlier selection arrives in the bundle under selectGroup and goes to SelectGroupAdatper
 * together with the list it shows. Loading starts through the refresh listener in onCreate and
 * repeats on each pull, and a status of 1 passes the result to the adapter. The confirm button in
 * the title bar reads the selection back from the adapter and finishes with RESULT_OK and an extra
 * named list. An empty selection is refused.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.SelectGroupAdatper;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupChooseActivity extends BaseActivity {
    /**
     * The adapter receives this list when it is created; later data reaches it through updataList,
     * not through this field.
     */
    private List<GroupBean> groupBeanList = new ArrayList<>();
    private SelectGroupAdatper mAdapter;
    @Bind(R.id.lv_group)
    ListView mLv;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;//刷新布局
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private CommonTitleBar mTitleBar;
    /**
     * initData replaces this initial value with the bundle's list, which is null if the
     * selectGroup key is missing.
     */
    private ArrayList<GroupBean> selectGroupList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_group_choose);
        // initData runs before initRefresh so that mAdapter exists by the time the first load can
        // reach updataAdapter.
        initTitle();
        initData();
        initRefresh();
    }

    private void initData() {
        selectGroupList = receiveBundle.getParcelableArrayList("selectGroup");
        mAdapter = new SelectGroupAdatper(this,groupBeanList,selectGroupList);
        mLv.setAdapter(mAdapter);
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroupData();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);//设置刷新手势监听
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);//为true后刷新时会有一个小圆圈一直转,为false就只有手指滑动时的圆圈
            }
        });
        //第一次加载所有的数据
        mRefreshListener.onRefresh();
    }

    private void getGroupData() {
        // An empty parameter map is sent, so the request carries no filter.
        HttpUtil.postWait(this, mPullLayout, Constant.GROUP_CHOOSE_GROUP, new HashMap<String, String>(), new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Only status 1 counts as success here. Any other status shows the server message
                // as a toast and leaves the list unchanged.
                if (statusCode == 1) {
                    // The result is cast unchecked to List<GroupBean>.
                    updataAdapter((List<GroupBean>) obj);
                } else {
                    ToastUtil.getInstance().showMyToast(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    /**
     * A null result leaves the current list as it is; any other list goes to the adapter's
     * updataList.
     */
    private void updataAdapter(List<GroupBean> originalList) {
        if (originalList != null) {
            mAdapter.updataList(originalList);
        }
    }

    private void initTitle() {
        mTitleBar = new CommonTitleBar(this);
        mTitleBar.setMidTitle("选择团队")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                }).setRightText(getResources().getString(R.string.ok1))
                .setRightTextColor(Color.parseColor("#76FF03"))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A second tap within 2000 ms is ignored, so the result is set and the
                        // screen closed once.
                        if (!Utils.isFastDoubleClick(2000)) {
                            // The selection comes from the adapter, which started from
                            // selectGroupList.
                            ArrayList<GroupBean> selectList = mAdapter.getGroupBeanList();
                            if (selectList.size() != 0) {
                                Intent intent = new Intent();
                                // The caller reads the chosen groups back under the key list.
                                intent.putParcelableArrayListExtra("list", selectList);
                                // The result is set before pullOutActivity so that it is in place
                                // when the screen closes.
                                setResult(RESULT_OK, intent);
                                pullOutActivity();
                            } else {
                                ToastUtil.getInstance().showMyToast("请至少选择一个团队");
                            }
                        }
                    }
                });

    }

}
