/*
 * Shows a default group's name and its member list, and leads on to choosing a task for the group.
 * onCreate reads the stored user and the group passed in the receive bundle. It then posts a
 * member-list request; a successful reply refills beenList in place, and the adapter reads that
 * same list. Tapping add-task attaches the loaded members to the group and opens
 * ChooseTaskActivity for a result. When that result comes back as RESULT_OK, this screen passes
 * RESULT_OK on to its own caller and closes.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DefaultGroupDetailActivity extends BaseActivity {
    @Bind(R.id.lv_member)
    ListView mLv;
    @Bind(R.id.tv_group_sum)
    TextView mGroupSum;
    @Bind(R.id.iv_group_add_member)
    ImageView mAddMember;
    @Bind(R.id.gv_group_tags)
    GridView mGv;
    @Bind(R.id.tv_group_name)
    TextView mGroupName;
    @Bind(R.id.tv_add_task)
    TextView mAddTask;
    @Bind(R.id.tv_tag)
    TextView tagTv;

    private UserBean userBean;
    private NewGroupBean mGroupBean;
    List<NewGroupBean> groupBeanList = new ArrayList<>();
    /**
     * The same list object is held by mMemberAdapter. getMember clears and refills it rather than
     * replacing it, so notifyDataSetChanged is enough to show new members. The add-task click also
     * hands this list to mGroupBean.
     */
    private ArrayList<ChooseAdminBean> beenList = new ArrayList<>();
    private ArrayList<String> tagList = new ArrayList<>();
    /**
     * Request code given to pullInActivity and matched in onActivityResult.
     */
    public static final int REQUEST_ADD_TASK = 2;
    private MembersAdapter mMemberAdapter;
    private TagAdapter mTagAdapter;

    /**
     * initData must run before getMember, which reads userBean and mGroupBean. Until the request
     * answers, the list shows no rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_group_default);
        mAddMember.setVisibility(View.GONE);
        initTitle();
        initData();
        getMember();
        initAction();
    }

    private void initAction() {
        mAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The members attached here are whatever has loaded so far. If the member request
                // has not answered yet, this is an empty list.
                mGroupBean.setChooseAdminBeanArrayList(beenList);
                sendBundle.putParcelable("groupBean", mGroupBean);
                // The REQUEST_ADD_TASK code lets onActivityResult close this screen once a task is
                // added.
                pullInActivity(ChooseTaskActivity.class, REQUEST_ADD_TASK);
            }
        });
    }

    private void initData() {
        userBean = new BeanDao(this, UserBean.class).queryUser();
        // The "newGroupBean" entry must be present. A missing entry makes getParcelable return
        // null, and the next line then throws NullPointerException.
        mGroupBean = receiveBundle.getParcelable("newGroupBean");
        mGroupName.setText(mGroupBean.getGroupName());
        // The tag label is fixed text for every group shown here; it does not depend on group
        // data.
        tagTv.setText("默认群组");
        // The adapter is created over beenList itself rather than a copy, which is what lets
        // getMember refresh it in place.
        mMemberAdapter = new MembersAdapter(beenList, this);
        mLv.setAdapter(mMemberAdapter);
    }

    private void initTitle() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setMidTitle("群组")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The back arrow closes the screen without setting a result.
                        pullOutActivity();
                    }
                })
                .getBackground(255);
    }

    /**
     * Sends the user's school and email together with the group id and default flag. Only the
     * success branch of the callback changes any state.
     */
    private void getMember() {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("email", userBean.getEmail());
        params.put("groupId", mGroupBean.getGroupId());
        params.put("isDefault", mGroupBean.getIsDefault());
        HttpUtil.post(this, null, Constant.NEW_GET_MEMBER_LIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String message, Object data) {
                // A code of 0 counts as failure: the server message is shown and the current list
                // is kept. Any other code is treated as success, and data is expected to be a
                // JSONObject.
                if (code == 0) {
                    alert(message);
                } else {
                    beenList.clear();
                    beenList.addAll((ArrayList) JsonUtil.parseJson2List((JSONObject) data, ChooseAdminBean.class));
                    // The count label is built from the refilled list; for example, three parsed
                    // members give "3位成员".
                    mGroupSum.setText(beenList.size() + "位成员");
                    mMemberAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String message) {

            }
        });
    }

    /**
     * Only RESULT_OK for REQUEST_ADD_TASK has an effect. Any other result or request code leaves
     * this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_TASK:
                    setResult(RESULT_OK);
                    pullOutActivity();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status bar colour each time the screen returns to the front, whereas
        // initTitle sets it only once at creation.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
    }

    /**
     * Adapter over the shared member list. Rows come straight from beens by position, and an
     * item's id is its position.
     */
    class MembersAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<ChooseAdminBean> beens = null;

        public MembersAdapter(ArrayList<ChooseAdminBean> beens, Context context) {
            this.beens = beens;
            this.mContext = context;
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
            // A new row is inflated only when there is no recycled view. Otherwise the cached
            // holder stored in the view's tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_default_groupdetail, null);
                viewHolder = new ViewHolder();

                viewHolder.memberHeadImg = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.member_name);
                viewHolder.role = (TextView) convertView.findViewById(R.id.member_role);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ChooseAdminBean bean = beens.get(position);
            viewHolder.name.setText(bean.getNickname());
            // Role "0" shows the creator label. Any other value, null included, shows the member
            // label, because "0".equals never throws.
            if ("0".equals(bean.getRole())) {
                viewHolder.role.setText("创建人");
            } else {
                viewHolder.role.setText("群组成员");
            }
            // Loads the avatar from the member's URL. The fallback face is generated from the
            // nickname.
            com.bralarex.vps.utils.Utils.setHead(mContext, viewHolder.memberHeadImg, bean.getTeacherHeadPortraitURL(),
                    com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
            return convertView;
        }

        /**
         * Caches the row's three views so that findViewById runs only once per inflated row.
         */
        class ViewHolder {
            public CircleImageView memberHeadImg;
            public TextView name;
            public TextView role;
        }
    }

    /**
     * Adapter over a list of tag strings. Every tag is drawn as white text on the same background
     * drawable.
     */
    class TagAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> beens = null;

        public TagAdapter(ArrayList<String> beens, Context context) {
            this.beens = beens;
            this.mContext = context;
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
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tags, null);
                viewHolder = new ViewHolder();
                viewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String tagString = beens.get(position);
            viewHolder.tag.setText(tagString);
            viewHolder.tag.setBackgroundResource(R.drawable.tags_bg_abb7cf);
            viewHolder.tag.setTextColor(Color.rgb(255, 255, 255));
            return convertView;
        }

        class ViewHolder {
            public TextView tag;
        }
    }
}
