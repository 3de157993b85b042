/*
 * Shows a class's exam history as one pager tab per test type, with each page listing that type's
 * records from the local database, and returns the tapped record's type and date to the caller as
 * the activity result. initData loads the types for the class passed in the bundle, attaches the
 * pager adapter and tab strip, and then asks the server for history. On success, the types list,
 * which the adapter shares by reference, is reloaded from the database, and both the tab strip and
 * the pager are refreshed.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.TestHistoryAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.TestHistoryBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.PagerSlidingTabStrip;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestHistoryActivity extends BaseActivity {
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    ViewPager mVp;
    @Bind(R.id.empty)
    FrameLayout emptyLayout;
    /**
     * This is the same list object the pager adapter holds, so clearing and refilling it here
     * changes what the pager shows once the pager is notified.
     */
    private ArrayList<TestHistoryBean> types = null;
    public ClassBean mClassBean;
    private BeanDao testHistoryDao;
    private SamplePagerAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.test_history);
        initTitle();
        initData();

    }

    private void initData() {
        // The bundle must carry a "classBean" parcelable, because its class code is read below
        // with no null check.
        mClassBean = receiveBundle.getParcelable("classBean");
        types = new ArrayList<TestHistoryBean>();
        testHistoryDao = new BeanDao(TestHistoryActivity.this, TestHistoryBean.class);
        types.clear();
        // The type query runs once for the emptiness test and again to fill the list; if it
        // returns no rows, types stays empty.
        if (!Utils.collectionIsEmpty(testHistoryDao.queryTestHistoryType(mClassBean.getClassCode()))) {
            types.addAll(testHistoryDao.queryTestHistoryType(mClassBean.getClassCode()));
        }
        // The empty layout and the tab strip are always shown opposite each other: no types shows
        // the empty layout and hides the tabs, and any type does the reverse.
        emptyLayout.setVisibility(Utils.collectionIsEmpty(types) ? View.VISIBLE : View.GONE);
        mTab.setVisibility(Utils.collectionIsEmpty(types) ? View.GONE : View.VISIBLE);
        myAdapter = new SamplePagerAdapter(TestHistoryActivity.this, types);
        mVp.setAdapter(myAdapter);
        mTab.setTextSize((int) (getResources().getDimension(R.dimen.mTab)));
        mTab.setTextColorResource(R.color.full_name_color);
        mTab.setViewPager(mVp);
        mTab.updateTabStyles(0);
        // The server request goes out only after the database rows are on screen, so the page
        // shows local data until the callback refreshes it.
        getHistoryDate();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("其它成绩")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                });
    }

    class SamplePagerAdapter extends PagerAdapter {
        ArrayList<TestHistoryBean> types;
        private Context mContext;

        public SamplePagerAdapter(Context mContext, ArrayList<TestHistoryBean> types) {
            this.mContext = mContext;
            this.types = types;
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            LogUtil.e("TAD", "types.get(position).getExamName()" + types.get(position).getExamName());
            // A missing or empty exam name becomes a single space, so every tab still gets a
            // title.
            return TextUtils.isEmpty(types.get(position).getExamName()) ? " " : types.get(position).getExamName();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.test_in, null);


            ListView mLv = (ListView) view.findViewById(R.id.lv);

            BeanDao dao = new BeanDao(mContext, TestHistoryBean.class);
            // Records are looked up by this page's test type and the activity's class code, then
            // copied into a final list that the click listener below indexes by row position.
            List histories = dao.queryTestHistory(types.get(position).getTestType(), mClassBean.getClassCode());
            final ArrayList<TestHistoryBean> WordsBeans = new ArrayList<TestHistoryBean>();
            WordsBeans.addAll((ArrayList<TestHistoryBean>) histories);
            // The activity-wide empty layout is also made visible whenever the page just built has
            // no records.
            emptyLayout.setVisibility(Utils.collectionIsEmpty(WordsBeans) ? View.VISIBLE : View.GONE);

            TestHistoryAdapter myAdapter = new TestHistoryAdapter(mContext, WordsBeans);
            mLv.setAdapter(myAdapter);
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
                    MobclickAgent.onEvent(mContext, "testHistoryInItem");
                    Intent intent = new Intent();
                    // The caller receives the record's test type, and its date under the key
                    // "testTime", with RESULT_OK. mContext is always this activity, since the
                    // adapter is constructed only with TestHistoryActivity.this.
                    intent.putExtra("testType", WordsBeans.get(itemPosition).getTestType());
                    intent.putExtra("testTime", WordsBeans.get(itemPosition).getTestDate());
                    ((TestHistoryActivity) mContext).setResult(RESULT_OK, intent);
                    ((TestHistoryActivity) mContext).pullOutActivity();
                }
            });
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);


            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned; isViewFromObject compares that
            // same view to the page key by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Forces all pages to be recreated when notifyDataSetChanged is called
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }


    /**
     * Posts the stored user's id, school and teacher code with the class code, after saving the
     * class code in shared preferences. A dataType of 0 shows the returned code as an alert, and
     * any other value reloads and redraws the types. The error and database callbacks do nothing,
     * so a failed request leaves the screen as it was.
     */
    private void getHistoryDate() {
        // A stored user record is required, because its fields are read without a null check.
        UserBean userBean = new BeanDao(TestHistoryActivity.this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userBean.getUserId());
        params.put("classCode", mClassBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        SharePrefUtil.setStr(Constant.TESTHISTORY_URL + "classCode", mClassBean.getClassCode());
        HttpUtil.postWait(TestHistoryActivity.this, null, Constant.TESTHISTORY_URL, params, new IDataCallBack() {
            @Override
            public void onServerDataErrorCallBack(int code, String results) {

            }

            @Override
            public void onServerDataCallBack(int dataType, String code, Object object) {
                if (dataType == 0) {
                    alert(code);
                } else {
                    types.clear();
                    types.addAll(testHistoryDao.queryTestHistoryType(mClassBean.getClassCode()));
                    emptyLayout.setVisibility(Utils.collectionIsEmpty(types) ? View.VISIBLE : View.GONE);
                    mTab.setVisibility(Utils.collectionIsEmpty(types) ? View.GONE : View.VISIBLE);
                    // The tabs are rebuilt from the refilled list, and because getItemPosition
                    // returns POSITION_NONE the pager recreates every page instead of reusing the
                    // old ones.
                    mTab.notifyDataSetChanged();
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }
}
