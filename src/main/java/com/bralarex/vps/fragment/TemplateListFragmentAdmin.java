/*
 * Shows one group's message templates in a swipeable list, with a tag-filter grid as the list's
 * header, and lets an admin pick, add, edit or delete templates and delete tags. Cached templates
 * and their markers are read from the local database when the view is built, and each resume
 * reloads them from the server, overwrites the cache and redraws. taskList holds the group's
 * templates, screenTask copies those matching markerFlag into taskAdapterList for the list, and
 * getAllRemarks rebuilds markerBeanList, the tag names for the grid. Deletes go to the server
 * first and change local state only when it answers with status 1.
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
import com.bralarex.vps.activity.AddTemplateActivity;
import com.bralarex.vps.activity.EditTemplateActivity;
import com.bralarex.vps.activity.TemplateListActivity;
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
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Create it through newInstance so that onCreateView finds groupId and myRole in its arguments.
 * The host must be a TemplateListActivity, because the add and edit buttons cast getActivity() to
 * it.
 */
public class TemplateListFragmentAdmin extends BaseFragment {

    @Bind(R.id.task_list_lv)
    ListView mLv;
    @Bind(R.id.task_swipe)
    VerticalSwipeRefreshLayout mPullLayout;
    @Bind(R.id.add_task_iv)
    ImageView addIv;

    /**
     * Installed by initRefresh; a pull, or a direct call from initRefresh, reloads the templates
     * from the server.
     */
    SwipeRefreshLayout.OnRefreshListener mListener;
    NoScrollGridView mGv ;
    /**
     * Adapter of the header tag grid; it is given the markerBeanList instance itself, so refilling
     * that list shows after notifyDataSetChanged.
     */
    private MyAllMarkerAdapter myGridAdapter;
    private MyListAdapter myListAdapter;
    /**
     * Kept as a field so it can be taken off when the group has no templates and put back once the
     * server returns some.
     */
    private View headView;


    /**
     * 这个两个列表是用来显示数据的。
     */
    List<TemplateBean> taskList = new ArrayList<>();
    /**
     * Part of taskList that the list view shows: all of it when the filter is the all entry,
     * otherwise the templates carrying the selected tag. screenTask rebuilds it.
     */
    List<TemplateBean> taskAdapterList = new ArrayList<>();
    /**
     * Filled only from the local cache in initView; deleteAllMark searches it for the cached
     * markers to delete.
     */
    List<TemplateMarkerBean> templateMarkerList = new ArrayList<>(); //当前群组的所有标签数据。
    /**
     * Tag names for the header grid: the all entry first, then each distinct marker name in the
     * order first seen.
     */
    private ArrayList<String> markerBeanList = new ArrayList<>();

    /**
     * Local store of templates, queried by group id and overwritten after each server load.
     */
    BeanDao beanDao = new BeanDao(getContext(),TemplateBean.class);
    /**
     * Local store of markers, queried by template id.
     */
    BeanDao beanMarkerDao = new BeanDao(getContext(),TemplateMarkerBean.class);

