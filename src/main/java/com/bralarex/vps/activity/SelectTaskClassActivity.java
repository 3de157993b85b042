/*
 * Lets the user pick the classes a task goes to. A filter popup opens first and must be completed;
 * its grade, subject and area choices become tags and the query of a server request, and the
 * returned classes are shown in an expandable list grouped per member, all checked by default.
 * allClassBeanList keeps the full server result, while allObjectClassBeanList is what the adapter
 * shows, refilled either wholesale or by the name search. Both lists hold the same NewClassBean
 * objects, so check marks made while filtering stay on the originals. The title bar's 完成 button
 * returns the filter and a class list to the caller.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.NewClassBean;
import com.bralarex.vps.bean.ObjectClassBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.ui.TaskObjectScreenPopWindow;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选班级列表
 */

public class SelectTaskClassActivity extends BaseActivity {


    @Bind(R.id.tv_screen)
    TextView tvScreen;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.screen_layout)
    LinearLayout screenLayout;
    @Bind(R.id.iv_screen)
    ImageView ivScreen;
    @Bind(R.id.gv_select_label)
    MyGridView gvSelectLabel;
    /**
     * Master checkbox; its state is recomputed from isAllChecked after every load and every group
     * header render.
     */
    @Bind(R.id.cb_all_select)
    CheckBox allSelect;
    @Bind(R.id.lv_select_class)
    ExpandableListView selectClassList;
    @Bind(R.id.task_object_search)
    LinearLayout objectSearchLayout;
    @Bind(R.id.et_search_group_object)
    EditText editText;
    @Bind(R.id.iv_search_delete)
    ImageView ivDelete;
    private CommonTitleBar mCommonTitleBar;

    private TagsAdapter mTagAdapter;
    /**
     * Starts as the caller's "screenBean" extra, is replaced on each popup completion, is read by
     * getClassList, and is returned in the result.
     */
    private ScreenAttrBean screenAttrBean; //筛选条件
    private TaskObjectScreenPopWindow screenPopWindow; //筛选弹框
    private MyExpandableListViewAdapter adapter;
    //任务对象
    private ArrayList<ChooseAdminBean> allSelectBeanList = new ArrayList<>();
    /**
     * Full server result; only groups with a non-empty class list are kept, which getChildrenCount
     * and searchObject rely on.
     */
    private ArrayList<ObjectClassBean> allClassBeanList = new ArrayList<>();
    /**
     * The adapter holds this same list object, so clear and addAll on it change the adapter's data
     * directly.
     */
    private ArrayList<ObjectClassBean> allObjectClassBeanList = new ArrayList<>();
    /**
     * Refilled on each 完成 tap and returned as "allClassList".
     */
    private ArrayList<NewClassBean> classBeanList = new ArrayList<>();
    private String groupId;

    /**
     * Shared by reference with mTagAdapter, so getTags only has to refill it and notify.
     */
    private ArrayList<String> tagList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_screen_class);
        // initData must run before initView: the first popup show reads screenAttrBean from the
        // bundle, and initAction's listeners use the adapter created in initData.
        initTitle();
        initData();
        initView();
        initAction();
    }

    private void initTitle() {
        // The back arrow leaves without calling setResult.
        mCommonTitleBar = new CommonTitleBar(this).setMidTitle("任务对象").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        }).setRightText("完成").setRightTextColor(Color.parseColor("#76FF03"))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Taps on 完成 are ignored while the filter popup is open.
                        if (!screenPopWindow.isShowing()) {
                            if (Utils.collectionIsEmpty(allObjectClassBeanList)) {
                                ToastUtil.getInstance().showMyToast("请至少选择一个班级");
                            } else {
                                // flag counts the checked classes across the groups currently
                                // shown, so with a search active only the filtered classes are
                                // counted.
                                int flag = 0;
                                classBeanList.clear();
                                // A second tap within 2000 ms of the last one does nothing, which
                                // stops a double tap from finishing twice.
                                if (!Utils.isFastDoubleClick(2000L)) {
                                    for (ObjectClassBean classBean : allObjectClassBeanList) {
                                        if (!Utils.collectionIsEmpty(classBean.getClassList())) {
                                            for (NewClassBean newClassBean : classBean.getClassList()) {
                                                if(!newClassBean.isChecked()){
                                                    classBeanList.add(newClassBean);
                                                }else {
                                                    flag++;
                                                }
                                            }
                                        }
                                    }
                                    // With no class checked, the user gets a toast and stays on
                                    // the screen.
                                    if(flag==0){
                                        ToastUtil.getInstance().showMyToast("请至少选择一个班级");
                                    }else {
                                        // The filter and the class list are packed into a Bundle
                                        // stored under the "object" extra, not put on the intent
                                        // directly.
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("screenBean", screenAttrBean);
                                        bundle.putParcelableArrayList("allClassList", classBeanList);
                                        intent.putExtra("object", bundle);
                                        setResult(RESULT_OK, intent);
                                        pullOutActivity();
                                    }
                                }

                            }
                        }

                    }
                });
        // Hidden until the first popup completion makes it visible.
        mCommonTitleBar.setRightTextVisible(View.GONE);
    }

    private void initView() {
        // Removes the default group arrow; setBeens keeps every group expanded anyway.
        selectClassList.setGroupIndicator(null);

        groupId = receiveBundle.getString("groupId");
        // The popup is created with the groupId that the caller passed in the bundle.
        screenPopWindow = new TaskObjectScreenPopWindow(this, groupId);
        // Any dismissal restores the closed look: the open arrow icon and black label text.
        screenPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivScreen.setImageResource(R.drawable.ic_open);
                tvScreen.setTextColor(getResources().getColor(R.color.black_tv));
            }
        });
        // Each completion turns the popup from its initial blocking mode into a normal dismissible
        // one, enables the filter bar, shows 完成, stores the new filter, rebuilds the tags and
        // sends a new class request.
        screenPopWindow.setCompletionListener(new TaskObjectScreenPopWindow.CompletionListener() {
            @Override
            public void completion(ScreenAttrBean bean) {
                mCommonTitleBar.setRightTextVisible(View.VISIBLE);
                screenPopWindow.setFocusable(true);
                screenPopWindow.setOutsideTouchable(true);
                screenLayout.setEnabled(true);

                screenAttrBean = bean;
                // A null filter leaves the tags as they were, but the class request still goes out
                // with only memberUserIds.
                if(screenAttrBean!=null){
                    getTags(screenAttrBean);
                }
                getClassList();
            }
        });
        // Tapping any tag toggles the popup the same way the filter bar does, except that it
        // leaves 完成 visible.
        gvSelectLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (screenPopWindow.isShowing()) {
                    screenPopWindow.dismiss();
                } else {
                    ivScreen.setImageResource(R.drawable.ic_retract);
                    tvScreen.setTextColor(getResources().getColor(R.color.color_0076ff));
                    screenPopWindow.show(line, screenAttrBean);
                }
            }
        });
        // The first show blocks the screen: the popup takes no focus, outside touches do not
        // dismiss it, and the filter bar is disabled until completion reverses all three.
        screenPopWindow.setFocusable(false);
        screenPopWindow.setOutsideTouchable(false);
        screenPopWindow.show(line, screenAttrBean);
        screenLayout.setEnabled(false);

        // Created after the first show, but getTags only runs from the completion callback, which
        // comes after this line.
        mTagAdapter = new TagsAdapter(tagList, this);
        gvSelectLabel.setAdapter(mTagAdapter);

    }


    private void initData() {
        // Replaces the initial empty list with the members passed in by the caller; their ids feed
        // memberUserIds in getClassList.
        allSelectBeanList = receiveBundle.getParcelableArrayList("allSelectBean");
        screenAttrBean = receiveBundle.getParcelable("screenBean");
        // The adapter receives the shared list object itself, not a copy.
        adapter = new MyExpandableListViewAdapter(this, allObjectClassBeanList);
        selectClassList.setAdapter(adapter);
    }

    private void initAction() {
        // Opening the popup hides 完成, and only a completion shows it again; dismissing alone does
        // not.
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenPopWindow.isShowing()) {
                    screenPopWindow.dismiss();
                } else {
                    mCommonTitleBar.setRightTextVisible(View.GONE);
                    ivScreen.setImageResource(R.drawable.ic_retract);
                    tvScreen.setTextColor(getResources().getColor(R.color.color_0076ff));
                    screenPopWindow.show(line, screenAttrBean);
                }
            }
        });
        // By the time onClick runs, the click has already toggled the box, and its new state is
        // copied to every class in the shown groups. With a search active, classes filtered out of
        // view keep their state.
        allSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.collectionIsEmpty(allObjectClassBeanList)) {
                    if (allSelect.isChecked()) {
                        for (ObjectClassBean bean : allObjectClassBeanList) {
                            if (!Utils.collectionIsEmpty(bean.getClassList())) {
                                for (NewClassBean newClassBean : bean.getClassList()) {
                                    newClassBean.setChecked(true);
                                }
                            }
                        }
                    } else {
                        for (ObjectClassBean bean : allObjectClassBeanList) {
                            if (!Utils.collectionIsEmpty(bean.getClassList())) {
                                for (NewClassBean newClassBean : bean.getClassList()) {
                                    newClassBean.setChecked(false);
                                }
                            }
                        }
                    }
                }
                // Refreshes the rows and group headers, and re-expands the groups.
                adapter.setBeens(allObjectClassBeanList);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each edit filters again from the full allClassBeanList, so narrowing or widening
                // the text both work.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                    searchObject(s.toString());
                } else {
                    ivDelete.setVisibility(View.GONE);
                    // Empty text shows the full server result again.
                    allObjectClassBeanList.clear();
                    allObjectClassBeanList.addAll(allClassBeanList);
                    adapter.setBeens(allObjectClassBeanList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which hides this icon and
                // restores the full list.
                editText.setText("");
                allObjectClassBeanList.clear();
                allObjectClassBeanList.addAll(allClassBeanList);
                adapter.setBeens(allObjectClassBeanList);
            }
        });
    }

    /**
     * Matching is a case-sensitive substring test. A group whose name matches is kept whole;
     * otherwise a copy is kept holding only the matching classes. For example, with a group "Li"
     * holding "Math 1" and "Art 2", searching "Math" yields a copy of Li with only "Math 1", while
     * searching "Li" yields the original group.
     */
    private void searchObject(String name) {
        allObjectClassBeanList.clear();
        for (ObjectClassBean objectClassBean : allClassBeanList) {
            if (objectClassBean.getName().contains(name)) {
                allObjectClassBeanList.add(objectClassBean);
            } else {
                ArrayList<NewClassBean> list = new ArrayList<>();
                ObjectClassBean bean;
                // getClassList is never null here, because allClassBeanList only holds groups with
                // classes.
                for (NewClassBean classBean : objectClassBean.getClassList()) {
                    if (classBean.getName().contains(name)) {
                        list.add(classBean);
                    }
                }
                if (list.size() > 0) {
                    // The copy takes the group's own fields, but its classes are the same
                    // NewClassBean objects, so checking them in the filtered view checks the
                    // originals.
                    bean = new ObjectClassBean();
                    bean.setMemberId(objectClassBean.getMemberId());
                    bean.setName(objectClassBean.getName());
                    bean.setTeacherCode(objectClassBean.getTeacherCode());
                    bean.setTeacherHeadPortraitURL(objectClassBean.getTeacherHeadPortraitURL());
                    bean.setSchoolId(objectClassBean.getSchoolId());
                    bean.setClassList(list);
                    allObjectClassBeanList.add(bean);
                }
            }
        }
        adapter.setBeens(allObjectClassBeanList);

    }

    /**
     * Builds comma-joined parameters from the chosen members and the current filter, then posts
     * them; a successful reply replaces both class lists.
     */
    private void getClassList() {
        Map<String, String> params = new HashMap<>();
        String memberUserIds = "";
        String grade = "";
        String subject = "";
        String area = "";
        for (ChooseAdminBean adminBean : allSelectBeanList) {
            // Each id is followed by a comma: ids 12 and 34 give "12,34,".
            memberUserIds = memberUserIds + adminBean.getMemberUserId() + ",";
        }
        // Drops the trailing comma, so "12,34," becomes "12,34".
        memberUserIds = memberUserIds.substring(0, memberUserIds.length() - 1);
        params.put("memberUserIds", memberUserIds);

        // With no filter, only memberUserIds is sent.
        if (screenAttrBean != null) {
            if (!Utils.collectionIsEmpty(screenAttrBean.getArea())) {
                for (ScreenAreaBean areaBean : screenAttrBean.getArea()) {
                    area = area + areaBean.getAreaCode() + ",";
                }
            }
            if (!Utils.collectionIsEmpty(screenAttrBean.getSubject())) {
                for (SubjectBean subjectBean : screenAttrBean.getSubject()) {
                    subject = subject + subjectBean.getSubjectCode() + ",";
                }
            }
            if (!Utils.collectionIsEmpty(screenAttrBean.getGrade())) {
                for (GradeBean gradeBean : screenAttrBean.getGrade()) {
                    grade = grade + gradeBean.getGradeCode() + ",";
                }
            }
        }

        // A key is added only when at least one code was collected; an empty filter category is
        // omitted rather than sent as an empty string.
        if (!TextUtils.isEmpty(area)) {
            area = area.substring(0, area.length() - 1);
            params.put("area", area);
        }
        if (!TextUtils.isEmpty(subject)) {
            subject = subject.substring(0, subject.length() - 1);
            params.put("subject", subject);
        }
        if (!TextUtils.isEmpty(grade)) {
            grade = grade.substring(0, grade.length() - 1);
            params.put("grade", grade);
        }


        // On success, obj is expected to be an ArrayList of ObjectClassBean.
        HttpUtil.postWait(this, null, Constant.GET_CLASS_LIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String value, Object obj) {
                // Only status code 1 is handled; any other code, and the error callback, leave the
                // lists and the screen unchanged.
                if (statusCode == 1) {
                    allClassBeanList.clear();
                    ArrayList<ObjectClassBean> list = (ArrayList<ObjectClassBean>) obj;
                    for (ObjectClassBean classBean : list) {
                        // Groups without classes are dropped here, which keeps getChildrenCount
                        // and searchObject from meeting a null or empty class list.
                        if (!Utils.collectionIsEmpty(classBean.getClassList())) {
                            for (NewClassBean newClassBean : classBean.getClassList()) {
                                // Each class gets its group's memberId as its userId, so a class
                                // returned on its own still carries its owner.
                                newClassBean.setUserId(classBean.getMemberId());
                            }
                            allClassBeanList.add(classBean);
                        }
                    }
                    allObjectClassBeanList.clear();
                    allObjectClassBeanList.addAll(allClassBeanList);
                    // Every freshly loaded class starts checked.
                    for (ObjectClassBean bean : allObjectClassBeanList) {
                        if (!Utils.collectionIsEmpty(bean.getClassList())) {
                            for (NewClassBean classBean : bean.getClassList()) {
                                classBean.setChecked(true);
                            }
                        }
                    }
                    // Syncs the master box with the new data before the list redraws.
                    allSelect.setChecked(isAllChecked());
                    adapter.setBeens(allObjectClassBeanList);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Counts checked and total classes over the shown groups. It returns true only when at least
     * one class exists and all are checked: 3 of 3 gives true, 2 of 3 gives false, and no classes
     * gives false.
     */
    private boolean isAllChecked() {
        int checkedNum = 0, allNum = 0;
        for (ObjectClassBean bean : allObjectClassBeanList) {
            if (!Utils.collectionIsEmpty(bean.getClassList())) {
                for (NewClassBean classBean : bean.getClassList()) {
                    if (classBean.isChecked()) {
                        checkedNum++;
                    }
                }
                allNum += bean.getClassList().size();
            }
        }
        return !(checkedNum == 0 || allNum == 0) && checkedNum == allNum;
    }

    /***
     * 标签显示
     */
    public void getTags(ScreenAttrBean bean) {
        // Tags are rebuilt in the order grades, subjects, areas. For example, two grades and one
        // subject make three tags.
        tagList.clear();

        if (!Utils.collectionIsEmpty(bean.getGrade())) {
            for (int i = 0; i < bean.getGrade().size(); i++) {
                tagList.add(bean.getGrade().get(i).getGradeName());
            }
        }

        if (!Utils.collectionIsEmpty(bean.getSubject())) {
            for (int i = 0; i < bean.getSubject().size(); i++) {
                tagList.add(bean.getSubject().get(i).getSubjectName());
            }
        }

        if (!Utils.collectionIsEmpty(bean.getArea())) {
            for (int i = 0; i < bean.getArea().size(); i++) {
                tagList.add(bean.getArea().get(i).getAreaName());
            }
        }
        // tagList is the adapter's own list, so notifying is enough for the grid to redraw.
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * Caches the tag TextView of a recycled grid cell.
     */
    class ViewHolder {
        public TextView tag;
    }

    class TagsAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> beens = null;

        public TagsAdapter(ArrayList<String> beens, Context mContext) {
            this.beens = beens;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Shows at most 8 tags: 11 tags give 8 cells, taken from the front of the list, so
            // grades are shown first.
            return beens.size() <= 8 ? beens.size() : 8;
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

            // Inflates only when no recycled cell is given; otherwise it reuses the holder stored
            // in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_group_tags, null);
                viewHolder = new ViewHolder();
                viewHolder.tag = (TextView) convertView
                        .findViewById(R.id.tv_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String tagString = beens.get(position);
            viewHolder.tag.setText(tagString);
            // Every tag gets the same green background and white text, and is disabled so it only
            // displays.
            viewHolder.tag.setBackgroundResource(R.drawable.tags_bg_green);
            viewHolder.tag.setTextColor(Color.rgb(255, 255, 255));
            viewHolder.tag.setEnabled(false);

            return convertView;
        }

    }


    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context mContext;
        private ArrayList<ObjectClassBean> beens = null;

        public MyExpandableListViewAdapter(Context mContext, ArrayList<ObjectClassBean> beens) {
            this.mContext = mContext;
            this.beens = beens;
        }

        /**
         * Notifies first, then expands every group index, so the list is always fully expanded
         * after each refresh.
         */
        public void setBeens(ArrayList<ObjectClassBean> beens) {
            this.beens = beens;
            notifyDataSetChanged();
            for (int i = 0; i < beens.size(); i++) {
                selectClassList.expandGroup(i);
            }

        }

        @Override
        public int getGroupCount() {
            return beens.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on every shown group having a non-null class list.
            return beens.get(groupPosition).getClassList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return beens.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return beens.get(groupPosition).getClassList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds returns false, so the list does not keep
            // rows matched to items across data changes.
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
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_class, null);
                viewHolder = new GroupViewHolder();
                viewHolder.tvObjectName = (TextView) convertView.findViewById(R.id.object_name);
                viewHolder.ivAllSelect = (CheckBox) convertView.findViewById(R.id.object_all_selects_class);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            final ObjectClassBean bean = beens.get(groupPosition);
            viewHolder.tvObjectName.setText(bean.getName() + "的所有班级");
            // Header box shows whether every class of this group is checked; an empty class list
            // counts as all selected.
            if (isALLSelect(bean.getClassList())) {
                viewHolder.ivAllSelect.setChecked(true);
            } else {
                viewHolder.ivAllSelect.setChecked(false);
            }
            final GroupViewHolder holder = viewHolder;
            // The listener is set again on every bind because the header view is recycled across
            // groups; it captures this group's bean.
            viewHolder.ivAllSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.ivAllSelect.setChecked(!holder.ivAllSelect.isChecked());
                    if (holder.ivAllSelect.isChecked()) {
                        for (NewClassBean classBean : bean.getClassList()) {
                            classBean.setChecked(false);
                        }
                    } else {
                        for (NewClassBean classBean : bean.getClassList()) {
                            classBean.setChecked(true);
                        }
                    }
                    // Redraws headers, rows and, through getGroupView, the master box.
                    notifyDataSetChanged();

                }
            });
            // Recomputing the master box on each header render is how changes to single classes
            // reach it after notifyDataSetChanged.
            allSelect.setChecked(isAllChecked());

            return convertView;
        }

        /**
         * Counts checked classes and compares with the list size: 3 of 3 gives true, 2 of 3 gives
         * false, and an empty list gives true because 0 equals 0.
         */
        private boolean isALLSelect(List<NewClassBean> list) {
            int num = 0;
            for (NewClassBean bean : list) {
                if (bean.isChecked()) {
                    num++;
                }
            }
            return num == list.size();
        }


        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_task_class, null);
                viewHolder = new ChildViewHolder();
                viewHolder.tvClassName = (TextView) convertView.findViewById(R.id.tv_group_name);
                viewHolder.tvClassCode = (TextView) convertView.findViewById(R.id.tv_class_code);
                viewHolder.tvClasstime = (TextView) convertView.findViewById(R.id.tv_class_time);
                viewHolder.tvClassArea = (TextView) convertView.findViewById(R.id.tv_class_area);
                viewHolder.cbSelectClass = (CheckBox) convertView.findViewById(R.id.item_selected);
                viewHolder.cdClassItem = (CardView) convertView.findViewById(R.id.cd_group_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            // Looks up the class by group and child position in the current beens list.
            final NewClassBean bean = beens.get(groupPosition).getClassList().get(childPosition);
            viewHolder.tvClassName.setText(bean.getName());
            // Labels are prefixed with 班号, 时间 and 区域 before the code, print time and print
            // address.
            viewHolder.tvClassCode.setText("班号:" + bean.getClassCode());
            viewHolder.tvClasstime.setText("时间:" + bean.getPrintTime());
            viewHolder.tvClassArea.setText("区域:" + bean.getPrintAddress());
            viewHolder.cbSelectClass.setChecked(bean.isChecked());
            final ChildViewHolder holder = viewHolder;
            viewHolder.cbSelectClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.cbSelectClass.setChecked(!holder.cbSelectClass.isChecked());
                    bean.setChecked(!bean.isChecked());
                    notifyDataSetChanged();
                }
            });
            // Tapping anywhere on the card flips the checkbox and copies its new state to the
            // class, so view and data agree afterwards.
            viewHolder.cdClassItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.cbSelectClass.setChecked(!holder.cbSelectClass.isChecked());
                    bean.setChecked(holder.cbSelectClass.isChecked());
                    // Redrawing also refreshes this group's header box and the master box.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every class row can be selected.
            return true;
        }


        /**
         * Caches a group header's name text and its checkbox.
         */
        class GroupViewHolder {
            TextView tvObjectName;
            CheckBox ivAllSelect;
        }

        /**
         * Caches a class row's four text fields, its checkbox and the card that acts as its tap
         * target.
         */
        class ChildViewHolder {
            TextView tvClassName;
            TextView tvClassCode;
            TextView tvClasstime;
            TextView tvClassArea;
            CheckBox cbSelectClass;
            CardView cdClassItem;
        }
    }

}
