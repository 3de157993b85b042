/*
 * Shows one group: its name, its creator, its other members in a list, and up to eight custom tags
 * in a grid. The group id comes either from a push message in the key_message extra, which is also
 * reported as read and updates the unread badge by broadcast, or from receiveBundle. onCreate
 * calls initData before getMember because getMember sends userBean and mGoupId and then refreshes
 * the adapters that initData creates. The member response fills beenList and mGroupBean, and
 * getTags copies the group's tags into tagList; each list is held by reference by its adapter.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.GroupTagBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MemberGroupDetailActivity extends BaseActivity
{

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

    @Bind(R.id.head_iv_creater)
    CircleImageView mCreaterImg;
    @Bind(R.id.creater_name)
    TextView mCreaterName;

    private MembersAdapter mMemberAdapter;
    private TagAdapter mTagAdapter;
    public static final int REQUEST_ADD_MEMBER = 1;
    public static final int REQUEST_SETAG = 21;

    List<NewGroupBean> groupBeanList = new ArrayList<NewGroupBean>();
    /**
     * Holds the members other than the creator. mMemberAdapter holds this same instance, so the
     * list is cleared and refilled in place rather than replaced.
     */
    private ArrayList<ChooseAdminBean> beenList = new ArrayList<ChooseAdminBean>();
    /**
     * Holds the tags shown in the grid and is shared by reference with mTagAdapter. getTags only
     * appends to it.
     */
    private ArrayList<GroupTagBean> tagList = new ArrayList<GroupTagBean>();
    /**
     * Holds the group info parsed from the member-list response. getTags reads it, so it must be
     * set before that call.
     */
    private NewGroupBean mGroupBean;

    @Bind(R.id.view_content)
    RelativeLayout mViewContent;
    @Bind(R.id.view_nodata)
    RelativeLayout mViewNoData;
    /**
     * Holds the group id sent by getMember. It stays empty if a push message fails to parse before
     * its group id is read.
     */
    private String mGoupId = "";
    private UserBean userBean;
    private ArrayList<PushMessageBean> msgList = new ArrayList<PushMessageBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_group_detail_new);
        Intent intent = new Intent(this,MemberGroupDetailActivity.class);
        String toUri = intent.toUri(Intent.URI_INTENT_SCHEME);

        LogUtil.e("zmm",toUri);
        // Both add controls start hidden, and nothing in this class shows them again.
        mAddTask.setVisibility(View.GONE);
        mAddMember.setVisibility(View.GONE);

        initTitle();
        initData();
        getMember();
    }

    private void initData()
    {
        // The stored user supplies the schoolId and email that getMember sends.
        userBean = new BeanDao(MemberGroupDetailActivity.this, UserBean.class).queryUser();
        mTagAdapter = new TagAdapter(tagList, MemberGroupDetailActivity.this);
        mGv.setAdapter(mTagAdapter);
        //推送消息
        if (getIntent().getSerializableExtra("key_message") != null) {
            // The push message content is JSON with type and param. param is parsed into a
            // PushMessageBean, whose group id selects the group and whose message id is reported
            // to the server.
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            try {
                JSONObject jsonObject = new JSONObject(miPushMessage.getContent());
                final String type = jsonObject.getString("type");
                String param = jsonObject.getString("param");
                final PushMessageBean messageBean = JSON.parseObject(param, PushMessageBean.class);
                mGoupId = messageBean.getGroupId();
                Map<String, String> map = new HashMap<String, String>();
                map.put("messageId", messageBean.getMessageId());
                // Reports the message id to the server. Only on status 1 is the message stored
                // locally as read, with its type and description, before the badge is recomputed.
                HttpUtil.post(MemberGroupDetailActivity.this, null, Constant.UPDATEMESSAGE, map, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String error, Object obj) {
                        if (1 == statusCode) {
                            BeanDao beanBeanDao = new BeanDao(MemberGroupDetailActivity.this, PushMessageBean.class);
                            messageBean.setIsRead("1");
                            messageBean.setType(type);
                            messageBean.setContent(miPushMessage.getDescription());
                            beanBeanDao.createOrUpdate(messageBean);
                            ArrayList<PushMessageBean> msgList = new ArrayList<PushMessageBean>();
                            msgList.clear();
                            // After this message is saved as read, the stored messages with read
                            // type "0" are queried. An empty result broadcasts hidemainred; any
                            // remaining message broadcasts showmainred.
                            msgList = beanBeanDao.queryMessageReadType("0");
                            Intent intent = new Intent();
                            if (msgList.size() == 0) {
                                //隐藏红点
                                intent.setAction("hidemainred");
                            } else {
                                //显示红点
                                intent.setAction("showmainred");
                            }
                            sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String error) {

                    }
                });
            } catch (JSONException e) {
                // A failure in either parser skips the read update. mGoupId keeps whatever value
                // was set before the failure, which is still empty if the group id had not yet
                // been read.
                e.printStackTrace();
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a push message, the group id must be in receiveBundle under groupId.
            mGoupId = receiveBundle.getString("groupId");
        }


        // The adapter keeps a reference to beenList, not a copy, so getMember's in-place edits
        // reach the list view.
        mMemberAdapter = new MembersAdapter(beenList, MemberGroupDetailActivity.this);
        mLv.setAdapter(mMemberAdapter);


    }

    private void initTitle()
    {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        new CommonTitleBar(this).setMidTitle("群组").setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                }).getBackground(255);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Sets the status bar colour again on each resume, as initTitle does on create.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);

    }


    /**
     * 获取成员
     */
    private void getMember()
    {
        // Requests the members of mGoupId in the user's school; isDefault is always sent as "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("email", userBean.getEmail());
        params.put("groupId", mGoupId);
        params.put("isDefault", "0");

        HttpUtil.post(MemberGroupDetailActivity.this, null, Constant.NEW_GET_MEMBER_LIST, params, new IDataCallBack()
        {
            @Override
            public void onDBDataCallBack(Object obj)
            {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String error, Object obj)
            {
                // Status 0 is the only failure handled here: the error is shown and the no-data
                // view replaces the content. Any other status is treated as success.
                if (statusCode == 0)
                {
                    alert(error);
                    mViewContent.setVisibility(View.GONE);
                    mViewNoData.setVisibility(View.VISIBLE);
                } else
                {
                    // Clearing first makes each response replace the previous member list.
                    beenList.clear();
                    ArrayList<ChooseAdminBean> beens = new ArrayList<ChooseAdminBean>();
                    beens = (ArrayList<ChooseAdminBean>) JsonUtil.parseJson2List(
                            (JSONObject) obj, ChooseAdminBean.class);
                    try
                    {
                        JSONObject group = new JSONObject();
                        // If groupInfo is missing or malformed, the exception is only logged. In
                        // that case the name stays unset and getTags is not called, but the
                        // members below are still listed.
                        group = ((JSONObject) obj).getJSONObject("groupInfo");
                        mGroupBean = JSON.parseObject(group.toString(), NewGroupBean.class);
                        //设置群组名称
                        mGroupName.setText(mGroupBean.getGroupName());

                        // getTags is called only after mGroupBean is set here, because it reads
                        // that field.
                        getTags();
                    } catch (org.json.JSONException e)
                    {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < beens.size(); i++)
                    {
                        ChooseAdminBean bean = beens.get(i);

                        // Role "0" marks the creator, whose avatar and nickname go to the header
                        // instead of the list. Every other role is added to beenList. If several
                        // entries have role "0", the last one processed is shown.
                        if (!"0".equals(bean.getRole()))
                        {
                            beenList.add(bean);
                        } else
                        {
                            //描头像
                            com.bralarex.vps.utils.Utils.setHead(MemberGroupDetailActivity.this, mCreaterImg,
                                    bean.getTeacherHeadPortraitURL(),
                                    Utils.getDefaultFace2(1, bean.getNickname()));
                            mCreaterName.setText(bean.getNickname());
                        }

                    }

                    // Counts only non-creator members: a response with 5 entries, one of them the
                    // creator, shows 4位成员.
                    mGroupSum.setText(beenList.size() + "位成员");

                    mMemberAdapter.notifyDataSetChanged();
                    // On success the content view is shown even when the member list is empty.
                    mViewContent.setVisibility(View.VISIBLE);
                    mViewNoData.setVisibility(View.GONE);

                }

            }

            // This callback does nothing, so the views stay as they were.
            @Override
            public void onServerDataErrorCallBack(int statusCode, String error)
            {
            }
        });
    }


    public void getTags()
    {

        // A null tag list leaves tagList unchanged. Each tag added is marked isAddBtn "0" so that
        // TagAdapter shows it as plain text. Tags are appended to whatever tagList already holds.
        if (mGroupBean.getCustomTag() != null)
        {
            for (GroupTagBean bean : mGroupBean.getCustomTag())
            {
                bean.setIsAddBtn("0");
                tagList.add(bean);
            }
        }


        mTagAdapter.notifyDataSetChanged();

    }


    /**
     * Lists the non-creator members with avatar, nickname and role label, reusing rows through
     * ViewHolder.
     */
    class MembersAdapter extends BaseAdapter
    {

        private ArrayList<ChooseAdminBean> beens = null;
        private Context mContext;

        public MembersAdapter(ArrayList<ChooseAdminBean> beens, Context mContext)
        {
            this.beens = beens;
            this.mContext = mContext;
        }

        @Override
        public int getCount()
        {
            return beens.size();
        }

        @Override
        public Object getItem(int position)
        {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered. Its child views are looked
            // up once and cached in the tag, so a reused row skips findViewById.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_default_groupdetail, null);
                viewHolder = new ViewHolder();

                viewHolder.memberHeadImg = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.member_name);
                viewHolder.role= (TextView) convertView.findViewById(R.id.member_role);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ChooseAdminBean bean = beens.get(position);
            viewHolder.name.setText(bean.getNickname());

            // Role "0" gets the creator label. getMember never adds role "0" to beenList, so rows
            // filled by it show the member label.
            if("0".equals(bean.getRole())){
                viewHolder.role.setText("创建人");
            }else{
                viewHolder.role.setText("群组成员");
            }
            //描头像
            com.bralarex.vps.utils.Utils.setHead(mContext, viewHolder.memberHeadImg, bean.getTeacherHeadPortraitURL(),
                    Utils.getDefaultFace2(1, bean.getNickname()));

            return convertView;
        }

        class ViewHolder
        {
            public CircleImageView memberHeadImg;
            public TextView name;
            public TextView role;
        }
    }


    /**
     * Shows the group's tags in the grid, each one either as a plain label or as an editable field
     * depending on isAddBtn.
     */
    class TagAdapter extends BaseAdapter
    {

        private ArrayList<GroupTagBean> beens = null;
        private Context mContext;

        public TagAdapter(ArrayList<GroupTagBean> beens, Context mContext)
        {
            this.beens = beens;
            this.mContext = mContext;
        }

        @Override
        public int getCount()
        {
            // Caps the grid at eight cells: 3 tags give 3 cells, while 10 tags give 8 and the last
            // two are never drawn.
            return beens.size() <= 8 ? beens.size() : 8;
        }

        @Override
        public Object getItem(int position)
        {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            ViewHolder viewHolder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_settag, null);
                viewHolder = new ViewHolder();

                viewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                viewHolder.editTag = (EditText) convertView.findViewById(R.id.edit_tag);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GroupTagBean tag = beens.get(position);

            // isAddBtn "0" shows the name as text and hides the edit field. Any other value,
            // including null, shows the name in the EditText instead. Both branches set both
            // visibilities because rows are recycled.
            if ("0".equals(tag.getIsAddBtn()))
            {
                viewHolder.tag.setText(tag.getTagName());
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.editTag.setVisibility(View.GONE);
            } else
            {
                viewHolder.tag.setVisibility(View.GONE);
                viewHolder.editTag.setVisibility(View.VISIBLE);
                viewHolder.editTag.setText(tag.getTagName());
            }


            return convertView;
        }

        class ViewHolder
        {
            public TextView tag;
            public EditText editTag;
        }

    }


}