    private String groupId = "";
    /**
     * Sent as ownerType when a tag is deleted across the group.
     */
    private String owenType = "0";
    private String MyRole = "ADMIN";
    /**
     * The string "全部" (all) turns filtering off and is also entry 0 of markerBeanList.
     */
    private String markerFlag = "全部";  //默认是全部，或者点击的标签名。


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_task_list);
        // groupId decides which cached and server templates are shown.
        this.groupId = getArguments().getString("groupId");
        this.MyRole = getArguments().getString("myRole");
        initView();
        return view;
    }

    private void initView() {
        // Start from the cache so the list has content before the server answers.
        taskList.addAll(beanDao.queryTemplate(groupId));
        for(TemplateBean item: taskList){
            // Markers are stored apart from templates and keyed by template id, so they are
            // attached to each template here.
            item.setMarkers(beanMarkerDao.queryTemplateMarker(item.getTemplateId()));
            // Collects every cached marker, including same-named markers of different templates,
            // for deleteAllMark to search.
            templateMarkerList.addAll(item.getMarkers());
        }
        // screenTask fills taskAdapterList and getAllRemarks fills markerBeanList; both adapters
        // created below read those lists directly.
        screenTask();
        getAllRemarks(taskList);
        //标签列表适配计器
        myGridAdapter = new MyAllMarkerAdapter(getContext(), markerBeanList);

        //任务列表适配器
        myListAdapter = new MyListAdapter();

        // The footer is added before setAdapter, which older ListView versions require.
        View footerView = View.inflate(getActivity(), R.layout.footer_layout, null);
        mLv.addFooterView(footerView, null, true);
        mLv.setFooterDividersEnabled(false);
        mLv.setAdapter(myListAdapter);

        //标签列表的头部
        headView = View.inflate(getContext(), R.layout.task_head_view, null);
        mGv = (NoScrollGridView) headView.findViewById(R.id.tag_list_gv);
        mGv.setAdapter(myGridAdapter);
        // The tag grid becomes the list's header, so it scrolls with the templates; the list
        // adapter still receives positions counted within taskAdapterList.
        mLv.addHeaderView(headView);

        //添加任务跳转
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap to analytics and to the app's own statistics, then passes all tag
                // names and the group id through the activity's sendBundle and opens the add
                // screen.
                MobclickAgent.onEvent(getActivity(), "templateListAddTemplate");
                Utils.statistics(getActivity(),new StatisticBean("templateListAddTemplate", SharePrefUtil.getStr("user_id"),"",""));
                ((TemplateListActivity) getActivity()).sendBundle.putStringArrayList("allRemarks",markerBeanList);
                ((TemplateListActivity) getActivity()).sendBundle.putString("groupId",groupId);
                ((TemplateListActivity) getActivity()).pullInActivity(AddTemplateActivity.class);
            }
        });

        // With no cached templates the empty tag header is removed; getTemplateList adds it back
        // when the server returns templates.
        if (taskList.size() == 0)
            mLv.removeHeaderView(headView);
    }

    /**
     * Stores the group id and role that onCreateView reads back.
     */
    public static Fragment newInstance(String groupId,String myRole) {
        TemplateListFragmentAdmin f = new TemplateListFragmentAdmin();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("myRole", myRole);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Reloads the group's templates from the server. On status 1 it replaces taskList, reapplies
     * the current filter, rebuilds the tag names, caches everything and redraws. Any answer that
     * reaches onServerDataCallBack stops the spinner.
     */
    private void getTemplateList(final String groupId ) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        HttpUtil.post(getContext(), null, Constant.LIST_TEMPLATE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (1 == statusCode) {
                    taskList.clear();
                    // The callback delivers an untyped object, which is cast unchecked to a
                    // collection of TemplateBean.
                    taskList.addAll((Collection<? extends TemplateBean>) obj);
                    taskAdapterList.clear();
                    screenTask(); //修改标记筛选


                    // Tags are rebuilt from the new list, so a tag that no template uses any more
                    // drops out of the grid.
                    getAllRemarks(taskList);
                    List<TemplateMarkerBean> allMarker = new ArrayList<TemplateMarkerBean>();
                    for (TemplateBean item : taskList) {
                        // Server objects get the group id, and each marker its template id, before
                        // caching; these are the keys queryTemplate and queryTemplateMarker look
                        // up by.
                        item.setGroupId(groupId);
                        for (TemplateMarkerBean mark : item.getMarkers())
                            mark.setTemplateId(item.getTemplateId());
                        allMarker.addAll(item.getMarkers());
                    }

                    beanMarkerDao.createOrUpdateList(allMarker);
                    beanDao.createOrUpdateList(taskList);

                    // The binder's unbind sets the views to null, so an answer arriving after the
                    // view is gone only updates data.
                    if(mLv != null){
                        // Keeps the header in step with the data. Example: the cache was empty, so
                        // initView removed the header; the server returns 3 templates while the
                        // header count is 0, so the header is added back. An empty answer with a
                        // header showing removes it.
                        if (taskList.size() > 0 && mLv.getHeaderViewsCount() <= 0)
                            mLv.addHeaderView(headView);
                        else if (mLv.getHeaderViewsCount() > 0 && taskList.size() <= 0)
                            mLv.removeHeaderView(headView);
                    }

                    // Both adapters read the shared lists, so notifying them is enough to redraw.
                    if(myGridAdapter != null)
                        myGridAdapter.notifyDataSetChanged();
                    if (myListAdapter != null)
                        myListAdapter.notifyDataSetChanged();
                    if(mPullLayout != null){
                        // Posted to the view's queue so the spinner stops on the UI thread, the
                        // same way initRefresh starts it.
                        mPullLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mPullLayout.setRefreshing(false);
                            }
                        });

                    }
                }else{
                    // A status other than 1 changes no data but still stops the spinner.
                    if(mPullLayout != null){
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
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    /**
     * 给标签列表添加全部标签
     */
    private void getAllRemarks(List<TemplateBean> groupTemplateBean) {
        // Rebuilt from scratch on each call. Example: templates tagged [A, B] and [B, C] give [全部,
        // A, B, C]; contains skips the second B, and order follows first appearance.
        markerBeanList.clear();
        markerBeanList.add("全部");
        List<TemplateMarkerBean> markerList = new ArrayList<TemplateMarkerBean>();
        for (TemplateBean item : groupTemplateBean)
            markerList.addAll(item.getMarkers());

        for (TemplateMarkerBean item : markerList)
            if (!markerBeanList.contains(item.getMarkerName()))
                markerBeanList.add(item.getMarkerName());
    }


    //全部任务适配器
    public class MyListAdapter extends BaseSwipeAdapter {


        /**
         * Id of the swipe container in each row; fillValues also uses it to find the row's
         * SwipeLayout and close it after an action.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            // Inflated without a parent; the swipe adapter then calls fillValues to put data into
            // it.
            return LayoutInflater.from(getContext()).inflate(R.layout.item_task_repository, null);
        }

        /**
         * position indexes taskAdapterList, the filtered list, not taskList. Listeners are set
         * again on every call because rows are recycled and must act on their current position.
         */
        @Override
        public void fillValues(final int position, View convertView) {
            TextView nameTv = (TextView) convertView.findViewById(R.id.tv_task_name);
            TextView contentTv = (TextView) convertView.findViewById(R.id.tv_task_content);
            NoScrollGridView remarkGv= (NoScrollGridView) convertView.findViewById(R.id.item_remark_gv);
            View line = convertView.findViewById(R.id.view_line);
            LinearLayout contentLaout = (LinearLayout)convertView.findViewById(R.id.content_layout);

            // Tapping the content picks this template: it goes back to the calling screen with
            // RESULT_OK under the key TemplateBean, and the activity closes.
            contentLaout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("TemplateBean", taskAdapterList.get(position));
                    ((BaseActivity) getActivity()).setResult(Activity.RESULT_OK, intent);
                    ((BaseActivity) getActivity()).pullOutActivity();
                }
            });

            //隐藏名字
            nameTv.setVisibility(View.GONE);
            contentTv.setText(taskAdapterList.get(position).getContent());

            // The divider and the row's tag grid appear only when the template has at least one
            // marker; otherwise both are hidden, which also resets a recycled row.
            if (taskAdapterList.get(position).getMarkers() != null&&
                    taskAdapterList.get(position).getMarkers().size() >0){
                line.setVisibility(View.VISIBLE);
                remarkGv.setVisibility(View.VISIBLE);
                // A new adapter on each bind, listing this template's marker names in order.
                remarkGv.setAdapter(new MyGridAdapter(getContext(),
                        getItemMarkersList(taskAdapterList.get(position).getMarkers())));
            }else{
                line.setVisibility(View.GONE);
                remarkGv.setVisibility(View.GONE);
            }



            SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));

            // The row disappears only after deleteTemplate's server call succeeds, but the swipe
            // menu closes at once.
            convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "templateListRemoveTemplate");
                    Utils.statistics(getActivity(),new StatisticBean("templateListRemoveTemplate", SharePrefUtil.getStr("user_id"),"",""));
                    deleteTemplate(position);
                    swipeLayout.close();
                }
            });
            // Passes the template, all tag names and the group id to the edit screen through the
            // activity's sendBundle.
            convertView.findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "templateListEidtTemplate");
                    Utils.statistics(getActivity(),new StatisticBean("templateListEidtTemplate", SharePrefUtil.getStr("user_id"),"",""));
                    ((TemplateListActivity) getActivity()).sendBundle.putSerializable("template", taskAdapterList.get(position));
                    ((TemplateListActivity) getActivity()).sendBundle.putStringArrayList("allRemarks",markerBeanList);
                    ((TemplateListActivity) getActivity()).sendBundle.putString("groupId",groupId);
                    ((TemplateListActivity) getActivity()).pullInActivity(EditTemplateActivity.class);
                    swipeLayout.close();
                }
            });
        }


        @Override
        public int getCount() {
            // Counts the filtered list, so the list shrinks while a tag is selected.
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
    }

