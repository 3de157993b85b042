/*
 * Lets the user create a group and then edit it on the same screen. The screen opens in create
 * mode with a name field, a tag grid holding only an add-tag placeholder, and the current user
 * shown as creator. Finish posts the name and tags, and a successful reply fills mNewGroup and
 * reveals add-member, add-task and dissolve. From then on, both back paths save the group through
 * saveGroup before closing. Members arrive from ShareGroupActivity2 results or from a fetched
 * list, and they can be swiped and deleted. tagList is shared by the tag grid and by getTagJson,
 * and isEdit records whether a tag currently shows its delete button, so that goneDeleteTag can
 * reset it.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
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
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.ButtonClickUtiles;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
*此界面有两种功能，创建群组和设置群组.
*/
public class SetupGroupActivity2 extends BaseActivity {

    /**
     * These request codes are passed to pullInActivity. onActivityResult branches on
     * REQUEST_ADD_MEMBER and REQUEST_CHOOSE_TASK.
     */
    public static final int REQUEST_ADD_MEMBER = 1;
    public static final int REQUEST_CHOOSE_TASK = 5;
    public static final int REQUEST_SETAG = 21;

    /**
     * The generated ViewBinder fills these fields by id, so they must stay non-private.
     */
    @Bind(R.id.lv_member) ListView mLv;
    @Bind(R.id.tv_group_sum) TextView mGroupSum;
    @Bind(R.id.iv_group_add_member) ImageView mAddMember;
    @Bind(R.id.gv_group_tags) GridView mGv;
    @Bind(R.id.edit_groupname) ClearEditText mEditGroupName;
    @Bind(R.id.tv_add_task) TextView mAddTask;
    @Bind(R.id.left_back_rv) RippleView rvBack;
    @Bind(R.id.tv_title) TextView mTitleTv;
    @Bind(R.id.tv_finish) TextView mFinishTv;//完成
    @Bind(R.id.rl_title) RelativeLayout mTitleRl;
    @Bind(R.id.head_iv_creater) CircleImageView mCreaterImg;
    @Bind(R.id.creater_name) TextView mCreaterName;
    @Bind(R.id.dissolve_group) TextView mDissolve_group;
    @Bind(R.id.activity_setupgroup2) RelativeLayout mRelativeLaout;

