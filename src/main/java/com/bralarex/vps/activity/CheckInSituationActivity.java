/*
 * Shows, for one task and date read from the launch bundle, which members have checked in and
 * which have not, as a two-group expandable list. onCreate builds the group lists and the adapter,
 * sets up the title bar, then starts a refresh that posts the date and task id to the server. A
 * successful reply is split by status into the two lists the adapter reads, and then both groups
 * are expanded. The adapter keeps a reference to the activity's outer list, so the lists are
 * refilled in place rather than replaced.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打卡情况
 */

public class CheckInSituationActivity extends BaseActivity {
    /**
     * Both values come from receiveBundle in initData and are sent unchanged as the request
     * parameters.
     */
    private String taskId;
    private String dateString;
    //自定义下拉刷新控件本身
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    //设置下拉刷新监听事件
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    /**
     * Created once in initData and reused by every fillData call, so the references the adapter
     * reaches through beenListall stay the same objects.
     */
    private List<ChooseAdminBean> unbeenList;
    private List<ChooseAdminBean> isbeenList;
    /**
     * The outer list handed to the adapter: index 0 is the checked-in group and index 1 the
     * not-checked-in group, matching the adapter's fixed group count and its title order.
     */
    private List<List<ChooseAdminBean>> beenListall;
    private MyExpandableListViewAdapter mAdapter;
    @Bind(R.id.lv_menber)
    ExpandableListView elv;
    /**
     * Child view types returned by getChildType: group 0 maps to TYPE_1 and group 1 to TYPE_2.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_check_in_situation);
        // initData runs before initRefresh so the lists and the adapter exist before the first
        // server reply can reach fillData.
        initData();
        initTitle();
        initRefresh();
    }

    private void initData() {

        unbeenList = new ArrayList<>();
        isbeenList = new ArrayList<>();
        taskId = receiveBundle.getString("taskId");
        dateString = receiveBundle.getString("date");
        beenListall = new ArrayList<List<ChooseAdminBean>>();
        // Added in the same order fillData uses, so before any data arrives the list shows two
        // empty groups.
        beenListall.add(isbeenList);
        beenListall.add(unbeenList);
        mAdapter = new MyExpandableListViewAdapter(CheckInSituationActivity.this, beenListall);
        elv.setAdapter(mAdapter);
        // Passing null removes the default expand/collapse arrow from the group headers.
        elv.setGroupIndicator(null);
    }

    private void initRefresh() {
        // 初始化下拉刷新控件
        PullToRefreshUtil.initPullToRefresh(CheckInSituationActivity.this, mPullLayout);
        // 获取任务完成情况
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskComplete();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // The spinner is turned on through post so it runs once the view is in the UI queue.
        // setRefreshing does not fire the listener, so the first load is started by calling
        // onRefresh directly below.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    /**
     * 获取任务完成情况
     */
    private void getTaskComplete() {
        // The server receives the date and the taskId exactly as they were read from the bundle.
        Map<String, String> params = new HashMap<>();
        params.put("date", dateString);
        params.put("taskId", taskId);
        HttpUtil.post(CheckInSituationActivity.this, mPullLayout, Constant.TASK_COMPLETE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int returnValue, String msg, Object object) {
                // Only a returnValue of 1 counts as success. Any other value shows the server's
                // message as a toast, and the database and error callbacks do nothing.
                if (returnValue == 1) {
                    // The payload is cast without a check to a list of ChooseAdminBean before it
                    // is grouped.
                    fillData((List<ChooseAdminBean>) object);
                } else {
                    ToastUtil.getInstance().showMyToast(msg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 按打卡状态分组填充数据
     *
     * @param beenlist
     */
    private void fillData(List<ChooseAdminBean> beenlist) {
        // The lists are cleared in place, not replaced, because the adapter holds beenListall by
        // reference.
        beenListall.clear();
        unbeenList.clear();
        isbeenList.clear();
        if (beenlist != null && beenlist.size() != 0) {
            for (ChooseAdminBean admin : beenlist) {
                // Status "1" means checked in, and any other string goes to the not-checked-in
                // list. For example, statuses "1", "0", "1" put two members in group 0 and one in
                // group 1. A null status would throw here.
                if (admin.getStatus().equals("1")) {
                    isbeenList.add(admin);
                } else {
                    unbeenList.add(admin);
                }
            }
        }
        // The two lists are added back in the same order after the clear, so beenListall again
        // holds two entries, which the adapter's fixed count of 2 relies on.
        beenListall.add(isbeenList);
        beenListall.add(unbeenList);
        mAdapter.notifyDataSetChanged();
        if (beenListall != null && beenListall.size() != 0) {
            for (int i = 0; i < beenListall.size(); i++) {
                // Every group is expanded again after each load, so a group the user collapsed
                // opens once more on refresh.
                elv.expandGroup(i);
            }
        }

    }


    private void initTitle() {
        new CommonTitleBar(CheckInSituationActivity.this)
                .setMidTitle("打卡情况")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The click is passed to the analytics agent before the back button leaves
                        // the activity through pullOutActivity.
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
    }


    /**
     * 可扩展列表的适配器
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;
        /**
         * This is the activity's beenListall, shared by reference, so changes made in fillData
         * appear after notifyDataSetChanged.
         */
        private List<List<ChooseAdminBean>> item_list;
        /**
         * Filled on the first getGroupView call with the checked-in and the not-checked-in titles,
         * in group index order.
         */
        private List<String> groupTitle;

        public MyExpandableListViewAdapter(Context context, List<List<ChooseAdminBean>> item_list) {
            this.context = context;
            this.item_list = item_list;
            groupTitle = new ArrayList<>();
        }

        @Override
        public int getGroupCount() {
            // Fixed at two groups, so item_list must always hold at least two inner lists.
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return item_list.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return item_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return item_list.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are simply positions. Child ids repeat across groups but are only unique within
            // a group.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
        @Override
        public int getChildTypeCount() {
            return 3; // 子项布局种类数
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // 这个获取子item的布局
            int type = TYPE_1;
            try {
                getChildrenCount(groupPosition);
                // Only the group position decides the type: 0 gives TYPE_1, 1 gives TYPE_2, and
                // any other position keeps the TYPE_1 default.
                if (groupPosition == 0) {
                    type = TYPE_1;
                } else if (groupPosition == 1) {
                    type =TYPE_2;
                }
            } catch (Exception e) {

            }

            return type;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            // A new header is inflated only when there is no recycled view to reuse. Otherwise the
            // cached holder is read back from the view's tag.
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_checkin_complete_group, null);
                groupHolder.tv_check_in_group = (TextView) convertView.findViewById(R.id.tv_check_in_group);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            if (groupTitle.isEmpty()) {
                groupTitle.add("已打卡");
                groupTitle.add("未打卡");
            }
            groupHolder.tv_check_in_group.setText(groupTitle.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ItemHolder itemHolder=null;
                View view;
                // A recycled row keeps its ItemHolder in the tag, so findViewById runs only once
                // per inflated row.
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_checkin_complete_child, null);
                    itemHolder=new ItemHolder();
                    itemHolder.tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
                    itemHolder.civ_teacher_icon = (CircleImageView) view.findViewById(R.id.civ_teacher_icon);
                    itemHolder.tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
                    view.setTag(itemHolder);
                    convertView = view;
                } else {
                    itemHolder = (ItemHolder) convertView.getTag();
                }

            ChooseAdminBean bean = item_list.get(groupPosition).get(childPosition);
            itemHolder.tv_teacher_name.setText(bean.getNickname());
            itemHolder.tv_class_name.setText(bean.getClassName());

            String headName = Utils.getShortName(bean.getNickname());
            if (TextUtils.isEmpty(headName)) {
            }
            // Loads the head image from the teacher's URL and passes a fallback face built from
            // the nickname.
            Utils.setHead(context,itemHolder.civ_teacher_icon,bean.getTeacherHeadPortraitURL(),
                    com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));

            // The listener is set again on every bind, for new and recycled rows alike. A tap
            // opens TeacherTaskActivity, and no member data is passed with it here.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    pullInActivity(TeacherTaskActivity.class);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the header's title view in the convertView tag.
         */
        class GroupHolder {
            public ImageView expandimg;
            public TextView tv_check_in_group;
        }

        /**
         * Caches a member row's name, class and avatar views.
         */
        class ItemHolder {
            public TextView tv_teacher_name;
            public TextView tv_class_name;
            public CircleImageView civ_teacher_icon;
        }
    }
}
