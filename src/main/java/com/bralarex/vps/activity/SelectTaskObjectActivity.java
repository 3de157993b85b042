/*
 * Lets the user pick people from a list fetched from the server, filter it by nickname and return
 * the checked ones as the activity result. onCreate sets the title bar from the role extra and
 * loads the list through filterTeachers, using the stored user's school and the area, subject and
 * grade codes of the passed screen bean. It then wires up the search box, the select-all box and
 * row clicks. beanList holds every loaded person and selectBeanList the rows currently shown, and
 * both lists share the same bean objects, so a check made in a filtered view stays on the bean in
 * the full list. The nested adapter renders selectBeanList with sticky headers keyed on each
 * person's pinyin.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SubjectBean;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectTaskObjectActivity extends BaseActivity {
    @Bind(R.id.gv_screen_label)
    GridView allLabel;
    @Bind(R.id.cb_all_select)
    CheckBox allSelectCb;
    @Bind(R.id.lv)
    StickyListHeadersListView mLv;
    @Bind(R.id.et_search_group_object)
    EditText editText;
    @Bind(R.id.iv_search_delete)
    ImageView ivDelete;
    /**
     * Every person returned by the server, sorted by pinyin. The server callback replaces it as a
     * whole, and the done button reads the checks from it.
     */
    private ArrayList<ChooseAdminBean> beanList = new ArrayList<>();
    /**
     * Rows currently shown: either every bean in beanList or only those whose nickname matches the
     * search, always the same objects.
     */
    private ArrayList<ChooseAdminBean> selectBeanList = new ArrayList<>();
    private MyAdapter myAdapter;
    private String role;
    private ScreenAttrBean screenAttrBean;
    private UserBean userBean;
    private CharacterParser characterParser;
    private ChooseAdminPinyinComparator pinyinComparator;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_task_object);
        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text filters the list; clearing the box restores every loaded row
                // and hides the clear icon.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                    searchObject(s.toString());
                } else {
                    ivDelete.setVisibility(View.GONE);
                    selectBeanList.clear();
                    selectBeanList.addAll(beanList);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                selectBeanList.clear();
                selectBeanList.addAll(beanList);
                myAdapter.notifyDataSetChanged();
            }
        });
        allSelectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible rows change, so with a search active only the matching people
                // are checked or unchecked. Hidden beans keep their state.
                if (allSelectCb.isChecked()) {
                    for (ChooseAdminBean bean : selectBeanList) {
                        bean.setChecked(true);
                    }
                } else {
                    for (ChooseAdminBean bean : selectBeanList) {
                        bean.setChecked(false);
                    }
                }
                myAdapter.notifyDataSetChanged();
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes selectBeanList, the list the adapter shows once the server
                // response has arrived.
                ChooseAdminBean bean = selectBeanList.get(position);
                bean.setChecked(!bean.isChecked());
                // Recounts the checks so the select-all box follows the visible rows. With 3
                // visible and 2 checked, num is 2 and the box is cleared; checking the third makes
                // num 3 and ticks it.
                int num = 0;
                for (ChooseAdminBean item : selectBeanList) {
                    if (item.isChecked()) {
                        num++;
                    }
                }
                if (num == selectBeanList.size()) {
                    allSelectCb.setChecked(true);
                } else {
                    allSelectCb.setChecked(false);
                }
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Case-sensitive substring match of the query against each nickname in the full list. The
     * select-all box is cleared only when nothing matches; otherwise it keeps its previous state.
     */
    private void searchObject(String name) {
        selectBeanList.clear();
        for (ChooseAdminBean adminBean : beanList) {
            if (adminBean.getNickname().contains(name)) {
                selectBeanList.add(adminBean);
            }
        }
        if (selectBeanList.size() == 0) {
            allSelectCb.setChecked(false);
        }
        myAdapter.notifyDataSetChanged();
    }

    private void initTitle() {
        // A role of "1" picks the first title; any other value, including a missing one, picks the
        // second.
        role = receiveBundle.getString("role");
        new CommonTitleBar(this).setMidTitle("1".equals(role) ? "任务对象" : "抄送对象").
                setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        }).
                setRightText("完成").setRightTextColor(getResources().getColor(R.color.white)).
                setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects checked rows from the full list, so checked people hidden by
                        // an active search are returned too.
                        ArrayList<ChooseAdminBean> beens = new ArrayList<ChooseAdminBean>();
                        for (ChooseAdminBean adminBean : beanList) {
                            if (adminBean.isChecked()) {
                                beens.add(adminBean);
                            }
                        }
                        // Both branches return RESULT_OK with the checked beans under "list"; when
                        // nothing is checked that list is empty.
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
        // The screen bean supplies the area, subject and grade filters that filterTeachers sends.
        screenAttrBean = receiveBundle.getParcelable("screenBean");
        userBean = new BeanDao<UserBean>(this, UserBean.class).queryUser();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ChooseAdminPinyinComparator();
        // This first adapter wraps the initial empty beanList; the server callback later replaces
        // both the list and the adapter.
        myAdapter = new MyAdapter(this, beanList);
        mLv.setAdapter(myAdapter);
        // A ColorDrawable of colour 0 is fully transparent, so rows show no pressed highlight.
        mLv.setSelector(new ColorDrawable(0));
        filterTeachers();
    }

    private void filterTeachers() {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        String grade = "";
        String subject = "";
        String area = "";
        // Each filter is built as comma-separated codes. Area codes A1 and B2 give "A1,B2,", and
        // the trailing comma is cut below to leave "A1,B2".
        for (ScreenAreaBean areaBean : screenAttrBean.getArea()) {
            area += areaBean.getAreaCode() + ",";
        }
        for (SubjectBean subjectBean : screenAttrBean.getSubject()) {
            subject += subjectBean.getSubjectCode() + ",";
        }
        for (GradeBean gradeBean : screenAttrBean.getGrade()) {
            grade += gradeBean.getGradeCode() + ",";
        }
        // An empty filter list leaves its string empty, so its key is left out of the request
        // rather than sent blank.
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
        HttpUtil.post(this, null, Constant.FILTER_TEACHERS, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 0 shows the server message; any other status treats obj as the list of
                // people.
                if (statusCode == 0) {
                    alert(message);
                } else {
                    // Reassigning beanList drops the empty list held by the first adapter.
                    // selectBeanList keeps its identity, so the search and click handlers go on
                    // working on the list the new adapter shows.
                    beanList = (ArrayList<ChooseAdminBean>) obj;
                    if (!Utils.collectionIsEmpty(beanList)) {
                        // Sorting comes before the copy so rows follow pinyin order. Sticky
                        // headers need rows with the same header id to sit next to each other.
                        Collections.sort(beanList, pinyinComparator);
                        selectBeanList.addAll(beanList);
                        myAdapter = new MyAdapter(SelectTaskObjectActivity.this, selectBeanList);
                        mLv.setAdapter(myAdapter);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Lists the selectable people, grouped under sticky headers by the first letter of their pinyin.
     */
    public static class MyAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

        private Context context;
        /**
         * The list is held by reference, not copied, so changes the activity makes to it appear
         * after notifyDataSetChanged.
         */
        private ArrayList<ChooseAdminBean> studentLists;

        public MyAdapter(Context context, ArrayList<ChooseAdminBean> studentLists) {
            this.context = context;
            this.studentLists = studentLists;
        }

        /**
         * Swaps in the given list by reference and redraws.
         */
        public void updateListView(ArrayList<ChooseAdminBean> list) {
            studentLists = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return studentLists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder tagged on a recycled row and inflates a new row only when there is
         * none to reuse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_select_object, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ChooseAdminBean bean = studentLists.get(position);
            holder.tvName.setText(bean.getNickname());
            // The icon is set from the checked flag on every call because a recycled row still
            // shows the previous row's image.
            if (bean.isChecked()) {
                holder.ivSelect.setImageResource(R.drawable.pop_not_select);
            } else {
                holder.ivSelect.setImageResource(R.drawable.pop_select);
            }
            Utils.setHead(context, holder.ivHead, bean.getTeacherHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(0, bean.getNickname()));
            return convertView;
        }

        /**
         * Keeps the header's TextView on the header view's tag so recycled headers skip
         * findViewById.
         */
        class HeaderViewHolder {
            TextView text;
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
            // The header shows the JsonUtil.getFirst result for the row's pinyin, the same value
            // that getHeaderId groups on.
            String headerText = "" + JsonUtil.getFirst(studentLists.get(position).getPinyin());
            holder.text.setText(headerText);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows share a header when the first character of JsonUtil.getFirst on their pinyin
            // matches. The id is that char's code, so 'Z' gives 90.
            return JsonUtil.getFirst(studentLists.get(position).getPinyin()).charAt(0);
        }

        @Override
        public int getSectionForPosition(int position) {

            // The section number is the same first-character code used as the header id.
            return JsonUtil.getFirst(studentLists.get(position).getPinyin()).charAt(0);
        }

        @Override
        public int getPositionForSection(int section) {
            // Scans rows in order for the first whose upper-cased first character equals section.
            // For section 66 ('B') it returns the index of the first such row, or -1 when there is
            // none.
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
         * Returns the upper-cased getFirst result when it is exactly one letter from A to Z; a
         * result such as "AB" or "3" gives "#".
         */
        private String getAlpha(String str) {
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
         * ButterKnife.bind fills these three fields from the row view through the holder's view
         * binder, and getView stores the holder as the row's tag.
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
    }
}
