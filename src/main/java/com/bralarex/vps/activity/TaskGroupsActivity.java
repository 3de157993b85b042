/*
 * Lets the user choose which groups a task goes to and returns them to the caller. onCreate titles
 * the screen from the incoming role, keeps the groups the caller had already chosen with members,
 * attaches GroupAdapter to the displayed list and requests the group list. updataAdapter then
 * filters the server reply into allGroupBeanList, restores earlier choices and copies everything
 * into adminBeanList, which is the list the adapter reads. Typing in the search box rebuilds
 * adminBeanList from allGroupBeanList by group name. Ticking a group fetches its role-1 members,
 * tapping a row opens SelectGroupObjectActivity and writes its result back to that group, and the
 * done button returns every ticked group under "groupList".
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择任务群组
 */
public class TaskGroupsActivity extends BaseActivity {
    /**
     * Request code for SelectGroupObjectActivity; onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUESTCODE1 = 1;
    @Bind(R.id.task_group_list)
    ListView lvTaskGroupList;
    @Bind(R.id.pop_search_layout)
    LinearLayout searchLayout;
    @Bind(R.id.et_search_group_object)
    EditText editText;
    @Bind(R.id.iv_search_delete)
    ImageView ivDelete;
    /**
     * Created in initData over adminBeanList itself, so every screen update clears and refills
     * that same list and then calls notifyDataSetChanged; reassigning adminBeanList would leave
     * the adapter showing the old list.
     */
    private GroupAdapter groupAdapter;
    //点击的群组在显示数据集中的位置
    private int selectPosition;
    //显示的数据集
    private ArrayList<NewGroupBean> adminBeanList = new ArrayList<>();
    //全部的数据集
    private ArrayList<NewGroupBean> allGroupBeanList = new ArrayList<>();
    private ArrayList<NewGroupBean> selectGroupBeanList = new ArrayList<>();
    /**
     * Members collected by getAllAdmin across the requested groups, without duplicates;
     * getTeachersInGroups empties it on each completion.
     */
    ArrayList<ChooseAdminBean> allSelectBeanList = new ArrayList<>();
    /**
     * Default groups returned by getDefaultGroupData; only its first entry receives the 默认群组 tag.
     */
    private ArrayList<NewGroupBean> mDefaultList = new ArrayList<>();
    /**
     * Current user read from the local store in initData; every request here takes schoolId, email
     * or userId from it, so it has to be loaded before getGroupData runs.
     */
    private UserBean userBean;
    private String role;
    /**
     * Holds two things over time: first the incoming groups that already had members, which
     * updataAdapter uses to restore ticks; then, on completion, the ticked groups returned as the
     * result.
     */
    private ArrayList<NewGroupBean> selectGroupList = new ArrayList<>();

    /**
     * Order matters here: initTitle reads role, initData creates groupAdapter and starts loading,
     * and initAction's listeners call groupAdapter, which therefore has to exist first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.avtivity_task_group);
        initTitle();
        initData();
        initAction();
    }

    /**
     * 搜索对象
     *
     * @param searchStr 关键词
     */
    private void searchObject(String searchStr) {
        // Rebuilds the displayed list in place from the full list, so a new search never narrows
        // an already filtered result; the adapter is notified once at the end.
        adminBeanList.clear();
        for (NewGroupBean groupBean : allGroupBeanList) {
            // String.contains is a case-sensitive substring test: with the key "a", a group named
            // "Math A" matches through "Math", while "Art" does not.
            if (groupBean.getGroupName().contains(searchStr)) {
                // Both lists hold the same NewGroupBean objects, so ticks and member lists set
                // while a filter is active stay on the beans in allGroupBeanList.
                adminBeanList.add(groupBean);
            }
        }

        groupAdapter.notifyDataSetChanged();

    }

