/*
 * Shows a group's members in a grid next to the group's QR code, and lets the user share the
 * group, open a search for members to add, and remove members, leave or disband the group.
 * onCreate sets the layout, builds the title bar, reads the stored user and the incoming group,
 * installs a grid adapter over beenList and starts a first refresh that calls getMember. getMember
 * replaces beenList from the server and appends the ids of members whose role is "ADMIN" to
 * adminUserIds. deleteMember removes one member on the server and then from both lists. A long
 * press on any avatar sets every member's delete flag to "1"; a tap on an avatar in that state
 * applies the leave, disband or remove rules, while back, the title arrow or a tap on the list
 * area sets the flags back to "0".
 */
package com.bralarex.vps.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.util.Map;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 团队成员管理
 */
public class ManageMemberActivity extends BaseActivity {
    /**
     * Request code for the add-member screen; onActivityResult reloads the list only when this
     * code comes back with RESULT_OK.
     */
    public static final int REQUEST_ADDMEMBER = 1;

    private UserBean userBean;
    private GridAdapter mAdapter;
    private DisplayImageOptions mOptions;
    private GroupBean mGroupBean;
    private CommonTitleBar mTitleBar;
    /**
     * Kept in a field so initRefresh can call onRefresh directly for the first load, because
     * setRefreshing only shows the spinner and does not call the listener.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.scrollview)
    ScrollView mScrollview;
    @Bind(R.id.gv_group_member)
    MyGridView mGv;

    @Bind(R.id.share_group_title)
    TextView mShareGroupTitle;//群名称
    @Bind(R.id.share_group_img)
    ImageView mShareImg;//二维码图片

    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.liner_all)
    LinearLayout lineAll;

    /**
     * Members behind the grid. The adapter holds this same list instance, so it is cleared and
     * refilled in place rather than replaced. Each entry's isDelete is "1" while delete mode is on
     * and "0" after it is cleared.
     */
    private ArrayList<ChooseAdminBean> beenList = new ArrayList<>();
    /**
     * Overwritten with each member in turn during the admin scan in getMember.
     */
    private ChooseAdminBean adminBean;
    /**
     * Refilled on each back press with the members still marked "1"; its size decides whether back
     * leaves the screen or only leaves delete mode.
     */
    private ArrayList<ChooseAdminBean> delBeanList = new ArrayList<>();
    /**
     * Ids of members whose role is "ADMIN". getMember only appends, so each reload clears this
     * first. The tap rules in the adapter check its size and whether it holds the stored
     * "user_id".
     */
    private ArrayList<String> adminUserIds = new ArrayList<>();
    /**
     * Read from preferences after each successful member load; until then it is empty, and a share
     * sends only the "&userId=" suffix.
     */
    private String sharUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after this call, so the layout has to be set before
        // anything else.
        setContentLayout(R.layout.activity_managemember);
        mScrollview.smoothScrollTo(0, 20);

