/*
 * Shows the schools of one chosen area as a letter-indexed list and records the school the user
 * taps. onCreate reads region ids and names from receiveBundle, shows the names, wires the letter
 * side bar, then posts areaCode to the school endpoint. The success callback saves the parsed
 * schools through BeanDao, reads them back by countyCode into mSchools, builds copies tagged with
 * a first letter, sorts them and installs a SortAdapter over that list. SourceDateList is shared
 * by the adapter, the click handler and the side bar, so its order decides which school a row
 * position means.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.SchoolBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.ActivitysManager;
import com.bralarex.vps.utils.CharacterParser;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.SideBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolActivity extends BaseActivity {

    @Bind(R.id.address_tv)
    TextView mAddress;
    /**
     * 显示字母
     */
    @Bind(R.id.dialog)
    TextView dialog;
    /**
     * 学校列表布局
     */
    @Bind(R.id.lv)
    ListView sortListView;
    /**
     * 字母导航栏
     */
    @Bind(R.id.sidrbar)
    SideBar sideBar;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Sorted copies built by filledData; the adapter shows this same list, and the click handler
     * and the side-bar jump both index into it by row position.
     */
    private List<SchoolBean> SourceDateList = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    private SchoolBean mSchoolBean;
    private String provinceId;
    private String citysId;
    private String countyId;
    private String studentSchoolAddress;
    private String areaCode;
    /**
     * Schools read back from the database for areaCode; refresh replaces its contents in place
     * rather than swapping the object.
     */
    private List<SchoolBean> mSchools = new ArrayList<>();
    //已选区域
    private String provinceName;
    private String cityName;
    private String countyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_school);
        // Registering here lets the later exitActivitys call in the click handler act on this
        // activity along with the others in the manager.
        ActivitysManager.getInstance().addActivity(this);

        provinceId = receiveBundle.getString("provinceId");
        citysId = receiveBundle.getString("citysId");
        countyId = receiveBundle.getString("countyId");
        areaCode = receiveBundle.getString("areaCode");//选中的区域id
        provinceName = receiveBundle.getString("provinceName");
        cityName = receiveBundle.getString("cityName");
        countyName = receiveBundle.getString("countyName");
        studentSchoolAddress = receiveBundle.getString("studentSchoolAddress");

        // With no county name the address line shows only province and city, keeping the same
        // spacing after the city.
        if(!TextUtils.isEmpty(countyName)){
            mAddress.setText(provinceName + "    " +cityName + "    " +countyName);
        }else {
            mAddress.setText(provinceName + "    " +cityName + "    ");
        }
        // initViews creates characterParser and pinyinComparator, which the server callback's
        // filledData and sort use, so it runs before initRefresh.
        initTitle();
        initViews();
        initRefresh();
        initData();
        initAction();
    }

    private void initViews() {

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // Touching a letter jumps the list to the first row with that letter, e.g. letter "C" over
        // rows sorted A, A, C selects position 2; when no row has the letter,
        // getPositionForSection gives -1 and the list stays where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });
    }

    private void initAction() {

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                VdsAgent.onItemClick(this, adapter, view, position, id);
                // The position matches SourceDateList because the adapter was built on that same
                // list in the same order.
                mSchoolBean = SourceDateList.get(position);
                SharePrefUtil.setStr("isTypeSchool", "");
                // The stored address is the address passed in by the caller with the school name
                // appended directly, with no separator added.
                SharePrefUtil.setStr("studentSchoolAddress", studentSchoolAddress + mSchoolBean.getSchoolName());
                SharePrefUtil.setStr("studentProvinceId", provinceId);
                SharePrefUtil.setStr("studentCityId", citysId);
                SharePrefUtil.setStr("studentCountyId", countyId);
                SharePrefUtil.setStr("studentSchoolId", mSchoolBean.getSchoolId());
                SharePrefUtil.setStr("provinceName", provinceName);
                SharePrefUtil.setStr("cityName", cityName);
                SharePrefUtil.setStr("countyName", countyName);
                SharePrefUtil.setStr("schoolAreaName", mSchoolBean.getSchoolName());

                // Runs only after every choice has been written to shared preferences.
                ActivitysManager.getInstance().exitActivitys();
            }
        });

    }

    private void initRefresh() {
        // Final so the anonymous callback below can use it to save the fetched schools.
        final BeanDao areDao = new BeanDao(this, SchoolBean.class);

        Map<String, String> params = new HashMap<>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        // parentId carries the selected area code, so the server returns the schools under that
        // area.
        params.put("parentId", areaCode);

        HttpUtil.postWait(this, null, Constant.GET_SCHOOLS, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // A status of 0 is treated as failure and only the message is shown; every other
                // status is handled as success.
                if (statusCode == 0) {
                    alert(message);
                } else {
                    if (obj != null) {
                        List<SchoolBean> schoolBeanList = new ArrayList<>();
                        // parseJson2List yields null when "data" is missing or not an array, and
                        // the callback then returns without touching the list on screen.
                        List<SchoolBean> list = parseJson2List((JSONObject) obj, SchoolBean.class);
                        if (list == null) {
                            return;
                        }
                        schoolBeanList.addAll(list);
                        // Each school is tagged with the area code so the query by countyCode
                        // further down can find it.
                        for (SchoolBean schoolBean : schoolBeanList) {
                            schoolBean.setCountyCode(areaCode);
                        }

                        areDao.delete(areaCode);
                        // The list is saved and then read back by countyCode, so the screen shows
                        // what the database holds for this area rather than the freshly parsed
                        // list.
                        areDao.createOrUpdateList(schoolBeanList);

                        final BeanDao areDao1 = new BeanDao(SchoolActivity.this, SchoolBean.class);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("countyCode", areaCode);
                        // The query result is cast through a raw List; refresh copies it into
                        // mSchools and passes it to showNoData with the empty-state text.
                        refresh((List) areDao1.query(map));

                        SourceDateList = filledData(mSchools);
                        // 根据a-z进行排序源数据
                        Collections.sort(SourceDateList, pinyinComparator);
                        // A new adapter is created for each response and shares the SourceDateList
                        // reference, so later changes to that list reach the screen only after a
                        // notify.
                        adapter = new SortAdapter(SchoolActivity.this, SourceDateList);
                        sortListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int erroCode, String errorMsg) {
            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }

        });

    }

    private void initData() {

    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.select_school)).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });

    }


    /**
     * 将jsonObject转换集合
     *
     * @param json
     * @param clazz
     * @return
     */
    private static List parseJson2List(JSONObject json, Class clazz) {
        // Reads the "data" array, turns it back into text and lets fastjson map each element to
        // clazz; on a JSONException the trace is printed and null is returned.
        List list = null;
        try {
            JSONArray jsonArray = json.getJSONArray("data");
            list = JSON.parseArray(jsonArray.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    public void refresh(List<SchoolBean> schools) {
        // Clearing and refilling keeps the same mSchools object, so any holder of that reference
        // sees the new schools.
        mSchools.clear();
        mSchools.addAll(schools);
        showNoData(mSchools, "暂无数据");
    }


    /**
     * Builds new beans that carry only name and id plus a sort letter. The stored pinyin is used,
     * or the name's spelling from characterParser when it is empty. The letter is the first
     * character uppercased, e.g. "beijing" gives "B", and anything outside A–Z, such as a leading
     * digit, gives "#".
     */
    private List<SchoolBean> filledData(List<SchoolBean> date) {
        List<SchoolBean> mSortList = new ArrayList<SchoolBean>();

        for (int i = 0; i < date.size(); i++) {
            SchoolBean sortModel = new SchoolBean();
            sortModel.setSchoolName(date.get(i).getSchoolName());
            sortModel.setSchoolId(date.get(i).getSchoolId());
            String pinyin = date.get(i).getPinyin();
            if (TextUtils.isEmpty(pinyin)) {
                pinyin = characterParser.getSelling(date.get(i).getSchoolName());
            }
            // 取拼音首字母并转成大写
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // With an empty filter the whole SourceDateList is used, and then sorted in place.
        // Otherwise it keeps schools whose name contains the text or whose spelling starts with
        // it. The result is sorted and handed to the adapter.
        List<SchoolBean> filterDateList = new ArrayList<SchoolBean>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SchoolBean sortModel : SourceDateList) {
                String name = sortModel.getSchoolName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Orders by sort letter with "@" always first and "#" always last, e.g. "#" against "A"
     * returns 1 so "#" goes after. Equal letters return 0, and because Collections.sort is stable,
     * schools sharing a letter keep their incoming order.
     */
    class PinyinComparator implements Comparator<SchoolBean> {

        public int compare(SchoolBean o1, SchoolBean o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling.
        pullOutActivity();
    }

    /**
     * Draws school rows and acts as a SectionIndexer in which a section is the character code of a
     * row's sort letter.
     */
    class SortAdapter extends BaseAdapter implements SectionIndexer {
        private Context mContext;
        private List<SchoolBean> list = null;

        public SortAdapter(Context mContext, List<SchoolBean> list) {
            this.mContext = mContext;
            this.list = list;
        }

        /**
         * Swaps in a new backing list and redraws; the old list object is no longer read by the
         * adapter.
         */
        public void updateListView(List<SchoolBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            SchoolBean mContent = list.get(position);
            // A row view is inflated only when none is recycled, and its holder rides in the view
            // tag so later calls skip the findViewById lookups.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_area, null);
                viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
                viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            int section = getSectionForPosition(position);

            // The letter header appears only on the first row of each section, e.g. rows A, A, B:
            // position 0 finds section 'A' first at 0 and shows "A", position 1 also finds 0 and
            // hides the header, position 2 finds 'B' first at 2 and shows "B".
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            viewHolder.tvTitle.setText(this.list.get(position).getSchoolName());

            return view;

        }

        public int getSectionForPosition(int position) {
            // Returns the character code of the first sort letter, e.g. "C" gives 67, which
            // getPositionForSection compares against.
            return list.get(position).getSortLetters().charAt(0);
        }

        public int getPositionForSection(int section) {
            // Linear scan from the top, returning the first row whose uppercased letter equals the
            // section; this runs once for every getView call.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        private String getAlpha(String str) {
            // Same rule as filledData: the first trimmed character uppercased, kept if it is A–Z
            // and otherwise "#".
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

        @Override
        public Object[] getSections() {
            // No section array is supplied; jumps come from the side bar through
            // getPositionForSection instead.
            return null;
        }

        final class ViewHolder {
            TextView tvLetter;
            TextView tvTitle;
        }

    }
}
