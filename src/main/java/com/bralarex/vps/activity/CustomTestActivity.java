/*
 * Lets a user pick one test of a class for a date and, in edit mode, add, rename or delete custom
 * tests. onCreate reads the caller's bundle, and initData builds the list and its date footer;
 * getTest then fills mCustomTestBeanList from the server or the local database. The inner adapter
 * holds that same list object. The chosen row is not kept in a field but as a preference int under
 * class code + "test_choose_position" + date, where -1 means nothing is chosen. Row clicks,
 * getTest, deletion and cancelEdit write it, and getView, initCalendar and setResult read it.
 * Leaving returns the chosen bean and the shown date text in the result intent.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.CustomTestBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.ScoreListBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.CalendarDayEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomTestActivity extends BaseActivity {
    /**
     * Compared with the int type read from the bundle. TYPE_QUICK rejects future days in the
     * calendar, while any other value accepts them with a warning.
     */
    public static final int TYPE_QUICK = 1;
    public static final int TYPE_CLASS = 2;
    /**
     * View fields filled by CustomTestActivity$$ViewBinder from the matching ids in
     * activity_custom_test.
     */
    @Bind(R.id.test_edit_tv)
    TextView mTextEditTv;
    @Bind(R.id.test_list_lv)
    AllListView mTestList;
    @Bind(R.id.calender_layout)
    RelativeLayout mCalenderLayout;
    @Bind(R.id.calender_title_tv)
    TextView mCalenderTitle;
    @Bind(R.id.compactcalendar_view)
    CompactCalendarView mCalendarView;
    @Bind(R.id.calender_shadow)
    View mCalendarShadow;
    @Bind(R.id.all_layout)
    RelativeLayout mAllLayout;
    private TextView mTestTitleTv;
    /**
     * Test type passed in by the caller. When it is non-empty, getTest stores the row with this
     * type as the choice. Every calendar pick clears it, so later loads fall back to the first row
     * without a score.
     */
    private String mTestType;
    /**
     * Score dates of the chosen row, read in initCalendar and turned into red calendar markers. It
     * keeps its previous value when the chosen position is not above 0.
     */
    private String hasScoreDates;
    /**
     * Written both by initCalendar and by getView for each row it draws, so it holds whichever was
     * parsed last.
     */
    private String[] mDateStrs = new String[1];
    private CustomTestAdapter mAdapter;
    /**
     * The two footers are swapped on the list: the date footer outside edit mode, the add footer
     * inside it. Both footers and their child views are inflated in initData, so initAction can
     * only attach listeners after initData has run.
     */
    private View mAddTestFooter;
    private View mTestDateFooter;
    /**
     * Activity-side edit flag. The adapter keeps its own copy through setEditModel, so edit and
     * cancelEdit change both together.
     */
    private boolean isEdit = false;
    /**
     * The same object is handed to the adapter. It is only ever cleared and refilled in place,
     * never reassigned, so notifyDataSetChanged alone keeps the adapter current.
     */
    private List<CustomTestBean> mCustomTestBeanList = new ArrayList<>();
    private RelativeLayout mTestDateLayout;
    private TextView mAddTestNameTv;
    private CommonTitleBar mTitleBar;
    private TextView mTestDateTv;
    private ImageView mAddTestIv;
    /**
     * Loaded from the local database when the activity object is constructed; only its school id
     * is used, as a request parameter.
     */
    private UserBean mUserBean = new BeanDao(this, UserBean.class).queryUser();
    /**
     * Scratch calendar reused by every addEvents call.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private ClassBean mClassBean;
    /**
     * Selected date as yyyy-MM-dd. It is part of the preference key, so changing it switches to a
     * different stored choice.
     */
    private String dateString;
    /**
     * Set when a row is added and cleared by any touch on a name field. While it is set, getView
     * points the adapter's index at the last row.
     */
    private boolean isAddNewTest = false;
    /**
     * A missing "type" key in the bundle yields 0, which takes the non-quick branch in onDayClick.
     */
    private int type = 0;
    /**
     * Optional score list from the caller. A row whose test type equals its exam type stays
     * selectable and is drawn black, even if that row already has scores.
     */
    private ScoreListBean mScoreListBean;
    private String receiveExamName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_custom_test);
        // initTitle runs before initData because edit and cancelEdit later rework mTitleBar.
        // initData must precede initAction because it inflates the footer views and creates
        // mAdapter, which initAction uses.
        type = receiveBundle.getInt("type");
        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
        mTextEditTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap enters edit mode. In edit mode the same button simply leaves when
                // no name has changed, and otherwise submits the changed names first.
                if (!isEdit) {
                    edit();
                } else {
                    if (Utils.collectionIsEmpty(mAdapter.getSubmitTestBeanList())) {
                        editComplete();
                    } else {
                        submitCustomTest();
                    }
                }
            }

        });
        mTestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at the position equal to the list size, so that position is
                // skipped. A row is stored as the choice when it has no score. The second check
                // also stores it when its test type matches mScoreListBean's exam type. Edit mode
                // ignores clicks.
                if (!isEdit && position != mCustomTestBeanList.size() && !"1".equals(mCustomTestBeanList.get(position).getIsHasScore())) {
                    SharePrefUtil.setInt(mClassBean.getClassCode() + "test_choose_position" + dateString, position);
                    mAdapter.notifyDataSetChanged();
                }
                if (!isEdit && position != mCustomTestBeanList.size() && mScoreListBean != null && mScoreListBean.getExamType().equals(mCustomTestBeanList.get(position).getTestType())) {
                    SharePrefUtil.setInt(mClassBean.getClassCode() + "test_choose_position" + dateString, position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mTestDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCalendar();
            }
        });
        mCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @Override
            public void onDayClick(Date dateClicked) {
                // For TYPE_QUICK a day after the current moment only shows an alert and leaves the
                // calendar open. Every accepted path updates the footer text and dateString,
                // clears mTestType and reloads the tests for that day.
                mCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.green));
                if (TYPE_QUICK == type) {
                    if (dateClicked.compareTo(new Date()) > 0) {
                        alert("当前日期不能选择");
                    } else {
                        hideCalendar();
                        mTestDateTv.setText(DateStrUtil.format(dateClicked, "yyyy年MM月dd日"));
                        mTestType = "";
                        dateString = DateStrUtil.format(dateClicked, "yyyy-MM-dd");
                        getTest(DateStrUtil.format(dateClicked, "yyyy-MM-dd"));
                    }
                } else {
                    hideCalendar();
                    mTestDateTv.setText(DateStrUtil.format(dateClicked, "yyyy年MM月dd日"));
                    // This is only a warning; the future date is still applied below.
                    if (DateStrUtil.getLongDate(DateStrUtil.format(dateClicked, "yyyy-MM-dd")) > System.currentTimeMillis()) {
                        alert("当前选中日期未至，提交前请认真核对哟");
                    }
                    mTestType = "";
                    dateString = DateStrUtil.format(dateClicked, "yyyy-MM-dd");
                    getTest(DateStrUtil.format(dateClicked, "yyyy-MM-dd"));
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Scrolling hides the selection highlight. It comes back only when the new month
                // title (yyyy年MM月) is contained in the footer text (yyyy年MM月dd日). In that case the
                // footer text is rewritten as yyyy-MM-dd and the calendar returns to that day.
                mCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.transparent));
                mCalenderTitle.setText(DateStrUtil.format(firstDayOfNewMonth, "yyyy年MM月"));
                if (mTestDateTv.getText().toString().trim().contains(mCalenderTitle.getText().toString().trim())) {
                    mCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.green));
                    mCalendarView.setCurrentDate(new Date(DateStrUtil.getLongDate(mTestDateTv.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""))));
                }
            }
        });
        mAddTestFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cap of ten counts every row, default ones included.
                if (mCustomTestBeanList.size() >= 10) {
                    alert("最多只能有十种测试");
                } else {
                    // Makes the next getView pass point the adapter's index at this new last row.
                    isAddNewTest = true;
                    //点击添加按钮的时候动态给list添加
                    CustomTestBean customTestBean = new CustomTestBean("", "", mClassBean.getClassCode(), SharePrefUtil.getStr("user_id"), "1");
                    mCustomTestBeanList.add(customTestBean);
                    mAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(mTestList);
                }
            }

        });
        mCalendarShadow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCalendar();
            }
        });
        // Any layout change outside edit mode hides the keyboard. Redraws in selection mode
        // therefore never leave it open.
        mAllLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (!isEdit) {
                    Utils.hideKeyboard(CustomTestActivity.this);
                }
            }
        });
        mTestTitleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Returns true when submission must be refused. That happens when two changed rows share a
     * name, or a changed row is named 入门测 or 出门测. It also happens when the local database already
     * has a test of that name for the class. The first loop remembers each name it sees: with
     * names A, B, A it returns true on the third.
     */
    private boolean isCover() {
        List<CustomTestBean> submitCustomTestBean = mAdapter.getSubmitTestBeanList();
        ArrayList examNames = new ArrayList();
        for (Object obj : submitCustomTestBean) {
            if (examNames.contains(((CustomTestBean) obj).getExamName())) {
                return true;
            }
            examNames.add(((CustomTestBean) obj).getExamName());
        }
        BeanDao customTestBeanDao = new BeanDao(this, CustomTestBean.class);
        for (CustomTestBean bean : submitCustomTestBean) {
            LogUtil.d("DDD", "examName = " + bean.getExamName() + "    classCode = " + bean.getClassCode());
            if ("入门测".equals(bean.getExamName()) || "出门测".equals(bean.getExamName())) {
                return true;
            }
            CustomTestBean customTestBean = customTestBeanDao.getCustomTestByTestName(bean.getExamName(), bean.getClassCode());
            if (customTestBean != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 提交编辑后的自定义空考试
     */
    private void submitCustomTest() {
        LoadingDialog loadingDialog = null;
        // Nothing is posted when isCover refuses. Otherwise a loading dialog shows while the
        // changed rows go out as a JSON array, together with school id, class code and date.
        if (isCover()) {
            alert("不能提交重复的考试名称");
        } else {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(CustomTestActivity.this);
                loadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
            }
            // The anonymous callbacks need a final reference to close the dialog.
            final LoadingDialog finalLoadingDialog = loadingDialog;
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    Utils.hideKeyboard(CustomTestActivity.this);
                }
            });
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", JSON.toJSON(mAdapter.getSubmitTestBeanList()).toString());
            LogUtil.d("DDD", "json = " + JSON.toJSON(mAdapter.getSubmitTestBeanList()).toString());
            params.put("schoolId", mUserBean.getSchoolId());
            params.put("classCode", mClassBean.getClassCode());
            params.put("date", dateString);
            HttpUtil.post(this, null, Constant.ADD_OR_UPDATE_CUSTOMTEST_URL, params, new IDataCallBack() {

                @SuppressWarnings("unchecked")
                @Override
                public void onServerDataCallBack(int type, String text, Object item) {
                    if (finalLoadingDialog != null && finalLoadingDialog.isShowing()) {
                        finalLoadingDialog.dismiss();
                    }
                    // Type 0 shows the returned text and stays in edit mode. Any other type ends
                    // edit mode through editComplete, which reloads the rows from the local
                    // database.
                    if (type == 0) {
                        alert(text);
                    } else {
                        MobclickAgent.onEvent(CustomTestActivity.this, "editCustomtestDone");
                        editComplete();
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int errorNo, String errorMsg) {
                    if (finalLoadingDialog != null && finalLoadingDialog.isShowing()) {
                        finalLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onDBDataCallBack(Object obj) {

                }
            });
        }
    }

    private void initTitle() {
        // The back arrow leaves through setResult, so the chosen test is returned here just as
        // with the back key.
        mTitleBar = new CommonTitleBar(this).setMidTitle("选择测试").setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setResult();
                    }
                });
    }

    private void initData() {
        mClassBean = receiveBundle.getParcelable("classBean");
        mTestType = receiveBundle.getString("testType");
        receiveExamName = receiveBundle.getString("examName");
        dateString = receiveBundle.getString("date");
        // Without a passed test type, the stored choice for this class and date is reset to -1, so
        // getTest can pick the first unscored row afresh.
        if (TextUtils.isEmpty(mTestType)) {
            SharePrefUtil.setInt(mClassBean.getClassCode() + "test_choose_position" + dateString, -1);
        }
        if(receiveBundle.getSerializable("scoreListBean") != null){
            mScoreListBean = (ScoreListBean)receiveBundle.getSerializable("scoreListBean");
        }
        // Saves the class code in preferences under a key built from GET_CUSTOM_TEST_URL.
        SharePrefUtil.setStr(Constant.GET_CUSTOM_TEST_URL + "classCode", mClassBean.getClassCode());
        // The footers come from separate layouts and are inflated here rather than bound. Only the
        // date footer is attached now; edit() swaps in the add footer.
        mAddTestFooter = View.inflate(getApplicationContext(), R.layout.add_test_footer, null);
        mAddTestNameTv = (TextView) mAddTestFooter.findViewById(R.id.add_test_name_tv);
        mAddTestIv = (ImageView) mAddTestFooter.findViewById(R.id.add_test_iv);
        mTestDateFooter = View.inflate(getApplicationContext(), R.layout.test_date_footer, null);
        mTestDateLayout = (RelativeLayout) mTestDateFooter.findViewById(R.id.test_date_layout);
        mTestDateTv = (TextView) mTestDateFooter.findViewById(R.id.test_date_tv);
        mTestTitleTv = (TextView) mTestDateFooter.findViewById(R.id.test_title);
        mTestList.addFooterView(mTestDateFooter);
        // The adapter gets the live list and the caller's exam name, and starts in the current
        // edit mode (false at this point).
        mAdapter = new CustomTestAdapter(this, isEdit, mCustomTestBeanList, receiveExamName);
        mTestList.setAdapter(mAdapter);
        setListViewHeightBasedOnChildren(mTestList);
        // A passed date must have three '-'-separated parts, which are reassembled as yyyy年MM月dd日.
        // Without a date, today fills both dateString and the footer text.
        if (!TextUtils.isEmpty(dateString)) {
            mTestDateTv.setText(dateString.split("-")[0] + "年" + dateString.split("-")[1] + "月" + dateString.split("-")[2] + "日");
        } else {
            dateString = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd");
            mTestDateTv.setText(DateStrUtil.format(new Date(), "yyyy年MM月dd日"));
        }
        LogUtil.d("JML", "come position = " + SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString));
        getTest(dateString);
    }

    /**
     * 获取已自定义或已设置的考试
     */
    private void getCustomTests() {
        // Loads the class's tests without a date. Server rows replace the list in place, and so do
        // rows from the local database.
        Map<String, String> params = new HashMap<String, String>();
        params.put("classCode", mClassBean.getClassCode());
        params.put("schoolId", mUserBean.getSchoolId());
        HttpUtil.postWait(this, null, Constant.GET_CUSTOM_TEST_URL, params, new IDataCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void onServerDataCallBack(int type, String text, Object item) {
                if (type == 0) {
                    alert(text);
                } else {
                    mCustomTestBeanList.clear();
                    mCustomTestBeanList.addAll((List<CustomTestBean>) item);
                    mAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(mTestList);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String errorMsg) {
                // Error -1 with no rows yet seeds two defaults and saves them locally. The loop
                // runs for i = 1 and 2 only, giving test types "1" and "2" and ids of the class
                // code plus the type (class C gives C1 and C2). Names alternate between 入门测 and
                // 出门测, each marked isDefault "0" so it can be neither deleted nor renamed.
                if (-1 == errorNo && Utils.collectionIsEmpty(mCustomTestBeanList)) {
                    for (int i = 1; i < 3; i++) {
                        CustomTestBean customTestBean = new CustomTestBean();
                        customTestBean.setClassCode(mClassBean.getClassCode());
                        customTestBean.setTestType(i + "");
                        customTestBean.setId(mClassBean.getClassCode() + customTestBean.getTestType());
                        customTestBean.setExamName(1 == i ? "入门测" : "出门测");
                        customTestBean.setIsDefault("0");
                        customTestBean.setOrder(i);
                        customTestBean.setUserId(SharePrefUtil.getStr("user_id"));
                        mCustomTestBeanList.add(customTestBean);
                    }
                    BeanDao customTestDao = new BeanDao(CustomTestActivity.this, CustomTestBean.class);
                    customTestDao.createOrUpdateList(mCustomTestBeanList);
                    setListViewHeightBasedOnChildren(mTestList);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onDBDataCallBack(Object obj) {
                mCustomTestBeanList.clear();
                mCustomTestBeanList.addAll((List<CustomTestBean>) obj);
                mAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mTestList);
            }
        });
    }

    /**
     * Loads the tests for one date and stores the row to mark as chosen before redrawing. The
     * parameter shadows the field, but every caller sets the field to the same string first. The
     * key written here therefore matches the key read elsewhere.
     */
    private void getTest(String dateString) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classCode", mClassBean.getClassCode());
        params.put("schoolId", mUserBean.getSchoolId());
        params.put("date", dateString);
        HttpUtil.postWait(this, null, Constant.GET_EXAMTYPES, params, new IDataCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void onServerDataCallBack(int type, String text, Object item) {
                if (type == 0) {
                    alert(text);
                } else {
                    mCustomTestBeanList.clear();
                    mCustomTestBeanList.addAll((List<CustomTestBean>) item);
                    // With a passed test type, each matching row is stored and the last match
                    // wins. Without one, the first row that has a type and no score is stored and
                    // the loop stops. Score flags "1", "1", "0" give position 2. If no row
                    // qualifies, the earlier stored value stays.
                    for (int d = 0; d < mCustomTestBeanList.size(); d++) {
                        if (!TextUtils.isEmpty(mTestType)) {
                            if (!TextUtils.isEmpty(mCustomTestBeanList.get(d).getTestType()) && mTestType.equals(mCustomTestBeanList.get(d).getTestType())) {
                                SharePrefUtil.setInt(mClassBean.getClassCode() + "test_choose_position" + dateString, d);
                            }
                        } else {
                            if (!TextUtils.isEmpty(mCustomTestBeanList.get(d).getTestType()) && !"1".equals(mCustomTestBeanList.get(d).getIsHasScore())) {
                                SharePrefUtil.setInt(mClassBean.getClassCode() + "test_choose_position" + dateString, d);
                                break;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(mTestList);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String errorMsg) {
                // Same default seeding as in getCustomTests, with a redraw before the rows are
                // saved locally.
                if (-1 == errorNo && Utils.collectionIsEmpty(mCustomTestBeanList)) {
                    for (int i = 1; i < 3; i++) {
                        CustomTestBean customTestBean = new CustomTestBean();
                        customTestBean.setClassCode(mClassBean.getClassCode());
                        customTestBean.setTestType(i + "");
                        customTestBean.setId(mClassBean.getClassCode() + customTestBean.getTestType());
                        customTestBean.setExamName(1 == i ? "入门测" : "出门测");
                        customTestBean.setIsDefault("0");
                        customTestBean.setOrder(i);
                        customTestBean.setUserId(SharePrefUtil.getStr("user_id"));
                        mCustomTestBeanList.add(customTestBean);
                    }
                    mAdapter.notifyDataSetChanged();
                    BeanDao customTestDao = new BeanDao(CustomTestActivity.this, CustomTestBean.class);
                    customTestDao.createOrUpdateList(mCustomTestBeanList);
                    setListViewHeightBasedOnChildren(mTestList);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onDBDataCallBack(Object obj) {
                mCustomTestBeanList.clear();
                mCustomTestBeanList.addAll((List<CustomTestBean>) obj);
                mAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mTestList);
            }
        });
    }

    /**
     * Draws rows from the activity's list. Outside edit mode it shows a tick on the stored choice;
     * in edit mode it shows delete icons and allows typing. Renamed beans gather in
     * submitTestBeanList, which the activity checks and posts.
     */
    class CustomTestAdapter extends BaseAdapter {

        private Context context;
        private boolean isshowSoft = true;
        /**
         * Position of the last touched name field, or the last row while isAddNewTest is set.
         */
        private int index = -1;
        private boolean isEditModel;
        /**
         * The constructor replaces this with the activity's list, so both fields refer to the same
         * rows.
         */
        private List<CustomTestBean> customTestBeanList = new ArrayList<>();
        /**
         * Beans whose name differs from the name they had when their row was last drawn. Each bean
         * is removed before being re-added, so it appears at most once.
         */
        private List<CustomTestBean> submitTestBeanList = new ArrayList<>();
        /**
         * Exam name from the caller. It is cleared when its unscored row is drawn outside edit
         * mode and a test type was passed in.
         */
        private String mExamName;

        public CustomTestAdapter(Context context, boolean isEditModel, List<CustomTestBean> customTestBeanList, String examName) {
            this.context = context;
            this.isEditModel = isEditModel;
            this.customTestBeanList = customTestBeanList;
            this.mExamName = examName;
        }

        @Override
        public int getCount() {
            return customTestBeanList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call rather than reusing convertView. The touch and
            // text listeners added below therefore never pile up on one view.
            View view = View.inflate(CustomTestActivity.this, R.layout.customer_test_item, null);
            final EmojiEditText testNameEt = (EmojiEditText) view.findViewById(R.id.test_name_et);
            ImageView itemDeleteIv = (ImageView) view.findViewById(R.id.item_delete_iv);
            ImageView itemChooseIv = (ImageView) view.findViewById(R.id.item_choose_iv);
            final CustomTestBean customTestBean = customTestBeanList.get(position);
            final String examName = customTestBean.getExamName();
            // Default rows (isDefault "0") get an invisible, not gone, delete icon in edit mode.
            // Outside edit mode the tick shows only on the row whose position equals the stored
            // choice.
            if (isEditModel) {
                itemDeleteIv.setVisibility("0".equals(customTestBean.getIsDefault()) ? View.INVISIBLE : View.VISIBLE);
                itemChooseIv.setVisibility(View.GONE);
            } else {
                itemDeleteIv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mExamName) && examName.equals(mExamName) && "0".equals(customTestBean.getIsHasScore()) && !TextUtils.isEmpty(mTestType)) {
                    LogUtil.d("JML", "getview setint = " + position);
                    mExamName = "";
                }
                LogUtil.d("JML", "getview  getit = " + SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString));
                itemChooseIv.setVisibility(SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString) == position ? View.VISIBLE : View.GONE);
                // Converts this row's score dates, overwriting the shared mDateStrs.
                if (!TextUtils.isEmpty(customTestBean.getHasScoreDates())) {
                    mDateStrs = Utils.convertStrToArray(customTestBean.getHasScoreDates());
                }
            }
            testNameEt.setText(customTestBean.getExamName());

            // A row turns grey when it already has scores and is not the score list's own type.
            // These are the same rows that clicks, touches and setResult refuse to choose.
            if(mScoreListBean != null && mScoreListBean.getExamType().equals(customTestBean.getTestType())){
                testNameEt.setTextColor(context.getResources().getColor(R.color.black));
            }else{
                if ("1".equals(customTestBean.getIsHasScore())) {
                    testNameEt.setTextColor(context.getResources().getColor(R.color.color_666666));
                } else {
                    testNameEt.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
            // The tag carries the position, so the touch listener reads the row it was drawn for.
            testNameEt.setTag(Integer.valueOf(position));
            testNameEt.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        isAddNewTest = false;
                        index = (Integer) v.getTag();
                        if (!isshowSoft) {
                            setIsshowSoft(true);
                        }
                        // Same selectability rule as the row click listener, applied only outside
                        // edit mode and only on finger release.
                        if (!isEditModel && (!"1".equals(customTestBean.getIsHasScore()) || (mScoreListBean != null && mScoreListBean.getExamType().equals(customTestBean.getTestType())))) {
                            LogUtil.d("JML", "(int)view.getTag() = " + (int) v.getTag());
                            // Touching a name outside edit mode selects that row when it can be chosen. The listener
                            // returns false so the text field still handles the touch.
                            SharePrefUtil.setInt(mClassBean.getClassCode() + "test_choose_position" + dateString, (Integer) v.getTag());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    return false;
                }
            });
            // Just after an add, index moves to the last row; otherwise it keeps the last touched
            // position.
            index = isAddNewTest ? customTestBeanList.size() - 1 : index;
            if (isEditModel) {
                testNameEt.setFocusable(true);
                testNameEt.setFocusableInTouchMode(true);
            } else {
                // Outside edit mode the field cannot take focus. A touch there only selects the
                // row, and the keyboard is hidden.
                testNameEt.setFocusable(false);
                testNameEt.setFocusableInTouchMode(false);
                Utils.hideKeyboard(testNameEt, CustomTestActivity.this);
            }
            // Default rows stay disabled in both modes, so their names can never be typed over.
            if ("0".equals(customTestBean.getIsDefault())) {
                testNameEt.setEnabled(false);
            }

            // Each setText below re-runs this watcher with the corrected text before the outer
            // call continues.
            testNameEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any ASCII or full-width punctuation in this class is removed and the rest
                    // trimmed, so "ab#c" becomes "abc". The cursor then moves to the end.
                    String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(s.toString());
                    if (m.find()) {
                        alert("名称只能包括数字、字母和汉字");
                        testNameEt.setText(m.replaceAll("").trim());
                        Selection.setSelection(testNameEt.getText(), testNameEt.length());
                    }
                    // A name over 15 characters is cut to its first 15. The cursor goes back to
                    // its old end, capped at the new length, so typing a 16th character at the end
                    // leaves it at 15.
                    if (s.length() > 15) {
                        alert("考试名称不能超过15个字符");
                        int selEndIndex = Selection.getSelectionEnd(s);
                        String text = s.toString();
                        testNameEt.setText(text.substring(0, 15));
                        s = testNameEt.getText();
                        int newLen = s.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = s.length();
                        }
                        Selection.setSelection(testNameEt.getText(), selEndIndex);
                    }
                    // A non-blank name is written into the bean, and the bean is queued only when
                    // that name differs from the one captured for this row. Typing the old name
                    // back therefore drops the bean from the queue. A blank name also drops it,
                    // and the bean keeps the last non-blank name set on it.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        submitTestBeanList.remove(customTestBean);
                        customTestBean.setExamName(testNameEt.getText().toString());
                        if (!examName.equals(customTestBean.getExamName())) {
                            LogUtil.d("JML", "examName = " + customTestBean.getExamName());
                            submitTestBeanList.add(customTestBean);
                        }
                    } else {
                        submitTestBeanList.remove(customTestBean);
                    }
                }
            });
            itemDeleteIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteCustom(customTestBean);
                }
            });
            return view;
        }

        /**
         * Deletion needs a network connection and no locally stored scores for the test. A row
         * without a test type is dropped from both lists with no request. Any other row is deleted
         * on the server and, when that succeeds, from the local database and the list.
         */
        private void deleteCustom(final CustomTestBean customTestBean) {
            // 删除自定义考试前判断当前网络是否可用
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ToastUtil.getInstance().showMyToast("当前网络不可用，无法删除该考试");
            } else {
                BeanDao scoreBeanDao = new BeanDao(context, ScoreBean.class);
                List<ScoreBean> scoreBeanList = scoreBeanDao.getCustomTestScores(customTestBean);
                if (!Utils.collectionIsEmpty(scoreBeanList)) {
                    alert("不能删除已有成绩的自定义考试");
                } else {
                    if (TextUtils.isEmpty(customTestBean.getTestType())) {
                        mCustomTestBeanList.remove(customTestBean);
                        submitTestBeanList.remove(customTestBean);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("testType", customTestBean.getTestType());
                        HttpUtil.postWait(context, null, Constant.DELDTE_CUSTOMTEST_URL, params, new IDataCallBack() {

                            @SuppressWarnings("unchecked")
                            @Override
                            public void onServerDataCallBack(int type, String text, Object item) {
                                if (type == 0) {
                                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                                } else {
                                    MobclickAgent.onEvent(context, "delete_customtest");
                                    BeanDao customTestdao = new BeanDao(context, CustomTestBean.class);
                                    customTestdao.delete(customTestBean);
                                    boolean isRemove = customTestBeanList.remove(customTestBean);
                                    notifyDataSetChanged();
                                    // This applies when the stored choice is neither 0 nor 1 and
                                    // equals the new size, meaning it pointed past the end after a
                                    // removal. The choice then moves to a row without a score; the
                                    // loop has no break, so the last such row wins. With rows 0–3,
                                    // choice 3 and row 3 deleted, the size is 3, and if rows 0 and
                                    // 1 are unscored the choice becomes 1.
                                    if (0 != SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString) && 1 != SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString) && isRemove && customTestBeanList.size() == SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString)) {
                                        for (int i = 0; i < customTestBeanList.size(); i++) {
                                            if (!"1".equals(customTestBeanList.get(i).getIsHasScore())) {
                                                SharePrefUtil.setInt(mClassBean.getClassCode() + "test_choose_position" + dateString, i);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onServerDataErrorCallBack(int errorNo, String errorMsg) {
                            }

                            @Override
                            public void onDBDataCallBack(Object obj) {
                            }
                        });
                    }
                }
            }
        }

        /**
         * Changes only the flags and does not redraw. edit calls notifyDataSetChanged itself, and
         * cancelEdit redraws at its end.
         */
        public void setEditModel(boolean isEdit) {
            this.isEditModel = isEdit;
            isshowSoft = true;
        }

        public void setIsshowSoft(boolean isshowSoft) {
            this.isshowSoft = isshowSoft;
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, so the activity can serialise it in submitCustomTest and clear it
         * in cancelEdit.
         */
        public List<CustomTestBean> getSubmitTestBeanList() {
            return submitTestBeanList;
        }

    }

    /**
     * 编辑自定义考试
     */
    private void edit() {
        // Enters edit mode. The date footer is swapped for the add footer, and the back arrow
        // becomes a cancel text that calls cancelEdit.
        isEdit = true;
        mTextEditTv.setText("完成");
        mAdapter.setEditModel(isEdit);
        mAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(mTestList);
        mTestList.removeFooterView(mTestDateFooter);
        mTestList.addFooterView(mAddTestFooter);
        mTitleBar.setLeftBackGone()
                .setLeftText("取消")
                .setLeftTextOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelEdit();
                    }
                });
    }

    /**
     * 取消编辑
     */
    private void cancelEdit() {
        // Leaves edit mode and discards unsent changes by reloading the rows from the local
        // database, ordered by test type. It also ends edit mode after a successful submit,
        // through editComplete.
        isEdit = false;
        mTextEditTv.setText("编辑");
        mAdapter.setEditModel(isEdit);
        mTestList.removeFooterView(mAddTestFooter);
        mTestList.addFooterView(mTestDateFooter);
        // The restored back arrow records an analytics event before leaving through setResult.
        mTitleBar.setLeftTextGone().setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CustomTestActivity.this, "editCustomtest");
                setResult();
            }
        });
        mAdapter.getSubmitTestBeanList().clear();
        mCustomTestBeanList.clear();
        BeanDao customTestDao = new BeanDao(this, CustomTestBean.class);
        mCustomTestBeanList.addAll((Collection) customTestDao.queryOrderByTestType(mClassBean.getClassCode()));
        // If every row already has a score, nothing can be chosen, so the stored choice is reset
        // to -1. An empty list also counts as fully scored.
        boolean hasScoreOfAllTest = true;
        for (CustomTestBean bean : mCustomTestBeanList) {
            if (!"1".equals(bean.getIsHasScore())) {
                hasScoreOfAllTest = false;
                break;
            }
        }
        if (hasScoreOfAllTest)
            SharePrefUtil.setInt(mClassBean.getClassCode() + "test_choose_position" + dateString, -1);
        mAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(mTestList);
    }

    private void setResult() {
        // The chosen bean and the footer date text are returned only when the stored position lies
        // inside the list and that row passes the same selectability rule as clicks. A negative or
        // out-of-range position, or a scored row, returns RESULT_OK with no data. Both paths then
        // call pullOutActivity.
        int position = SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString);
        LogUtil.d("JML", "setResult positon = " + position);
        if (position < 0) {
            setResult(RESULT_OK);
        } else if (position < mCustomTestBeanList.size() && mCustomTestBeanList.get(position) != null && (!"1".equals(mCustomTestBeanList.get(position).getIsHasScore()) || (mScoreListBean != null && mScoreListBean.getExamType().equals(mCustomTestBeanList.get(position).getTestType())))) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("testTime", mTestDateTv.getText().toString());
            resultIntent.putExtra("customTextBean", mCustomTestBeanList.get(position));
            setResult(RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_OK);
        }
        pullOutActivity();
    }

    private void editComplete() {
        cancelEdit();
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
    }

    /**
     * 往日历中添加标记
     */
    private void addEvents(CompactCalendarView compactCalendarView, int month, int day) {
        // Builds the marker time in the current year. Starting from day 1 of this month, it sets
        // the 1-based month (month 3 becomes index 2) and then adds day − 1 days. Month 3, day 15
        // thus gives the 15th of the third month this year, at midnight, drawn in red.
        currentCalender.setTime(new Date());
        currentCalender.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfMonth = currentCalender.getTime();
        currentCalender.setTime(firstDayOfMonth);
        currentCalender.set(Calendar.MONTH, month - 1);
        currentCalender.add(Calendar.DATE, day - 1);
        setToMidnight(currentCalender);
        compactCalendarView.addEvent(new CalendarDayEvent(currentCalender.getTimeInMillis(), getResources().getColor(R.color.red)), false);
    }

    /**
     * 将时间设置为当天零点
     */
    private void setToMidnight(Calendar calendar) {
        // Clears the time of day so the event falls exactly on the start of that day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Expects yyyy-MM-dd: characters 5–6 are the month, so shorter input throws.
     */
    public static String getMonth(String currentTime) {
        return currentTime.substring(5, 7);
    }

    /**
     * Characters 8–9 of a yyyy-MM-dd string are the day of the month.
     */
    public static String getDayOfMonth(String currentTime) {
        return currentTime.substring(8, 10);
    }

    private void showCalendar() {
        // Markers and the selected day are rebuilt on every opening, so they follow the current
        // choice and the date.
        initCalendar();
        mCalenderLayout.setVisibility(View.VISIBLE);
        mCalenderLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_popup_enter));
    }

    private void hideCalendar() {
        mCalenderLayout.setVisibility(View.GONE);
        mCalenderLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_popup_exit));
    }

    /**
     * 初始化日历组件
     */
    private void initCalendar() {
        // The first eight characters of the footer text, yyyy年MM月, become the calendar title.
        mCalenderTitle.setText(mTestDateTv.getText().toString().substring(0, 8));
        mCalendarView.setLocale(Locale.ENGLISH);
        mCalendarView.setUseThreeLetterAbbreviation(true);
        mCalendarView.drawSmallIndicatorForEvents(true);
        mCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.green));
        mCalendarView.setCurrentDayBackgroundColor(getResources().getColor(R.color.red));
        mCalendarView.setCurrentDate(new Date(DateStrUtil.getLongDate(mTestDateTv.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""))));
        // Markers come from the chosen row's score dates only when the position is below the list
        // size and above 0. Row 0 and -1 leave hasScoreDates as it was.
        if (mCustomTestBeanList.size() > SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString)) {
            if(SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString) > 0){
                hasScoreDates = mCustomTestBeanList.get(SharePrefUtil.getInt(mClassBean.getClassCode() + "test_choose_position" + dateString)).getHasScoreDates();
            }
        }

        // Old markers are cleared first, so dates from a previously chosen test do not remain.
        mCalendarView.removeAllEvents();
        if (!TextUtils.isEmpty(hasScoreDates)) {
            mDateStrs = Utils.convertStrToArray(hasScoreDates);
            if (mDateStrs != null) {
                for (int i = 0; i < mDateStrs.length; i++) {
                    addEvents(mCalendarView, Integer.parseInt(getMonth(mDateStrs[i])), Integer.parseInt(getDayOfMonth(mDateStrs[i])));
                }
            }
        }

        mCalendarView.invalidate();
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("TTT", "onBackPressed");
        // Back first closes an open calendar, then leaves edit mode, and only then exits with the
        // chosen test.
        if (mCalenderLayout.isShown()) {
            hideCalendar();
        } else if (isEdit) {
            cancelEdit();
        } else {
            setResult();
        }
    }
}