    /**
     * Wires the search box and its clear button; both change only adminBeanList and the clear
     * icon, never allGroupBeanList or a group's tick.
     */
    private void initAction() {
        //增加edittext监听正在输入搜索的关键字
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Runs on every edit: non-empty text filters the list and shows the clear icon, while
            // empty text restores the whole list and hides the icon.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获取搜索的关键字
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                    searchObject(s.toString());
                } else {
                    ivDelete.setVisibility(View.GONE);
                    adminBeanList.clear();
                    adminBeanList.addAll(allGroupBeanList);
                    groupAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // setText("") fires onTextChanged with empty text, which already hides the icon
                // and restores the full list; the lines below then rebuild that same full list.
                editText.setText("");
                adminBeanList.clear();
                adminBeanList.addAll(allGroupBeanList);
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only incoming groups whose member list is non-empty are kept for restoring; a group
        // passed in with no members starts unticked.
        ArrayList<NewGroupBean> beanList = receiveBundle.getParcelableArrayList("selectGroup");
        if (!Utils.collectionIsEmpty(beanList)){
            for (NewGroupBean newGroupBean : beanList) {
                if (!Utils.collectionIsEmpty(newGroupBean.getChooseAdminBeanArrayList())){
                    selectGroupList.add(newGroupBean);
                }
            }
        }
        groupAdapter = new GroupAdapter(adminBeanList, this);
        lvTaskGroupList.setAdapter(groupAdapter);
        lvTaskGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Stored so onActivityResult can find the tapped group. It indexes adminBeanList,
                // the filtered view, so it points to the tapped group only while the filter stays
                // unchanged.
                selectPosition = position;
                // The bundle passes the group id, its current members, its tick, its default flag,
                // the whole bean and the role on to SelectGroupObjectActivity.
                sendBundle.putString("groupId", adminBeanList.get(position).getGroupId());
                //userBeanList设置为当前群组已经选择的对象集合
                sendBundle.putParcelableArrayList("selectAdmin", adminBeanList.get(position).getChooseAdminBeanArrayList());
                //true设置群组是为已经选择的，false设置群组是未被选择的
                sendBundle.putBoolean("isSelect", adminBeanList.get(position).isChecked());
                //0为普通群组, 1为默认群组
                sendBundle.putString("isDefault", adminBeanList.get(position).getIsDefault());
                sendBundle.putParcelable("newGroupBean", adminBeanList.get(position));
                sendBundle.putString("role", role);
                pullInActivity(SelectGroupObjectActivity.class, REQUESTCODE1);
            }
        });

        userBean = new BeanDao(this, UserBean.class).queryUser();

        // The list stays empty until a success reply reaches updataAdapter; any other outcome
        // leaves it empty.
        getGroupData();
    }

    //获取默认群组
    private void getDefaultGroupData() {
        // Loads the default groups and then the group list, chaining the second request from the
        // first request's callback.
        Map<String, String> params = new HashMap<String, String>();
        //请求ID
        params.put("schoolId", userBean.getSchoolId());
        //请求邮箱
        params.put("email", userBean.getEmail());

        HttpUtil.post(this, null, Constant.DEFAULT_GROUP,
                params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object o) {

                    }

                    @Override
                    public void onServerDataCallBack(int success, String message, Object o) {
                        // With success 1, the reply object is treated as a NewGroupBean list and
                        // replaces mDefaultList.
                        if (success == 1) {
                            mDefaultList.clear();
                            //获取返回的默认群组列表
                            mDefaultList.addAll((ArrayList<NewGroupBean>) o);
                            ArrayList<GroupTagBean> groupTagBeanArrayList = new ArrayList<>();
                            if (mDefaultList != null && mDefaultList.size() != 0) {
                                GroupTagBean groupTagBean = new GroupTagBean();
                                groupTagBean.setIsAddBtn("0");
                                groupTagBean.setTagName("默认群组");
                                groupTagBeanArrayList.add(groupTagBean);
                                // Only the first default group gets the one-element tag list,
                                // whose entry has isAddBtn "0" and the name 默认群组.
                                NewGroupBean newGroupBean = mDefaultList.get(0);
                                newGroupBean.setSearchStr("默认群组");
                                newGroupBean.setCustomTag(groupTagBeanArrayList);

                            }
                        }

                        // Runs for every success value, so the group list is requested even when
                        // loading the defaults failed; the error callback below does nothing,
                        // which ends the chain with no list loaded.
                        getGroupData();
                    }

                    @Override
                    public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // role is also forwarded to SelectGroupObjectActivity. "1" titles the screen 任务对象, and any
        // other value, null included, gives 抄送对象.
        role = receiveBundle.getString("role");
        new CommonTitleBar(this).setMidTitle("1".equals(role) ? "任务对象" : "抄送对象").setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                }).setRightText("完成").
                setRightTextColor(getResources().getColor(R.color.white)).
                setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A tap does nothing when Utils.isFastDoubleClick(1000L) returns true;
                        // only taps it does not flag complete the selection.
                        if (!Utils.isFastDoubleClick(1000L))
                            getTeachersInGroups();
                    }
                });

    }

    //获取群组列表
    private void getGroupData() {
        Map<String, String> params = new HashMap<String, String>();
        //请求ID
        params.put("schoolId", userBean.getSchoolId());
        //请求邮箱
        params.put("email", userBean.getEmail());

        // Sends schoolId and email. Only success 1 passes the reply, cast to a NewGroupBean list,
        // to updataAdapter; other outcomes leave the list unchanged.
        HttpUtil.postWait(this, null, Constant.NEW_GET_GROUP_LIST,
                params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object o) {

                    }

                    @Override
                    public void onServerDataCallBack(int success, String message, Object o) {
                        if (success == 1) {
                            updataAdapter((List<NewGroupBean>) o);
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * 刷新群组列表：保留本人长老且有成员的群组，默认群组放在最前，并恢复已选择的状态
     */
    private void updataAdapter(List<NewGroupBean> groupBeanList) {
        // Appends to allGroupBeanList and adminBeanList without clearing them, so it expects to
        // run once, on empty lists. Null or empty input adds no groups but still restores ticks
        // and refreshes.
        if (groupBeanList != null && groupBeanList.size() != 0) {
            for (NewGroupBean groupBean : groupBeanList) {
                // Appended at the end: groups whose getMyRole is "0", whose getTotalCount is not
                // "0", and which are not default. For example, A(role 0, total 5), B(default 1),
                // C(role 1) and D(role 0, total 0) give [B, A], dropping C and D.
                if (!TextUtils.isEmpty(groupBean.getMyRole()) && groupBean.getMyRole().equals("0")
                        && !groupBean.getTotalCount().equals("0")
                        && !"1".equals(groupBean.getIsDefault())) {
                    allGroupBeanList.add(groupBean);
                }
                // Default groups go to the front whatever their role or size; the !"1" test above
                // keeps them from being added twice. With several defaults, each later one is
                // inserted before the earlier ones, so their order reverses.
                if (!TextUtils.isEmpty(groupBean.getIsDefault()) && groupBean.getIsDefault().equals("1")) {
                    allGroupBeanList.add(0, groupBean);
                }
            }
        }
        // Restores earlier choices by group id: each match is ticked and takes the caller's member
        // list, and ids with no match are dropped.
        for (NewGroupBean groupBean : selectGroupList) {
            for (NewGroupBean bean : allGroupBeanList) {
                if (groupBean.getGroupId().equals(bean.getGroupId())) {
                    bean.setChecked(true);
                    bean.setChooseAdminBeanArrayList(groupBean.getChooseAdminBeanArrayList());
                }
            }
        }
        // The displayed list starts as a full copy of the kept groups, and both lists share the
        // same beans.
        adminBeanList.addAll(allGroupBeanList);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // Only a result with RESULT_OK, request code 1 and a non-null Intent changes anything; a
        // cancelled picker leaves the group as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE1:
                    if (data != null) {
                        ArrayList<ChooseAdminBean> beanList = new ArrayList<>();
                        beanList = data.getParcelableArrayListExtra("list");
                        // The returned "list" replaces the tapped group's members and sets its
                        // tick. A list Utils.collectionIsEmpty reports as empty unticks the group;
                        // a list of 2 ticks it, and the card then shows 2/N人.
                        adminBeanList.get(selectPosition).setChooseAdminBeanArrayList(beanList);
                        if (Utils.collectionIsEmpty(beanList)) {
                            adminBeanList.get(selectPosition).setChecked(false);
                        } else {
                            adminBeanList.get(selectPosition).setChecked(true);
                        }
                        groupAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * dip转换成px
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel for positive values: 9 dp at density 1.5 gives 13.5 + 0.5 =
        // 14.0, which is cast to 14.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void getTeachersInGroups() {
        // Built as a comma-terminated list of ids, such as "12,15,", of ticked non-default groups
        // that have no chosen members; this is the shape getAllAdmin trims.
        String groupIds = "";
        selectGroupList.clear();
        allSelectBeanList.clear();
        // Scans allGroupBeanList rather than the filtered list, so ticked groups hidden by the
        // current search are still returned.
        for (NewGroupBean beans : allGroupBeanList) {
            if (beans.isChecked()) {
                selectGroupList.add(beans);
                // getIsDefault() is dereferenced here, so every ticked group needs a non-null
                // default flag.
                if (Utils.collectionIsEmpty(beans.getChooseAdminBeanArrayList()) && !beans.getIsDefault().equals("1")){
                    groupIds += beans.getGroupId() + ",";
                }
            }
        }
        // Returns the ticked groups under "groupList", each with its chosen members, and closes
        // the screen; no member request is made at this point.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("groupList",selectGroupList);
        setResult(RESULT_OK, intent);
        pullOutActivity();

    }

    //获取默认群组成员
    private void getDefaultMember(final NewGroupBean bean) {
        // Requests the default group's members using schoolId and email. On success 0 the bean is
        // unticked and the message is shown; otherwise a non-empty reply list becomes its members.
        Map<String, String> params = new HashMap<String, String>();
        //请求ID
        params.put("schoolId", userBean.getSchoolId());
        //请求邮箱
        params.put("email", userBean.getEmail());

        HttpUtil.postWait(this, null, Constant.GET_DEFAULT_MEMBER_LIST,
                params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object o) {

                    }

                    @Override
                    public void onServerDataCallBack(int success, String message, Object o) {
                        if (success == 0) {
                            bean.setChecked(false);
                            groupAdapter.notifyDataSetChanged();
                            alert(message);
                        } else {
                            //获取返回的成员列表
                            ArrayList<ChooseAdminBean> beanList = (ArrayList<ChooseAdminBean>) o;
                            // An empty reply leaves both the earlier member list and the tick in
                            // place.
                            if (!Utils.collectionIsEmpty(beanList)) {
                                bean.setChooseAdminBeanArrayList(beanList);
                            }
                            groupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

                    }
                });
    }


    //获取全部群组对象
    private void getAllAdmin(String groupIds) {
        // Drops the trailing comma, so "12,15," becomes "12,15". An empty groupIds makes
        // substring(0, -1) throw StringIndexOutOfBoundsException.
        String idsStr = groupIds.substring(0, groupIds.length() - 1);
        Map<String, String> params = new HashMap<String, String>();
        //要获取的群组ID
        params.put("groupIds", idsStr);
        HttpUtil.post(this, null, Constant.GET_GROUP_ALL_TEACHER,
                params, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int success, String message, Object o) {
                        if (success == 0) {
                            alert(message);
                        } else {
                            //获取返回的成员列表
                            ArrayList<ChooseAdminBean> groupBeanList = new ArrayList<>();
                            groupBeanList = (ArrayList<ChooseAdminBean>) o;
                            if (!Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean bean : groupBeanList) {
                                    // contains relies on ChooseAdminBean.equals, so a member who
                                    // belongs to two groups is listed once only if that method
                                    // treats the two copies as equal.
                                    if (!allSelectBeanList.contains(bean)) {
                                        allSelectBeanList.add(bean);
                                    }
                                }
                            }
                            // Both branches set RESULT_OK and close the screen. When no members
                            // came back, the group list is cleared too, so the caller receives two
                            // empty lists.
                            if (!Utils.collectionIsEmpty(allSelectBeanList)) {
                                Intent intent = new Intent();
                                intent.putParcelableArrayListExtra("groupBeanList", allSelectBeanList);
                                intent.putParcelableArrayListExtra("groupList",selectGroupList);
                                setResult(RESULT_OK, intent);
                                pullOutActivity();
                            } else {
                                selectGroupList.clear();
                                Intent intent = new Intent();
                                intent.putParcelableArrayListExtra("groupBeanList", allSelectBeanList);
                                intent.putParcelableArrayListExtra("groupList",selectGroupList);
                                setResult(RESULT_OK, intent);
                                pullOutActivity();
                            }

                        }
                    }

                    @Override
                    public void onDBDataCallBack(Object o) {

                    }

                    @Override
                    public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

                    }
                });
    }

    //获取新群组成员
    private void getAllMember(final NewGroupBean bean) {
        // Fetches the members of a group that was just ticked, sending schoolId, email, the group
        // id and its default flag.
        Map<String, String> params = new HashMap<String, String>();
        //请求ID
        params.put("schoolId", userBean.getSchoolId());
        //请求邮箱
        params.put("email", userBean.getEmail());
        //群组ID
        params.put("groupId", bean.getGroupId());
        //是否是默认群组
        params.put("isDefault", bean.getIsDefault());
        HttpUtil.postWait(this, null, Constant.NEW_GET_MEMBER_LIST,
                params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object o) {

                    }

                    @Override
                    public void onServerDataCallBack(int success, String message, Object o) {
                        if (success == 0) {
                            bean.setChecked(false);
                            groupAdapter.notifyDataSetChanged();
                            alert(message);
                        } else {
                            //获取返回的成员列表
                            ArrayList<ChooseAdminBean> beanList = new ArrayList<>();
                            // Unlike the other member requests, this reply arrives as a JSONObject
                            // and is converted into ChooseAdminBean objects by
                            // JsonUtil.parseJson2List.
                            JSONObject jsonObject = (JSONObject) o;
                            beanList = (ArrayList<ChooseAdminBean>) JsonUtil.parseJson2List(jsonObject, ChooseAdminBean.class);
                            if (!Utils.collectionIsEmpty(beanList)) {
                                ArrayList<ChooseAdminBean> list = new ArrayList<>();
                                for (ChooseAdminBean chooseAdminBean : beanList) {
                                    // Only members whose role is "1" are kept, and getRole() is
                                    // dereferenced, so each member needs a role. An empty reply
                                    // list leaves the old members in place with the group still
                                    // ticked.
                                    if (chooseAdminBean.getRole().equals("1")){
                                        list.add(chooseAdminBean);
                                    }
                                }
                                // A reply that has members but none with role "1" sets an empty
                                // list, and the card then shows only the total.
                                bean.setChooseAdminBeanArrayList(list);
                            }
                            groupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

                    }
                });
    }

    //获取群组成员
    private void getMember(final NewGroupBean bean) {
        // Same flow as getAllMember, but keyed by group id and userId, and the reply is already a
        // ChooseAdminBean list.
        Map<String, String> params = new HashMap<String, String>();
        //群组ID
        params.put("groupId", bean.getGroupId());
        //请求用户ID
        params.put("userId", userBean.getUserId());
        HttpUtil.postWait(this, null, Constant.GET_GROUP_MEMBER_LIST,
                params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object o) {

                    }

                    @Override
                    public void onServerDataCallBack(int success, String message, Object o) {
                        if (success == 0) {
                            bean.setChecked(false);
                            groupAdapter.notifyDataSetChanged();
                            alert(message);
                        } else {
                            //获取返回的成员列表
                            ArrayList<ChooseAdminBean> beanList = new ArrayList<>();
                            beanList = (ArrayList<ChooseAdminBean>) o;
                            if (!Utils.collectionIsEmpty(beanList)) {
                                ArrayList<ChooseAdminBean> list = new ArrayList<>();
                                for (ChooseAdminBean chooseAdminBean : beanList) {
                                    if (chooseAdminBean.getRole().equals("1")){
                                        list.add(chooseAdminBean);
                                    }
                                }
                                bean.setChooseAdminBeanArrayList(list);
                            }
                            groupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * Reads the activity's adminBeanList directly, so getCount and getView follow whatever filter
     * is applied.
     */
    class GroupAdapter extends BaseAdapter {
        private ArrayList<NewGroupBean> beens = null;

        private Context mContext;

        public GroupAdapter(ArrayList<NewGroupBean> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;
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
            // A new row is inflated with its child views cached in the tag, while a recycled row
            // reuses that cache; every field below is therefore reset on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_group_item, null);
                viewHolder = new ViewHolder();
                viewHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                viewHolder.peopleNum = (TextView) convertView.findViewById(R.id.tv_group_nums);
                viewHolder.ivSelectGroup = (ImageView) convertView.findViewById(R.id.item_selected);

                viewHolder.tags = (MyGridView) convertView.findViewById(R.id.gv_tags);
                viewHolder.groupItem = (RelativeLayout) convertView.findViewById(R.id.cd_group_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final NewGroupBean bean = beens.get(position);
            viewHolder.groupName.setText(bean.getGroupName());
            // With no chosen members, or when the group is unticked, the count is the total, such
            // as "20人"; a ticked group with 3 members shows "3/20人".
            if (Utils.collectionIsEmpty(bean.getChooseAdminBeanArrayList())) {
                viewHolder.peopleNum.setText(bean.getTotalCount() + "人");
            } else {
                if (!bean.isChecked()) {
                    viewHolder.peopleNum.setText(bean.getTotalCount() + "人");
                } else {
                    viewHolder.peopleNum.setText(bean.getChooseAdminBeanArrayList().size() + "/" + bean.getTotalCount() + "人");
                }
            }
            //对标签的处理
            if (Utils.collectionIsEmpty(getTags(bean))) {
                viewHolder.tags.setVisibility(View.GONE);
            } else {
                viewHolder.tags.setVisibility(View.VISIBLE);
                // A fresh TagsAdapter is created on each bind because the row may have been
                // recycled from another group; getTags builds the list once for the check above
                // and again here.
                TagsAdapter tagsAdapter = new TagsAdapter(getTags(bean), mContext);
                viewHolder.tags.setAdapter(tagsAdapter);
            }

            if (bean.isChecked()) {
                viewHolder.ivSelectGroup.setImageResource(R.drawable.pop_not_select);
            } else {
                viewHolder.ivSelectGroup.setImageResource(R.drawable.pop_select);
            }
            //设置普通群组蓝色，长老群组绿色，默认群组橙色
            if ("0".equals(bean.getMyRole())){
                    //绿色
                viewHolder.groupItem.setBackgroundResource(R.drawable.green_card);
            }else {
                // getMyRole "0" takes precedence over the default flag, so a default group where
                // the user has role 0 is shown green, not orange.
                if ("1".equals(bean.getIsDefault())) {
                    //橙色
                    viewHolder.groupItem.setBackgroundResource(R.drawable.orange_card);
                } else {
                    //蓝色
                    viewHolder.groupItem.setBackgroundResource(R.drawable.blue_card);
                }
            }

            // A new listener is attached on every bind, capturing the bean now at this position,
            // so a recycled row never acts on its previous group.
            viewHolder.ivSelectGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Unticking clears only the flag and keeps the member list; because the group
                    // is now unticked, the count shows the total again.
                    if (bean.isChecked()) {
                        bean.setChecked(bean.isChecked() ? false : true);
                        GroupAdapter.this.notifyDataSetChanged();
                    } else {
                        // Ticking refreshes the icon first, and then getAllMember fills in the
                        // members; if that request reports success 0, it unticks the bean again.
                        bean.setChecked(bean.isChecked() ? false : true);
                        GroupAdapter.this.notifyDataSetChanged();
                        getAllMember(bean);
                    }
                }
            });

            return convertView;
        }

        /**
         * Returns the tag names in order. A null bean gives an empty list, but a non-null bean
         * needs a non-null getCustomTag list.
         */
        private ArrayList<String> getTags(NewGroupBean bean) {
            ArrayList<String> tags = new ArrayList<String>();
            if (bean != null) {
                for (int i = 0; i < bean.getCustomTag().size(); i++) {
                    tags.add(bean.getCustomTag().get(i).getTagName());
                }
            }
            return tags;
        }

        class ViewHolder {
            public RelativeLayout groupItem;
            public TextView groupName;
            public TextView peopleNum;
            public MyGridView tags;
            public ImageView ivSelectGroup;
            public LinearLayout allLayout;
            public View view_bg;
        }
    }

    class TagsAdapter extends BaseAdapter {
        private ArrayList<String> beens = null;

        private Context mContext;

        public TagsAdapter(ArrayList<String> beens, Context mContext){
            this.beens = beens;
            this.mContext = mContext;
        }

        //最多显示四个
        @Override
        public int getCount() {
            // Caps the grid at four cells, so six tags show only the first four; getView then only
            // receives i below 4, and the i < 4 test there always holds.
            return beens.size() <= 4 ? beens.size() : 4;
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_tags, null);
                viewHolder = new ViewHolder();
                viewHolder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String tag = beens.get(i);
            if (i < 4){
                viewHolder.tag.setText(tag);
            }
            // Style is reapplied on every bind so recycled cells look the same, and the TextView
            // is disabled.
            viewHolder.tag.setBackgroundResource(R.drawable.tags_bg_abb7cf);
            viewHolder.tag.setTextColor(Color.rgb(255, 255, 255));
            viewHolder.tag.setEnabled(false);
            return convertView;
        }
    }

    /**
     * Holder for a tag cell, used by TagsAdapter; GroupAdapter uses its own nested ViewHolder of
     * the same name.
     */
    class ViewHolder {
        public TextView tag;
    }
}
