/*
 * Lets the user pick team administrators from a group's member list and hands the picks back to
 * the caller. On creation it reads groupId and isChooseMember from the incoming bundle, builds the
 * adapter and starts a refresh that posts the group id to the server. The reply refills beenList,
 * and the initial ticks come from the caller's showList when isChooseMember is "1", or from each
 * member's ADMIN role otherwise. The adapter keeps the selection twice, as a position-to-true map
 * that drives the check boxes and as a list of chosen beans; the done, back and refresh paths
 * clear both together. Pressing done writes the chosen ids and nicknames to shared preferences and
 * returns the ids as the activity result.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAdminActivity extends BaseActivity {

    @Bind(R.id.list_group)
    ListView lvGroup;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    private ChooseAdapter mAdapter;
    private String mGroupId = "";
    /**
     * Shared with the adapter by reference, so refilling this list and notifying the adapter
     * changes what the screen shows.
     */
    private List<ChooseAdminBean> beenList = new ArrayList<>();
    private List<String> showList = new ArrayList<>(); //一进入页面显示为选中状态的
    /**
     * "1" means the caller passed its own list of ticked ids, and that list decides the initial
     * check marks; any other value lets the server-side role decide.
     */
    private String mIsChooseMember = "0";
    /**
     * Kept in a field so initRefresh can call the same listener directly for the first load,
     * besides registering it for pull gestures.
     */
    SwipeRefreshLayout.OnRefreshListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_chooseadmin);
        mGroupId = receiveBundle.getString("groupId");
        mIsChooseMember = receiveBundle.getString("isChooseMember");
        // initData must run before initRefresh, because the server callback started by the refresh
        // uses mAdapter without a null check.
        initTitle();
        initData();
        initRefresh();
    }

    private void initData() {
        // The caller's list replaces the empty default only in choose-member mode; in every other
        // mode showList stays the list created with the field.
        if ("1".equals(mIsChooseMember)) {
            showList = receiveBundle.getStringArrayList("showList");
        }
        mAdapter = new ChooseAdapter(ChooseAdminActivity.this, beenList);
        lvGroup.setAdapter(mAdapter);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.choose_admin)).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mAdapter != null) {
                    // Leaving through the back arrow discards both selection records, so no
                    // half-made choice stays in the adapter.
                    mAdapter.getSelectList().clear();
                    mAdapter.getMap().clear();
                }
                pullOutActivity();
            }
        }).setRightText("完成").setRightTextColor(Color.parseColor("#76FF03")).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty selection blocks finishing: the user gets an alert that the team needs
                // at least one admin and the screen stays open.
                if (mAdapter.getSelectList().size() == 0) {
                    alert("团队至少需要一名管理员");
                } else {
                    // Both strings end in a comma per member. For example, ids 12 and 34 with
                    // nicknames A and B give memberIds "12,34," and, after substring drops the
                    // final comma, nikeNamesStr "A,B". The selection is non-empty here, so there
                    // is always a trailing comma to drop.
                    String strIds = "";
                    String strNikeNames = "";
                    if (showList != null) {
                        // showList is emptied and refilled with exactly the chosen ids, so the
                        // caller receives the current selection and not the list it passed in.
                        showList.clear();
                    }
                    if (mAdapter != null) {
                        for (int i = 0; i < mAdapter.getSelectList().size(); i++) {
                            strIds += mAdapter.getSelectList().get(i).getMemberUserId() + ",";
                            strNikeNames += mAdapter.getSelectList().get(i).getNickname() + ",";
                            showList.add(mAdapter.getSelectList().get(i).getMemberUserId());
                        }
                        SharePrefUtil.setStr("memberIds", strIds);
                        SharePrefUtil.setStr("nikeNamesStr", strNikeNames.substring(0, strNikeNames.length() - 1));
                        if (mAdapter != null) {
                            // The selection is cleared only after its ids and names have been
                            // copied out into the strings and showList.
                            mAdapter.getSelectList().clear();
                            mAdapter.getMap().clear();
                        }
                        Intent intent = new Intent();
                        // The cast holds because showList is only ever given an ArrayList, either
                        // from the field initializer or from Bundle.getStringArrayList.
                        intent.putStringArrayListExtra("showList", (ArrayList<String>) showList);
                        setResult(RESULT_OK, intent);
                        pullOutActivity();
                    }
                }

            }
        });
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Outside choose-member mode the remembered ids are dropped on each refresh. In
                // choose-member mode the caller's ids survive, so their ticks are applied again
                // after the reload.
                if (!"1".equals(mIsChooseMember)) {
                    LogUtil.d("zmm", "---------clear");
                    showList.clear();
                }
                if (mAdapter != null) {
                    mAdapter.getSelectList().clear();
                    mAdapter.getMap().clear();
                }
                getListUser();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // Posted to the view's queue so the spinner is switched on once the layout has been laid
        // out, not during onCreate.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });

        // setRefreshing(true) does not invoke the refresh listener, so the first load is started
        // by calling it directly.
        mListener.onRefresh();
    }

    /**
     * 获取用户列表
     */
    private void getListUser() {
        Map<String, String> params = new HashMap<String, String>();
        // The group id is the only request parameter; the reply is expected to list that group's
        // members.
        params.put("groupId", mGroupId);
        HttpUtil.post(ChooseAdminActivity.this, mPullLayout, Constant.GET_GROUPINFO, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int resultCode, final String message, Object responseString) {
                // A result code of 0 counts as failure and only shows the server message. Any
                // other code is taken as a JSONObject whose "data" array holds the members.
                if (resultCode == 0) {
                    alert(message);
                } else {
                    // The list is replaced as a whole instead of merged, so positions in the
                    // adapter's map always refer to the latest reply.
                    beenList.clear();
                    beenList.addAll(parseJson2List((JSONObject) responseString, ChooseAdminBean.class));
                    showNoData(beenList, "");
                    //-----------------判断是否选中
                    if ("1".equals(mIsChooseMember)) {
                        LogUtil.d("zmm", showList.toString() + "---33-----");
                        for (int i = 0; i < beenList.size(); i++) {
                            final ChooseAdminBean bean = beenList.get(i);
                            if (showList != null) {
                                if (showList.contains(bean.getMemberUserId())) {
                                    bean.setRole("ADMIN");
                                    mAdapter.getMap().put(i, true);
                                    if (!mAdapter.getSelectList().contains(beenList.get(i))) {
                                        mAdapter.getSelectList().add(beenList.get(i));
                                    }
                                } else {
                                    bean.setRole("MEMBER");
                                    mAdapter.getMap().remove(i);
                                    if (mAdapter.getSelectList().contains(bean)) {
                                        mAdapter.getSelectList().remove(bean);
                                    }
                                }
                            }
                            LogUtil.d("zmm", showList.toString() + "---11-----");


                        }
                    } else {
                        // Here only additions are needed: the refresh that led to this reply
                        // already emptied both selection records, so every ADMIN from the server
                        // starts ticked.
                        for (int i = 0; i < beenList.size(); i++) {
                            if ("ADMIN".equals(beenList.get(i).getRole())) {
                                mAdapter.getMap().put(i, true);
                                if (!mAdapter.getSelectList().contains(beenList.get(i))) {
                                    mAdapter.getSelectList().add(beenList.get(i));
                                }
                            }

                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }

            }

            // Left empty: a server error or a local-data result changes nothing on this screen.
            @Override
            public void onServerDataErrorCallBack(int errorNo, String strMsg) {

            }

            @Override
            public void onDBDataCallBack(Object result) {

            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the selection the same way the back arrow does when the system back key is used
        // instead.
        if (mAdapter != null) {
            mAdapter.getSelectList().clear();
            mAdapter.getMap().clear();
        }
    }

    /**
     * 解析list
     */
    private static List parseJson2List(JSONObject jsonObject, Class clazz) {
        List list = new ArrayList();
        try {
            JSONArray json = jsonObject.getJSONArray("data");
            list = JSON.parseArray(json.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The map is keyed by position in userList, so it matches only while the list order stays the
     * same; refreshes clear it before new data arrives. selectList holds the chosen beans
     * themselves, so contains and remove rely on ChooseAdminBean equality.
     */
    class ChooseAdapter extends BaseAdapter {
        private List<ChooseAdminBean> userList;
        private Context context;
        private List<ChooseAdminBean> selectList;
        private Map<Integer, Boolean> map = new HashMap<>();

        public ChooseAdapter(Context context, List<ChooseAdminBean> userList) {
            this.userList = userList;
            this.context = context;
            selectList = new ArrayList<>();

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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored as the row's tag when a recycled view arrives, and creates
            // and tags a new one only for freshly inflated rows.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_chooseadmin, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final ChooseAdminBean chooseUser = userList.get(position);
            holder.tvHeadName.setText(chooseUser.getNickname().trim());
            // The fallback face passed to setHead is derived from the nickname, for rows without a
            // portrait URL.
            com.bralarex.vps.utils.Utils.setHead(context, holder.imgHead, chooseUser.getTeacherHeadPortraitURL(), Utils.getDefaultFace2(1, chooseUser.getNickname()));
            // Each bind of an ADMIN member records its position as ticked. A member whose role
            // becomes ADMIN through the check box therefore stays ticked when the row is drawn
            // again.
            if ("ADMIN".equals(chooseUser.getRole())) {
                map.put(position, true);
            }
            // The new listener is attached before setChecked below. A recycled box whose state
            // differs from this row therefore fires the callback for this row's bean, which brings
            // its role and selectList in line with the map. If the state does not change, no
            // callback fires.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (isChecked) {
                        map.put(position, true);
                        chooseUser.setRole("ADMIN");
                        if (!selectList.contains(chooseUser)) {
                            selectList.add(chooseUser);
                        }
                    } else {
                        chooseUser.setRole("MEMBER");
                        map.remove(position);
                        if (selectList.contains(chooseUser)) {
                            selectList.remove(chooseUser);
                        }
                    }
                }
            });

            // The null test covers a map replaced through setMap; the default map is never null.
            if (map != null && map.containsKey(position)) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }

            return convertView;
        }

        public List<ChooseAdminBean> getSelectList() {
            return selectList;
        }

        public void setSelectList(List<ChooseAdminBean> selectList) {
            this.selectList = selectList;
        }

        public Map<Integer, Boolean> getMap() {
            return map;
        }

        public void setMap(Map<Integer, Boolean> map) {
            this.map = map;
        }
    }


    /**
     * Holds one row's views, filled by ButterKnife.bind and kept as the row's tag so getView can
     * reuse it.
     */
    static class ViewHolder {
        @Bind(R.id.admin_checkbox)
        CheckBox cb;
        @Bind(R.id.head_iv)
        CircleImageView imgHead;
        @Bind(R.id.head_name)
        TextView tvHeadName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
