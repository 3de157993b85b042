/*
 * Shows one group to its owner: an editable name, the signed-in user as creator, a grid of at most
 * eight tags and a swipeable member list, and saves the name and tags to the server when the user
 * leaves. The group comes as a parcel in receiveBundle and the user comes from the local database.
 * Both are read in initData before getMember posts the member request, which refills the shared
 * beenList that MembersAdapter draws. The activity and TagAdapter both edit tagList in place, with
 * isEdit marking whether one tag shows its delete state, and goneDeleteTag clears that state from
 * several touch points. Results from the add-member and choose-task screens return through
 * onActivityResult.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.GroupTagBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.interf.SoftKeyboardStateHelper;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.ClearEditText;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation, bundles and messages go through BaseActivity's receiveBundle, sendBundle,
 * pullInActivity, pullOutActivity, alert and setContentLayout.
 */
public class NewGroupDetailActivity extends BaseActivity {

    List<NewGroupBean> groupBeanList = new ArrayList<NewGroupBean>();
    @Bind(R.id.lv_member)
    ListView mLv;
    @Bind(R.id.tv_group_sum)
    TextView mGroupSum;
    @Bind(R.id.iv_group_add_member)
    ImageView mAddMember;
    @Bind(R.id.gv_group_tags)
    GridView mGv;
    @Bind(R.id.edit_groupname)
    ClearEditText mGroupName;
    @Bind(R.id.tv_add_task)
    TextView mAddTask;
    @Bind(R.id.head_iv_creater)
    CircleImageView mCreaterImg;
    @Bind(R.id.creater_name)
    TextView mCreaterName;
    @Bind(R.id.ll_top)
    RelativeLayout mRlTop;
    @Bind(R.id.dissolve_group)
    TextView mDissolve_group;
    @Bind(R.id.activity_group_detail_creater)
    RelativeLayout mRelativeLaout;