        // intitData must run before initRefresh, because the first refresh reads mGroupBean and
        // calls notifyDataSetChanged on mAdapter; the listeners set in initAction use them as
        // well.
        initTitle();
        intitData();
        initRefresh();
        initAction();
    }

    /**
     * 监听事件
     */
    private void initAction() {
        //查找
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(ManageMemberActivity.this,"manageMemberSearch");
                // Hands the current group to the search screen; its result arrives in
                // onActivityResult under REQUEST_ADDMEMBER.
                sendBundle.putParcelable("newGroupBean",mGroupBean);
                pullInActivity(AddGroupMemberActivity.class, REQUEST_ADDMEMBER);
            }
        });
        //重新加载二维码
        mShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Loads the same QR address again with the same options, so a load that fell back
                // to the placeholder can be retried by tapping it.
                imageLoader.displayImage(mGroupBean.getQrcodeAddress(), mShareImg, mOptions);
            }
        });
        //取消删除状态
        lineAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Sets every member's flag to "0", leaving delete mode without removing anyone.
                for (int i = 0; i <beenList.size() ; i++) {
                    beenList.get(i).setIsDelete("0");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 下拉刷新
     */
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh reloads both the QR code and the member list; adminUserIds is
                // cleared first because getMember only appends to it.
                imageLoader.displayImage(mGroupBean.getQrcodeAddress(), mShareImg, mOptions);
                adminUserIds.clear();
                getMember();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // The spinner is turned on in a posted runnable so it runs once the layout is attached;
        // the direct onRefresh call below is what starts the first load.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    private void intitData() {
        // The stored user supplies the nickname and id used when sharing.
        userBean = new BeanDao(this, UserBean.class).queryUser();
        adminBean=new ChooseAdminBean();
        // The incoming bundle must carry a "groupBean"; its id, name and QR address are read
        // throughout the screen.
        mGroupBean = (GroupBean) receiveBundle.getParcelable("groupBean");
        // The placeholder is shown both for an empty QR address and for a failed load, and the
        // image is cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_lodimage).showImageOnFail(R.drawable.default_lodimage).cacheInMemory(true).cacheOnDisk(true)
                .build();
        mShareGroupTitle.setText("扫描二维码加入" + mGroupBean.getGroupName());

        imageLoader.displayImage(mGroupBean.getQrcodeAddress(), mShareImg, mOptions);
        // The adapter shares beenList by reference, so later changes to beenList only need
        // notifyDataSetChanged.
        mAdapter = new GridAdapter(beenList, this);
        mGv.setAdapter(mAdapter);
    }

    private void initTitle() {
        mTitleBar = new CommonTitleBar(this)
                .setMidTitle("成员管理")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Same logic as onBackPressed: members marked "1" are collected and every
                        // flag is reset, and the screen is left only when none were marked.
                        // Example: after a long press all N members are "1", so the first press
                        // just redraws the grid without delete icons and a second press, with none
                        // marked, clears the stored shareUrl and leaves.
                        if(delBeanList != null){
                            delBeanList.clear();
                            for (int i = 0; i < beenList.size(); i++) {
                                if ("1".equals(beenList.get(i).getIsDelete())) {
                                    delBeanList.add(beenList.get(i));
                                }
                                beenList.get(i).setIsDelete("0");
                            }
                            if (delBeanList.size() == 0) {
                                beenList.clear();
                                SharePrefUtil.setStr("shareUrl","");
                                pullOutActivity();
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .setRightText("分享")
                .setRightTextColor(Color.parseColor("#76FF03"))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        MobclickAgent.onEvent(ManageMemberActivity.this, "manageMemberShareBtn");
                        // The share tap is recorded both as an analytics event and through the
                        // app's statistics call with the stored user id.
                        Utils.statistics(ManageMemberActivity.this, new StatisticBean("manageMemberShareBtn", SharePrefUtil.getStr("user_id"), "", ""));

                        ShareUtil shareUtil = new ShareUtil(ManageMemberActivity.this);
                        // The link sent is sharUrl with the current user's id appended as userId,
                        // so it depends on a member load having set sharUrl first.
                        shareUtil.setShareURL(userBean.getNickName() + "邀请您加入" + mGroupBean.getGroupName(), "用掌上优能，把进步握在手里", sharUrl + "&userId=" + userBean.getUserId()
                                , -1, "", "ATshare", "join_group");
                    }
                });

        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        mTitleBar.getBackground(255);
    }


    /**
     * 获取团队成员列表
     */
    public void getMember() {
        Map<String, String> params = new HashMap<>();
        // The member list is requested by group id only.
        params.put("groupId", mGroupBean.getGroupId());
        HttpUtil.post(this, mPullLayout, Constant.GROUP_LISTUSER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int type, String message, Object data) {
                // Type 0 is treated as failure and only shows the server message; any other type
                // carries the member collection.
                if(type == 0){
                    alert(message);
                } else {
                    sharUrl = SharePrefUtil.getStr("shareUrl");
                    beenList.clear();
                    // The unchecked cast requires data to be a collection of ChooseAdminBean
                    // whenever type is not 0.
                    beenList.addAll((Collection<ChooseAdminBean>) data);
                    //获取管理员
                    for (int i = 0; i <beenList.size() ; i++) {
                        adminBean = beenList.get(i);
                        if("ADMIN".equals(adminBean.getRole())){
                            adminUserIds.add(adminBean.getMemberUserId());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int type, String message) {

            }
        });

    }

    /**
     * 删除团队成员
     */
    public void deleteMember(final String strMembUserId,final ChooseAdminBean bean) {
        MobclickAgent.onEvent(this, "manageMemberLongClickDelUser");
        Map<String, String> params = new HashMap<>();
        params.put("memberUserId", strMembUserId);
        params.put("groupId", mGroupBean.getGroupId());
        // Unlike getMember, no refresh view is passed with this request.
        HttpUtil.post(this, null, Constant.DELETE_LISTUSER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int type, String message, Object data) {
                // The server message is shown in both outcomes. Only on success are the id taken
                // out of adminUserIds and the bean removed from beenList through equals; the other
                // members keep their flags, so delete mode stays on.
                if(type == 0){
                    alert(message);
                } else {
                    alert(message);
                    adminUserIds.remove(strMembUserId);
                    beenList.remove(bean);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int type, String message) {

            }
        });

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only through pullOutActivity
        // when no member is marked; while any are marked, back just clears the flags and redraws.
        if(delBeanList!=null){

            delBeanList.clear();
            for (int i = 0; i < beenList.size(); i++) {
                if ("1".equals(beenList.get(i).getIsDelete())) {
                    delBeanList.add(beenList.get(i));
                }
                beenList.get(i).setIsDelete("0");
            }
            if (delBeanList.size() == 0) {
                beenList.clear();
                pullOutActivity();
                SharePrefUtil.setStr("shareUrl","");
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list as it is.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
        case REQUEST_ADDMEMBER: //邀请成员
                // Cleared before reloading because getMember appends admin ids rather than
                // replacing them.
                adminUserIds.clear();
                getMember();
            break;
        }
    }

    /**
     * Grid adapter over the activity's beenList. Every cell reports itself disabled, so the grid
     * dispatches no item clicks, and all interaction goes through the avatar listeners set in
     * getView.
     */
    class GridAdapter extends BaseAdapter{
        private ArrayList<ChooseAdminBean> beens = null;
        private Context mContext;
        private DisplayImageOptions mOptions;

        public GridAdapter(ArrayList<ChooseAdminBean> beens, Context context) {
            this.beens = beens;
            mContext = context;
            // The default avatar is shown while loading, for an empty URL and on failure.
            mOptions=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).showImageOnLoading(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true).build();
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
            // The position doubles as the id; no stable ids are used.
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @SuppressLint("WrongConstant")
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // The cell is inflated once and its subviews are cached in a ViewHolder tag, so
                // recycled cells skip the lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_groupmember, null);
                viewHolder = new ViewHolder();
                viewHolder.headImg = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.head_name);
                viewHolder.adminText = (TextView) convertView.findViewById(R.id.admin_text);
                viewHolder.memberText = (TextView) convertView.findViewById(R.id.admin_text2);
                viewHolder.deleteMember = (ImageView) convertView.findViewById(R.id.delete_member);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ChooseAdminBean bean = beens.get(position);
            // The animation is loaded on every call but started only on cells in delete mode.
            final Animation mButtonOutAnimation = AnimationUtils.loadAnimation(mContext,
                    R.anim.delete_member);

            viewHolder.name.setText(bean.getNickname());
            Utils.setHead(((BaseActivity) mContext).imageLoader,mOptions,viewHolder.headImg,bean.getTeacherHeadPortraitURL(), Utils.getShortName(bean.getNickname()));
            // Role "ADMIN" shows the admin tag and hides the member tag, any other role the
            // reverse; both are set every time because a recycled cell keeps its previous
            // visibility.
            if("ADMIN".equals(bean.getRole())){
                viewHolder.adminText.setVisibility(View.VISIBLE);
                viewHolder.memberText.setVisibility(View.GONE);
            }else {
                viewHolder.memberText.setVisibility(View.VISIBLE);
                viewHolder.adminText.setVisibility(View.GONE);
            }

            //状态改变
            if ("0".equals(bean.getIsDelete())) {
                LogUtil.d("zmm","0");
                viewHolder.deleteMember.setVisibility(View.GONE);
                convertView.clearAnimation();
            } else {
                viewHolder.deleteMember.setVisibility(View.VISIBLE);
                convertView.startAnimation(mButtonOutAnimation);
            }

            // A final copy so the listeners below can reach this cell's views.
            final ViewHolder holder = viewHolder;
            //长按
            viewHolder.headImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press on any avatar turns on delete mode for the whole list, not just
                    // for this member.
                    delState();
                    if(holder.adminText.getVisibility() == View.VISIBLE){
                        holder.adminText.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });

            //点击删除按钮
            viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A tap does nothing unless this cell shows its delete icon, that is, unless
                    // delete mode is on.
                    if (holder.deleteMember.getVisibility() == View.VISIBLE) { // 是否已经是删除状态
                        if (beenList == null || beenList.size() == 0)//是否有成员
                            return;
                        LogUtil.d("zmm", "--list--" + beenList.size() +"--admin--"+adminUserIds.size());
                        // With a single member, the disband dialog appears only when adminUserIds
                        // holds exactly one id equal to the stored "user_id"; otherwise the tap
                        // does nothing.
                        if (beenList.size() == 1) { //团队中只有1个成员时
                            if(adminUserIds.size() == 1 && adminUserIds.contains(SharePrefUtil.getStr("user_id"))) {//管理员解散团队
                                AlertDialog.Builder builder = new AlertDialog.Builder(ManageMemberActivity.this);
                                builder.setMessage("解散团队意味着与该团队相关的所有信息被永久删除，确认解散吗？")
                                        .setCancelable(false)
                                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(DialogInterface dialog, int id) {
                                                VdsAgent.onClick(this, dialog, id);
                                                // pullOutActivity runs right after the request is
                                                // sent, without waiting for the server's reply.
                                                deleteMember(bean.getMemberUserId(), bean);
                                                pullOutActivity();
                                            }
                                        })
                                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(DialogInterface dialog, int id) {
                                                VdsAgent.onClick(this, dialog, id);
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                if (!(alert instanceof AlertDialog)) {
                                    alert.show();
                                } else {
                                    VdsAgent.showDialog(alert);
                                }
                            }
                        }else if(adminUserIds.size() == 1){//管理员只有1个
                                // Compares the tapped member's id with the stored "user_id", so
                                // getMemberUserId must not be null here.
                                if (bean.getMemberUserId().equals(SharePrefUtil.getStr("user_id"))) { //点到管理员
                                    alert("请指定团队其它成员为管理员，再进行退出操作");
                                } else {
                                    deleteMember(bean.getMemberUserId(), bean);
                                }
                        }else if(adminUserIds.size() > 1){//管理员有多个
                                if (bean.getMemberUserId().equals(SharePrefUtil.getStr("user_id"))) {   //点到管理员
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ManageMemberActivity.this);
                                    builder.setMessage("确认退出团队“" + mGroupBean.getGroupName() + "”?")
                                            .setCancelable(false)
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(DialogInterface dialog, int id) {
                                                    VdsAgent.onClick(this, dialog, id);
                                                    deleteMember(bean.getMemberUserId(), bean);
                                                    // As with disbanding, the screen closes right after
                                                    // the leave request is sent.
                                                    pullOutActivity();
                                                }
                                            })
                                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(DialogInterface dialog, int id) {
                                                    VdsAgent.onClick(this, dialog, id);
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    if (!(alert instanceof AlertDialog)) {
                                        alert.show();
                                    } else {
                                        VdsAgent.showDialog(alert);
                                    }
                                } else {
                                    deleteMember(bean.getMemberUserId(), bean);
                                }
                        }
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            public CircleImageView headImg;
            public TextView name;      //名字
            public TextView adminText; //管理员标记
            public TextView memberText;//成员标记
            public ImageView deleteMember;
        }
    }

    /**
     * Sets every member's flag to "1" and redraws, so each cell shows its delete icon and starts
     * the animation.
     */
    private void delState(){
        for (ChooseAdminBean chooseAdminBean : beenList) {
            chooseAdminBean.setIsDelete("1");
        }

        mAdapter.notifyDataSetChanged();
    }

}