    private TagsAdapter mTagAdapter;
    private MemberAdapter mMemberAdapter;
    /**
     * The member rows. MemberAdapter holds this same list object, so a removal made through the
     * adapter is also seen by the count text built from beenList.
     */
    private ArrayList<ChooseAdminBean> beenList = new ArrayList<>();
    /**
     * The tag cells, starting as a single add-tag placeholder entry whose isAddBtn is "1". Real
     * tags carry isAddBtn "0". TagsAdapter edits this list in place.
     */
    private ArrayList<GroupTagBean> tagList = new ArrayList<>();
    /**
     * Null until createGroup gets a successful reply. Once it has a group id, both back paths
     * validate the name and save instead of just closing.
     */
    private NewGroupBean mNewGroup;
    private UserBean userBean;
    /**
     * Holds the comma-joined tag names, rebuilt by getTagJson right before each request. For
     * example, tags A and B give "A,B,".
     */
    private String tag = "";
    /**
     * "1" while a long-pressed tag shows its delete button, "0" otherwise. Several touch handlers
     * read it to know whether they must clear delete mode.
     */
    private String isEdit = "0";
    /**
     * createGroup runs only when this is "1". The Finish handler sets it to "0", and every
     * validation failure and all three request callbacks set it back to "1".
     */
    private String isFinish = "1";//完成网络交互之前不能重复进入createGroup()
    private String mShareUrl = "";


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setupgroup2);
        // The user is loaded first because initTitle and createGroup read its fields. Add-member
        // stays hidden until a group has been created.
        userBean = new BeanDao<>(this, UserBean.class).queryUser();
        mAddMember.setVisibility(View.GONE);
        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
        mAddMember.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // This button is made visible only in createGroup's success branch, which is also
                // where mNewGroup is assigned.
                sendBundle.putString("shareUrl", mNewGroup.getShareUrl());
                sendBundle.putParcelable("newGroupBean", mNewGroup);
                pullInActivity(ShareGroupActivity2.class, REQUEST_ADD_MEMBER);
            }
        });
        mAddTask.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //需要传一个group给ChooseTaskActivity
                mNewGroup.setChooseAdminBeanArrayList(beenList);
                sendBundle.putParcelable("groupBean", mNewGroup);
                pullInActivity(ChooseTaskActivity.class, REQUEST_CHOOSE_TASK);
            }
        });
        rvBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A trimmed name longer than 30 characters blocks leaving. For example, a
                // 31-character name shows the alert and the screen stays.
                if (!TextUtils.isEmpty(mEditGroupName.getText().toString().trim()) &&
                        mEditGroupName.getText().toString().trim().length() > 30){
                    alert("群组名称不能超过30个字");
                    return;
                }
                // Once the group exists, an empty name also blocks leaving, because saveGroup
                // would send a blank name.
                if (mNewGroup != null && !TextUtils.isEmpty(mNewGroup.getGroupId()) && TextUtils.isEmpty(mEditGroupName.getText().toString().trim())) {
                    //保存群组时必须填写群组名称
                    alert("请输入群组名称");
                } else {
                    // An existing group is saved and the screen closes in saveGroup's callback.
                    // Before creation, back simply closes.
                    if (mNewGroup != null && !TextUtils.isEmpty(mNewGroup.getGroupId())) {
                        //保存群组信息
                        saveGroup();
                    } else {
                        pullOutActivity();
                    }
                }
            }
        });
        mFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Utils.hideKeyboard(SetupGroupActivity2.this);
                // Removing focus, checking the fast-tap filter and checking isFinish together keep
                // a second tap from sending another create request while the first is in flight.
                mFinishTv.setFocusable(false);
                if(!ButtonClickUtiles.isFastDoubleClick(R.id.tv_finish) && "1".equals(isFinish)){
                    isFinish = "0";
                    createGroup();
                }
            }
        });
        // When the keyboard closes, the name field loses focusability so it cannot pull the
        // keyboard back up. The click listener below restores it.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.activity_setupgroup2));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override public void onSoftKeyboardOpened(int keyboardHeightInPx) {}

            @Override public void onSoftKeyboardClosed() {
                Utils.hideKeyboard(SetupGroupActivity2.this);
                mEditGroupName.setFocusable(false);
            }
        });
        // Tapping the name field also leaves tag delete mode, then restores focusability and opens
        // the keyboard. The keyboard listener above removes focusability again.
        mEditGroupName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goneDeleteTag();
                mEditGroupName.setFocusable(true);
                mEditGroupName.setFocusableInTouchMode(true);
                mEditGroupName.requestFocus();
                mEditGroupName.findFocus();
                Utils.showSoftInput(mEditGroupName, SetupGroupActivity2.this);
            }
        });
        mEditGroupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView mEditGroupName, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed. Other actions return false, so the default
                // editor handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mEditGroupName.setFocusable(false);
                    Utils.hideKeyboard(SetupGroupActivity2.this);
                    handled = true;
                }
                return handled;
            }
        });
        mDissolve_group.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showDialog();
            }
        });
        // Returns false so the list still receives the touch for scrolling and swiping after
        // delete mode is cleared.
        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                goneDeleteTag();
                return false;
            }
        });
        mRelativeLaout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goneDeleteTag();
            }
        });
    }

    private void initData() {
        // Seeds the tag grid with the placeholder cell, whose text the tag editor reads as its
        // starting name. The member count starts as "0位成员" because beenList is still empty.
        GroupTagBean tagBean = new GroupTagBean();
        tagBean.setIsAddBtn("1");
        tagBean.setTagName("添加标签");
        tagList.add(tagBean);
        mTagAdapter = new TagsAdapter(tagList, this);
        mGv.setAdapter(mTagAdapter);
        mGroupSum.setText(beenList.size() + "位成员");
        mMemberAdapter = new MemberAdapter(beenList, this);
        mLv.setAdapter(mMemberAdapter);
    }

    private void initTitle() {
        StatusBarUtil.setColor(SetupGroupActivity2.this, getResources().getColor(R.color.title_bg), 0);
        mTitleRl.setBackgroundColor(getResources().getColor(R.color.f7_bg));
        mTitleRl.getBackground().setAlpha(255);
        // The icon path is joined to Constant.BASE_URL. The default face is built from the
        // nickname and used when no image loads.
        Utils.setHead(this, mCreaterImg, Constant.BASE_URL+userBean.getIconAddress(), com.zenlenix.utils.Utils.getDefaultFace2(1,userBean.getNickName()));
        mCreaterName.setText(userBean.getNickName());
    }

    private void createGroup() {
        if (TextUtils.isEmpty(mEditGroupName.getText().toString().trim())) {
            isFinish = "1";
            mFinishTv.setFocusable(true);
            alert("请输入群组名称");
        } else {
            // The length is counted after trimming, so "  abc  " counts as 3.
            int nameLength = mEditGroupName.getText().toString().trim().length();
            if (!TextUtils.isEmpty(mEditGroupName.getText().toString().trim()) &&
                    nameLength > 30){
                isFinish = "1";
                mFinishTv.setFocusable(true);
                alert("群组名称不能超过30个字");
                return;
            }
            // Must run before the params are built, so that tag reflects the current tagList.
            getTagJson(tagList);
            Map<String, String> params = new HashMap<String, String>();
            // Replaces the ASCII ampersand with the full-width "＆" before sending. saveGroup does
            // the same.
            params.put("groupName", mEditGroupName.getText().toString().trim().replace("&","＆"));
            params.put("email", userBean.getEmail());
            params.put("phone", userBean.getPhone());
            params.put("schoolId", userBean.getSchoolId());
            params.put("userType", userBean.getUserType());
            params.put("teacherCode", userBean.getTeacherCode());
            // grade, subject and area are always sent as empty strings from this screen.
            params.put("grade", "");
            params.put("subject", "");
            params.put("area", "");
            params.put("tag", tag);

            // All three callbacks reset isFinish and Finish focusability, so the button works
            // again whatever the outcome.
            HttpUtil.post(this, null, Constant.CREATE_MYGROUP, params, new IDataCallBack() {
                @Override public void onDBDataCallBack(Object resultObject) {
                    isFinish = "1";
                    mFinishTv.setFocusable(true);
                }

                @Override public void onServerDataCallBack(int status, String message, Object resultObject) {
                    isFinish = "1";
                    mFinishTv.setFocusable(true);
                    // A status of 0 is treated as failure and its message is shown. Any other
                    // status is treated as success.
                    if (status == 0) {
                        alert(message);
                    }else {
                        // Switches the screen to edit mode: Finish is hidden, and add-member,
                        // dissolve and add-task are shown.
                        mEditGroupName.setFocusable(false);
                        mAddMember.setVisibility(View.VISIBLE);
                        mDissolve_group.setVisibility(View.VISIBLE);
                        mAddTask.setVisibility(View.VISIBLE);
                        mFinishTv.setVisibility(View.GONE);
                        // Takes the reply's "data" object as the new group. It may be null if that
                        // object is absent.
                        mNewGroup = parseJson2Object((JSONObject) resultObject, NewGroupBean.class);
                    }
                }

                @Override public void onServerDataErrorCallBack(int status, String message) {
                    isFinish = "1";
                    mFinishTv.setFocusable(true);
                }
            });
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or an outside tap. "是" logs an analytics event
        // and then dissolves the group, and "否" only closes the dialog.
        builder.setMessage("确认解散群组？")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MobclickAgent.onEvent(SetupGroupActivity2.this, "setGroupDissolve");
                        dissolveGroup();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private void dissolveGroup() {
        Map<String, String> params = new HashMap<String, String>();
        // The screen closes only on a non-zero status. A status of 0 shows the message, and error
        // callbacks do nothing.
        params.put("groupId", mNewGroup.getGroupId());

        HttpUtil.post(this, null, Constant.DISSOLVE_MYGROUP, params, new IDataCallBack() {
            @Override public void onDBDataCallBack(Object resultObject) {
            }

            @Override public void onServerDataCallBack(int status, String message, Object resultObject) {
                if (status == 0) {
                    alert(message);
                } else {
                    pullOutActivity();
                }
            }

            @Override public void onServerDataErrorCallBack(int status, String message) {
            }
        });
    }

    private void deleteMember(String memberUserId) {
        Map<String, String> params = new HashMap<String, String>();
        // The delete button has already removed the row from the shared list, so a successful
        // reply only refreshes the count from beenList.
        params.put("groupId", mNewGroup.getGroupId());
        params.put("memberUserId", memberUserId);
        HttpUtil.postWait(this, null, Constant.DELETE_LISTUSER, params, new IDataCallBack() {
            @Override public void onDBDataCallBack(Object resultObject) {
            }

            @Override public void onServerDataCallBack(int status, String message, Object resultObject) {
                if (status == 0) {
                    alert(message);
                } else {
                    mGroupSum.setText(beenList.size() + "位成员");
                }
            }

            @Override public void onServerDataErrorCallBack(int status, String message) {
            }
        });

    }

    private void getTagJson(ArrayList<GroupTagBean> tagList) {
        // Resets tag, then appends each real tag's name with a trailing comma and skips the
        // placeholder. For example, [A, B, placeholder] gives "A,B,", and a list with only the
        // placeholder gives "".
        tag = "";
        ArrayList<GroupTagBean> tags = new ArrayList<>();
        tags.addAll(tagList);
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                if ("0".equals(tags.get(i).getIsAddBtn())) {
                    tag = tag + tags.get(i).getTagName() + ",";
                }
            }
        }
    }
    /**
     * 解析返回json中的data对象
     */
    private <T> T parseJson2Object(JSONObject response, Class<T> className) {
        // Stays null when the response has no "data" object, because org.json's JSONException is
        // caught below. The object is then mapped to className with fastjson through its string
        // form.
        T object = null;
        try {
            JSONObject resultObject = response.getJSONObject("data");
            object = JSON.parseObject(resultObject.toString(), className);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void saveGroup() {//保存群组
        // Sends the group id, trimmed name and tag string. Both a non-zero status and an error
        // callback return isSelectGroup "2" with RESULT_OK and close the screen. Only status 0
        // keeps the screen open, with the message shown.
        getTagJson(tagList);
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", mNewGroup.getGroupId());
        params.put("groupName", mEditGroupName.getText().toString().trim().replace("&","＆"));
        params.put("grade", "");
        params.put("subject", "");
        params.put("area", "");
        params.put("tag", tag);
        HttpUtil.postWait(this, null, Constant.SET_GROUPdETAIL, params, new IDataCallBack() {
            @Override public void onDBDataCallBack(Object resultObject) {
            }

            @Override public void onServerDataCallBack(int status, String message, Object resultObject) {
                if (status == 0) {
                    alert(message);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isSelectGroup","2");
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
                }
            }

            @Override public void onServerDataErrorCallBack(int status, String message) {
                    Intent intent = new Intent();
                    intent.putExtra("isSelectGroup","2");
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // Reapplies the opaque title background (alpha 255) each time the screen comes to the
        // front.
        if(mTitleRl !=null){
            mTitleRl.setBackgroundColor(getResources().getColor(R.color.f7_bg));
            mTitleRl.getBackground().setAlpha(255);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // Leaves tag delete mode, so the delete button is not still showing when the user returns.
        goneDeleteTag();
    }

    @Override public void onBackPressed() {
        // Uses the same rules as the back button: an empty name on a created group, or a trimmed
        // name over 30 characters, only shows an alert. super is not called, so the system back
        // never closes the screen directly.
        if (mNewGroup != null && !TextUtils.isEmpty(mNewGroup.getGroupId()) && TextUtils.isEmpty(mEditGroupName.getText().toString().trim())) {
            alert("请输入群组名称");
        }else if(!TextUtils.isEmpty(mEditGroupName.getText().toString().trim()) &&
                mEditGroupName.getText().toString().trim().length() > 30){
            alert("群组名称不能超过30个字");
        }else {
            if (mNewGroup != null && !TextUtils.isEmpty(mNewGroup.getGroupId())) {
                saveGroup();
            } else {
                pullOutActivity();
            }
        }
    }

    private void getMember() {
        Map<String, String> params = new HashMap<String, String>();
        // Requests the group's members with isDefault "0", using the school and email of the
        // current user.
        params.put("schoolId", userBean.getSchoolId());
        params.put("email", userBean.getEmail());
        params.put("groupId", mNewGroup.getGroupId());
        params.put("isDefault", "0");
        HttpUtil.post(this, null, Constant.NEW_GET_MEMBER_LIST, params, new IDataCallBack() {
            @Override public void onDBDataCallBack(Object resultObject) {
            }

            @Override public void onServerDataCallBack(int status, String message, Object resultObject) {
                if (status == 0) {
                    alert(message);
                } else {
                    // The shared list is cleared and refilled rather than replaced, because
                    // MemberAdapter holds this same object.
                    beenList.clear();
                    ArrayList<ChooseAdminBean> beens = new ArrayList<>();
                    beens = (ArrayList<ChooseAdminBean>) JsonUtil.parseJson2List((JSONObject) resultObject, ChooseAdminBean.class);
                    for(int i = 0; i < beens.size(); i++){
                        ChooseAdminBean bean = beens.get(i);
                        // Skips entries with role "0", which the member row labels as creator. For
                        // example, three returned entries with roles 0, 1 and 1 give a count of 2.
                        if(!"0".equals(bean.getRole())){
                            beenList.add(bean);
                        }
                    }
                    mGroupSum.setText(beenList.size() + "位成员");
                    mMemberAdapter.notifyDataSetChanged();
                }
            }

            @Override public void onServerDataErrorCallBack(int status, String message) {
            }
        });

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add-member results carry isRefresh. "1" refetches the whole list, and "0" carries a
        // single memberBean to append.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_MEMBER) {
            Bundle bundle = data.getExtras();
            String isRefresh = bundle.getString("isRefresh");
            if("1".equals(isRefresh)){
                getMember();//获取成员列表数据
            }
            if("0".equals(isRefresh)){//选择一个成员，另做处理
                ChooseAdminBean bean = bundle.getParcelable("memberBean");
                // The member is appended only when the list does not already contain it, and then
                // the count is updated.
                if(!beenList.contains(bean)){
                    beenList.add(bean);
                    mGroupSum.setText(beenList.size() + "位成员");
                    if (mMemberAdapter != null) {
                        // The list passed in is beenList itself, so this mainly refreshes the
                        // rows. closeAllItems collapses any row left swiped open.
                        mMemberAdapter.updataList(beenList);
                        mMemberAdapter.closeAllItems();
                    }
                }
            }
        }else  if(resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_TASK){
            // A chosen task ends the flow: the screen returns isSelectGroup "0" with RESULT_OK and
            // closes.
            Intent intent = new Intent();
            intent.putExtra("isSelectGroup","0");
            setResult(RESULT_OK, intent);
            pullOutActivity();
        }
    }

    /**
     * The member list with swipe-to-delete rows. generateView builds a row once, and fillValues
     * fills it for each position.
     */
    class MemberAdapter extends BaseSwipeAdapter {
        private ArrayList<ChooseAdminBean> beens = null;
        private Context mContext;

        public MemberAdapter(ArrayList<ChooseAdminBean> beens, Context context) {
            this.beens = beens;
            this.mContext = context;
        }

        public void updataList(ArrayList<ChooseAdminBean> groupBeanList) {
            // Swaps the list reference and redraws. Later deletions then remove from whichever
            // list was passed in here.
            this.beens = groupBeanList;
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return beens.size();
        }

        @Override public Object getItem(int position) {
            return beens.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public int getSwipeLayoutResourceId(int position) {
            // Each row layout must contain a SwipeLayout with this id, because the swipe library
            // looks it up per position.
            return R.id.swipe;
        }

        @Override public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_groupdetail2, null);
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            // Tapping the row body clears tag delete mode.
            swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    goneDeleteTag();
                }
            });
            return v;
        }

        @Override public void fillValues(int position, View convertView) {
            class ViewHolder {
                public CircleImageView memberHeadImg;
                public TextView name;
                public TextView role;
            }
            ViewHolder viewHolder = new ViewHolder();
            // Views are looked up anew on every fill, because the local ViewHolder is not stored
            // on the row.
            viewHolder.memberHeadImg = (CircleImageView)convertView.findViewById(R.id.head_iv);
            viewHolder.name = (TextView)convertView.findViewById(R.id.member_name);
            viewHolder.role = (TextView)convertView.findViewById(R.id.member_role);
            Button delete = (Button)convertView.findViewById(R.id.delete);
            final ChooseAdminBean bean = beens.get(position);
            // The nickname is shown first, and the phone only when the nickname is empty.
            if (TextUtils.isEmpty(bean.getNickname())) {
                if(!TextUtils.isEmpty(bean.getPhone())){
                    viewHolder.name.setText(bean.getPhone());
                }
            } else {
                viewHolder.name.setText(bean.getNickname());
            }
            // Role "0" gets the creator label, and any other role gets the member label.
            if ("0".equals(bean.getRole())) {
                viewHolder.role.setText("创建人");
            } else {
                viewHolder.role.setText("群组成员");
            }
            Utils.setHead(mContext,viewHolder.memberHeadImg ,bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1,bean.getNickname()));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Sends the delete request, then removes the row locally straight away without
                    // waiting for the reply, and collapses every swiped row.
                    deleteMember(bean.getMemberUserId());
                    beens.remove(bean);
                    notifyDataSetChanged();
                    closeAllItems();
                }
            });
        }
    }

    /**
     * The tag grid over the shared tagList. A tag can be shown as text, deleted after a long
     * press, or added through the editable placeholder cell.
     */
    class TagsAdapter extends BaseAdapter {
        private ArrayList<GroupTagBean> beens = null;
        private Context mContext;

        public TagsAdapter(ArrayList<GroupTagBean> beens, Context context) {
            this.beens = beens;
            this.mContext = context;
        }

        public void updataList(ArrayList<GroupTagBean> beens) {
            this.beens = beens;
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            // Shows at most 8 cells. For example, 9 entries show only the first 8.
            return beens.size() <= 8 ? beens.size() : 8;
        }

        @Override public Object getItem(int position) {
            return beens.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            class ViewHolder {
                public TextView tag;
                public EditText editTag;
                public ImageView deleteTag;
            }
            ViewHolder viewHolder;
            // Rows are reused through the view's tag. The listeners below are set again on every
            // call, so they always refer to the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_settag, null);
                viewHolder = new ViewHolder();
                viewHolder.tag = (TextView)convertView.findViewById(R.id.tv_tag);
                viewHolder.editTag = (EditText)convertView.findViewById(R.id.edit_tag);
                viewHolder.deleteTag = (ImageView)convertView.findViewById(R.id.delete_tag);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            final GroupTagBean tag = beens.get(position);
            if("0".equals(tag.getIsAddBtn())){//是普通标签，要显示成TextView
                viewHolder.tag.setText(tag.getTagName());
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.editTag.setVisibility(View.GONE);
            }else{//是“添加标签”标签，要显示出EditText
                viewHolder.tag.setVisibility(View.GONE);
                viewHolder.editTag.setVisibility(View.VISIBLE);
                viewHolder.editTag.setText(tag.getTagName());
            }
            // At most one entry has isDelete "1" after a long press, because the loop below clears
            // every other entry.
            if("1".equals(tag.getIsDelete())){//显示删除tag的按钮
                viewHolder.deleteTag.setVisibility(View.VISIBLE);
            }else {//隐藏删除tag的按钮
                viewHolder.deleteTag.setVisibility(View.GONE);
            }
            viewHolder.tag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    // Marks only the pressed position as deletable and clears the rest. It also
                    // sets isEdit, so outside touches know there is delete mode to clear.
                    for (int i = 0; i < beens.size(); i++) {
                        if (i == position) {
                            isEdit = "1";
                            beens.get(i).setIsDelete("1");
                        } else {
                            beens.get(i).setIsDelete("0");
                        }
                    }
                    Utils.hideKeyboard(SetupGroupActivity2.this);
                    notifyDataSetChanged();
                    return true;
                }
            });
            final ViewHolder holder = viewHolder;
            viewHolder.tag.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Removes by position, then appends a fresh placeholder when tagList does not
                    // already contain one that matches.
                    if("1".equals(tag.getIsDelete())){//显示删除tag的按钮才可以删除
                        isEdit = "0";
                        holder.deleteTag.setVisibility(View.GONE);
                        Utils.hideKeyboard(SetupGroupActivity2.this);
                        GroupTagBean groupTag = new GroupTagBean();
                        groupTag.setTagName("添加标签");
                        groupTag.setIsAddBtn("1");
                        tagList.remove(position);
                        if(!tagList.contains(groupTag)){
                            tagList.add(groupTag);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            viewHolder.editTag.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A tap here first leaves delete mode for every tag, and only then handles the
                    // placeholder.
                    if("1".equals(isEdit) && tagList != null){
                        isEdit = "0";
                        for (int i = 0; i < tagList.size(); i++) {
                            tagList.get(i).setIsDelete("0");
                        }
                        notifyDataSetChanged();
                    }
                    // Only the placeholder cell becomes editable. Its text is cleared, so typing
                    // starts empty.
                    if(!"0".equals(tag.getIsAddBtn())){//点击“添加标签”后进行标签添加
                        holder.editTag.setText("");
                        holder.editTag.setFocusable(true);
                        holder.editTag.setFocusableInTouchMode(true);
                        holder.editTag.requestFocus();
                        holder.editTag.findFocus();
                        Utils.showSoftInput(holder.editTag, SetupGroupActivity2.this);
                    }
                }
            });
            viewHolder.editTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override public boolean onEditorAction(TextView editTag, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Utils.hideKeyboard(SetupGroupActivity2.this);
                        mEditGroupName.setFocusable(false);
                        String tagStr = holder.editTag.getText().toString().trim();
                        GroupTagBean groupTagBean = new GroupTagBean();
                        groupTagBean.setTagName(tagStr);
                        groupTagBean.setIsAddBtn("0");
                        // Nothing changes when the text is empty or equals the cell's current
                        // name. With only the placeholder in the list, the new tag replaces it and
                        // a fresh placeholder is appended, so the size goes from 1 to 2.
                        if(!tag.getTagName().equals(tagStr) && !TextUtils.isEmpty(tagStr) && tagList.size() == 1){//有且只有“添加标签”
                            if(!tagList.contains(groupTagBean)){
                                tagList.set(position, groupTagBean);
                            }else {
                                alert("标签已存在");
                            }
                            GroupTagBean groupTag = new GroupTagBean();
                            groupTag.setTagName("添加标签");
                            groupTag.setIsAddBtn("1");
                            if(!tagList.contains(groupTag)) {
                                tagList.add(groupTag);
                            }else {
                                alert("标签已存在");
                            }
                            notifyDataSetChanged();
                        }else if(!tag.getTagName().equals(tagStr) && !TextUtils.isEmpty(tagStr) && tagList.size() > 1 && tagList.size() < 8){//插入到“添加标签”之前
                            if(!tagList.contains(groupTagBean)){
                                tagList.add(tagList.size() - 1,groupTagBean);
                            }else {
                                alert("标签已存在");
                            }
                            notifyDataSetChanged();
                        }else if(!tag.getTagName().equals(tagStr) && !TextUtils.isEmpty(tagStr) && tagList.size() > 1 && tagList.size() >= 8){//已满8个，替换第8个
                            if(!tagList.contains(groupTagBean)){
                                tagList.set(7,groupTagBean);
                            }else {
                                alert("标签已存在");
                            }
                            notifyDataSetChanged();
                        }
                        handled = true;
                    }
                    return handled;
                }
            });
            // Each getView call registers another listener on the root layout. When the keyboard
            // opens, each listener clears the text of the cell it was made for.
            SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.activity_setupgroup2));
            softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    holder.editTag.setText("");
                }
                @Override public void onSoftKeyboardClosed() {}
            });
            viewHolder.editTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus clears the cell, so the placeholder label is gone before
                    // typing starts.
                    if(hasFocus){
                        holder.editTag.setText("");
                    }
                }
            });
            return convertView;
        }
    }

    private void goneDeleteTag() {
        // Does nothing unless a tag is in delete mode. Otherwise it clears isDelete on every tag
        // and redraws the grid, so a single call hides the delete button whichever tag showed it.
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
}
