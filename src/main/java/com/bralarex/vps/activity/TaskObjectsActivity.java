/*
 * Lets the user build a list of people for a task, shown as a grid with a delete mode. Members
 * come from three child screens: chosen groups (request 1), a grade/subject/area filter (request
 * 2) and a single search (request 3). onActivityResult merges each answer into allSelectBeanList
 * without duplicates. allSelectBeanList is the same list instance the adapter draws from, so each
 * change only needs notifyDataSetChanged. Group-derived members are also tracked in
 * allGroupBeanList and allGroupList, so deleting a person or reselecting groups keeps all three
 * lists in step. The finish button returns the filter, the selection and both group lists to the
 * caller.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.TaskObjectScreenPopWindow;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 功能描述：任务对象
 */
public class TaskObjectsActivity extends BaseActivity {

    /**
     * These views are filled by TaskObjectsActivity$$ViewBinder.bind and nulled by its unbind.
     * They are package-private so that binder in the same package can assign them directly.
     */
    @Bind(R.id.tv_screen)
    TextView tvScreen;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.iv_screen)
    ImageView ivScreen;
    @Bind(R.id.screen_layout)
    LinearLayout screenLayout;
    @Bind(R.id.search_layout)
    LinearLayout searchLayout;
    @Bind(R.id.select_group_layout)
    LinearLayout selectLayout;
    @Bind(R.id.tv_group_num)
    TextView groupNum;
    @Bind(R.id.gv_task_objects)
    GridView gvTaskObjects;
    @Bind(R.id.task_object_search)
    LinearLayout objectSearchLayout;
    /**
     * Request codes that onActivityResult uses to tell the answers apart: 1 is the group picker, 2
     * the filtered member list and 3 the member search.
     */
    private static final int REQUESTCODE1 = 1;
    private static final int REQUESTCODE2 = 2;
    private static final int REQUESTCODE3 = 3;
    private TaskObjectScreenPopWindow screenPopWindow;
    /**
     * Holds the last filter that passed the at-least-one-condition check. It is handed back to the
     * popup on each show and returned to the caller on finish.
     */
    private ScreenAttrBean screenAttrBean;
    private MyAdapter myAdapter;
    /**
     * Everyone currently shown in the grid, and the adapter's backing list. Entries are added only
     * when contains finds no equal bean, so it holds no duplicates.
     */
    private ArrayList<ChooseAdminBean> allSelectBeanList = new ArrayList<>();
    /**
     * People taken from the selected groups, deduplicated across groups. Its size is what groupNum
     * displays.
     */
    private ArrayList<ChooseAdminBean> allGroupBeanList = new ArrayList<>();
    private ArrayList<ChooseAdminBean> allScreenBeanList = new ArrayList<>();
    private ArrayList<NewGroupBean> allGroupList = new ArrayList<>();
    private String role;  //1 任务

    /**
     * True while the grid shows per-member delete buttons. The adapter reads it to decide whether
     * the trailing toggle cell exists.
     */
    private boolean isShowDelete;
    private String groupId;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle must run first because it reads role. initView needs the bound views and
        // creates screenPopWindow and myAdapter, which the listeners in initAction use.
        setContentLayout(R.layout.activitiy_task_objects);
        initTitle();
        initView();
        initAction();
    }

    private void initTitle() {
        role = receiveBundle.getString("role");
        CommonTitleBar commonTitleBar = new CommonTitleBar(this);
        // Role "1" selects the first title and any other value selects the second. The right-hand
        // text is the finish button.
        commonTitleBar.setMidTitle("1".equals(role) ? "任务对象" : "抄送对象").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setRightText("完成").setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both branches return the same extras. The only difference is that an empty
                // selection first clears both group lists, so the caller gets no groups when
                // nobody is selected.
                if (Utils.collectionIsEmpty(allSelectBeanList)) {
                    allGroupList.clear();
                    allGroupBeanList.clear();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("screenBean", screenAttrBean);
                    bundle.putParcelableArrayList("allBeanList", allSelectBeanList);
                    bundle.putParcelableArrayList("groupList", allGroupList);
                    bundle.putParcelableArrayList("groupNum", allGroupBeanList);
                    intent.putExtra("object", bundle);
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("screenBean", screenAttrBean);
                    bundle.putParcelableArrayList("allBeanList", allSelectBeanList);
                    bundle.putParcelableArrayList("groupList", allGroupList);
                    bundle.putParcelableArrayList("groupNum", allGroupBeanList);
                    intent.putExtra("object", bundle);
                    setResult(RESULT_OK, intent);
                    pullOutActivity();
                }
            }
        });
    }

    private void initView() {
        groupId = receiveBundle.getString("groupId");
        ArrayList<NewGroupBean> groupList = receiveBundle.getParcelableArrayList("sendgrouplist");
        if (!Utils.collectionIsEmpty(groupList)) {
            allGroupList.addAll(groupList);
        }
        ArrayList<ChooseAdminBean> list = receiveBundle.getParcelableArrayList("allSelectBeanList");
        // Seeds the grid with the caller's selection before the adapter is built, so the first
        // layout already shows it.
        allSelectBeanList.addAll(list);
        ArrayList<ChooseAdminBean> listNum = receiveBundle.getParcelableArrayList("groupNum");
        if (!Utils.collectionIsEmpty(listNum)) {
            allGroupBeanList.addAll(listNum);
        }
        // The count label is only overwritten when there are group members; otherwise the layout's
        // own text stays.
        if (allGroupBeanList.size() > 0) {
            groupNum.setText(allGroupBeanList.size() + "人");
        }
        // The stored user supplies the school id and teacher code used in filter launches and in
        // getMember.
        userBean = new BeanDao<>(this, UserBean.class).queryUser();
        screenPopWindow = new TaskObjectScreenPopWindow(this, groupId);
        // Hides the all_layout section of the popup, so this screen offers no "all" choice.
        screenPopWindow.getContentView().findViewById(R.id.all_layout).setVisibility(View.GONE);
        // Whether the popup closes from a click on screenLayout or any other way, this restores
        // the closed-state arrow and text colour.
        screenPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivScreen.setImageResource(R.drawable.ic_open);
                tvScreen.setTextColor(getResources().getColor(R.color.black_tv));
            }
        });
        screenPopWindow.setCompletionListener(new TaskObjectScreenPopWindow.CompletionListener() {
            @Override
            public void completion(ScreenAttrBean bean) {
                // A filter is rejected with a toast unless at least one of grade, subject or area
                // has entries. The rejected bean is not stored.
                if (Utils.collectionIsEmpty(bean.getGrade()) && Utils.collectionIsEmpty(bean.getSubject()) && Utils.collectionIsEmpty(bean.getArea())) {
                    ToastUtil.getInstance().showMyToast("请至少选择一个筛选条件");
                } else {
                    screenAttrBean = bean;
                    // Passes the accepted filter, the user's school id and the role to
                    // SelectTaskObjectActivity. Its answer returns under REQUESTCODE2.
                    sendBundle.putParcelable("screenBean", bean);
                    sendBundle.putString("schoolId", userBean.getSchoolId());
                    sendBundle.putString("role", role);
                    pullInActivity(SelectTaskObjectActivity.class, REQUESTCODE2);
                }
            }
        });
        myAdapter = new MyAdapter(allSelectBeanList, this);
        gvTaskObjects.setAdapter(myAdapter);

    }

    private void initAction() {
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the filter bar toggles the popup. The open-state arrow and highlight are
                // set here before showing, and onDismiss reverts them.
                if (screenPopWindow.isShowing()) {
                    screenPopWindow.dismiss();
                } else {
                    ivScreen.setImageResource(R.drawable.ic_retract);
                    tvScreen.setTextColor(getResources().getColor(R.color.color_0076ff));
                    screenPopWindow.show(objectSearchLayout, screenAttrBean);
                }
            }
        });
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the current groups and the role to TaskGroupsActivity. Its answer returns
                // under REQUESTCODE1.
                sendBundle.putParcelableArrayList("selectGroup", allGroupList);
                sendBundle.putString("role", role);
                pullInActivity(TaskGroupsActivity.class, REQUESTCODE1);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // sendBundle is reused across launches, so it is emptied here to keep filter and
                // group extras from being sent to the search screen.
                sendBundle.clear();
                pullInActivity(SearchMenberActivity.class, REQUESTCODE3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE1) {
            if (data != null) {
                // First takes every previous group member out of the selection, then rebuilds the
                // group members from the returned groups and adds them back. Example: selection
                // [A,B,C] with group members [B,C], and new groups holding [C,D]. The selection
                // shrinks to [A], the group members become [C,D], the label shows 2, and the
                // selection ends as [A,C,D].
                for (ChooseAdminBean adminBean : allGroupBeanList) {
                    if (allSelectBeanList.contains(adminBean)) {
                        allSelectBeanList.remove(adminBean);
                    }
                }
                ArrayList<ChooseAdminBean> beans = new ArrayList<>();
                allGroupBeanList.clear();
                // Replaces the group list with the returned one, so later deletions edit the
                // groups from this answer.
                allGroupList = data.getParcelableArrayListExtra("groupList");
                for (NewGroupBean bean : allGroupList) {
                    if (!Utils.collectionIsEmpty(bean.getChooseAdminBeanArrayList())) {
                        for (ChooseAdminBean adminBean : bean.getChooseAdminBeanArrayList()) {
                            if (!allGroupBeanList.contains(adminBean)) {
                                allGroupBeanList.add(adminBean);
                            }
                        }
                    }
                }
                groupNum.setText(allGroupBeanList.size() + "人");
                allSelectBeanList.addAll(allScreenBeanList);
                for (ChooseAdminBean adminBean : allGroupBeanList) {
                    if (!allSelectBeanList.contains(adminBean)) {
                        allSelectBeanList.add(adminBean);
                    }
                }
            }
            myAdapter.notifyDataSetChanged();
        }
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE2) {
            if (data != null) {
                ArrayList<ChooseAdminBean> list = new ArrayList<>();
                list = data.getParcelableArrayListExtra("list");
                // Appends each returned person not already selected. Equality is whatever
                // ChooseAdminBean.equals defines.
                for (ChooseAdminBean adminBean : list) {
                    if (!allSelectBeanList.contains(adminBean)) {
                        allSelectBeanList.add(adminBean);
                    }
                }
            }
            myAdapter.notifyDataSetChanged();
        }
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE3) {
            if (data != null) {
                ChooseAdminBean chooseAdminBean = data.getParcelableExtra("adminbean");
                // A search hit without a member user id is resolved on the server first, and
                // getMember adds it when the reply arrives. The refresh just below therefore runs
                // before that person appears.
                if (TextUtils.isEmpty(chooseAdminBean.getMemberUserId())) {
                    getMember(chooseAdminBean);
                } else {
                    if (!allSelectBeanList.contains(chooseAdminBean)) {
                        allSelectBeanList.add(chooseAdminBean);
                    }
                }
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the person's email and nickname plus the current user's teacher code and school id to
     * Constant.SEARCHSUB. On success, the returned member user id is copied onto the original
     * bean, which is then added if absent and the grid refreshed. A status of 0 shows the server
     * message instead.
     */
    private void getMember(final ChooseAdminBean chooseAdminBean) {
        Map<String, String> params = new HashMap<>();
        params.put("email", chooseAdminBean.getEmail());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("nickName", chooseAdminBean.getNickname());
        HttpUtil.post(this, null, Constant.SEARCHSUB, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object obj) {
                if (status == 0) {
                    alert(msg);
                } else {
                    if (obj != null) {
                        ChooseAdminBean adminBean = (ChooseAdminBean) obj;
                        chooseAdminBean.setMemberUserId(adminBean.getMemberUserId());
                        if (!allSelectBeanList.contains(chooseAdminBean)) {
                            allSelectBeanList.add(chooseAdminBean);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int status, String msg) {

            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key leaves delete mode instead of closing the screen
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0 && isShowDelete) {
            isShowDelete = false;
            myAdapter.notifyDataSetChanged();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Wraps allSelectBeanList directly, so the grid always reflects that list after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<ChooseAdminBean> beens = null;

        public MyAdapter(ArrayList<ChooseAdminBean> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Extra trailing cell holds the delete-mode toggle
            if (beens.size() > 0 && !isShowDelete) {
                return beens.size() + 1;
            }
            // An empty grid cannot stay in delete mode, so the flag is reset here.
            if (beens.size() == 0) {
                isShowDelete = false;
            }
            // Once no group members remain, the stored groups are dropped as well.
            if (allGroupBeanList.size() == 0 && !Utils.collectionIsEmpty(allGroupList)) {
                allGroupList.clear();
            }
            return beens.size();
        }

        @Override
        public Object getItem(int position) {
            // Valid only for positions below beens.size(); the trailing toggle cell has no bean.
            return beens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Inflated views keep their looked-up children in a ViewHolder tag, so recycled cells
            // skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_objects, null);
                viewHolder = new ViewHolder();
                viewHolder.rlTaskLayout = (RelativeLayout) convertView.findViewById(R.id.task_object_layout);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.ivHeader = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.ivDeleteMember = (ImageView) convertView.findViewById(R.id.delete_member);
                viewHolder.rlDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Member cells show the person and hide the toggle layout. The position equal to
            // beens.size() shows only the toggle.
            if (position < beens.size()) {
                if (isShowDelete) {
                    viewHolder.ivDeleteMember.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivDeleteMember.setVisibility(View.GONE);
                }
                final ChooseAdminBean bean = beens.get(position);
                viewHolder.rlTaskLayout.setVisibility(View.VISIBLE);
                viewHolder.rlDeleteLayout.setVisibility(View.GONE);
                viewHolder.tvName.setText(bean.getNickname());
                viewHolder.ivDeleteMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Removes by position from allSelectBeanList, which is beens. If the
                        // person came from a group, the group count is lowered too.
                        allSelectBeanList.remove(position);
                        if (allGroupBeanList.contains(bean)) {
                            allGroupBeanList.remove(bean);
                            groupNum.setText(allGroupBeanList.size() + "人");
                        }
                        // Strips the person from every group's member list. Groups are dropped
                        // only when their list is already empty on entry, so a group emptied by
                        // this deletion stays until a later pass. It may also be dropped when
                        // getCount finds no group members left.
                        Iterator<NewGroupBean> iterator = allGroupList.iterator();
                        while (iterator.hasNext()) {
                            NewGroupBean groupBean = iterator.next();
                            if (!Utils.collectionIsEmpty(groupBean.getChooseAdminBeanArrayList())) {
                                if (groupBean.getChooseAdminBeanArrayList().contains(bean)) {
                                    groupBean.getChooseAdminBeanArrayList().remove(bean);
                                }
                            } else {
                                iterator.remove();
                            }

                        }
                        myAdapter.notifyDataSetChanged();
                    }
                });
                // Loads the head picture from its URL, with a default face derived from the
                // nickname.
                Utils.setHead(mContext, viewHolder.ivHeader, bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, bean.getNickname()));
            } else {
                viewHolder.rlTaskLayout.setVisibility(View.GONE);
                viewHolder.rlDeleteLayout.setVisibility(View.VISIBLE);
                // Tapping the toggle turns on delete mode. The refresh then shows each member's
                // delete button and, through getCount, removes the toggle cell.
                viewHolder.rlDeleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        isShowDelete = true;
                        myAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {

            RelativeLayout rlTaskLayout;
            CircleImageView ivHeader;
            TextView tvName;
            ImageView ivDeleteMember;
            RelativeLayout rlDeleteLayout;

        }
    }

}
