/*
 * Shows one group's tasks as a swipeable list under a header grid of marker names; the grid
 * filters the list and can remove a marker from the whole group. initView first fills everything
 * from the local DAOs, and each onResume then fetches from the server, replacing taskList,
 * rewriting the local store and refreshing both adapters. screenTask copies into taskAdapterList
 * the tasks carrying markerFlag, and getAllRemarks rebuilds markerBeanList, which the header
 * adapter shares. Row taps return a task to the host as a result, while add and edit open other
 * screens through the host TaskRepositoryListActivity's sendBundle.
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
import com.bralarex.vps.activity.AddTaskActivity;
import com.bralarex.vps.activity.EditTaskActivity;
import com.bralarex.vps.activity.TaskRepositoryListActivity;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.TaskRepositoryBean;
import com.bralarex.vps.bean.TaskRepositoryMarkerBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.ui.VerticalSwipeRefreshLayout;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListFragment extends BaseFragment {


    /**
     * Set by the generated ViewBinder; it shows the marker header, the filtered task rows and a
     * footer.
     */
    @Bind(R.id.task_list_lv)
    ListView mLv;

    /**
     * Found inside headView rather than bound, since it lives in the inflated header layout and
     * not in the fragment layout.
     */
    NoScrollGridView mGv;

    @Bind(R.id.task_swipe)
    VerticalSwipeRefreshLayout mPullLayout;


    /**
     * Replaced on every initRefresh call, which onResume runs each time.
     */
    SwipeRefreshLayout.OnRefreshListener mListener;

    /**
     * Every task of the group, as last read from the local store or the server; screenTask derives
     * taskAdapterList from it.
     */
    List<TaskRepositoryBean> taskList = new ArrayList<>();
    /**
     * The rows MyListAdapter shows: the subset of taskList whose markers include markerFlag, in
     * taskList order.
     */
    List<TaskRepositoryBean> taskAdapterList = new ArrayList<>();
    /**
     * Marker rows gathered in initView only; deleteAllMark scans it to delete stored markers by
     * name.
     */
    private List<TaskRepositoryMarkerBean> allTaskMarkList = new ArrayList<>();
    /**
     * Distinct marker names with the "全部" entry always at index 0; MyAllMarkerAdapter holds this
     * same list, so rebuilding it in place is what the header grid shows after
     * notifyDataSetChanged.
     */
    private ArrayList<String> markerBeanList = new ArrayList<>();
    /**
     * Replaced in onCreateView by the "groupId" argument that newInstance stores.
     */
    private String groupId = "";
    /**
     * Sent as the ownerType parameter of every marker removal; nothing here changes it.
     */
    private String owenType = "1";
    /**
     * Name of the selected marker; the "全部" value turns the filter off in screenTask.
     */
    private String markerFlag = "全部";

    @Bind(R.id.add_task_iv)
    ImageView addIv;

    /**
     * Stores task rows, while beanMarkerDao stores marker rows looked up by their task id.
     */
    BeanDao beanDao = new BeanDao(getContext(), TaskRepositoryBean.class);
    BeanDao beanMarkerDao = new BeanDao(getContext(), TaskRepositoryMarkerBean.class);
    private MyAllMarkerAdapter myGridAdapter;
    private MyListAdapter myListAdapter;
    private View headView;

    /**
     * initView uses mLv and addIv, so it runs after setFragmentView has produced the view; the
     * arguments must carry "groupId", as newInstance arranges.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_task_list);
        groupId = getArguments().getString("groupId");
        initView();
        return view;
    }


    /**
     * Shows cached data before the server answers: tasks come from beanDao and each gets its
     * markers attached before screenTask and getAllRemarks read them. For task A with markers x, y
     * and task B with y, markerBeanList becomes "全部", x, y.
     */
    private void initView() {

        taskList.addAll(beanDao.queryTask(groupId));
        for (TaskRepositoryBean bean : taskList) {
            bean.setTaskRepositoryMarkerVoList(beanMarkerDao.queryTaskMarker(bean.getTaskRepositoryId()));

            allTaskMarkList.addAll(bean.getTaskRepositoryMarkerVoList());
        }
        screenTask();
        getAllRemarks(taskList);
        myGridAdapter = new MyAllMarkerAdapter(getContext(), markerBeanList);
        myListAdapter = new MyListAdapter();
        View footerView = View.inflate(getActivity(), R.layout.footer_layout, null);
        mLv.addFooterView(footerView, null, true);
        mLv.setFooterDividersEnabled(false);
        mLv.setAdapter(myListAdapter);
        headView = View.inflate(getContext(), R.layout.task_head_view, null);
        mGv = (NoScrollGridView) headView.findViewById(R.id.tag_list_gv);
        mGv.setAdapter(myGridAdapter);
        mLv.addHeaderView(headView);

        // Records the analytics event, then hands the current marker names and groupId to the
        // host's sendBundle before opening the add screen; the host must be a
        // TaskRepositoryListActivity.
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "taskRepositoryAddTask");
                Utils.statistics(getActivity(), new StatisticBean("taskRepositoryAddTask", SharePrefUtil.getStr(
                        "user_id"), "", ""));

                ((TaskRepositoryListActivity) getActivity()).sendBundle.putStringArrayList("allRemarks", markerBeanList);
                ((TaskRepositoryListActivity) getActivity()).sendBundle.putString("groupId", groupId);
                ((TaskRepositoryListActivity) getActivity()).pullInActivity(AddTaskActivity.class);
            }
        });
        // With no cached tasks the marker header is dropped; a later server load puts it back once
        // tasks exist.
        if (taskList.size() == 0) {
            mLv.removeHeaderView(headView);
        }


    }

    /**
     * Builds the fragment with groupId in its arguments, which onCreateView reads back.
     */
    public static Fragment newInstance(String groupId) {

        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the group's tasks from the server; on status 1 the result replaces taskList, the
     * filter, marker names and local store are rebuilt, and both adapters refresh. Every outcome,
     * including failure, ends by stopping the refresh spinner.
     */
    private void getTaskRepositoryList(String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);

        HttpUtil.post(getContext(), null, Constant.LIST_TASK_REPOSITORY, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object obj) {

                if (1 == status) {

                    taskList.clear();
                    // The unchecked cast expects obj to be a collection of TaskRepositoryBean for
                    // this endpoint.
                    taskList.addAll((Collection<? extends TaskRepositoryBean>) obj);
                    taskAdapterList.clear();
                    screenTask();
                    getAllRemarks(taskList);
                    beanDao.createOrUpdateList(taskList);
                    List<TaskRepositoryMarkerBean> allMarker = new ArrayList<TaskRepositoryMarkerBean>();
                    // Each marker is stamped with its owning task id before saving, so
                    // queryTaskMarker can find it by that id on the next initView.
                    for (TaskRepositoryBean bean : taskList) {
                        for (TaskRepositoryMarkerBean markerBean : bean.getTaskRepositoryMarkerVoList()) {
                            markerBean.setTaskRepositoryId(bean.getTaskRepositoryId());
                        }
                        allMarker.addAll(bean.getTaskRepositoryMarkerVoList());
                    }
                    beanMarkerDao.createOrUpdateList(allMarker);

                    // The callback can arrive after the views are unbound, hence the null checks
                    // on each view and adapter.
                    if (mLv != null) {
                        // The header is added only when tasks exist and none is attached, and
                        // removed only when one is attached and the list is empty, so it is never
                        // added twice; an empty cache followed by 3 fetched tasks takes the add
                        // branch.
                        if (taskList.size() > 0 && mLv.getHeaderViewsCount() <= 0) {
                            mLv.addHeaderView(headView);
                        } else if (mLv.getHeaderViewsCount() > 0 && taskList.size() <= 0) {
                            mLv.removeHeaderView(headView);
                        }
                    }

                    if (myGridAdapter != null) {

                        myGridAdapter.notifyDataSetChanged();
                    }
                    if (myListAdapter != null) {
                        myListAdapter.notifyDataSetChanged();
                    }
                    if (mPullLayout != null) {
                        mPullLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mPullLayout.setRefreshing(false);
                            }
                        });
                    }
                } else {
                    // A status other than 1 leaves all lists and the local store as they were and
                    // only stops the spinner.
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
            public void onServerDataErrorCallBack(int status, String msg) {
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

    /**
     * Rebuilds markerBeanList in place: "全部" first, then each marker name in order of first
     * appearance, skipping repeats through contains. Tasks A{x, y} and B{y, z} give "全部", x, y, z.
     */
    private void getAllRemarks(List<TaskRepositoryBean> taskBeenContact) {
        markerBeanList.clear();
        markerBeanList.add("全部");
        for (TaskRepositoryBean bean : taskBeenContact) {
            List<TaskRepositoryMarkerBean> markerList = new ArrayList<>();
            markerList.addAll(bean.getTaskRepositoryMarkerVoList());
            for (TaskRepositoryMarkerBean markerBean : markerList) {

                if (!markerBeanList.contains(markerBean.getMarkName())) {

                    markerBeanList.add(markerBean.getMarkName());
                }

            }
        }
    }

    /**
     * Installs the pull listener, shows the spinner, and calls onRefresh directly, because
     * setRefreshing(true) only changes the indicator and does not notify the listener.
     */
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getContext(), mPullLayout);

        //获取刷新对象
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskRepositoryList(groupId);
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // 自动刷新
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }

    /**
     * Refreshing here reloads from the server every time the fragment returns to the foreground,
     * including after the add and edit screens close.
     */
    @Override
    public void onResume() {
        super.onResume();
        initRefresh();
    }

    /**
     * position indexes taskAdapterList and is resolved to the bean before the request, so the
     * callback works on that bean. On status 1 the task and its markers leave the store and both
     * lists, and names are rebuilt since the task may have held a name's last use.
     */
    private void deleteTask(final int position) {
        final TaskRepositoryBean repositoryBean = taskAdapterList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("taskRepositoryId", "" + repositoryBean.getTaskRepositoryId());
        HttpUtil.post(getContext(), null, Constant.REMOVE_TASKREPOSITORY_TASK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object obj) {
                if (status == 1) {
                    beanDao.delete(repositoryBean);

                    List<TaskRepositoryMarkerBean> beans = repositoryBean.getTaskRepositoryMarkerVoList();
                    for (TaskRepositoryMarkerBean markerBean : beans) {
                        beanMarkerDao.delete(markerBean);
                    }
                    taskAdapterList.remove(repositoryBean);
                    taskList.remove(repositoryBean);
                    myListAdapter.notifyDataSetChanged();
                    getAllRemarks(taskList);
                    myGridAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }


    /**
     * Maps markers to their names in order, keeping repeats, for one task's row grid.
     */
    private List<String> getItemMarkersList(Collection<TaskRepositoryMarkerBean> basebeans) {
        List<String> strList = new ArrayList<>();
        for (TaskRepositoryMarkerBean markerBean : basebeans) {

            strList.add(markerBean.getMarkName());

        }
        return strList;
    }

    /**
     * Backs the task rows from taskAdapterList; each row's SwipeLayout with id swipe slides to
     * reveal the delete and edit icons.
     */
    public class MyListAdapter extends BaseSwipeAdapter {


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
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_task_repository, null);

        }

        @Override
        public void fillValues(final int position, View convertView) {
            // Listeners are reset on every call and capture this position, so a recycled row acts
            // on the task it currently shows.
            TextView nameTv = (TextView) convertView.findViewById(R.id.tv_task_name);
            TextView contentTv = (TextView) convertView.findViewById(R.id.tv_task_content);
            NoScrollGridView remarkGv = (NoScrollGridView) convertView.findViewById(R.id.item_remark_gv);
            LinearLayout contentLaout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            // Tapping a row puts the task in the "taskBean" extra with RESULT_OK on the host, then
            // calls the host's pullOutActivity.
            contentLaout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.putExtra("taskBean", taskAdapterList.get(position));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    ((BaseActivity) getActivity()).pullOutActivity();

                }
            });
            View line = convertView.findViewById(R.id.view_line);
            nameTv.setText(taskAdapterList.get(position).getTitle());
            contentTv.setText(taskAdapterList.get(position).getContent());
            // A null or empty marker list hides both the divider and the grid; otherwise a fresh
            // MyGridAdapter is built for this row's names.
            if (taskAdapterList.get(position).getTaskRepositoryMarkerVoList() != null && taskAdapterList.get
                    (position).getTaskRepositoryMarkerVoList().size() > 0) {
                line.setVisibility(View.VISIBLE);
                remarkGv.setVisibility(View.VISIBLE);
                remarkGv.setAdapter(new MyGridAdapter(getContext(), getItemMarkersList(taskAdapterList.get(position)
                        .getTaskRepositoryMarkerVoList())));
            } else {
                line.setVisibility(View.GONE);
                remarkGv.setVisibility(View.GONE);
            }

            // Closing the swipe after delete or edit keeps the revealed icons from staying open on
            // the row.
            final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
            convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getActivity(), "taskRepositoryRemoveTask");
                    Utils.statistics(getActivity(), new StatisticBean("taskRepositoryRemoveTask", SharePrefUtil.getStr
                            ("user_id"), "", ""));
                    deleteTask(position);
                    swipeLayout.close();
                }
            });

            // Passes the chosen task and all marker names through sendBundle before opening the
            // edit screen.
            convertView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getActivity(), "taskRepositoryEditTask");
                    Utils.statistics(getActivity(), new StatisticBean("taskRepositoryEditTask", SharePrefUtil.getStr
                            ("user_id"), "", ""));
                    ((TaskRepositoryListActivity) getActivity()).sendBundle.putSerializable("task", taskAdapterList
                            .get(position));
                    ((TaskRepositoryListActivity) getActivity()).sendBundle.putStringArrayList("allRemarks",
                            markerBeanList);
                    ((TaskRepositoryListActivity) getActivity()).pullInActivity(EditTaskActivity.class);

                    swipeLayout.close();
                }
            });
        }
    }

    /**
     * Header grid of all marker names; itemList is markerBeanList itself, so taps and deletions
     * read the same list the fragment rebuilds.
     */
    public class MyAllMarkerAdapter extends BaseAdapter {

        private Context context;
        private List<String> itemList;

        public MyAllMarkerAdapter(Context context, List<String> itemList) {
            this.context = context;
            this.itemList = itemList;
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
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_remark, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            }
            // Recycled views keep the last row's delete icon and highlight, so both are reset to
            // the default before the selected marker is re-highlighted.
            holder.deleteIv.setVisibility(View.GONE);
            holder.remarkTv.setText(itemList.get(position));
            holder.remarkTv.setTextColor(context.getResources().getColor(R.color.gray_text_color));
            holder.remarkTv.setBackgroundResource(R.drawable.remarks_bg_gay);
            // Only the entry equal to markerFlag is highlighted, so after a filter change
            // notifyDataSetChanged moves the highlight.
            if (itemList.get(position).equals(markerFlag)) {
                holder.remarkTv.setTextColor(context.getResources().getColor(R.color.color_44b1ff));
                holder.remarkTv.setBackgroundResource(R.drawable.remarks_bg);
            }
            // long press shows the delete button, except on the "all" entry
            holder.frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (position != 0) {
                        holder.deleteIv.setVisibility(View.VISIBLE);
                    }
                    // Returning false leaves the long press unconsumed, so on release the click
                    // listener below also runs and selects that marker.
                    return false;
                }
            });
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getActivity(), "taskRepositoryRemoveMarker");
                    Utils.statistics(getActivity(), new StatisticBean("taskRepositoryRemoveMarker", SharePrefUtil
                            .getStr("user_id"), "", ""));
                    // Deletes the marker for the whole group through the server; the grid changes
                    // only after that call succeeds and refreshes.
                    deleteAllMark(groupId, owenType, itemList.get(position));
                }
            });

            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getActivity(), "taskRepositoryClickMarker");
                    Utils.statistics(getActivity(), new StatisticBean("taskRepositoryClickMarker", SharePrefUtil
                            .getStr("user_id"), "", ""));
                    // Reads markerBeanList, the same list as itemList, then refilters the tasks
                    // and redraws the task list and this grid so the highlight follows.
                    markerFlag = markerBeanList.get(position);
                    screenTask();
                    myListAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Created once per inflated item view and kept as its tag so recycled views skip the id
         * lookups.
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


    // fills taskAdapterList with the tasks carrying the selected marker
    private void screenTask() {
        // Clearing first lets the method rerun after any change to taskList or markerFlag. With
        // markerFlag x, tasks A{x, y} and B{y} yield only A; break adds a task once even if it
        // lists x twice.
        taskAdapterList.clear();

        if (markerFlag.equals("全部")) {
            taskAdapterList.addAll(taskList);
        } else {
            for (TaskRepositoryBean bean : taskList) {
                for (TaskRepositoryMarkerBean markerBean : bean.getTaskRepositoryMarkerVoList()) {
                    if (markerBean.getMarkName().equals(markerFlag)) {
                        taskAdapterList.add(bean);
                        break;
                    }

                }
            }
        }
    }

    /**
     * Removes a marker name from every task of the group on the server. On status 1 the filter
     * falls back to "全部" if that marker was selected, matching rows from allTaskMarkList are
     * deleted locally, and initRefresh reloads everything; failures are ignored.
     */
    private void deleteAllMark(String groupId, String ownerType, final String markerName) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("ownerType", ownerType);
        params.put("markerName", markerName);

        HttpUtil.post(getContext(), null, Constant.REMOVE_ALL_MARKER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object obj) {
                if (status == 1) {
                    if (markerFlag.equals(markerName)) {
                        markerFlag = "全部";
                    }
                    for (TaskRepositoryMarkerBean makerBean : allTaskMarkList) {
                        if (makerBean.getMarkName().equals(markerName)) {

                            beanMarkerDao.delete(makerBean);
                        }
                    }
                    initRefresh();

                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });

    }

    /**
     * Read-only grid of one task's marker names inside a row; it has no click handling and reuses
     * the item_remark layout.
     */
    public class MyGridAdapter extends BaseAdapter {

        private Context context;
        private List<String> itemList;

        public MyGridAdapter(Context context, List<String> itemList) {
            this.context = context;
            this.itemList = itemList;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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

        /**
         * Needs only the text view, bound once per inflated view and stored as its tag.
         */
        class ViewHolder {
            @Bind(R.id.tv_remark)
            TextView remarkTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