    /**
     * Loaded once in initData; its school id and email identify the caller in the member request.
     */
    private UserBean userBean;
    private MembersAdapter mMemberAdapter;
    private TagAdapter mTagAdapter;
    /**
     * The group being edited, read from the incoming bundle under "newGroupBean"; every request
     * uses its group id, and it is parceled again for the share and task screens.
     */
    private NewGroupBean mGroupBean;
    /**
     * Member rows, shared by reference with MembersAdapter, so clearing or adding here and
     * removing there change the same list.
     */
    private ArrayList<ChooseAdminBean> beenList = new ArrayList<ChooseAdminBean>();
    /**
     * Tags in grid order, with at most one "添加标签" placeholder whose isAddBtn is "1"; TagAdapter
     * holds this same list and its handlers edit it directly.
     */
    private ArrayList<GroupTagBean> tagList = new ArrayList<GroupTagBean>();
    /**
     * Comma-joined tag names, rebuilt by getTagJson just before each save.
     */
    private String tag = "";
    /**
     * "1" while a long-pressed tag shows its delete icon, "0" otherwise.
     */
    private  String isEdit = "0";
    /**
     * Taken from the member-list reply and forwarded to the share screen; it stays "" if no reply
     * has carried a shareUrl.
     */
    private  String mShareUrl = "";
    /**
     * 添加成员
     */
    public static final  int  REQUEST_ADD_MEMBER = 1;
    //设置标签
    public static final  int REQUEST_SETAG = 21;
    // 选择任务
    public static final int REQUEST_ADD_TASK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_group_detail_creater);
        // Order matters: initData reads the group and user that getMember sends, and the handlers
        // set up in initAction use mGroupBean and the adapters, so both run after initData.
        initTitle();
        initData();
        getMember();
        initAction();
    }

    /**
     * Each time the keyboard closes, the group name field is made non-focusable again, so it can
     * only be edited through its own click handler.
     */
    private void initAction() {
        SoftKeyboardStateHelper softKeyboardStateHelper =
                new SoftKeyboardStateHelper(findViewById(R.id.activity_group_detail_creater));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                Utils.hideKeyboard(NewGroupDetailActivity.this);
                mGroupName.setFocusable(false);
            }
        });

        // 点击编辑群组名称
        mGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Tag deletion mode ends first. The field is then made focusable again, because
                // the keyboard-close and Done handlers turn focus off.
                goneDeleteTag();
                mGroupName.setFocusable(true);
                mGroupName.setFocusableInTouchMode(true);
                mGroupName.requestFocus();
                mGroupName.findFocus();
                Utils.showSoftInput(mGroupName, NewGroupDetailActivity.this);
            }
        });
        // 完成群组名称编辑
        mGroupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only Done is consumed; any other action returns false so default handling
                // continues.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    mGroupName.setFocusable(false);
                    Utils.hideKeyboard(NewGroupDetailActivity.this);
                    return true;
                }
                return false;
            }
        });
        // 点击邀请添加好友
        mAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The share screen gets the group, its QR code address and the share URL from the
                // last member load. It is opened with REQUEST_ADD_MEMBER, so its answer arrives in
                // onActivityResult.
                sendBundle.putParcelable("newGroupBean", mGroupBean);
                sendBundle.putString("qrcodeAddress",mGroupBean.getQrcodeAddress());
                sendBundle.putString("shareUrl",mShareUrl);
                pullInActivity(ShareGroupActivity2.class,REQUEST_ADD_MEMBER);
            }
        });
        // 选择任务
        mAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The current member list is attached to the group before it is parceled, so the
                // task screen sees members as they are now, including local adds and removals.
                mGroupBean.setChooseAdminBeanArrayList(beenList);
                sendBundle.putParcelable("groupBean", mGroupBean);
                pullInActivity(ChooseTaskActivity.class, REQUEST_ADD_TASK);
            }
        });
        // 解散群组
        mDissolve_group.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showDialog();
            }
        });
        // 取消标签的删除状态
        mRelativeLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                goneDeleteTag();

            }
        });
        // Returning false leaves the touch to the list, so it still scrolls and swipes while any
        // tag delete state is cleared.
        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                goneDeleteTag();
                return false;
            }
        });

    }

    /**
     * Requires a "newGroupBean" parcel in the incoming bundle and a stored user; the creator row
     * shows the signed-in user rather than an entry from the member list.
     */
    private void initData() {
        userBean = new BeanDao(this, UserBean.class).queryUser();
        mGroupBean = receiveBundle.getParcelable("newGroupBean");

        mGroupName.setText(mGroupBean.getGroupName());
        // The avatar URL is the server base plus the user's stored icon path; the last argument is
        // the fallback passed to setHead.
        Utils.setHead(this, mCreaterImg, Constant.BASE_URL + userBean.getIconAddress(), com.zenlenix.utils.Utils.getDefaultFace2(1, userBean.getNickName()));

        mCreaterName.setText(userBean.getNickName());

        // getTags runs before the adapter is built, so the grid starts with the group's tags and
        // the placeholder.
        getTags();
        mTagAdapter = new TagAdapter(tagList, this);

        mGv.setAdapter(mTagAdapter);

        // beenList is still empty here; getMember fills it once the server answers.
        mMemberAdapter = new MembersAdapter(beenList, this);
        mLv.setAdapter(mMemberAdapter);

    }

    private void initTitle() {
        StatusBarUtil.setColor(this, getResources().getColor(com.bralarex.vps.R.color.title_bg), 0);
        CommonTitleBar commonTitleBar = new CommonTitleBar(this);
        commonTitleBar.setMidTitle("群组").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Utils.hideKeyboard(NewGroupDetailActivity.this);
                // Same rule as onBackPressed: the trimmed name must be non-empty and at most 30
                // characters, so a 31-character name blocks leaving. Otherwise the save is posted
                // and the screen closes once the server replies; a failure is shown first.
                if (TextUtils.isEmpty(mGroupName.getText().toString().trim())) {
                    alert("请输入群组名称");
                } else if (!TextUtils.isEmpty(mGroupName.getText().toString().trim()) && mGroupName.getText().toString().trim().length() > 30) {
                    alert("群组名称不能超过30个字");
                } else {
                    saveGroup();
                }
            }
        }).getBackground(255);

    }

    /*
      *弹窗确认解散群组
      */
    private void showDialog() {
        // The dialog cannot be cancelled, so it closes only through 是 or 否; 是 logs the
        // setGroupDissolve analytics event and posts the dissolve request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认解散群组？")
                .setCancelable(false)
                .setPositiveButton("是",new DialogInterface.OnClickListener() {
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        MobclickAgent.onEvent(NewGroupDetailActivity.this, "setGroupDissolve");
                        dissolveGroup();
                    }
                })
                .setNegativeButton("否",new DialogInterface.OnClickListener() {
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        dialog.dismiss();

                    }
                });
        AlertDialog alert=builder.create();
        // alert is always an AlertDialog here, so the dialog is always shown through
        // VdsAgent.showDialog.
        if (!(alert instanceof AlertDialog)) {
            alert.show();
        } else {
            VdsAgent.showDialog(alert);
        }

    }

    //解散群组

    private void dissolveGroup() {
        // Reply code 0 shows the server message and keeps the screen open. Any other code closes
        // the screen without saving the name or tags. A transport error reaches an empty callback,
        // so nothing visible happens.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", mGroupBean.getGroupId().toString());
        HttpUtil.post(this, null, Constant.DISSOLVE_MYGROUP, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int i, String msg, Object obj) {
                if (i == 0) {
                    alert(msg);
                } else {
                    pullOutActivity();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {

            }
        });

    }

    /*
    * 获取群组成员
    *
     */
    private void getMember() {
        // The user is identified by school id and email, and the group by id and default flag; the
        // reply is a JSON object carrying shareUrl and the member entries.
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
            public void onServerDataCallBack(int i, String msg, Object obj) {
                if (i == 0) {
                    alert(msg);
                } else {
                    try {
                        // A missing shareUrl only prints the exception and keeps the previous
                        // value; member parsing still goes ahead.
                        mShareUrl = ((JSONObject) obj).getString("shareUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The list is cleared and refilled in place rather than replaced, because
                    // MembersAdapter holds the same instance.
                    beenList.clear();
                    ArrayList<ChooseAdminBean> beans = new ArrayList<ChooseAdminBean>();
                    beans = (ArrayList<ChooseAdminBean>) JsonUtil.parseJson2List((JSONObject) obj, ChooseAdminBean.class);
                    for (int j = 0; j < beans.size(); j++) {
                        ChooseAdminBean bean = beans.get(j);
                        // Role "0" entries are skipped. For example, a reply with one role-0 entry
                        // and three others gives three rows and the header "3位成员".
                        if (!"0".equals(bean.getRole())) {
                            beenList.add(bean);
                        }
                    }

                    mGroupSum.setText(beenList.size() + "位成员");
                    mMemberAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isRefresh "1" reloads the whole list from the server. "0" appends the single member
        // parceled as "memberBean" unless the list already contains it, then updates the count.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_MEMBER){
            Bundle bundle = data.getExtras();
            String isRefresh = bundle.getString("isRefresh");
            if ("1".equals(isRefresh)) {
                getMember();
            }
            // 手动添加的新成员
             if ("0".equals(isRefresh)) {
                 ChooseAdminBean bean = (ChooseAdminBean )bundle.getParcelable("memberBean");
                 if (!beenList.contains(bean)) {
                     beenList.add(bean);
                     mGroupSum.setText(beenList.size() + "位成员");
                     if (mMemberAdapter != null) {
                         mMemberAdapter.notifyDataSetChanged();
                         // Any row left swiped open is closed after the new row is added.
                         mMemberAdapter.closeAllItems();
                     }
                 }
            }
        }

        // A task chosen on the task screen is passed up as RESULT_OK and this screen closes at
        // once, without the save that back navigation performs.
        if(resultCode == RESULT_OK && requestCode == REQUEST_ADD_TASK){
            setResult(RESULT_OK);
            pullOutActivity();
        }

    }

    /**
     * Copies the group's custom tags into tagList in normal state, then appends the placeholder
     * only while there are at most seven entries. It appends without clearing, so it is meant to
     * run once. Example: five custom tags give six entries and seven give eight. Eight custom tags
     * get no placeholder, and with nine or more TagAdapter still draws only the first eight.
     */
    public void getTags(){
        if (mGroupBean.getCustomTag() != null) {
            for (GroupTagBean bean:mGroupBean.getCustomTag()) {
                bean.setIsAddBtn("0");
                bean.setIsDelete("0");

                tagList.add(bean);
            }

        }
        if (tagList.size() <= 7) {
            GroupTagBean bean = new GroupTagBean();
            bean.setIsAddBtn("1");
            bean.setTagName("添加标签");
            if (!tagList.contains(bean)) {
                tagList.add(bean);
            }
        }

    }

    /**
     *某个群主移除某个群组成员
     *
     */
    private void deleteMember(String id) {
        // MembersAdapter removes the row from beenList itself; on success this reply only
        // refreshes the count from that same list, and code 0 shows the server message.
        Map<String, String> params = new HashMap<>();

        params.put("groupId", mGroupBean.getGroupId());
        params.put("memberUserId", id);
        HttpUtil.postWait(this, null, Constant.DELETE_LISTUSER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int i, String msg, Object obj) {
                if (i == 0) {
                    alert(msg);
                } else {
                    mGroupSum.setText(beenList.size() + "位成员");
                }

            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {

            }
        });



    }


    /*
     *返回时校验并保存群组
      */
    @Override
    public void onBackPressed() {

        // super is not called: the screen closes only through pullOutActivity once the name passes
        // validation and the save has been answered.
        Utils.hideKeyboard(this);

        // Trimming happens before both checks, so a name of only spaces gets the first alert, and
        // "  组  " is saved as "组".
        if (TextUtils.isEmpty(mGroupName.getText().toString().trim())) {
            alert("请输入群组名称");


        } else if (!TextUtils.isEmpty(mGroupName.getText().toString().trim()) && mGroupName.getText().toString().trim().length() > 30) {
            alert("群组名称不能超过30个字");
        } else {
            saveGroup();
        }

    }

    /*
    * 修改群组名称，添加标签
     */
    private void saveGroup() {
        // getTagJson runs first because it rewrites the tag field that goes into the request
        // below.
        getTagJson(tagList);

        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", mGroupBean.getGroupId());
        // Any ASCII & in the name is sent as the full-width ＆; grade, subject and area are always
        // sent empty.
        params.put("groupName", mGroupName.getText().toString().trim().replace("&", "＆"));
        params.put("grade", "");
        params.put("subject", "");
        params.put("area", "");
        params.put("tag", tag);
        HttpUtil.postWait(this, null, Constant.SET_GROUPdETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int i, String msg, Object obj) {
                // The screen closes after every reply. Code 0 shows the server message before
                // closing, and a transport error likewise shows its text and then closes.
                if (i == 0) {
                    alert(msg);

                }
                pullOutActivity();
            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {
                alert(s);
                pullOutActivity();
            }
        });

    }

    /*
          * 拼接以逗号分隔的标签字符串
          */
    private void getTagJson(ArrayList<GroupTagBean> list) {
        // Starts from an empty string and appends each real tag's name plus a comma, skipping the
        // placeholder. Example: 语文 and 数学 plus the placeholder give "语文,数学,"; the placeholder
        // alone gives "".
        tag = "";
        ArrayList<GroupTagBean> tagLists = new ArrayList<GroupTagBean>();
        tagLists.addAll(list);
        if (tagLists != null) {
            for (int i = 0; i < tagLists.size(); i++) {
                if ("0".equals(tagLists.get(i).getIsAddBtn())) {
                    tag = tag + tagLists.get(i).getTagName() + ",";
                }

            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Moving off screen drops any tag delete state, so it is not still showing when the user
        // returns.
        goneDeleteTag();

    }

    /**
     * 取消标签的删除
     */
    private void goneDeleteTag() {
        // Does nothing unless delete mode is on; then every tag's delete flag is reset and the
        // grid is redrawn.
        if ("1".equals(isEdit) && tagList != null) {
            isEdit = "0";
            for (int i = 0; i < tagList.size(); i++) {
                tagList.get(i).setIsDelete("0");
            }

            if (mTagAdapter != null) {
                mTagAdapter.notifyDataSetChanged();
            }
        }

    }

    //标签适配器
    class TagAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<GroupTagBean> beens = null;

        /**
         * Keeps the caller's list itself, so changes the activity makes to tagList appear after
         * notifyDataSetChanged.
         */
        public TagAdapter(ArrayList<GroupTagBean> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;
        }

        public void updataList(ArrayList<GroupTagBean> beens) {
            this.beens = beens;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Caps the grid at eight cells; entries past index 7 stay in the list but are not
            // drawn.
            return (beens.size() <= 8) ? beens.size() : 8;
        }

        @Override
        public Object getItem(int i) {
            return beens.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Recycled cells reuse their holder; all text, visibility and listeners below are set
            // again on every call, because position and tag change.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_settag, null);
                holder = new ViewHolder();
                holder.tag = (TextView) view.findViewById(R.id.tv_tag);
                holder.editTag = (EditText) view.findViewById(R.id.edit_tag);
                holder.deleteTag = (ImageView) view.findViewById(R.id.delete_tag);
                holder.llParent = (LinearLayout) view.findViewById(R.id.ll_parent_edit);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A real tag (isAddBtn "0") shows as plain text; the placeholder shows as an input
            // whose text starts as its name.
            final GroupTagBean tag = beens.get(position);//群组标签
            if ("0".equals(tag.getIsAddBtn())) {
                holder.tag.setText(tag.getTagName());

                holder.tag.setVisibility(View.VISIBLE);
                holder.editTag.setVisibility(View.GONE);
            } else {
                holder.tag.setVisibility(View.GONE);
                holder.editTag.setVisibility(View.VISIBLE);
                holder.editTag.setText(tag.getTagName());
            }

            if ("1".equals(tag.getIsDelete())) {
                holder.deleteTag.setVisibility(View.VISIBLE);
            } else {
                holder.deleteTag.setVisibility(View.GONE);
            }
            //长按标签触发删除
            holder.tag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Utils.hideKeyboard(NewGroupDetailActivity.this);
                    // Long-press marks only this position as deletable and clears the flag on all
                    // others, so at most one tag shows its icon. For example, long-pressing index
                    // 2 of four tags marks only index 2.
                    for (int i = 0; i < beens.size(); i++) {
                        if (i == position) {
                            isEdit = "1";
                            beens.get(i).setIsDelete("1");
                        } else {
                            beens.get(i).setIsDelete("0");
                        }
                    }

                    notifyDataSetChanged();

                    return true;
                }
            });
            //点击触发删除
            holder.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // A plain tap deletes only when this tag is already in delete mode. The entry
                    // at this position is removed and the placeholder is appended if absent, so
                    // deleting one of eight real tags brings the add cell back.
                    if ("1".equals(tag.getIsDelete())) {
                        isEdit = "0";
                        holder.deleteTag.setVisibility(View.GONE);
                        Utils.hideKeyboard(NewGroupDetailActivity.this);
                        GroupTagBean bean = new GroupTagBean();
                        bean.setTagName("添加标签");
                        bean.setIsAddBtn("1");
                        tagList.remove(position);
                        if (!tagList.contains(bean)) {
                            tagList.add(bean);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            //点击取消删除状态，并开始输入新标签
            holder.editTag.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Tapping the input first ends any delete mode on the whole list.
                    if ("1".equals(isEdit) && tagList != null) {
                        isEdit = "0";
                        for (int i = 0; i < tagList.size(); i++) {
                            tagList.get(i).setIsDelete("0");
                        }
                        notifyDataSetChanged();
                    }
                    // Only the placeholder's input is cleared and given focus for typing; real
                    // tags keep this input hidden.
                    if (!"0".equals(tag.getIsAddBtn())) {
                        holder.editTag.setText("");
                        holder.editTag.setFocusable(true);
                        holder.editTag.setFocusableInTouchMode(true);
                        holder.editTag.requestFocus();
                        holder.editTag.findFocus();
                        Utils.showSoftInput(holder.editTag, mContext);

                    }
                }
            });
            holder.editTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        Utils.hideKeyboard(NewGroupDetailActivity.this);
                        mGroupName.setFocusable(false);
                        // A new tag is saved only when it is non-empty and differs from this
                        // cell's current text; otherwise Done is still consumed with no change.
                        String tagStr = holder.editTag.getText().toString().trim();
                        GroupTagBean bean = new GroupTagBean();
                        bean.setTagName(tagStr);
                        bean.setIsAddBtn("0");
                        // 只有添加按钮时
                        if (!tag.getTagName().equals(tagStr) && !TextUtils.isEmpty(tagStr) && tagList.size() == 1) {
                            //保存------------
                            if (!tagList.contains(bean)) {
                                // Only the placeholder exists, so it is replaced by the new tag
                                // and a fresh placeholder is appended: typing 语文 into ["添加标签"]
                                // gives ["语文", "添加标签"].
                                tagList.set(position, bean);

                            } else {
                                // Duplicates are found with tagList.contains on a freshly built
                                // bean.
                                alert("标签已存在");
                            }

                            GroupTagBean bean1 = new GroupTagBean();
                            bean1.setTagName("添加标签");
                            bean1.setIsAddBtn("1");
                            if (!tagList.contains(bean1)) {
                                tagList.add(bean1);
                            }

                            notifyDataSetChanged();
                        } else if (!tag.getTagName().equals(tagStr) && !TextUtils.isEmpty(tagStr) && tagList.size() > 1 && tagList.size() < 8) {
                            //保存------------
                            if (!tagList.contains(bean)) {
                                // The placeholder is last, so inserting before it keeps it at the
                                // end: ["语文", "添加标签"] plus 数学 gives ["语文", "数学", "添加标签"]. Growing
                                // to size 8 leaves seven tags and the placeholder.
                                tagList.add(tagList.size() - 1, bean);
                            } else {
                                alert("标签已存在");
                            }
                            notifyDataSetChanged();
                        } else if (!tag.getTagName().equals(tagStr) && !TextUtils.isEmpty(tagStr) && tagList.size() > 1 && tagList.size() >= 8) {
                            //保存------------
                            if (!tagList.contains(bean)) {
                                // With eight entries the placeholder sits at index 7 and is
                                // overwritten. That leaves eight real tags and no add cell,
                                // matching the eight-cell cap in getCount.
                                tagList.set(7, bean);
                            } else {
                                alert("标签已存在");
                            }
                            notifyDataSetChanged();
                        }

                        return true;
                    }

                    return false;
                }
            });
            // Each getView call attaches another keyboard helper and listener to the root layout;
            // each one empties this holder's input whenever the keyboard opens.
            final SoftKeyboardStateHelper softKeyboardStateHelper =
                    new SoftKeyboardStateHelper(findViewById(R.id.activity_group_detail_creater));
            softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    holder.editTag.setText("");

                }

                @Override
                public void onSoftKeyboardClosed() {

                }
            });
            // Gaining focus empties the placeholder text so the user types into a blank field.
            holder.editTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean aBoolean) {
                    // 获得焦点

                    if (aBoolean) {
                        holder.editTag.setText("");
                    }
                }
            });

            return view;
        }

        class ViewHolder {

            public LinearLayout llParent;
            public TextView tag;
            public EditText editTag;
            public ImageView deleteTag;

        }
    }
    /**
     * Swipe list over beenList. Following BaseSwipeAdapter's split, generateView inflates a row
     * and fillValues binds it; every row's swipe layout uses R.id.swipe.
     */
    class MembersAdapter extends BaseSwipeAdapter {
        private Context mContext;
        private ArrayList<ChooseAdminBean> beens = null;

        public MembersAdapter(ArrayList<ChooseAdminBean> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return beens.size();
        }

        @Override
        public Object getItem(int i) {
            return beens.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getSwipeLayoutResourceId(int i) {
            return R.id.swipe;
        }

        @Override
        public View generateView(int position, ViewGroup viewGroup) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_groupdetail2, null);
            final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            // Tapping a row's body clears tag delete mode, like the other touch points.
            swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    goneDeleteTag();
                }
            });
            return v;
        }

        @Override
        public void fillValues(int position, View view) {
            // A new holder is built on every bind and is not stored on the view.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.memberHeadImg = (CircleImageView) view.findViewById(R.id.head_iv);
            viewHolder.name = (TextView) view.findViewById(R.id.member_name);
            viewHolder.role = (TextView) view.findViewById(R.id.member_role);
            Button delete = (Button) view.findViewById(R.id.delete);
            final ChooseAdminBean bean = beens.get(position);
            // Shows the nickname, otherwise the phone; if both are empty, setText is not called
            // for this row.
            if (TextUtils.isEmpty(bean.getNickname())) {
                if (!TextUtils.isEmpty(bean.getPhone())) {
                    viewHolder.name.setText(bean.getPhone());
                }
            } else {
                viewHolder.name.setText(bean.getNickname());
            }
            // Role "0" is labelled 创建人 and every other role 群组成员.
            if ("0".equals(bean.getRole())) {
                viewHolder.role.setText("创建人");
            } else {
                viewHolder.role.setText("群组成员");
            }
            Utils.setHead(NewGroupDetailActivity.this, viewHolder.memberHeadImg, bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);

                    // The server delete is posted and the row is taken out of the shared list
                    // straight away, without waiting for the reply; closeAllItems then shuts any
                    // open swipe.
                    deleteMember(bean.getMemberUserId());
                    //删除列表
                    beens.remove(bean);
                    notifyDataSetChanged();
                    closeAllItems();

                }
            });


        }

        class ViewHolder {
            public CircleImageView memberHeadImg;
            public TextView name;
            public TextView role;

        }
    }

}
