/*
 * Lets the user pick which classes, and optionally which students per class, a homework is
 * published to, then returns that choice to the calling screen. Class data is fetched from the
 * server into classBeanList, expected as three groups, and drawn by MyExpandAdapter, which shares
 * that list and owns the selection list. The selection changes through three paths: the per-row
 * checkbox for a whole class, the title bar's select-all/cancel toggle, and the SelectSSActivity
 * student picker, whose result is merged in onActivityResult. The selectAll flag and the title's
 * right text are meant to change together. On back, an empty selection returns at once; otherwise
 * done() posts a scope string and finishes with the server's reply.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.SSBean;
import com.bralarex.vps.bean.SelectHomeworkClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 布置作业 选择 班级、学生界面
 */
public class SelectHomeworkClassActivity extends BaseActivity {

    /**
     * Built in initTitle; its right text is also the select-all/cancel button label, kept in step
     * with selectAll.
     */
    private CommonTitleBar commonTitleBar;

    @Bind(R.id.expandablelistview)
    ExpandableListView mExpandLv;

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    /**
     * Created in initDate around the same classBeanList object, so data filled in here is what the
     * adapter draws.
     */
    private MyExpandAdapter mMyExpandAdapter;
    private SwipeRefreshLayout.OnRefreshListener mListener;
    /**
     * Server data in three groups by index: 0 in progress, 1 finished, 2 not started, matching the
     * adapter's group titles.
     */
    private List<List<SelectHomeworkClassBean>> classBeanList = new ArrayList<>();
    /**
     * Request code for the student picker; onActivityResult only handles results carrying this
     * code.
     */
    private static int QUEST_SS = 1;
    /**
     * A single double-quote character, used by done() to quote keys and values in the scope
     * string.
     */
    private static String MARK = "\"";
    /**
     * The selection handed in by the caller; may become the adapter's selection list in initDate.
     */
    private List<SelectHomeworkClassBean> receiveClassBeanList;
    private boolean selectAll = false;//是否全选，用于处理全选逻辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initTitle must run before initDate, which writes the title bar's right
        // text.
        setContentLayout(R.layout.activity_select_homework_class);
        initTitle();
        initView();
        initDate();
        initAction();
    }

    private void initDate() {
        mExpandLv.setGroupIndicator(null);
        mMyExpandAdapter = new MyExpandAdapter(this, classBeanList);
        mExpandLv.setAdapter(mMyExpandAdapter);
        // Only when the caller passed a previous selection are its beans and select-all flag
        // restored, so reopening the screen shows the earlier choice.
        if ((ArrayList) receiveBundle.getParcelableArrayList("classBean") != null) {
            receiveClassBeanList = receiveBundle.getParcelableArrayList("classBean");
            selectAll = receiveBundle.getBoolean("selectAll");
            // The received list itself becomes the adapter's selection list once any bean has a
            // non-empty student list; if none does, the adapter keeps its own empty list while
            // selectAll is still restored.
            for (int i = 0; i < receiveClassBeanList.size(); i++) {
                SelectHomeworkClassBean temp = receiveClassBeanList.get(i);
                if (!Utils.collectionIsEmpty(temp.getSsBeanList())) {
                    mMyExpandAdapter.setSelectClassBean(receiveClassBeanList);
                }
            }
        }
        // Shows the cancel label when everything was already selected, otherwise the select-all
        // label.
        commonTitleBar.setRightText(selectAll ? "取消" : "全选");
        // Starts the first server load; classBeanList stays empty until that reply arrives.
        initRefresh();
    }

    private void initView() {

    }

    private void initTitle() {
        commonTitleBar = new CommonTitleBar(this)
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Back does not simply close: the current selection decides between
                        // returning directly and submitting first.
                        List<SelectHomeworkClassBean> selectBeanList = mMyExpandAdapter.getSelectClassBean();//取出选中的
                        LogUtil.d("JML", "selectBeanList.size = " + selectBeanList.size());
                        if (Utils.collectionIsEmpty(selectBeanList)) {
                            //发布范围为空时直接返回
                            Intent intent = new Intent();
                            // With nothing selected, RESULT_OK still carries both extras: an empty
                            // list and selectAll false.
                            intent.putParcelableArrayListExtra("classBeanList", (ArrayList) selectBeanList);
                            intent.putExtra("selectAll", false);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            //发布范围不为空时提交
                            done();
                        }
                    }

                })
                .setMidTitle("选择发布范围")
                .setRightText("全选")
                .setRightTextColor(getResources().getColor(R.color.white))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Toggles between flagging every class as whole-class selected and
                        // clearing all selections; the label always names what the next tap will
                        // do.
                        if (!selectAll) {//如果没有全选就全选
                            selectAll();
                            commonTitleBar.setRightText("取消");
                        } else {//如果标记已经全选了就取消全选
                            cancalSelectAll();
                            commonTitleBar.setRightText("全选");
                        }
                    }
                });
    }

    private void initAction() {
        // Shows the child's position as a toast and returns false, leaving the click unconsumed;
        // opening the student picker is done by the rootLayout listener in getChildView.
        mExpandLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @Instrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
                ToastUtil.getInstance().showMyToast(childPosition + "");
                VdsAgent.handleClickResult(new Boolean(false));
                return false;
            }
        });
    }

    /**
     * 选择完成
     * 拼串发到服务器
     */
    private void done() {
        // Builds a JSON-like object mapping each selected class code to a string: empty for a
        // whole-class pick, otherwise the student codes each followed by a comma. Example: class A
        // whole and class B with students s1 and s2 gives {"A":"","B":"s1,s2,",}.
        List<SelectHomeworkClassBean> selectBeanList = mMyExpandAdapter.getSelectClassBean();//取出选中的
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < selectBeanList.size(); i++) {
            SelectHomeworkClassBean tempBean = selectBeanList.get(i);
            // A bean flagged "1" sends no student codes, even if its student list is filled.
            if (tempBean.getIsSelectAllSs().equals("1")) {//全选
                sb.append(MARK + tempBean.getClassCode() + MARK + ":" + MARK + MARK + ",");
            } else {
                sb.append(MARK + tempBean.getClassCode() + MARK + ":" + MARK);
                for (int j = 0; j < tempBean.getSsBeanList().size(); j++) {
                    SSBean ssBean = tempBean.getSsBeanList().get(j);
                    sb.append(ssBean.getCode() + ",");
                }
                sb.append(MARK + ",");
            }
        }
        sb.append("}");
        LogUtil.d("JML", "scope = " + sb.toString());
        //拼串后发到服务器
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        // schoolId and teacherCode come from the UserBean returned by BeanDao.queryUser, the same
        // pair getClasses sends.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("pubScope", sb.toString());

        HttpUtil.postWait(this, null, Constant.SUBMIT_SCOPE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String errmsg, Object obj) {
                // Success means a non-zero code with a non-null object; that object, cast to a
                // list, is returned together with the current selectAll flag.
                if (code != 0 && obj != null) {
                    //提交成功
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("classBeanList", (ArrayList) obj);
                    intent.putExtra("selectAll", selectAll);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    // Any other reply shows errmsg and keeps the screen open.
                    alert(errmsg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String errmsg) {

            }
        });
    }

    /**
     * 取消全选
     */
    private void cancalSelectAll() {
        // Clears every bean in all groups, not only selected ones: student lists emptied and flag
        // set to "0".
        for (int i = 0; i < classBeanList.size(); i++) {
            List<SelectHomeworkClassBean> tempList = classBeanList.get(i);
            for (int j = 0; j < tempList.size(); j++) {
                SelectHomeworkClassBean classBean = tempList.get(j);
                // clear() works in place, so a selection bean that shares this list object after
                // getClasses copied it across is emptied too.
                classBean.getSsBeanList().clear();
                classBean.setIsSelectAllSs("0");
            }
        }
        // Emptied in place rather than replaced, so the adapter keeps the same list object.
        mMyExpandAdapter.getSelectClassBean().clear();//选择班级 置空
        mMyExpandAdapter.notifyDataSetChanged();//刷新
        selectAll = false;//标记为未全选
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Works on the adapter's live list, so additions reach the adapter without a setter call.
        List<SelectHomeworkClassBean> beanList = mMyExpandAdapter.getSelectClassBean();
        for (int i = 0; i < classBeanList.size(); i++) {
            List<SelectHomeworkClassBean> tempList = classBeanList.get(i);
            for (int j = 0; j < tempList.size(); j++) {
                SelectHomeworkClassBean classBean = tempList.get(j);
                // Presence is tested with the bean's equals; a bean already in the list is
                // re-flagged and moved to the end instead of being added twice.
                if (!beanList.contains(classBean)) {
                    classBean.setIsSelectAllSs("1");
                    beanList.add(classBean);

                } else {//已经存在的，标记为全选后重新放到末尾
                    classBean.setIsSelectAllSs("1");
                    beanList.remove(classBean);
                    beanList.add(classBean);
                }
            }
        }
        mMyExpandAdapter.notifyDataSetChanged();//刷新
        selectAll = true;//全选
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClasses();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // setRefreshing is posted so it runs after the layout pass; the listener is then called
        // directly because setting refreshing from code does not fire onRefresh.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }

    private void getClasses() {
        // Requests the class groups for this school and teacher; the refresh layout is handed to
        // HttpUtil.post along with the params.
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.post(this, mPullLayout, Constant.PUB_SCOPE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String errmsg, Object obj) {
                // Same success test as done(): a non-zero code with a non-null object, expected to
                // hold the class groups.
                if (code != 0 && obj != null) {
                    // Replaced in place; classBeanList is the same object the adapter reads, so no
                    // new adapter is needed.
                    classBeanList.clear();
                    classBeanList.addAll((Collection<? extends List<SelectHomeworkClassBean>>) obj);


                    // Fresh server beans carry no selection, so each bean whose class code matches
                    // a selected bean takes over that bean's student list object and flag. For
                    // example, a selected class A with two students makes the new A row show two
                    // selected. Groups 0 to 2 are indexed here, so the reply needs at least three
                    // when a selection exists.
                    if (!Utils.collectionIsEmpty(mMyExpandAdapter.getSelectClassBean())) {
                        List<SelectHomeworkClassBean> open = classBeanList.get(0);
                        List<SelectHomeworkClassBean> finish = classBeanList.get(1);
                        List<SelectHomeworkClassBean> notOpen = classBeanList.get(2);
                        for (SelectHomeworkClassBean outBean : open) {
                            for (SelectHomeworkClassBean inBean : mMyExpandAdapter.getSelectClassBean()) {
                                if (outBean.getClassCode().equals(inBean.getClassCode())) {
                                    outBean.setSsBeanList(inBean.getSsBeanList());
                                    outBean.setIsSelectAllSs(inBean.getIsSelectAllSs());
                                }
                            }
                        }
                        for (SelectHomeworkClassBean outBean : finish) {
                            for (SelectHomeworkClassBean inBean : mMyExpandAdapter.getSelectClassBean()) {
                                if (outBean.getClassCode().equals(inBean.getClassCode())) {
                                    outBean.setSsBeanList(inBean.getSsBeanList());
                                    outBean.setIsSelectAllSs(inBean.getIsSelectAllSs());
                                }
                            }
                        }
                        for (SelectHomeworkClassBean outBean : notOpen) {
                            for (SelectHomeworkClassBean inBean : mMyExpandAdapter.getSelectClassBean()) {
                                if (outBean.getClassCode().equals(inBean.getClassCode())) {
                                    outBean.setSsBeanList(inBean.getSsBeanList());
                                    outBean.setIsSelectAllSs(inBean.getIsSelectAllSs());
                                }
                            }
                        }
                    }

                    // Redraws rows, then expands the first group so in-progress classes show
                    // without a tap.
                    mMyExpandAdapter.notifyDataSetChanged();

                    mExpandLv.expandGroup(0);
                } else {
                    alert(errmsg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String errmsg) {

            }
        });
    }

    /**
     * Merges a student-picker result into both the displayed row data and the selection list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QUEST_SS && resultCode == RESULT_OK) {//勾选学生回来
            if (data != null) {
                // The "SS" bundle carries the edited bean plus the group and child positions it
                // was opened from in getChildView.
                SelectHomeworkClassBean resultBean = data.getBundleExtra("SS").getParcelable("classBean");//拿到选择结果
                int groupPosition = data.getBundleExtra("SS").getInt("groupPosition");
                int childPosition = data.getBundleExtra("SS").getInt("childPosition");

                //更新classBeanList
                classBeanList.get(groupPosition).get(childPosition).setSsBeanList(resultBean.getSsBeanList());
                // The displayed row is updated by position, while the selection list below is
                // matched by equals, since the two may be different objects.
                classBeanList.get(groupPosition).get(childPosition).setIsSelectAllSs(resultBean.getIsSelectAllSs());
                // Anything short of a whole-class pick means not everything is selected, so the
                // title returns to the select-all state.
                if (!"1".equals(resultBean.getIsSelectAllSs())) {
                    setSelectState(false, "全选");
                }


                //更新selectClassBean
                List<SelectHomeworkClassBean> beanList = mMyExpandAdapter.getSelectClassBean();
                // An already selected entry is updated, then dropped if it ends with flag "0" and
                // no students; a new result is added only when it selects something.
                if (beanList.contains(resultBean)) {//重复的
                    beanList.get(beanList.indexOf(resultBean)).setSsBeanList(resultBean.getSsBeanList());
                    beanList.get(beanList.indexOf(resultBean)).setIsSelectAllSs(resultBean.getIsSelectAllSs());
                    if ("0".equals(resultBean.getIsSelectAllSs()) && Utils.collectionIsEmpty(resultBean.getSsBeanList())) {
                        beanList.remove(resultBean);
                    }
                } else {//不重复的
                    if (!("0".equals(resultBean.getIsSelectAllSs()) && Utils.collectionIsEmpty(resultBean.getSsBeanList()))) {
                        beanList.add(resultBean);
                    }
                }

                mMyExpandAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Changes the flag and the label together; the adapter calls it from checkbox clicks.
     */
    private void setSelectState(boolean isSelect, String rigtText) {
        commonTitleBar.setRightText(rigtText);
        this.selectAll = isSelect;
    }

    /**
     * Draws the class groups and rows from the shared classBeanList and owns the selection list; a
     * row counts as selected when it has students or flag "1".
     */
    static class MyExpandAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<List<SelectHomeworkClassBean>> classBeanList;
        /**
         * Beans the user has selected; mutated by the activity through getSelectClassBean and
         * replaced by setSelectClassBean.
         */
        private List<SelectHomeworkClassBean> selectClassBean = new ArrayList<>();

        public MyExpandAdapter(Context context, List<List<SelectHomeworkClassBean>> classBeanList) {
            this.context = context;
            this.classBeanList = classBeanList;
        }

        /**
         * Returns the live list, not a copy, so callers' changes alter the adapter's selection
         * directly.
         */
        public List<SelectHomeworkClassBean> getSelectClassBean() {
            return selectClassBean;
        }

        /**
         * Swaps in the caller's list object; later changes go to that list.
         */
        public void setSelectClassBean(List<SelectHomeworkClassBean> selectClassBean) {
            this.selectClassBean = selectClassBean;
        }

        @Override
        public int getGroupCount() {
            return classBeanList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return classBeanList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return classBeanList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return classBeanList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // Reuses the holder stored in a recycled view's tag; a new view gets a freshly bound
            // holder set as its tag.
            if (convertView != null) {
                holder = (GroupViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.group_item, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Group titles by index: 0 in progress, 1 finished, any other index not started.
            if (groupPosition == 0) {
                holder.groupNameTv.setText("开课中");
            } else if (1 == groupPosition) {
                holder.groupNameTv.setText("已结课");
            } else {
                holder.groupNameTv.setText("未开课");
            }

            holder.narrowIv.setImageResource(isExpanded ? R.drawable.icon_upup : R.drawable.icon_low);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildViewHolder holder;
            if (convertView != null) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.child_item, null);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            }

            final SelectHomeworkClassBean classBean = classBeanList.get(groupPosition).get(childPosition);
            // Total classes across the three groups, captured for the checkbox listener to detect
            // when every class is selected; needs at least three groups.
            final int childrenTatol = classBeanList.get(0).size() + classBeanList.get(1).size() + classBeanList.get(2).size();//所有child总数

            holder.classNameTv.setText(classBean.getClassName());
            holder.classNumTv.setText("班号：" + classBean.getClassCode());
            holder.classTimeTv.setText("时间：" + classBean.getTime());
            holder.classLocationTv.setText("区域：" + classBean.getAddress());

            //设置checkBox的状态
            if (!Utils.collectionIsEmpty(classBean.getSsBeanList()) || "1".equals(classBean.getIsSelectAllSs())) {
                // Every field is set in both branches because a recycled view still shows the
                // previous row's state.
                holder.checkBox.setChecked(true);
                holder.ssNumTv.setTextColor(context.getResources().getColor(R.color.color_0076ff));

                // Shows the whole-class label for flag "1", otherwise the count; a list of 3
                // students gives "已选3人" (3 selected).
                holder.ssNumTv.setText("1".equals(classBean.getIsSelectAllSs()) ? "全选学员" : "已选" + classBean.getSsBeanList().size() + "人");//全选时显示全选学员，否则显示已选学员数目

                holder.chooseTv.setText("已选择");
                holder.chooseTv.setTextColor(context.getResources().getColor(R.color.color_0076ff));
            } else {
                holder.checkBox.setChecked(false);

                holder.ssNumTv.setText("全选学员");
                holder.ssNumTv.setTextColor(context.getResources().getColor(R.color.color_666666));

                holder.chooseTv.setText("选择");
                holder.chooseTv.setTextColor(context.getResources().getColor(R.color.color_1d1d1d));
            }


            //跳入选择学生界面
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                // Puts the bean and its positions in the activity's sendBundle, then opens
                // SelectSSActivity with QUEST_SS so the result returns to onActivityResult.
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ((BaseActivity) context).sendBundle.clear();
                    ((BaseActivity) context).sendBundle.putParcelable("classBean", classBean);
                    ((BaseActivity) context).sendBundle.putInt("groupPosition", groupPosition);
                    ((BaseActivity) context).sendBundle.putInt("childPosition", childPosition);
                    ((BaseActivity) context).pullInActivity(SelectSSActivity.class, QUEST_SS);
                }
            });


            // The bean is kept in the tag and read back on click, so the listener acts on this
            // row's bean.
            holder.checkBox.setTag(classBean);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    SelectHomeworkClassBean tempBean = (SelectHomeworkClassBean) v.getTag();
                    // isChecked already reflects the new state when onClick runs, so true means
                    // the box was just checked.
                    if (holder.checkBox.isChecked()) {
                        holder.chooseTv.setText("已选择");
                        holder.chooseTv.setTextColor(context.getResources().getColor(R.color.color_0076ff));

                        holder.ssNumTv.setText("全选学员");
                        holder.ssNumTv.setTextColor(context.getResources().getColor(R.color.color_0076ff));

                        // Checking selects the whole class with flag "1"; if the list size then
                        // equals the total, such as 5 of 5 classes, the activity enters the
                        // select-all state.
                        selectClassBean.add(tempBean);//添加选中的数据到选择集合
                        tempBean.setIsSelectAllSs("1");
                        //手动调用activity 设置全选按钮
                        if (childrenTatol == selectClassBean.size()) {//如果全部选中了，就标记为全选
                            ((SelectHomeworkClassActivity) context).setSelectState(true, "取消");
                        }
                    } else {
                        holder.chooseTv.setText("选择");
                        holder.chooseTv.setTextColor(context.getResources().getColor(R.color.color_1d1d1d));

                        holder.ssNumTv.setText("全选学员");
                        holder.ssNumTv.setTextColor(context.getResources().getColor(R.color.color_666666));

                        // Unchecking removes the bean by equals, resets its flag, empties its
                        // student list in place and always returns the title to select all.
                        selectClassBean.remove(tempBean);//从选择集合删除取消的数据
                        tempBean.setIsSelectAllSs("0");

                        if (!Utils.collectionIsEmpty(tempBean.getSsBeanList())) {
                            tempBean.getSsBeanList().clear();
                        }
                        ((SelectHomeworkClassActivity) context).setSelectState(false, "全选");
                    }
                }
            });

            return convertView;
        }

        /**
         * Returning false marks rows as not selectable; selection is driven by the checkbox and
         * rootLayout listeners instead.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        static class GroupViewHolder {
            @Bind(R.id.group_name_tv)
            TextView groupNameTv;
            @Bind(R.id.narrow_iv)
            ImageView narrowIv;

            public GroupViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        static class ChildViewHolder {
            @Bind(R.id.class_name_tv)
            TextView classNameTv;
            @Bind(R.id.class_num_tv)
            TextView classNumTv;
            @Bind(R.id.class_time_tv)
            TextView classTimeTv;
            @Bind(R.id.class_location_tv)
            TextView classLocationTv;
            @Bind(R.id.check_bx)
            CheckBox checkBox;
            @Bind(R.id.ss_num_tv)
            TextView ssNumTv;
            @Bind(R.id.choose_tv)
            TextView chooseTv;
            @Bind(R.id.ss_layout)
            LinearLayout ssLayout;
            @Bind(R.id.root_layout)
            LinearLayout rootLayout;

            public ChildViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
