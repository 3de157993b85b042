/*
 * Shows a ranked list of group members for the day selected in the calendar of the hosting
 * GroupDetailsActivity. onCreateView inflates the layout, then initData takes the activity's
 * calendar manager, the group id and the current user, and points an adapter at the shared
 * rankBeens list. Each onResume starts a refresh that posts to GROUP_CONTINUE_RANK, and the reply
 * replaces rankBeens in place. Three header buttons reorder or reload that same list: by today's
 * count, by task rate, or from the local store by continue rate. Every change ends in
 * notifyDataSetChanged so the ListView tracks the list.
 */
package com.bralarex.vps.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.GroupDetailsActivity;
import com.bralarex.vps.bean.GroupContinueRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;
import com.it.xiaoma.mylibrary.calendar.manager.CalendarManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberFragment extends BaseFragment {
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.lv_groupmembr)
    ListView mLv;
    private String mGroupId;
    private UserBean userBean;
    private TeacherRankAdapter mAdapter;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    CollapseCalendarView calendarView;
    public CalendarManager mManager;
    //标题
    @Bind(R.id.rank_title)
    LinearLayout title;
    @Bind(R.id.ll_today_add)
    LinearLayout todayAddBtn;
    @Bind(R.id.ll_clock_in)
    LinearLayout colckinBtn;
    @Bind(R.id.ll_overtime_rate)
    LinearLayout rateBtn;

    /**
     * Set on each getRankList from the selected calendar day as yyyy-MM-dd; the rate button and
     * the offline fallback reuse it as their query key, and it stays null until the first fetch.
     */
    private String dateStr;
    /**
     * The adapter holds this exact list object, so every handler mutates it with clear, addAll or
     * sort and never reassigns it.
     */
    private ArrayList<GroupContinueRankBean> rankBeens = new ArrayList<>();
    private BeanDao rankBeenDao;
    private CompletedNumComparator sortCompletedNum;
    private TodayCountComparator sortTodayCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData and initAction both dereference views from this layout (mLv and the header
        // buttons), so they must run after it is inflated.
        View view = setFragmentView(inflater, container, R.layout.fragment_groupmember);
        initData();
        initAction();
        return view;
    }

    private void initAction() {
        todayAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rateBtn.setBackgroundResource(R.drawable.groupmember_bg_nom);
                todayAddBtn.setBackgroundResource(R.drawable.groupmember_bg_selecter);
                colckinBtn.setBackgroundResource(R.drawable.groupmember_bg_nom);
                // Sorts and ranks with shared ranks for ties: today counts 5, 5, 3 give ranks 1,
                // 1, 3.
                Collections.sort(rankBeens, sortTodayCount);
                for (int i = 0; i < rankBeens.size(); i++) {
                    // Ties are detected by string equality of the count, not by the parsed number
                    // the comparator sorts on.
                    if (i > 0 && rankBeens.get(i).getTodayCount().equals(rankBeens.get(i - 1).getTodayCount())) {
                        rankBeens.get(i).setRank(rankBeens.get(i - 1).getRank());
                    } else {
                        rankBeens.get(i).setRank((i + 1) + "");
                    }
                }
                refreshView();
            }
        });

        colckinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rateBtn.setBackgroundResource(R.drawable.groupmember_bg_nom);
                todayAddBtn.setBackgroundResource(R.drawable.groupmember_bg_nom);
                colckinBtn.setBackgroundResource(R.drawable.groupmember_bg_selecter);
                Collections.sort(rankBeens, sortCompletedNum);
                for (int i = 0; i < rankBeens.size(); i++) {
                    // Same tie rule on the task-rate string: rates 0.9, 0.9, 0.5 give ranks 1, 1,
                    // 3.
                    if (i > 0 && rankBeens.get(i).getTaskRate().equals(rankBeens.get(i - 1).getTaskRate())) {
                        rankBeens.get(i).setRank(rankBeens.get(i - 1).getRank());
                    } else {
                        rankBeens.get(i).setRank((i + 1) + "");
                    }
                }

                refreshView();
            }
        });

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                rateBtn.setBackgroundResource(R.drawable.groupmember_bg_selecter);
                todayAddBtn.setBackgroundResource(R.drawable.groupmember_bg_nom);
                colckinBtn.setBackgroundResource(R.drawable.groupmember_bg_nom);

                // This button does not sort in memory. It reloads rows for the group and the last
                // fetched date from the local store through queryRankBeansByContinueRate, which
                // orders them by continue rate.
                rankBeens.clear();
                rankBeens.addAll(rankBeenDao.queryRankBeansByContinueRate(mGroupId, dateStr));
                refreshView();
            }
        });
    }

    /**
     * Runs on every onResume, so each return to the fragment re-attaches the listener and fetches
     * again.
     */
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRankList();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // Posting defers the spinner until the layout has been measured; calling setRefreshing
        // directly before that may not show it.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // setRefreshing(true) does not notify the listener, so the fetch is started by hand.
        mRefreshListener.onRefresh();
    }

    /**
     * Does nothing until the first onResume has created mRefreshListener.
     */
    public void refreshData() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void initData() {
        // Requires the host to be GroupDetailsActivity, since the cast throws otherwise; the
        // arguments Bundle must also carry "groupId".
        calendarView = ((GroupDetailsActivity) getActivity()).getCalendarView();
        mManager = ((GroupDetailsActivity) getActivity()).mManager;
        sortCompletedNum = new CompletedNumComparator();
        sortTodayCount = new TodayCountComparator();
        rankBeenDao = new BeanDao(getActivity(), GroupContinueRankBean.class);
        mGroupId = getArguments().getString("groupId");
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        mAdapter = new TeacherRankAdapter(getActivity(), rankBeens);
        mLv.setAdapter(mAdapter);
    }

    public void getRankList() {
        // Reads the activity's selected day on each call, so a refresh always follows the current
        // calendar choice.
        dateStr = DateStrUtil.dateToStr(mManager.getSelectedDay().toDate(), "yyyy-MM-dd");
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", mGroupId);
        params.put("accessToken", userBean.getAccessToken());
        params.put("date", dateStr);
        HttpUtil.post(getActivity(), mPullLayout, Constant.GROUP_CONTINUE_RANK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // The layout field may already be null if the views were unbound before this reply
                // arrived.
                if (mPullLayout != null) {
                    mPullLayout.setRefreshing(false);
                }
                // This callback only acts when there is no network. It then falls back to rows
                // stored locally for the same group and date, ordered by continue rate.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    BeanDao rankBeenDao = new BeanDao(getActivity(), GroupContinueRankBean.class);
                    rankBeens.clear();
                    rankBeens.addAll(rankBeenDao.queryRankBeansByContinueRate(mGroupId, dateStr));
                    showNoData(rankBeens, "");

                    // Shows the header only when there are rows and hides it when the list is
                    // empty.
                    if (rankBeens.size() > 0 && title != null) {
                        title.setVisibility(View.VISIBLE);
                    } else if (rankBeens.size() == 0) {
                        title.setVisibility(View.GONE);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void onServerDataCallBack(int statusCode, String result, Object obj) {
                if (mPullLayout != null) {
                    mPullLayout.setRefreshing(false);
                }
                // A status of 0 is shown to the user as an alert. Any other status treats obj as
                // the list of rank rows.
                if (statusCode == 0) {
                    ((BaseActivity) getActivity()).alert(result);
                } else {
                    rankBeens.clear();
                    rankBeens.addAll((ArrayList<GroupContinueRankBean>) obj);
                    showNoData(rankBeens, "");

                    if (rankBeens.size() > 0 && title != null) {
                        title.setVisibility(View.VISIBLE);
                        // A freshly loaded list has not been sorted by either of the other
                        // buttons, so the highlight returns to the rate button.
                        rateBtn.setBackgroundResource(R.drawable.groupmember_bg_selecter);
                        todayAddBtn.setBackgroundResource(R.drawable.groupmember_bg_nom);
                        colckinBtn.setBackgroundResource(R.drawable.groupmember_bg_nom);
                    } else if (rankBeens.size() == 0) {
                        title.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String result) {
                if (mPullLayout != null) {
                    mPullLayout.setRefreshing(false);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initRefresh();
    }

    /**
     * Called by all three header buttons after the list changes: updates the empty state and the
     * header visibility, then redraws the rows.
     */
    private void refreshView() {
        showNoData(rankBeens, "");

        if (rankBeens.size() > 0 && title != null) {
            title.setVisibility(View.VISIBLE);
        } else if (rankBeens.size() == 0) {
            title.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads straight from rankBeens by reference, so the row count always equals that list's
     * current size.
     */
    class TeacherRankAdapter extends BaseAdapter {

        private List<GroupContinueRankBean> userList;
        private Context context;

        public TeacherRankAdapter(Context context, List<GroupContinueRankBean> userList) {
            super();
            this.userList = userList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in the tag, which skips inflating and
            // binding again.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_group_member, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            GroupContinueRankBean rankBean = userList.get(position);
            holder.tvHeadName.setText(rankBean.getTeacherName().toString().trim());
            // Loads the avatar from the row's URL, with a fallback face built from the teacher's
            // name.
            com.bralarex.vps.utils.Utils.setHead(context, holder.imgHead, rankBean.getTeacherHeadPortraitURL(), Utils.getDefaultFace2(1, rankBean.getTeacherName()));
            // Wraps the rank text, for example rank "3" becomes "第3名".
            holder.text_rank.setText("第" + rankBean.getRank().toString().trim() + "名");
            holder.text_today_add.setText(rankBean.getTodayCount());
            // Shows completed tasks over total tasks, for example 4 of 10 as "4/10".
            holder.text_clock_in.setText(rankBean.getCompletedNum().toString().trim() + "/" + rankBean.getTotalTask());
            holder.text_overtime_rate.setText(rankBean.getContinueRate().toString().trim());
            // Shows continue count over total in the same "n/m" form.
            holder.text_continued_class.setText(rankBean.getContinueNum().toString().trim() + "/" + rankBean.getTotal().toString());

            return convertView;
        }
    }

    /**
     * Static, so a holder keeps no reference to the fragment; its constructor fills the fields
     * through the ViewHolder binder.
     */
    static class ViewHolder {
        @Bind(R.id.head_iv)
        CircleImageView imgHead;

        @Bind(R.id.text_name)
        TextView tvHeadName;

        @Bind(R.id.text_rank)
        TextView text_rank;

        @Bind(R.id.text_today_add)
        TextView text_today_add;

        @Bind(R.id.text_clock_in)
        TextView text_clock_in;

        @Bind(R.id.text_overtime_rate)
        TextView text_overtime_rate;

        @Bind(R.id.text_continued_class)
        TextView text_continued_class;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    class TodayCountComparator implements Comparator<GroupContinueRankBean> {

        @Override
        public int compare(GroupContinueRankBean o1, GroupContinueRankBean o2) {
            // Orders by today's count from high to low: counts 7 and 3 compare to -1, so 7 comes
            // first. A count that is not an integer throws NumberFormatException and aborts the
            // sort.
            return Integer.parseInt(o1.getTodayCount()) < Integer.parseInt(o2.getTodayCount()) ? 1 : (Integer.parseInt(o1.getTodayCount()) == Integer.parseInt(o2.getTodayCount()) ? 0 : -1);
        }
    }

    class CompletedNumComparator implements Comparator<GroupContinueRankBean> {

        @Override
        public int compare(GroupContinueRankBean o1, GroupContinueRankBean o2) {
            // Orders by task rate from high to low: 0.8 against 0.5 gives -1, so 0.8 comes first.
            // A rate that cannot be parsed as a float throws and aborts the sort.
            return Float.parseFloat(o1.getTaskRate()) < Float.parseFloat(o2.getTaskRate()) ? 1 : (Float.parseFloat(o1.getTaskRate()) == Float.parseFloat(o2.getTaskRate()) ? 0 : -1);
        }
    }
}
