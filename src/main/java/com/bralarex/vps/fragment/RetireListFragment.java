/*
 * Shows a paged list of retire applications filtered by the "type" argument, fetching size records
 * per request from Constant.RETIRE_LIST into retireBeans, the one list the adapter reads. page is
 * shared state: refresh resets it to 1 and clears the list, load-more increments it before
 * requesting, and a failed request rolls it back. A successful response replaces the list for page
 * 1 or appends otherwise, then bindView toggles the empty-state text and notifies the adapter.
 * Tapping a row opens RetireActivity with that row's applyId.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.RetireActivity;
import com.bralarex.vps.bean.RetireBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class RetireListFragment extends BaseFragment {

    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.lv_rate)
    ListView mLv;
    @Bind(R.id.refresh_listview)
    SmartRefreshLayout mRefreshView;
    private MaterialHeader mMaterialHeader;
    RetireAdapter adapter;
    /**
     * Read from the arguments and sent as retireApplyStatus; 0 makes rows show the apply time, and
     * any other value shows the agree time.
     */
    private int type;
    /**
     * Positions in the ListView index straight into this list, so it must only change alongside a
     * notifyDataSetChanged call.
     */
    private List<RetireBean> retireBeans = new ArrayList<>();
    /**
     * One-based page number. For example, after two load-mores page is 3; if that request fails it
     * drops back to 2, so the next load-more asks for page 3 again.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Must match the check in onActivityResult, or a returning RetireActivity will not trigger a
     * reload.
     */
    private final static int REQUESTC_CODE = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData and initAction use mLv and mRefreshView, so the layout must be set up before
        // they run.
        View contentView = setFragmentView(inflater, container, R.layout.fragment_retirelist_layout);
        initData();
        initAction();
        return contentView;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // getArguments must not be null here; a missing "type" key yields 0.
        type = bundle.getInt("type");
        adapter = new RetireAdapter(this.getActivity());
        mLv.setAdapter(adapter);
        getList();
    }

    /**
     * adapter is null before onCreateView has run, so the notify is skipped then, but the request
     * is still sent.
     */
    public void refreshData() {
        page = 1;
        retireBeans.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        getList();
    }

    public void getList() {
        HashMap map = new HashMap<>();
        map.put("retireApplyStatus", type);
        map.put("page", page);
        map.put("size", size);
        HttpUtil.post(getActivity(), null, Constant.RETIRE_LIST, map, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object object) {
                if (status == 1) {
                    if (object != null) {
                        // The list is cleared here as well because onActivityResult reloads page 1
                        // without clearing it first. setNoMoreData(false) lets loading more resume
                        // after a refresh.
                        if (page == 1) {
                            retireBeans.clear();
                            retireBeans.addAll((Collection<RetireBean>) object);
                            if (mRefreshView != null) {
                                mRefreshView.finishRefresh();
                                mRefreshView.setNoMoreData(false);
                            }
                        } else {
                            // The unchecked cast assumes the callback delivers a collection of
                            // RetireBean.
                            retireBeans.addAll((Collection<RetireBean>) object);
                            if (mRefreshView != null) {
                                mRefreshView.finishLoadMore();
                            }
                        }
                        bindView();
                    }
                } else {
                    // Which indicator was running is not tracked, so both refresh and load-more
                    // are finished.
                    ToastUtil.getInstance().showMyToast(msg);
                    if (page > 1) {
                        page--;
                    }
                    if (mRefreshView != null) {
                        mRefreshView.finishRefresh();
                        mRefreshView.finishLoadMore();
                        mRefreshView.setNoMoreData(false);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int status, String msg) {
                // bindView still runs, so a list that was emptied by a refresh shows the no-data
                // text.
                if (page > 1) {
                    page--;
                }
                bindView();
                if (mRefreshView != null) {
                    mRefreshView.finishRefresh();
                    mRefreshView.finishLoadMore();
                }
            }
        });
    }

    private void bindView() {
        if (tv_nodata != null) {
            if (retireBeans.size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
            } else {
                tv_nodata.setVisibility(View.GONE);
            }
        }
        // adapter is set in initData before the first request is sent, so it is present here.
        adapter.notifyDataSetChanged();
    }

    private void initAction() {
        // The cast assumes the layout's refresh header is a MaterialHeader.
        mMaterialHeader = (MaterialHeader) mRefreshView.getRefreshHeader();
        mRefreshView.setEnableFooterFollowWhenLoadFinished(false);
        mMaterialHeader.setColorSchemeColors(getResources().getColor(R.color.blue));
        mRefreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // page is raised before the request; the failure callbacks lower it again.
                page++;
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                retireBeans.clear();
                adapter.notifyDataSetChanged();
                getList();
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // VdsAgent is told about the click before the row is handled.
                VdsAgent.onItemClick(this, parent, view, position, id);
                RetireBean bean = retireBeans.get(position);
                Intent intent = new Intent(getActivity(), RetireActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("applyId", bean.getApplyId());
                intent.putExtras(bundle);
                // The activity, not the fragment, starts RetireActivity, so the platform delivers
                // the result to the host activity.
                getActivity().startActivityForResult(intent, REQUESTC_CODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTC_CODE) {
            // The list is not cleared here; the page-1 response replaces it.
            page = 1;
            getList();
        }
    }

    /**
     * Inner adapter that reads the fragment's retireBeans and type directly.
     */
    class RetireAdapter extends BaseAdapter {
        private Context mContext;

        public RetireAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return retireBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return retireBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows carry their ViewHolder as the tag, so views are bound only once per
            // inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.item_retire, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            RetireBean bean = retireBeans.get(position);
            holder.tv_name.setText(bean.getStudentName());
            if (type == 0) {
                holder.tv_time.setText(bean.getApplyTime() + " 发起");
            } else {
                holder.tv_time.setText(bean.getAgreeTime() + " 取消");
            }
            // A readStatus of "0" shows the dot; null, empty or any other value hides it. Both
            // branches set visibility because a recycled row keeps its old state.
            if(!TextUtils.isEmpty(bean.getReadStatus())&&bean.getReadStatus().equals("0")){
                holder.iv_red_dot.setVisibility(View.VISIBLE);
            }else{
                holder.iv_red_dot.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tv_name;
            @Bind(R.id.tv_time)
            TextView tv_time;
            @Bind(R.id.iv_red_dot)
            ImageView iv_red_dot;

            public ViewHolder(View convertView) {
                ButterKnife.bind(this, convertView);
            }
        }
    }
}
