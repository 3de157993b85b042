/*
 * Shows the user's groups in a pull-to-refresh list, with a popup role filter and a text search.
 * Each time the page becomes visible, initRefresh fetches the list from the server. updataAdapter
 * then splits it into managed groups (myRole "0") and the rest, and keeps the full list as well.
 * searchList picks one of these lists by mGroupRole, narrows it by mSearchStr against group names
 * and joined tag names, and hands it to GroupAdapter. Tapping a group, one of its tags or empty
 * grid space opens one of three detail screens and sets isGoIn, so onResume fetches again once on
 * return.
 */
package com.bralarex.vps.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.DefaultGroupDetailActivity;
import com.bralarex.vps.activity.MemberGroupDetailActivity;
import com.bralarex.vps.activity.NewGroupDetailActivity;
import com.bralarex.vps.activity.TabHostActivity;
import com.bralarex.vps.bean.GroupTagBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组界面
 */
public class GroupFragment2 extends BaseFragment {

    /**
     * Package-private so the ViewBinder in the same package can assign them directly; they are
     * null again after unbind.
     */
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.lv_group2)
    ListView mLv;
    @Bind(R.id.ll_group)
    LinearLayout mFilterLayout;
    @Bind(R.id.tv_all_group)
    TextView mFilterTv;
    @Bind(R.id.iv_triangle)
    ImageView mTrangleIv;
    @Bind(R.id.rl_nodata)
    RelativeLayout mLayoutNoData;

    private Context mContext;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private UserBean userBean;
    private GroupAdapter mGroupAdapter;

    private ArrayList<NewGroupBean> mDefaultList = new ArrayList<>();
    /**
     * Groups whose myRole is exactly "0", rebuilt by every updataAdapter call and shown when
     * mGroupRole is "0".
     */
    private ArrayList<NewGroupBean> adminBeanList = new ArrayList<>();
    /**
     * Every other group, including those with a null or empty role, shown when mGroupRole is "1".
     */
    private ArrayList<NewGroupBean> guestBeanList = new ArrayList<>();
    /**
     * The full server list in server order, refilled in place so it stays the same object;
     * GroupAdapter starts on it and it is shown for role "-1".
     */
    private ArrayList<NewGroupBean> guestBeanListView = new ArrayList<>();
    /**
     * Shared buffer that getTags overwrites on every call.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    private ArrayList<String> tagListShow = new ArrayList<>();
    /**
     * Null or empty means no text filter is applied.
     */
    private String mSearchStr;
    private PopupWindow completionPop;
    /**
     * Any value other than the three listed makes searchList show an empty list with the no-data
     * view.
     */
    public String mGroupRole = "-1";//-1全部 0管理，1参与
    public static int REQUEST = 0x01;
    /**
     * Set when a detail screen is opened; onResume fetches once and clears it.
     */
    private boolean isGoIn = false;


    public String getmSearchStr() {
        return mSearchStr;
    }

    /**
     * Only stores the text; the caller must call searchList for the list to change.
     */
    public void setmSearchStr(String mSearchStr) {
        this.mSearchStr = mSearchStr;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_group2);

        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        mContext = getActivity();
        initData();
        initAction();
        return view;
    }

    /**
     * userBean comes from local storage and supplies the request parameters in getGroupData, so
     * this must run before any fetch.
     */
    private void initData() {
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        mGroupAdapter = new GroupAdapter(guestBeanListView, getActivity());
        mLv.setAdapter(mGroupAdapter);
    }

    /**
     * Runs each time the page becomes visible. setRefreshing is posted so it runs after the
     * current layout pass. onRefresh is called by hand because setting the refreshing state from
     * code does not call the listener.
     */
    public void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroupData();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only after returning from a group screen, so edits made there show up.
        if (isGoIn) {
            getGroupData();
            isGoIn = false;
        }

    }

    private void initAction() {
        mFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showPopWindow();
            }
        });
    }


    /**
     * Posts the user's school id and email. Only a reply with state 1 replaces the lists; the
     * other callbacks leave the current content untouched.
     */
    private void getGroupData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("email", userBean.getEmail());
        HttpUtil.post(mContext, mPullLayout, Constant.NEW_GET_GROUP_LIST, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int state, String message, Object data) {
                if (state == 1) {
                    // The reply data is assumed to be a list of NewGroupBean; a different type
                    // would fail this cast.
                    updataAdapter((ArrayList<NewGroupBean>) data);
                }
            }

            @Override
            public void onDBDataCallBack(Object data) {
                if (!NetWorkUtil.isNetworkConnected(mContext)) {

                }
            }

            @Override
            public void onServerDataErrorCallBack(int error, String msg) {

            }
        }, 10);
    }


    /**
     * Example: A (myRole "0"), B (myRole "1") and C (myRole null) give adminBeanList [A],
     * guestBeanList [B, C] and guestBeanListView [A, B, C].
     */
    private void updataAdapter(ArrayList<NewGroupBean> newGroupBeen) {
        adminBeanList.clear();
        guestBeanList.clear();
        // A null or empty reply leaves both role lists empty.
        if (newGroupBeen != null && newGroupBeen.size() != 0) {
            for (NewGroupBean bean : newGroupBeen) {
                String str = "";
                if (!Utils.collectionIsEmpty(bean.getCustomTag())) {
                    for (GroupTagBean tag : bean.getCustomTag()) {
                        // Tag names are joined with no separator, so tags "math" and "art" give
                        // "mathart", and a search for "thar" matches that group.
                        str = str + tag.getTagName();
                    }
                }
                bean.setSearchStr(str);

                if (!TextUtils.isEmpty(bean.getMyRole()) && bean.getMyRole().equals("0")) {
                    adminBeanList.add(bean);
                } else {
                    guestBeanList.add(bean);
                }
            }
        }
        guestBeanListView.clear();
        if (newGroupBeen != null) {
            guestBeanListView.addAll(newGroupBeen);
        }
        // Reapplies the current role filter and search text to the new data.
        searchList();

    }

    /**
     * The adapter takes the given list object itself rather than a copy. The null check covers
     * calls made before initData.
     */
    public void refreshFrgment(ArrayList<NewGroupBean> newGroupBeen) {
        if (mGroupAdapter != null) {
            mGroupAdapter.updataList(newGroupBeen);
        }
    }


    /**
     * Builds a new focusable popup under the filter label on every click. The arrow flips up here
     * and flips back in the dismiss listener.
     */
    private void showPopWindow() {
        mTrangleIv.setImageResource(R.drawable.icon_up);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.task_pop, null);
        final PopupWindow popuWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        // A background drawable, here fully transparent, is what lets outside touches dismiss the
        // popup on older Android versions.
        ColorDrawable cd = new ColorDrawable(0x0000);
        popuWindow.setBackgroundDrawable(cd);
        VdsAgent.showAsDropDown(popuWindow,mFilterTv);
        LinearLayout allLayout = (LinearLayout) view.findViewById(R.id.all_layout);
        final ImageView allIv = (ImageView) view.findViewById(R.id.all_iv);
        final TextView allTv = (TextView) view.findViewById(R.id.all_tv);
        LinearLayout manageLayout = (LinearLayout) view.findViewById(R.id.manage_layout);
        final ImageView manageIv = (ImageView) view.findViewById(R.id.manage_iv);
        final TextView manageTv = (TextView) view.findViewById(R.id.manage_tv);
        LinearLayout joinLayout = (LinearLayout) view.findViewById(R.id.join_layout);
        final ImageView joinIv = (ImageView) view.findViewById(R.id.join_iv);
        final TextView joinTv = (TextView) view.findViewById(R.id.join_tv);
        final View bg = view.findViewById(R.id.view);
        // Marks the current choice before the user picks anything.
        setPop(allIv, allTv, manageIv, manageTv, joinIv, joinTv);

        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each option sets the role, moves the mark, closes the popup, relabels the filter
                // and refilters with the search text already entered.
                setmGroupRole("-1");
                setPop(allIv, allTv, manageIv, manageTv, joinIv, joinTv);
                popuWindow.dismiss();
                mFilterTv.setText("全部");
                searchList();
            }
        });

        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setmGroupRole("0");
                setPop(allIv, allTv, manageIv, manageTv, joinIv, joinTv);
                popuWindow.dismiss();
                mFilterTv.setText("我管理的");
                searchList();
            }
        });

        joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setmGroupRole("1");
                setPop(allIv, allTv, manageIv, manageTv, joinIv, joinTv);
                popuWindow.dismiss();
                mFilterTv.setText("我参加的");
                searchList();

            }
        });

        // A tap on this area only closes the popup; the filter stays as it was.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popuWindow.dismiss();
            }
        });

        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTrangleIv.setImageResource(R.drawable.expand);
            }
        });

    }


    /**
     * The pairs go in order: all, managed, joined. The chosen pair gets a visible icon and
     * color_0076ff text, and the others get invisible icons, which still keep their space, and
     * color_666666 text. An unknown role leaves every pair as it is.
     */
    private void setPop(ImageView iv, TextView tv, ImageView iv1, TextView tv1, ImageView iv2, TextView tv2) {

        if ("-1".equals(getmGroupRole())) {
            iv.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.INVISIBLE);
            iv2.setVisibility(View.INVISIBLE);
            tv.setTextColor(getResources().getColor(R.color.color_0076ff));
            tv1.setTextColor(getResources().getColor(R.color.color_666666));
            tv2.setTextColor(getResources().getColor(R.color.color_666666));

        } else if ("0".equals(getmGroupRole())) {
            iv.setVisibility(View.INVISIBLE);
            iv1.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.INVISIBLE);
            tv1.setTextColor(getResources().getColor(R.color.color_0076ff));
            tv.setTextColor(getResources().getColor(R.color.color_666666));
            tv2.setTextColor(getResources().getColor(R.color.color_666666));

        } else if ("1".equals(getmGroupRole())) {
            iv.setVisibility(View.INVISIBLE);
            iv1.setVisibility(View.INVISIBLE);
            iv2.setVisibility(View.VISIBLE);
            tv1.setTextColor(getResources().getColor(R.color.color_666666));
            tv.setTextColor(getResources().getColor(R.color.color_666666));
            tv2.setTextColor(getResources().getColor(R.color.color_0076ff));

        }
    }


    /**
     * Returns the live list, not a copy, or null for an unknown role.
     */
    public ArrayList<NewGroupBean> getSearchList() {
        if ("-1".equals(getmGroupRole())) {
            return guestBeanListView;
        } else if ("0".equals(getmGroupRole())) {
            return adminBeanList;
        } else if ("1".equals(getmGroupRole())) {
            return guestBeanList;
        }
        return null;
    }


    public void searchList() {
        // beans starts as an empty list, so an unknown role falls through to an empty list rather
        // than null.
        ArrayList<NewGroupBean> beans = new ArrayList<>();
        ArrayList<NewGroupBean> bs = new ArrayList<>();
        if ("-1".equals(getmGroupRole())) {
            beans = guestBeanListView;
        } else if ("0".equals(getmGroupRole())) {
            beans = adminBeanList;
        } else if ("1".equals(getmGroupRole())) {
            beans = guestBeanList;
        }
        // The search path hands the adapter a new list bs. Example: role "-1" and search "art"
        // keep a group named "Chem" whose searchStr is "mathart".
        if (!TextUtils.isEmpty(mSearchStr) && beans != null) {
            for (NewGroupBean groupBean : beans
                    ) {
                // A name match is checked first; searchStr is set on every bean by updataAdapter.
                if (groupBean.getGroupName().contains(mSearchStr)) {
                    bs.add(groupBean);
                } else {
                    if (groupBean.getSearchStr().contains(mSearchStr)) {
                        bs.add(groupBean);
                    }
                }

            }
            refreshFrgment(bs);
            if (Utils.collectionIsEmpty(bs)) {
                // The view may already be unbound when this runs.
                if (mLayoutNoData != null) {
                    mLayoutNoData.setVisibility(View.VISIBLE);
                }
            } else {
                if (mLayoutNoData != null) {
                    mLayoutNoData.setVisibility(View.GONE);
                }
            }
        }
        // With no search text the adapter gets the role list itself, so a later in-place refill by
        // updataAdapter changes the adapter's data directly.
        if (TextUtils.isEmpty(mSearchStr) && beans != null) {
            refreshFrgment(beans);
            if (Utils.collectionIsEmpty(beans)) {
                if (mLayoutNoData != null) {
                    mLayoutNoData.setVisibility(View.VISIBLE);
                }
            } else {
                if (mLayoutNoData != null) {
                    mLayoutNoData.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Rebuilds tagList from scratch and returns that shared list; null input gives an empty list.
     */
    public List<String> getTags(List<GroupTagBean> groupTagBeen) {
        tagList.clear();
        if (groupTagBeen != null) {
            for (int i = 0; i < groupTagBeen.size(); i++) {
                tagList.add(groupTagBeen.get(i).getTagName());
            }

        }
        return tagList;
    }

    /**
     * Holds whatever list object refreshFrgment last passed in.
     */
    class GroupAdapter extends BaseAdapter {

        private ArrayList<NewGroupBean> beens;
        private Context mContext;

        public GroupAdapter(ArrayList<NewGroupBean> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;
        }

        public void updataList(ArrayList<NewGroupBean> newGroupBeen) {
            beens = newGroupBeen;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return beens.size();
        }

        @Override
        public Object getItem(int position) {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the view's tag instead of looking the views
            // up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_fragment2, null);
                viewHolder = new ViewHolder();
                viewHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                viewHolder.peopleNum = (TextView) convertView.findViewById(R.id.tv_group_nums);
                viewHolder.tags = (MyGridView) convertView.findViewById(R.id.gv_tags);
                viewHolder.groupItem = (RelativeLayout) convertView.findViewById(R.id.cd_group_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final NewGroupBean bean = beens.get(position);

            viewHolder.groupName.setText(bean.getGroupName());

            viewHolder.peopleNum.setText(bean.getTotalCount() + "人");

            LogUtil.d("JML", "bean.getCustomTag() = " + (bean.getCustomTag() == null ? 0 : bean.getCustomTag().size()));

            // The tag grid appears only when the group has tags, and each bind gives it a new
            // TagsAdapter.
            if (!Utils.collectionIsEmpty(bean.getCustomTag())) {
                viewHolder.tags.setVisibility(View.VISIBLE);
                TagsAdapter tagAdapter = new TagsAdapter(mContext, bean);
                viewHolder.tags.setAdapter(tagAdapter);
            } else {
                viewHolder.tags.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    isGoIn = true;
                    // Role is checked before isDefault, so a default group the user manages opens
                    // NewGroupDetailActivity. Only the member screen gets just the groupId and no
                    // request code.
                    if ("0".equals(bean.getMyRole())) {
                        (((TabHostActivity) getActivity())).sendBundle.putParcelable("newGroupBean", bean);
                        (((TabHostActivity) getActivity())).pullInActivity(NewGroupDetailActivity.class, REQUEST);
                    } else if ("1".equals(bean.getIsDefault())) {
                        (((TabHostActivity) getActivity())).sendBundle.putParcelable("newGroupBean", bean);
                        (((TabHostActivity) getActivity())).pullInActivity(DefaultGroupDetailActivity.class, REQUEST);
                    } else {
                        (((TabHostActivity) getActivity())).sendBundle.putString("groupId", bean.getGroupId());
                        (((TabHostActivity) getActivity())).pullInActivity(MemberGroupDetailActivity.class);
                    }
                }
            });

            // touches on empty grid space open the group like a click on the item
            viewHolder.tags.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    isGoIn = true;
                    if ("0".equals(bean.getMyRole())) {
                        (((TabHostActivity) getActivity())).sendBundle.putParcelable("newGroupBean", bean);
                        (((TabHostActivity) getActivity())).pullInActivity(NewGroupDetailActivity.class, REQUEST);
                    } else if ("1".equals(bean.getIsDefault())) {
                        (((TabHostActivity) getActivity())).sendBundle.putParcelable("newGroupBean", bean);
                        (((TabHostActivity) getActivity())).pullInActivity(DefaultGroupDetailActivity.class, REQUEST);
                    } else {
                        (((TabHostActivity) getActivity())).sendBundle.putString("groupId", bean.getGroupId());
                        (((TabHostActivity) getActivity())).pullInActivity(MemberGroupDetailActivity.class);
                    }
                    return true;
                }
            });

            // The card color follows the same order as the click routing: green for managed,
            // orange for default, blue otherwise.
            if ("0".equals(bean.getMyRole())) {
                viewHolder.groupItem.setBackgroundResource(R.drawable.green_card2);
            } else if ("1".equals(bean.getIsDefault())) {
                viewHolder.groupItem.setBackgroundResource(R.drawable.orange_card2);
            } else {
                viewHolder.groupItem.setBackgroundResource(R.drawable.blue_card2);
            }

            return convertView;
        }

        class ViewHolder {
            public RelativeLayout groupItem;
            public TextView groupName;
            public TextView peopleNum;
            public MyGridView tags;
        }
    }

    public String getmGroupRole() {
        return mGroupRole;
    }

    public void setmGroupRole(String mGroupRole) {
        this.mGroupRole = mGroupRole;
    }


    /**
     * The isAdded check skips hints that arrive before the fragment is attached, when its views
     * are not ready yet. Every time the page becomes visible, the full list is fetched again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            initRefresh();
        }
    }


    /**
     * Shows at most the first four tags of one group.
     */
    class TagsAdapter extends BaseAdapter {

        private Context mContext;
        private NewGroupBean newGroupBean;

        public TagsAdapter(Context mContext, NewGroupBean newGroupBean) {
            this.mContext = mContext;
            this.newGroupBean = newGroupBean;
        }

        @Override
        public int getCount() {
            // Example: a group with 6 tags gives 4 cells, and one with 2 tags gives 2.
            return newGroupBean.getCustomTag().size() <= 4 ? newGroupBean.getCustomTag().size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return newGroupBean.getCustomTag().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tags_group, null);
                viewHolder = new ViewHolder();
                viewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The whole shared tag list is rebuilt for every cell. Because position is below the
            // capped count, the index is always within the tag list.
            List<String> tags = getTags(newGroupBean.getCustomTag());
            String tagString = tags.get(position);
            viewHolder.tag.setText(tagString);
            viewHolder.tag.setBackgroundResource(R.drawable.tags_bg_abb7cf);
            viewHolder.tag.setTextColor(Color.rgb(255, 255, 255));

            // Tapping a tag opens the group by the same role, then default, then member order as
            // the row click.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    isGoIn = true;
                    if ("0".equals(newGroupBean.getMyRole())) {
                        (((TabHostActivity) getActivity())).sendBundle.putParcelable("newGroupBean", newGroupBean);
                        (((TabHostActivity) getActivity())).pullInActivity(NewGroupDetailActivity.class, REQUEST);
                    } else if ("1".equals(newGroupBean.getIsDefault())) {
                        (((TabHostActivity) getActivity())).sendBundle.putParcelable("newGroupBean", newGroupBean);
                        (((TabHostActivity) getActivity())).pullInActivity(DefaultGroupDetailActivity.class, REQUEST);
                    } else {
                        (((TabHostActivity) getActivity())).sendBundle.putString("groupId", newGroupBean.getGroupId());
                        (((TabHostActivity) getActivity())).pullInActivity(MemberGroupDetailActivity.class);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            public TextView tag;
        }
    }
}
