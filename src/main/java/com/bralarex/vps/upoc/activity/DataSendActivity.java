/*
 * Lets the user pick classes on three pages and send one resource to all of them in a single
 * request. Picks arrive through sendDataList, which stores them in one map per page. The map sizes
 * set the counter and whether the send button is enabled. A successful send, or a recall reported
 * back from the sent-to screen, clears the picks, reloads the affected pages and re-reads the
 * already-shared class list with its student summaries. A grade list fetched at start fills a
 * popup filter that pushes the chosen grade into each page.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.PagerSlidingTabStrip4;
import com.bralarex.vps.upoc.adapter.VideoScreenOutAdapter;
import com.bralarex.vps.upoc.bean.BaseBooleanResult;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.bralarex.vps.upoc.bean.ReSourceAllList;
import com.bralarex.vps.upoc.fragment.CompleteClassFragment;
import com.bralarex.vps.upoc.fragment.EndClassFragment;
import com.bralarex.vps.upoc.fragment.HaveClassFragment;
import com.bralarex.vps.upoc.fragment.base.IndicatorViewPager;
import com.bralarex.vps.upoc.fragment.base.LazyFragment;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.upoc.utils.Utils;
import com.bralarex.vps.upoc.views.PopGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSendActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private CommonTitleBar commonTitleBar;
    private ViewPager viewpage_content;
    private IndicatorViewPager indicatorViewPager;
    public static final String INTENT_INT_INDEX = "intent_int_index";
    private PagerSlidingTabStrip4 tabStrip;
    private TextView send_btn, select_count;
    private LinearLayout rl_activity;
    private View lv_line;
    /**
     * Picks for page 1, keyed by the row position reported by the page and holding that row's
     * class code. cPosition is page 0 and ePosition is page 2. A key can hold only one code, so
     * reporting the same position again replaces the earlier code.
     */
    private Map<Integer, String> hPosition = new HashMap<>();
    private Map<Integer, String> cPosition = new HashMap<>();
    private Map<Integer, String> ePosition = new HashMap<>();
    private Context mContext;
    /**
     * Passed to each page's getNetDate whenever that page has to reload its list after a send or a
     * recall.
     */
    private final int ALL_DATE = 101;
    private RelativeLayout people_layout;
    private TextView send_class_count;
    private View iv_search;//搜索
    private UserBean userBean;
    private GetResShareClassList getResShareClassList;
    private ReSourceAllList.ResourceItem itemBean;
    private String mResourceId;
    /**
     * Flipped by every changeMenuIcon call, so each open or close of the filter popup must be
     * paired with exactly one call. It starts false and the single call in initViews sets it to
     * true, so the title bar first shows the small icon with the grade label.
     */
    private boolean isBig = false;
    /**
     * Label shown beside the filter icon. Its starting value matches the grade entry that getGrade
     * maps to the quanbu icon.
     */
    private String currentGrade = "全部";
    private PopupWindow pop;
    String[] gradeArr;
    int[] gradeIconArr;
    /**
     * Cached sum of the three pick maps. sendtoData refuses to send when it is zero.
     */
    private int sendCount = 0;
    /**
     * Each of these is overwritten whenever the adapter builds that page, and stays null until the
     * page is first built.
     */
    private CompleteClassFragment cFragment = null;
    private HaveClassFragment hFragment = null;
    private EndClassFragment eFragment = null;
    private List<GradeBean> gradeBeanList = new ArrayList<GradeBean>();

    /**
     * The calls must run in this order. initData reads userBean and itemBean, and
     * getHaveShareClass, which initData calls, needs both of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datasend);
        mContext = this;
        initViews();
        initData();
        getGrade();
    }

    private void initViews() {
        setScorl2back(false);
        lv_line = findViewById(R.id.lv_line);
        send_btn = (TextView) findViewById(R.id.send_btn);
        select_count = (TextView) findViewById(R.id.select_count);
        people_layout = (RelativeLayout) findViewById(R.id.people_layout);
        viewpage_content = (ViewPager) findViewById(R.id.viewpage_content);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        send_class_count = (TextView) findViewById(R.id.send_class_count);
        tabStrip = (PagerSlidingTabStrip4) findViewById(R.id.tabs);
        commonTitleBar.setTitleText("发送到班级");
        rl_activity = (LinearLayout) findViewById(R.id.rl_activity);
        iv_search = findViewById(R.id.iv_search);
        people_layout.setOnClickListener(this);
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // A limit of 2 around the middle page keeps all three pages alive at once. Without it a
        // page could be destroyed while its picks are still held in the maps.
        viewpage_content.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(null, viewpage_content);
        indicatorViewPager.setAdapter(new FoundFAdapter(getSupportFragmentManager()));
        viewpage_content.setOnPageChangeListener(this);
        tabStrip.setViewPager(viewpage_content);
        Utils.setTabStrip(tabStrip, context);
        send_btn.setOnClickListener(this);
        select_count.setText("0");
        // Opens on the middle page, titled 开课中, which is backed by hFragment and hPosition.
        viewpage_content.setCurrentItem(1);
        // This first toggle moves isBig from false to true, so the title bar starts with the small
        // icon and the current grade label.
        changeMenuIcon();
        commonTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The toggle runs before the popup is opened or closed, so the icon always follows
                // the popup's state.
                changeMenuIcon();
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    show();
                }
            }
        });


    }

    private void initData() {
        userBean = new BeanDao(DataSendActivity.this, UserBean.class).queryUser();
        send_class_count.setText("0");
        // Both extras are read here, but the rest of this class takes the resource id only from
        // itemBean.
        itemBean = (ReSourceAllList.ResourceItem) getIntent().getSerializableExtra("model");
        mResourceId = getIntent().getStringExtra("sourceid");
        getHaveShareClass();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.people_layout:
                Intent intent = new Intent(mContext, HaveSentToActivity.class);
                intent.putExtra("model", getResShareClassList);
                intent.putExtra("resid", itemBean.getResId());
                // Request code 400 is the one handled in onActivityResult. The shared-class list
                // sent as "model" may already carry student names and counts added by getStudents.
                UIUtils.startActivityForResoult(intent, 400);
                break;
            case R.id.send_btn:
                sendtoData();
                break;
            case R.id.no_classes:
                // These three cases map straight to the pager's page indices 0, 1 and 2.
                viewpage_content.setCurrentItem(0);
                break;
            case R.id.have_classes:
                viewpage_content.setCurrentItem(1);
                break;
            case R.id.com_classes:
                viewpage_content.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is ignored if it has no intent data or was not RESULT_OK.
        if (data == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 400:
                // A true "position" extra tells this screen that something was recalled on the
                // sent-to screen. It then reloads every page whose isStart flag is set and clears
                // that page's picks, whether or not it had any. After that it resets the counter
                // and the button and refreshes the shared-class count.
                boolean isRecall = data.getBooleanExtra("position", false);
                if (isRecall) {
                    if (hFragment != null && hFragment.isStart) {
                        hFragment.getNetDate(ALL_DATE);
                        hPosition.clear();//清空选择的
                    }
                    if (cFragment != null && cFragment.isStart) {
                        cFragment.getNetDate(ALL_DATE);
                        cPosition.clear();
                    }

                    if (eFragment != null && eFragment.isStart) {
                        eFragment.getNetDate(ALL_DATE);
                        ePosition.clear();
                    }
                    sendCount = 0;
                    lv_line.setBackgroundColor(Color.parseColor("#78C6F9"));
                    send_btn.setBackgroundColor(Color.parseColor("#78C6F9"));
                    send_btn.setEnabled(false);
                    select_count.setText("0");
                    getHaveShareClass();//更新已发送班级
                }
                break;
            default:
                break;
        }
    }

    /**
     * The call is a no-op without a resource or with no picks. Otherwise it joins the class codes
     * from the page 0, page 1 and page 2 maps, in that order, with commas. The order inside each
     * map follows HashMap iteration.
     */
    private void sendtoData() {
        if (itemBean == null)
            return;
        if (sendCount == 0) {
            return;
        }
        String resourceIds = itemBean.getResId();
        StringBuffer buffer = new StringBuffer();
        Iterator<Integer> iter = cPosition.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Object val = cPosition.get(key);
            buffer.append(val + ",");
        }
        Iterator<Integer> iter2 = hPosition.keySet().iterator();
        while (iter2.hasNext()) {
            Object key = iter2.next();
            Object val = hPosition.get(key);
            buffer.append(val + ",");
        }
        Iterator<Integer> iter3 = ePosition.keySet().iterator();
        while (iter3.hasNext()) {
            Object key = iter3.next();
            Object val = ePosition.get(key);
            buffer.append(val + ",");
        }

        // Only the trailing comma is cut off. For example, cPosition {3:"A"} and hPosition {0:"B"}
        // build "A,B," and send "A,B". Because sendCount is non-zero here, the buffer is never
        // empty in practice.
        String classCodes = "";
        if (!TextUtils.isEmpty(buffer.toString())) {
            classCodes = buffer.toString().substring(0, buffer.toString().length() - 1);
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("classCodes", classCodes);
        params.put("resourceId", resourceIds);
        // The loading dialog is dismissed in both the success callback and the error callback.
        showLoadingDialog();
        HttpUtil.postWait(this, null, Constant.SEND_RESOURCE_TO_CLASS, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message,
                                             Object obj) {
                dismissLoadingDialog();
                if (obj != null) {
                    BaseBooleanResult resultRes = JSON.parseObject(obj.toString(), BaseBooleanResult.class);
                    // Only status 1 counts as success. On success only the pages that had picks
                    // are reloaded and cleared; unlike the recall path, isStart is not checked
                    // here. Any other status leaves the picks and the button as they are.
                    if (resultRes.getStatus() == 1) {
                        UIUtils.showToastSafe("发送成功！");
                        if (hFragment != null && hPosition.size() > 0) {
                            hFragment.getNetDate(ALL_DATE);
                            hPosition.clear();//清空选择的
                        }
                        if (cFragment != null && cPosition.size() > 0) {
                            cFragment.getNetDate(ALL_DATE);
                            cPosition.clear();
                        }
                        if (eFragment != null && ePosition.size() > 0) {
                            eFragment.getNetDate(ALL_DATE);
                            ePosition.clear();
                        }
                        sendCount = 0;
                        lv_line.setBackgroundColor(Color.parseColor("#78C6F9"));
                        send_btn.setBackgroundColor(Color.parseColor("#78C6F9"));
                        send_btn.setEnabled(false);
                        select_count.setText("0");
                        getHaveShareClass();//更新已发送班级
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode,
                                                  String responseString) {
                dismissLoadingDialog();
            }
        });
    }

    /*****************
     * 未开课、开课中、已结课三个页面
     *******************/
    private class FoundFAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * The index of each title is the page position. That position is also the fragment id used
         * by sendDataList: 0 goes to cPosition, 1 to hPosition and 2 to ePosition.
         */
        private final String[] TITLES = {"未开课", "开课中", "已结课"};

        public FoundFAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }


        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Returns the supplied view unchanged. The tab labels come from getPageTitle through
            // the tab strip.
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new fragment is created on every call, and it replaces the matching field. The
            // activity therefore always talks to the most recently built instance for each page.
            // Each fragment receives its page index under INTENT_INT_INDEX.
            Bundle bundle = new Bundle();
            bundle.putInt(INTENT_INT_INDEX, position);
            LazyFragment fragment = null;
            if (position == 0) {
                cFragment = new CompleteClassFragment();
                cFragment.setArguments(bundle);
                fragment = cFragment;
            } else if (position == 1) {
                hFragment = new HaveClassFragment();
                hFragment.setArguments(bundle);
                fragment = hFragment;
            } else {
                eFragment = new EndClassFragment();
                eFragment.setArguments(bundle);
                fragment = eFragment;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager treat every page as changed when the data set changes,
            // so the pages are rebuilt rather than reused.
            return PagerAdapter.POSITION_NONE;
        }
    }

    public void sendDataList(int frgmentId, boolean isSave, int position, String classCode) {//接收点击的数据
        // isSave true records the code at this position, and false removes it. Removing a position
        // that was never stored has no effect.
        if (isSave) {
            if (frgmentId == 0) {
                cPosition.put(position, classCode);
            } else if (frgmentId == 1) {
                hPosition.put(position, classCode);
            } else {
                ePosition.put(position, classCode);
            }

        } else {
            if (frgmentId == 0) {
                cPosition.remove(position);
            } else if (frgmentId == 1) {
                hPosition.remove(position);
            } else {
                ePosition.remove(position);
            }
        }
        // The count is recomputed from all three maps rather than adjusted step by step, so
        // duplicate or repeated reports cannot push it out of step. For example, 2 picks on page 0
        // and 1 on page 1 give 3: the button turns the darker blue, becomes enabled and the
        // counter shows "3".
        sendCount = hPosition.size() + cPosition.size() + ePosition.size();
        if (sendCount == 0) {
            lv_line.setBackgroundColor(Color.parseColor("#78C6F9"));
            send_btn.setBackgroundColor(Color.parseColor("#78C6F9"));
            send_btn.setEnabled(false);
        } else {
            lv_line.setBackgroundColor(Color.parseColor("#31adff"));
            send_btn.setBackgroundColor(Color.parseColor("#31adff"));
            send_btn.setEnabled(true);
        }
        select_count.setText(sendCount + "");

    }

    /**
     * 获取已分享到班级
     */
    private void getHaveShareClass() {
        // Asks for the first page, of size 4, of classes this teacher already shared the resource
        // with. The total shown comes from getDataCount, not from the number of rows returned.
        String fileId = itemBean.getResId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", "1");
        params.put("pageSize", "4");
        params.put("schoolId", userBean.getSchoolId());
        params.put("mediaType", "1");
        params.put("mediaId", fileId);
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("isSPOC", "0");
        HttpUtil.post(this, null, Constant.GET_UPOC_SHARECLASSLIST, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message,
                                             Object obj) {
                if (obj != null) {
                    getResShareClassList = JSON.parseObject(obj.toString(), GetResShareClassList.class);
                    if (getResShareClassList.getStatus() == 1) {
                        send_class_count.setText(getResShareClassList.getDataCount() + "");
                    }
                    // The codes of the returned rows are joined, each followed by a comma, for
                    // example "A,B,". They are then sent to getStudents so each row can get a
                    // student summary.
                    if (getResShareClassList.getData().size() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (GetResShareClassList.GetResShareClassItem classBean : getResShareClassList.getData()) {
                            sb.append(classBean.getClassCode());
                            sb.append(",");
                        }
                        getStudents(userBean.getSchoolId(), sb.toString());
                    }

                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode,
                                                  String responseString) {
                // No loading dialog is shown by this request. This dismiss matters when the
                // request follows a send that already closed its own dialog.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * The flip and the redraw happen together. In the true state the small icon and currentGrade
     * are shown; in the false state the plain icon is shown with no text.
     */
    private void changeMenuIcon() {
        if (isBig) {
            isBig = false;
        } else {
            isBig = true;
        }
        if (isBig) {
            commonTitleBar.setRightButtonIcon(R.drawable.ic_videosend_screening_small);
            commonTitleBar.setRightButtonText(currentGrade);
        } else {
            commonTitleBar.setRightButtonIcon(R.drawable.ic_videosend_screening);
            commonTitleBar.setRightButtonText("");
        }
    }

    private void show() {
        View view = UIUtils.inflate(R.layout.view_filter_popuwindow);
        // A new popup is built on each open and replaces the previous one. gradeArr and
        // gradeIconArr stay null until the getGrade callback fills them, and they are handed to
        // the adapter as they are.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        PopGridView gd_filter = (PopGridView) view.findViewById(R.id.gd_filter);
        gd_filter.setSelector(R.drawable.nothing);
        gd_filter.setAdapter(new VideoScreenOutAdapter(gradeArr, gradeIconArr));
        pop.setFocusable(false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.showAsDropDown(commonTitleBar);
        gd_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The popup is dismissed and nulled before the grade is applied, so the toggle
                // that follows leaves isBig true and the title shows the chosen grade.
                pop.dismiss();
                pop = null;
                currentGrade = gradeArr[position];
                changeMenuIcon();
                if (hFragment != null) {
                    // The grade matching the starting label is passed to each page as an empty
                    // string; any other grade is passed by its name. Pages not yet built are
                    // skipped.
                    if (gradeArr[position].equals("全部")) {
                        hFragment.setGradeName("");
                    } else {
                        hFragment.setGradeName(gradeArr[position]);
                    }
                }

                if (cFragment != null) {
                    if (gradeArr[position].equals("全部")) {
                        cFragment.setGradeName("");
                    } else {
                        cFragment.setGradeName(gradeArr[position]);
                    }
                }


                if (eFragment != null) {
                    if (gradeArr[position].equals("全部")) {
                        eFragment.setGradeName("");
                    } else {
                        eFragment.setGradeName(gradeArr[position]);
                    }
                }
            }
        });
        gd_filter.setOnTouchBlankPositionListener(new PopGridView.OnTouchBlankPositionListener() {

            @Override
            public void onTouchBlank(MotionEvent event) {
                // A tap on empty grid space closes the popup the same way an outside tap does,
                // with one toggle to keep the icon in step.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                    changeMenuIcon();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity close an open popup. The touch is then still handled as
        // usual.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            changeMenuIcon();
            pop = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取年级
     */
    private void getGrade() {
        // Runs once from onCreate with no parameters. The callback expects obj to already be a
        // list of GradeBean.
        HttpUtil.post(this, null, Constant.GET_GRADELIST, new HashMap<String, String>(), new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    if (obj != null) {
                        gradeBeanList.clear();
                        gradeBeanList.addAll((ArrayList<GradeBean>) obj);
                        // gradeArr and gradeIconArr always have the same length, so grid position
                        // i refers to both the name and the icon at index i. Names not in the
                        // chain get the qita icon.
                        gradeArr = new String[gradeBeanList.size()];
                        gradeIconArr = new int[gradeBeanList.size()];
                        for (int i = 0; i < gradeBeanList.size(); i++) {
                            GradeBean bean = gradeBeanList.get(i);
                            gradeArr[i] = bean.getGradeName();
                            if (bean.getGradeName().equals("小初衔接")) {
                                gradeIconArr[i] = R.drawable.xiaochu;
                            } else if (bean.getGradeName().equals("初一")) {
                                gradeIconArr[i] = R.drawable.chuyi;
                            } else if (bean.getGradeName().equals("初二")) {
                                gradeIconArr[i] = R.drawable.chuer;
                            } else if (bean.getGradeName().equals("初三")) {
                                gradeIconArr[i] = R.drawable.chusan;
                            } else if (bean.getGradeName().equals("初中")) {
                                gradeIconArr[i] = R.drawable.chuzhong;
                            } else if (bean.getGradeName().equals("中考")) {
                                gradeIconArr[i] = R.drawable.zhongkao;
                            } else if (bean.getGradeName().equals("高一")) {
                                gradeIconArr[i] = R.drawable.gaoyi;
                            } else if (bean.getGradeName().equals("高二")) {
                                gradeIconArr[i] = R.drawable.gaoer;
                            } else if (bean.getGradeName().equals("高三")) {
                                gradeIconArr[i] = R.drawable.gaosan;
                            } else if (bean.getGradeName().equals("高中")) {
                                gradeIconArr[i] = R.drawable.gaozhong;
                            } else if (bean.getGradeName().equals("高考")) {
                                gradeIconArr[i] = R.drawable.gaokao;
                            } else if (bean.getGradeName().equals("全部")) {
                                gradeIconArr[i] = R.drawable.quanbu;
                            } else {
                                gradeIconArr[i] = R.drawable.qita;
                            }
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    /**
     * 一次获取所有班级学生
     */
    private void getStudents(String schoolId, String classCodes) {
        // classCodes is the comma-joined string built in getHaveShareClass. The reply maps each
        // class code to its students.
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("classCodes", classCodes);
        HttpUtil.post(this, null, Constant.GET_CLASS_STUDENT, params,
                new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode,
                                                     String message, Object obj) {
                        // Any non-zero status is accepted here, while getGrade requires exactly 1.
                        if (statusCode != 0) {
                            if (obj != null) {
                                HashMap<String, List<StudentBean>> studentMap = (HashMap<String, List<StudentBean>>) obj;
                                Set<String> keys = studentMap.keySet();
                                for (String classCode : keys) {
                                    // Each returned class code is matched against the rows
                                    // currently held in getResShareClassList, and the summary is
                                    // written into that row. These are the same rows that are
                                    // later handed to the sent-to screen.
                                    for (GetResShareClassList.GetResShareClassItem classBean : getResShareClassList.getData()) {
                                        if (classBean.getClassCode().equals(classCode)) {
                                            List<StudentBean> studentBeanList = studentMap.get(classCode);
                                            if (com.bralarex.vps.utils.Utils.collectionIsEmpty(studentBeanList)) {
                                                classBean.setStudentsName("");
                                                classBean.setStudentsNum("0");
                                            } else {
                                                // Fewer than three students lists every name, each
                                                // followed by a space. Otherwise only the first
                                                // three names are kept and "..." is added, while the
                                                // count still gives the full size. For example, 5
                                                // students give "n1 n2 n3 ..." with the count "5",
                                                // and an empty list gives "" with the count "0".
                                                if (studentBeanList.size() < 3) {
                                                    StringBuilder sb = new StringBuilder();
                                                    for (StudentBean studentBean : studentBeanList) {
                                                        sb.append(studentBean.getStudentName());
                                                        sb.append(" ");
                                                    }
                                                    classBean.setStudentsName(sb.toString());
                                                    classBean.setStudentsNum(studentBeanList.size() + "");
                                                } else {
                                                    StringBuilder sb = new StringBuilder();
                                                    for (int i = 0; i < 3; i++) {
                                                        sb.append(studentBeanList.get(i).getStudentName());
                                                        sb.append(" ");
                                                    }
                                                    classBean.setStudentsName(sb.toString() + "...");
                                                    classBean.setStudentsNum(studentBeanList.size() + "");
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode,
                                                          String responseString) {
                    }

                });
    }
}
