/*
 * Lets the user pick group members from a pinyin-sorted list, filter it by nickname and return the
 * checked members to the caller. onCreate reads the launch bundle and loads the current user from
 * local storage, then attaches MyAdapter and requests the member list. The server callback keeps
 * role "1" entries in beanList, sorts them, copies them into selectBeanList and pre-checks members
 * from the prior selection. beanList holds everything that was loaded, while selectBeanList is the
 * shown subset and is the very list the adapter reads. Every filter or check change therefore
 * edits selectBeanList in place and then calls notifyDataSetChanged. Check flags live on the
 * shared ChooseAdminBean objects, so a tick made in a filtered view is also seen by the Done
 * button, which scans beanList.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.CharacterParser;
import com.bralarex.vps.ui.ChooseAdminPinyinComparator;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 选择任务对象（群组）
 */
public class SelectGroupObjectActivity extends BaseActivity {
    @Bind(R.id.gv_screen_label)
    GridView allLabel;
    /**
     * Select-all box. Code that recomputes it ticks it only when the checked count equals the
     * number of rows in selectBeanList.
     */
    @Bind(R.id.cb_all_select)
    CheckBox allSelectCb;
    private MyAdapter myAdapter;
    /**
     * Read from the bundle in initTitle. "1" gives the task-object title; any other value, null
     * included, gives the copy-object title.
     */
    private String role;
    @Bind(R.id.lv)
    StickyListHeadersListView mLv;
    @Bind(R.id.et_search_group_object)
    EditText editText;
    @Bind(R.id.iv_search_delete)
    ImageView ivDelete;
    /**
     * Group passed in the launch bundle. Its groupId and isDefault are sent with the member
     * request.
     */
    private NewGroupBean mGroupBean;
    /**
     * Current user read in initData. Its schoolId and email are sent with every member request, so
     * it must be set before a request is made.
     */
    private UserBean userBean;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private ChooseAdminPinyinComparator pinyinComparator;
    /**
     * From the "isSelect" extra. When there is no prior selection, true makes every loaded member
     * start checked.
     */
    private boolean isSelected = false;
    private String groupId;
    private String isDefault;
    /**
     * Every loaded member with role "1", in pinyin order. The search filters from it and the Done
     * button collects checked members from it.
     */
    private ArrayList<ChooseAdminBean> beanList = new ArrayList<>();
    /**
     * Rows currently shown. The adapter holds this same list object, so it is changed with clear
     * and addAll and never reassigned.
     */
    private ArrayList<ChooseAdminBean> selectBeanList = new ArrayList<>();
    /**
     * Members chosen before this screen opened. They are matched to loaded members by memberUserId
     * to pre-check them.
     */
    private ArrayList<ChooseAdminBean> groupBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the other steps because they use its views.
        setContentLayout(R.layout.activity_select_task_object);
        initTitle();
        initData();
        // initData creates myAdapter before initAction registers the listeners that redraw through
        // it.
        initAction();
    }

    /**
     * 获取所有成员列表
     */
    private void getAllMember() {
        // The results are added to beanList and selectBeanList rather than replacing them.
        // initData calls this once, when both lists are still empty.
        Map<String, String> params = new HashMap<>();

        params.put("schoolId", userBean.getSchoolId());
        params.put("email", userBean.getEmail());
        params.put("groupId", mGroupBean.getGroupId());
        params.put("isDefault", mGroupBean.getIsDefault());

        // A statusCode of 0 only shows the server message. Any other code is treated as success,
        // and obj is parsed as a JSON object of members.
        HttpUtil.postWait(this, null, Constant.NEW_GET_MEMBER_LIST, params,
                new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        if (statusCode == 0) {
                            alert(message);
                        } else {
                            ArrayList<UserBean> userList = new ArrayList<>();
                            ArrayList<ChooseAdminBean> lists = (ArrayList<ChooseAdminBean>) JsonUtil.parseJson2List((JSONObject) obj, ChooseAdminBean.class);
                            if (!Utils.collectionIsEmpty(lists)) {
                                // Only entries with role "1" are kept. Inside this loop, userBean
                                // is the loop variable and shadows the field of the same name.
                                for (ChooseAdminBean userBean : lists) {
                                    if (userBean.getRole().equals("1")) {
                                        beanList.add(userBean);
                                    }
                                }
                            }
                            // Sorting comes before the copy so rows sharing a first pinyin letter
                            // sit together, which is what lets the sticky headers group them.
                            Collections.sort(beanList, pinyinComparator);
                            selectBeanList.addAll(beanList);
                            // If there is a prior selection, members with a matching memberUserId
                            // are checked whatever isSelected is. If there is none, isSelected
                            // true checks all members, and false checks none. Example: prior
                            // selection {u2} with loaded u1, u2, u3 checks only u2.
                            if (isSelected && !Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean groupBean : groupBeanList) {
                                    for (ChooseAdminBean selectBean : selectBeanList) {
                                        if (groupBean.getMemberUserId().equals(selectBean.getMemberUserId())) {
                                            selectBean.setChecked(true);
                                        }
                                    }
                                }
                            } else if (isSelected && Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean selectBean : selectBeanList) {
                                    selectBean.setChecked(true);
                                }
                            } else if (!isSelected && !Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean groupBean : groupBeanList) {
                                    for (ChooseAdminBean selectBean : selectBeanList) {
                                        if (groupBean.getMemberUserId().equals(selectBean.getMemberUserId())) {
                                            selectBean.setChecked(true);
                                        }
                                    }
                                }
                            }
                            // The box is ticked only if every shown row is checked. With zero
                            // loaded members, 0 equals 0 and the box is ticked.
                            int isSelectedSize = 0;
                            for (ChooseAdminBean selectBean : selectBeanList) {
                                if (selectBean.isChecked()) {
                                    isSelectedSize++;
                                }
                            }
                            if (isSelectedSize == selectBeanList.size()) {
                                allSelectCb.setChecked(true);
                            } else {
                                allSelectCb.setChecked(false);
                            }

                            // The adapter draws from selectBeanList itself, so this redraw is all
                            // that is needed to show the new rows and flags.
                            myAdapter.notifyDataSetChanged();
                        }
                    }

                    // Transport errors and cached-data callbacks do nothing here, so no message is
                    // shown and the lists stay as they were.
                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }
                });
    }

    /**
     * 获取默认成员列表
     */
    private void getDefaultMember() {
        Map<String, String> params = new HashMap<>();

        // Only schoolId and email are sent; no group is named in this request.
        params.put("schoolId", userBean.getSchoolId());
        params.put("email", userBean.getEmail());

        HttpUtil.postWait(this, null, Constant.GET_DEFAULT_MEMBER_LIST, params,
                new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        if (statusCode == 0) {
                            alert(message);
                        } else {
                            // Unlike getAllMember, obj is taken as the member list as it is, with
                            // no role filter. beanList is reassigned to that list, and
                            // selectBeanList still receives the entries through addAll.
                            beanList = (ArrayList<ChooseAdminBean>) obj;
                            Collections.sort(beanList, pinyinComparator);
                            selectBeanList.addAll(beanList);
                            // The pre-check and select-all steps are the same as in getAllMember.
                            if (isSelected && !Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean groupBean : groupBeanList) {
                                    for (ChooseAdminBean selectBean : selectBeanList) {
                                        if (groupBean.getMemberUserId().equals(selectBean.getMemberUserId())) {
                                            selectBean.setChecked(true);
                                        }
                                    }
                                }
                            } else if (isSelected && Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean selectBean : selectBeanList) {
                                    selectBean.setChecked(true);
                                }
                            } else if (!isSelected && !Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean groupBean : groupBeanList) {
                                    for (ChooseAdminBean selectBean : selectBeanList) {
                                        if (groupBean.getMemberUserId().equals(selectBean.getMemberUserId())) {
                                            selectBean.setChecked(true);
                                        }
                                    }
                                }
                            }
                            int isSelectedSize = 0;
                            for (ChooseAdminBean selectBean : selectBeanList) {
                                if (selectBean.isChecked()) {
                                    isSelectedSize++;
                                }
                            }
                            if (isSelectedSize == selectBeanList.size()) {
                                allSelectCb.setChecked(true);
                            } else {
                                allSelectCb.setChecked(false);
                            }

                            myAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }
                });
    }

    /**
     * Registers the search, clear, select-all and row-click listeners. Each one changes
     * selectBeanList or check flags and then redraws through myAdapter.
     */
    private void initAction() {
        /**
         * 搜索框输入监听器
         */
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Non-empty text filters by nickname. Emptying the field hides the delete icon and
                // shows the full beanList again.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                    // 展现搜索对象列表
                    searchObject(s.toString());
                } else {
                    ivDelete.setVisibility(View.GONE);
                    // Clearing before addAll makes the shown list equal beanList instead of
                    // appending a second copy.
                    selectBeanList.clear();
                    selectBeanList.addAll(beanList);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /**
         * 清除文本按钮监听器
         */
        ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Setting empty text also makes the watcher above run its empty-text branch.
                editText.setText("");
                selectBeanList.clear();
                selectBeanList.addAll(beanList);
                myAdapter.notifyDataSetChanged();
            }
        });

        /**
         * 全选按钮监听器
         */
        allSelectCb.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The box's new state is applied to the shown rows only. Members hidden by the
                // current search keep their flags.
                if (allSelectCb.isChecked()) {
                    for (ChooseAdminBean selectBean : selectBeanList) {
                        selectBean.setChecked(true);
                    }
                } else {
                    for (ChooseAdminBean selectBean : selectBeanList) {
                        selectBean.setChecked(false);
                    }
                }
                myAdapter.notifyDataSetChanged();
            }
        });

        // ListView 搜索结果选择按钮监听器
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position is used as an index into selectBeanList, the list the adapter draws, so
                // a row in filtered results maps to the member shown there.
                ChooseAdminBean selectBean = selectBeanList.get(position);
                // The tapped member is toggled, and the box is recomputed over all shown rows. For
                // example, 3 shown with 2 checked leaves it unticked.
                selectBean.setChecked(!selectBean.isChecked());
                int isSelectedSize = 0;
                for (ChooseAdminBean admin : selectBeanList) {
                    if (admin.isChecked()) {
                        isSelectedSize++;
                    }
                }
                if (isSelectedSize == selectBeanList.size()) {
                    allSelectCb.setChecked(true);
                } else {
                    allSelectCb.setChecked(false);
                }
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 根据昵称过滤对象列表
     *
     * @param string
     */
    private void searchObject(String string) {
        // Rebuilds the shown rows from beanList, keeping members whose nickname contains the text.
        // String.contains is case-sensitive, and beanList order is kept.
        selectBeanList.clear();
        for (ChooseAdminBean userBean : beanList) {
            if ((userBean.getNickname()).contains(string)) {
                selectBeanList.add(userBean);
            }
        }
        // With no match the select-all box is unticked. When some members match, its state is left
        // as it was.
        if (selectBeanList.size() == 0) {
            allSelectCb.setChecked(false);
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        // role must be read before the title is built, because the middle title depends on it.
        role = receiveBundle.getString("role");
        new CommonTitleBar(this)
                .setMidTitle("1".equals(role) ? "任务对象" : "抄送对象")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Back closes the screen without calling setResult.
                        pullOutActivity();
                    }
                })
                .setRightText("完成")
                .setRightTextColor(getResources().getColor(R.color.white))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Checked rows of the full beanList are returned, so checked members
                        // hidden by a search are kept.
                        ArrayList<ChooseAdminBean> beens = new ArrayList<ChooseAdminBean>();
                        for (ChooseAdminBean bean : beanList) {
                            if (bean.isChecked()) {
                                beens.add(bean);
                            }
                        }
                        // Both branches set RESULT_OK with a "list" extra, so the caller gets a
                        // list even when nothing is checked.
                        if (beens.size() != 0) {
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("list", beens);
                            setResult(RESULT_OK, intent);
                            pullOutActivity();
                        } else {
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("list", beens);
                            setResult(RESULT_OK, intent);
                            pullOutActivity();
                        }
                    }
                });
    }

    private void initData() {
        // Launch extras: the group whose members are loaded, the prior selection under
        // "selectAdmin" and the isSelect flag.
        mGroupBean = receiveBundle.getParcelable("newGroupBean");
        groupId = receiveBundle.getString("groupId");
        isDefault = receiveBundle.getString("isDefault");
        ArrayList<ChooseAdminBean> lists = receiveBundle.getParcelableArrayList("selectAdmin");
        isSelected = receiveBundle.getBoolean("isSelect");
        // The prior selection is added only when it is non-empty. Otherwise groupBeanList stays
        // empty, and the pre-check falls to isSelected.
        if (!Utils.collectionIsEmpty(lists)) {
            groupBeanList.addAll(lists);
        }
        // userBean must be loaded before getAllMember, which reads its schoolId and email.
        userBean = new BeanDao(this, UserBean.class).queryUser();

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new ChooseAdminPinyinComparator();

        // The adapter gets selectBeanList itself, not a copy. That shared reference is why the
        // rest of the class edits the list in place.
        myAdapter = new MyAdapter(this, selectBeanList);
        mLv.setAdapter(myAdapter);
        // Color 0 is fully transparent, so pressed rows show no selector highlight.
        mLv.setSelector(new ColorDrawable(0));
        // Runs last, so the adapter, comparator and user exist when the response arrives.
        getAllMember();
    }

    /**
     * 获取群组成员列表
     */
    private void getMember(){
        // Uses the same URL as getAllMember but sends userId instead of schoolId. The response is
        // handled the same way as in getAllMember.
        Map<String, String> params = new HashMap<>();
        params.put("email", userBean.getEmail());
        params.put("userId", userBean.getUserId());
        params.put("groupId", mGroupBean.getGroupId());
        params.put("isDefault", mGroupBean.getIsDefault());

        HttpUtil.postWait(this, null, Constant.NEW_GET_MEMBER_LIST, params,
                new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        if (statusCode == 0) {
                            alert(message);
                        } else {
                            ArrayList<UserBean> userList = new ArrayList<>();
                            ArrayList<ChooseAdminBean> lists = (ArrayList<ChooseAdminBean>) JsonUtil.parseJson2List((JSONObject) obj, ChooseAdminBean.class);
                            if (!Utils.collectionIsEmpty(lists)) {
                                for (ChooseAdminBean userBean : lists) {
                                    if (userBean.getRole().equals("1")) {
                                        beanList.add(userBean);
                                    }
                                }
                            }
                            Collections.sort(beanList, pinyinComparator);
                            selectBeanList.addAll(beanList);
                            if (isSelected && !Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean groupBean : groupBeanList) {
                                    for (ChooseAdminBean selectBean : selectBeanList) {
                                        if (groupBean.getMemberUserId().equals(selectBean.getMemberUserId())) {
                                            selectBean.setChecked(true);
                                        }
                                    }
                                }
                            } else if (isSelected && Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean selectBean : selectBeanList) {
                                    selectBean.setChecked(true);
                                }
                            } else if (!isSelected && !Utils.collectionIsEmpty(groupBeanList)) {
                                for (ChooseAdminBean groupBean : groupBeanList) {
                                    for (ChooseAdminBean selectBean : selectBeanList) {
                                        if (groupBean.getMemberUserId().equals(selectBean.getMemberUserId())) {
                                            selectBean.setChecked(true);
                                        }
                                    }
                                }
                            }
                            int isSelectedSize = 0;
                            for (ChooseAdminBean selectBean : selectBeanList) {
                                if (selectBean.isChecked()) {
                                    isSelectedSize++;
                                }
                            }
                            if (isSelectedSize == selectBeanList.size()) {
                                allSelectCb.setChecked(true);
                            } else {
                                allSelectCb.setChecked(false);
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    }
                });

    }

    /**
     * 显示筛选对象列表
     */
    public static class MyAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

        /**
         * The list object passed in by the caller. Edits made to it elsewhere appear after
         * notifyDataSetChanged, until updateListView swaps in another list.
         */
        private ArrayList<ChooseAdminBean> studentLists;
        private Context context;

        public MyAdapter(Context context, ArrayList<ChooseAdminBean> studentLists) {
            this.context = context;
            this.studentLists = studentLists;
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         *
         * @param list
         */
        public void updateListView(ArrayList<ChooseAdminBean> list) {
            // After this call the adapter draws from the new list and no longer follows the list
            // given to the constructor.
            this.studentLists = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.studentLists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag. A new row is inflated and gets a
            // ViewHolder that binds its three views.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_select_object, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ChooseAdminBean student = studentLists.get(position);
            holder.tvName.setText(student.getNickname());
            // The icon is set in both branches, so a recycled row never keeps the previous
            // member's icon.
            if (student.isChecked()) {
                holder.ivSelect.setImageResource(R.drawable.pop_not_select);
            } else {
                holder.ivSelect.setImageResource(R.drawable.pop_select);
            }

            // The round head view gets the portrait URL together with a default face built from
            // the nickname.
            Utils.setHead(context, holder.ivHead, student.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, student.getNickname()));
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.task_object_header, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // set header text as first char in name
            String headerText = "" + JsonUtil.getFirst(studentLists.get(position).getPinyin());
            holder.text.setText(headerText);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // return the first character of the name as ID because this is what headers are based upon
            return JsonUtil.getFirst(studentLists.get(position).getPinyin()).charAt(0);
        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            // Gives the same value as getHeaderId for this row.
            return JsonUtil.getFirst(studentLists.get(position).getPinyin()).charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // Scans from the top and returns the first row whose uppercased first pinyin letter
            // equals section. For example, 66 ('B') finds the first B row. Returns -1 when no row
            // matches.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = JsonUtil.getFirst(studentLists.get(i).getPinyin());
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * 提取英文的首字母，非英文字母用#代替。
         *
         * @param str
         * @return
         */
        private String getAlpha(String str) {
            // matches requires the whole string to be one letter A-Z, so any result from getFirst
            // longer than one character also becomes "#".
            String sortStr = JsonUtil.getFirst(str.trim()).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * The constructor fills the three fields from the row view through ButterKnife.bind.
         */
        static class ViewHolder {
            @Bind(R.id.head_iv)
            CircleImageView ivHead;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.iv_select)
            ImageView ivSelect;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Keeps the header TextView in the view's tag, so a recycled header view skips
         * findViewById.
         */
        class HeaderViewHolder {
            TextView text;
        }
    }
}