//标签列表适配器
    public class MyGridAdapter extends BaseAdapter {

        private Context context;
        private List<String>itemList;


        /**
         * Keeps the caller's list reference and only reads from it.
         */
        public MyGridAdapter(Context context, List<String>itemList) {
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
            ViewHolder holder = null;

            // A recycled cell already carries its holder in its tag; a new cell is inflated and
            // given one.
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
     * Deletes one template on the server. On status 1 it removes its markers and then the template
     * from the cache, drops it from both in-memory lists, and rebuilds the tag names so tags that
     * only this template carried disappear.
     */
    private void deleteTemplate(final int position) {
        // Taken when the user taps and later removed by object rather than by index.
        final TemplateBean templateBean = taskAdapterList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("templateId", ""+templateBean.getTemplateId());
        HttpUtil.post(getContext(), null, Constant.REMOVE_TEMPLATE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    for(TemplateMarkerBean bean : templateBean.getMarkers())
                        beanMarkerDao.delete(bean);
                    beanDao.delete(templateBean);//删除数据库。
                    taskAdapterList.remove(templateBean);
                    taskList.remove(templateBean);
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
     * Maps markers to their names in iteration order and keeps duplicates; an empty collection
     * gives an empty list.
     */
    private List<String> getItemMarkersList(Collection<TemplateMarkerBean> markers) {
        List<String> itemMarkers = new ArrayList<String>();
        for (TemplateMarkerBean item : markers) {
            itemMarkers.add(item.getMarkerName());
        }
        return itemMarkers;
    }

    /**
     * 将对应特定备注的任务从taskList添加到taskAdapterList中。
     */
    private void screenTask() {
        // Example: with markerFlag B, a template tagged [A, B] is added and one tagged [C] is not.
        // The break stops a template with two markers named B from being added twice.
        taskAdapterList.clear();
        if (markerFlag.equals("全部"))
            taskAdapterList.addAll(taskList);
        else
            for (TemplateBean item : taskList) {
                for(TemplateMarkerBean markerBean : item.getMarkers()){
                    if (markerBean.getMarkerName().equals(markerFlag)){
                        taskAdapterList.add(item);
                        break;
                    }
                }
            }
    }

    /**
     * Built on markerBeanList, so index 0 is the all entry and a tap can read the tag name from
     * that same list.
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
            ViewHolder holder = null;

            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_remark, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Each bind hides the delete icon, so a recycled cell, or any cell after a redraw,
            // loses a delete icon shown by a long press.
            holder.deleteIv.setVisibility(View.GONE);
            holder.remarkTv.setText(itemList.get(position));


            // 设置选中标签颜色
            holder.remarkTv.setTextColor(context.getResources().getColor(R.color.gray_text_color));
            // The unselected look is set first because cells are recycled; then only the cell
            // equal to markerFlag gets the highlighted colour and background.
            holder.remarkTv.setBackgroundResource(R.drawable.remarks_bg_gay);
            if(itemList.get(position).equals(markerFlag)){
                holder.remarkTv.setTextColor(context.getResources().getColor(R.color.color_44b1ff));
                holder.remarkTv.setBackgroundResource(R.drawable.remarks_bg);
            }


            // Final copy of the holder for the listeners below.
            final ViewHolder holderRef = holder;
            holder.frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Index 0 is the all entry and gets no delete icon. Returning false leaves the
                    // long press unconsumed.
                    if(position!=0)
                        holderRef.deleteIv.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "templateListRemoveMarker");
                    Utils.statistics(getActivity(),new StatisticBean("templateListRemoveMarker", SharePrefUtil.getStr("user_id"),"",""));
                    // Asks the server to remove this tag name from the whole group.
                    deleteAllMark(groupId,owenType,itemList.get(position));
                }
            });

            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "templateListClickMarker");
                    Utils.statistics(getActivity(),new StatisticBean("templateListClickMarker", SharePrefUtil.getStr("user_id"),"",""));
                    // Sets the filter, rebuilds taskAdapterList, and redraws the list and this
                    // grid so the highlight moves to the tapped tag.
                    markerFlag = markerBeanList.get(position);
                    screenTask();
                    myListAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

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

    // -------------------------  备注的删除操作 --------------------------------------------------

    private void deleteAllMark(final String groupId, String ownerType, final String markerName){
        // Identifies the tag by group, owner type and name; ownerType comes from owenType.
        Map<String, String> params = new HashMap<>();
        params.put("groupId",groupId);
        params.put("ownerType",ownerType);
        params.put("markerName",markerName);
        HttpUtil.post(getContext(), null, Constant.REMOVE_ALL_MARKER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    // If the deleted tag was the selected filter, fall back to all so the list is
                    // not filtered by a tag that no longer exists.
                    if(markerName.equals(markerFlag))
                        markerFlag = "全部";
                    // Deletes every cached marker with this name found in templateMarkerList, then
                    // reloads from the server through initRefresh.
                    for(TemplateMarkerBean item:templateMarkerList){
                        if(item.getMarkerName().equals(markerName))
                            beanMarkerDao.delete(item);
                    }
                    initRefresh();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }
    // --------------------------------------  刷新操作   --------------------------------------------------

    private void initRefresh() {
        // Runs on every resume and after each tag delete.
        PullToRefreshUtil.initPullToRefresh(getContext(), mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTemplateList(groupId);
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // Posted so the spinner starts after the layout's pending pass. setRefreshing does not
        // call the listener, which is why onRefresh is called directly below.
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
        // Reloading on each resume means that coming back from the add or edit screen shows the
        // server's current templates.
        initRefresh();
    }
}
