/*
 * Shows the templates of one group as a list that can be filtered by marker and picked from.
 * Cached templates and their markers are read from the local DAOs first, then a server request
 * replaces taskList and writes the result back to the cache. taskList holds every template,
 * taskAdapterList holds those matching markerFlag (rebuilt by screenTask), and markerBeanList
 * holds the distinct marker names shown as chips in the list header. Both adapters read these
 * shared lists directly, so every change is followed by notifyDataSetChanged. Tapping a template
 * puts it in a RESULT_OK Intent on the host BaseActivity and calls pullOutActivity.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.TemplateBean;
import com.bralarex.vps.bean.TemplateMarkerBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.ui.VerticalSwipeRefreshLayout;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateListFragmentMember extends BaseFragment {

    @Bind(R.id.task_list_lv)
    ListView mLv;
    @Bind(R.id.task_swipe)
    VerticalSwipeRefreshLayout mPullLayout;
    @Bind(R.id.add_task_iv)
    ImageView addIv;
    @Bind(R.id.add_layout)
    FrameLayout addRl;

    /**
     * Kept in a field so it can be removed while the list is empty and added back once templates
     * arrive.
     */
    private View headView;
    NoScrollGridView mGv;
    private MyAllMarkerAdapter myGridAdapter;
    SwipeRefreshLayout.OnRefreshListener mListener;
    private MyListAdapter2 myListAdapter2;
    /**
     * Every template of the group, filled from the cache and then replaced by the server list.
     */
    List<TemplateBean> taskList = new ArrayList<TemplateBean>();
    /**
     * MyListAdapter2 reads this list directly, so after screenTask rebuilds it the adapter needs
     * notifyDataSetChanged.
     */
    List<TemplateBean> taskAdapterList = new ArrayList<TemplateBean>();
    /**
     * The same instance is handed to MyAllMarkerAdapter, so getAllRemarks fills it in place rather
     * than assigning a new list.
     */
    private ArrayList<String> markerBeanList = new ArrayList<String>();

    private String groupId = "";
    private String owenType = "0";
    private String MyRole = "ADMIN";

    /**
     * The value 全部 makes screenTask keep every template. The filter survives refreshes: a new
     * server list is filtered by the chip last chosen.
     */
    private String markerFlag = "全部";

    BeanDao beanDao = new BeanDao(getContext(), TemplateBean.class);//任务
    BeanDao beanMarkerDao = new BeanDao(getContext(), TemplateMarkerBean.class);//标签

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_task_list);

        // Both keys are set by newInstance, and getArguments() is null for a fragment created
        // without arguments.
        groupId = getArguments().getString("groupId");
        MyRole = getArguments().getString("myRole");

        // initView shows the cached data first and getTemplateList then asks the server for fresh
        // data; onResume starts another request through initRefresh.
        initView();

        getTemplateList(groupId);
        return view;
    }

    private void initView() {
        // Markers live in a separate table keyed by template id, so they are attached to each
        // cached template before filtering and chip collection.
        taskList.addAll(beanDao.queryTemplate(groupId));
        for (TemplateBean item : taskList) {
            item.setMarkers(beanMarkerDao.queryTemplateMarker(item.getTemplateId()));
        }

        // Both lists are filled before the adapters are created, so the first layout pass already
        // shows the cached data.
        screenTask();
        getAllRemarks(taskList);
        myGridAdapter = new MyAllMarkerAdapter(getContext(), markerBeanList);
        myListAdapter2 = new MyListAdapter2();

        View footView = View.inflate(getActivity(), R.layout.footer_layout, null);
        mLv.addFooterView(footView, null, true);
        mLv.setFooterDividersEnabled(false);
        mLv.setAdapter(myListAdapter2);
        // The marker chip grid sits in a header view, so it scrolls with the templates.
        headView = View.inflate(getContext(), R.layout.task_head_view, null);
        mGv = (NoScrollGridView) headView.findViewById(R.id.tag_list_gv);
        mGv.setAdapter(myGridAdapter);
        mLv.addHeaderView(headView);

        addRl.setVisibility(View.GONE);//默认先隐藏

        // With no cached templates the header is dropped. getTemplateList adds it back once the
        // server returns at least one.
        if (taskList.size() == 0) {
            mLv.removeHeaderView(headView);
        }

    }

    /**
     * Stores id and role under the keys onCreateView reads, so the fragment should be created here
     * rather than through its constructor.
     */
    public static Fragment newInstance(String id, String role) {
        Fragment fragment = new TemplateListFragmentMember();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", id);
        bundle.putString("myRole", role);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Posts groupId to the list-template endpoint. On statusCode 1 the callback's object is taken
     * as the template list: it replaces taskList, the filtered list and the chips are rebuilt, and
     * the templates and markers are written to the cache. Every outcome, whether success, another
     * status or an error, ends by clearing the refresh spinner.
     */
    private void getTemplateList(final String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        HttpUtil.post(getContext(), null, Constant.LIST_TEMPLATE, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String destString, Object object) {
                if (1 == statusCode) {
                    taskList.clear();
                    taskList.addAll((Collection<? extends TemplateBean>) object);
                    taskAdapterList.clear();
                    screenTask();

                    getAllRemarks(taskList);
                    List<TemplateMarkerBean> markerAll = new ArrayList<>();
                    for (TemplateBean item : taskList) {
                        // Each template is stamped with this groupId and each marker with its
                        // template's id, the keys initView later queries the cache with.
                        item.setGroupId(groupId);
                        for (TemplateMarkerBean itemMarker : item.getMarkers()) {
                            itemMarker.setTemplateId(item.getTemplateId());
                        }
                        markerAll.addAll(item.getMarkers());
                    }
                    beanMarkerDao.createOrUpdateList(markerAll);
                    beanDao.createOrUpdateList(taskList);

                    // unbind can leave the view fields null before this response arrives, so each
                    // one is checked before use.
                    if (mLv != null) {
                        // The header count guard adds the header only when templates exist and
                        // none is present, and removes it only when the list is empty. The footer
                        // does not count toward this number.
                        if (taskList.size() > 0 && mLv.getHeaderViewsCount() <= 0) {
                            mLv.addHeaderView(headView);
                        } else if (mLv.getHeaderViewsCount() > 0 && taskList.size() <= 0) {
                            mLv.removeHeaderView(headView);
                        }
                    }
                    if (myGridAdapter != null) {
                        myGridAdapter.notifyDataSetChanged();
                    }
                    if (myListAdapter2 != null) {
                        myListAdapter2.notifyDataSetChanged();
                    }
                    if (mPullLayout != null) {
                        // Posting keeps this after the setRefreshing(true) that initRefresh posted
                        // before starting the request, so the spinner is not switched off before
                        // it is switched on.
                        mPullLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mPullLayout.setRefreshing(false);
                            }
                        });
                    }
                } else {
                    if (mPullLayout != null) {
                        mPullLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mPullLayout.setRefreshing(false);
                            }
                        });
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String destString) {
                if (mPullLayout != null) {
                    mPullLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullLayout.setRefreshing(false);
                        }
                    });
                }
            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }

    /**
     * Rebuilds markerBeanList in place: 全部 first, then each marker name in first-seen order,
     * skipping any already present. For example, templates with markers [A, B] and [B, C] give
     * [全部, A, B, C]. A marker literally named 全部 is skipped because that entry is already present.
     */
    private void getAllRemarks(List<TemplateBean> alltaskList) {
        markerBeanList.clear();
        markerBeanList.add("全部");

        List<TemplateMarkerBean> markers = new ArrayList<>();
        for (TemplateBean item : alltaskList) {
            markers.addAll(item.getMarkers());
        }

        for (TemplateMarkerBean item : markers) {
            if (!markerBeanList.contains(item.getMarkerName())) {
                markerBeanList.add(item.getMarkerName());
            }
        }

    }


    /**
     * Read-only chip grid for a single template row. It shows each name in itemList and handles no
     * clicks.
     */
    public class MyGridAdapter extends BaseAdapter {

        private Context context;
        private List<String> itemList;

        public MyGridAdapter(Context context, List<String> tmpList) {
            this.context = context;
            this.itemList = tmpList;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its holder as its tag, so the views are looked up
            // only when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_remark, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.remarkTv.setText(itemList.get(position));
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_remark)
            TextView remarkTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Filter chips in the list header. itemList is the fragment's markerBeanList, so positions
     * here match the markerBeanList.get(position) in the click handler.
     */
    public class MyAllMarkerAdapter extends BaseAdapter {

        private Context context;
        private List<String> itemList;

        public MyAllMarkerAdapter(Context context, List<String> tmpList) {
            this.context = context;
            this.itemList = tmpList;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_remark, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // The delete icon from the shared chip layout has no use when filtering, so it is
            // hidden on every bind.
            holder.deleteIv.setVisibility(View.GONE);
            holder.remarkTv.setText(itemList.get(position));

            // The default colours are set before the match check because rows are recycled;
            // without this reset, a reused view would keep the highlight of the chip it showed
            // before.
            holder.remarkTv.setTextColor(context.getResources().getColor(R.color.gray_text_color));
            holder.remarkTv.setBackgroundResource(R.drawable.remarks_bg_gay);
            // The chip equal to markerFlag is highlighted. At start that is 全部, at position 0.
            if (itemList.get(position).equals(markerFlag)) {
                holder.remarkTv.setTextColor(context.getResources().getColor(R.color.color_44b1ff));
                holder.remarkTv.setBackgroundResource(R.drawable.remarks_bg);
            }

            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    MobclickAgent.onEvent(getActivity(), "templateListClickMarker");//统计点击的"模板列表"
                    Utils.statistics(getActivity(), new StatisticBean("templateListClickMarker", SharePrefUtil.getStr("user_id"), "", ""));
                    // Setting the filter, rebuilding taskAdapterList, refreshing the template list
                    // and then redrawing the chips moves the highlight to the chip just tapped.
                    markerFlag = markerBeanList.get(position);
                    screenTask();
                    myListAdapter2.notifyDataSetChanged();
                    MyAllMarkerAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * ButterKnife.bind fills the three annotated fields from the row through the matching view
         * binder.
         */
        class ViewHolder {
            @Bind(R.id.tv_remark)
            TextView remarkTv;
            @Bind(R.id.remark_layout)
            FrameLayout frameLayout;
            @Bind(R.id.iv_delete)
            ImageView deleteIv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Runs on every onResume. It attaches a listener that reloads this group, posts the spinner
     * on, and then starts a load by calling the listener itself rather than waiting for a pull.
     */
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getContext(), mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTemplateList(groupId);
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // Posted to the layout's message queue, so it runs after the current callback returns and
        // before the spinner-off posts made by getTemplateList.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the server each time the fragment resumes, including the first resume right
        // after onCreateView's own request.
        initRefresh();
    }

    /**
     * Renders taskAdapterList, the filtered templates, not taskList.
     */
    public class MyListAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return taskAdapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return taskAdapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(), R.layout.item_task_repository2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // The name and the divider are hidden for every template; the divider is shown again
            // only when a marker grid is shown.
            holder.nameTv.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.contentTv.setText(taskAdapterList.get(position).getContent());
            // A template with null or empty markers gets no grid. Otherwise a new MyGridAdapter is
            // built from its marker names on each bind.
            if (taskAdapterList.get(position).getMarkers() != null && taskAdapterList.get(position).getMarkers().size() > 0) {
                holder.line.setVisibility(View.VISIBLE);
                holder.remarkGv.setVisibility(View.VISIBLE);
                holder.remarkGv.setAdapter(new MyGridAdapter(getContext(), getItemMarkersList(taskAdapterList.get(position).getMarkers())));
            } else {
                holder.line.setVisibility(View.GONE);
                holder.remarkGv.setVisibility(View.GONE);
            }
            // position is captured final, so the tap returns the template this row showed when
            // last bound. Binding a recycled row installs a new listener.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Intent intent = new Intent();
                    // The template goes back under the key TemplateBean, and putExtra needs
                    // TemplateBean to be Serializable or Parcelable for this overload to compile.
                    intent.putExtra("TemplateBean", taskAdapterList.get(position));
                    ((BaseActivity) getActivity()).setResult(Activity.RESULT_OK, intent);
                    ((BaseActivity) getActivity()).pullOutActivity();
                }
            });
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_task_name)
            TextView nameTv;
            @Bind(R.id.tv_task_content)
            TextView contentTv;
            @Bind(R.id.item_remark_gv)
            NoScrollGridView remarkGv;
            @Bind(R.id.view_line)
            View line;
            @Bind(R.id.content_layout)
            LinearLayout contentLayout;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Maps markers to their names in iteration order, keeping duplicates. An empty collection
     * gives an empty list.
     */
    private List<String> getItemMarkersList(Collection<TemplateMarkerBean> taskListMarkers) {
        List<String> itemMarkerList = new ArrayList<>();
        for (TemplateMarkerBean item : taskListMarkers) {
            itemMarkerList.add(item.getMarkerName());
        }
        return itemMarkerList;
    }

    /**
     * Rebuilds taskAdapterList from taskList for markerFlag. 全部 copies every template; otherwise a
     * template is kept if any of its markers has that name, and the break adds it only once. For
     * example, with markerFlag B and templates marked [A, B], [C] and [B, B], the first and third
     * are kept, each once.
     */
    private void screenTask() {
        taskAdapterList.clear();
        if (markerFlag.equals("全部")) {
            taskAdapterList.addAll(taskList);
        } else {
            for (TemplateBean item : taskList) {
                for (TemplateMarkerBean iteminner : item.getMarkers()) {
                    if (iteminner.getMarkerName().equals(markerFlag)) {
                        taskAdapterList.add(item);
                        break;
                    }
                }
            }
        }
    }

}
