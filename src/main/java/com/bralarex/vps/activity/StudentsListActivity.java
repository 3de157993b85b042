/*
 * Shows one class's students with their scores for a chosen test, best first and absentees last,
 * and lets the teacher refresh, delete or add students, browse test history and open share or
 * detail screens. onCreate reads the class and date from the incoming bundle, sets up the list and
 * adapter, then starts a pull-to-refresh that posts a score request. The server result, or cached
 * data when offline, flows through notifyAdapter, which reorders mSocreBeans and sets the header
 * text that the adapter uses to choose its formatting. mSocreBeans is the one list shared by the
 * activity and MyAdapter, so each change to it is followed by notifyDataSetChanged. Results from
 * the history, detail and add-student screens come back through onActivityResult and trigger a
 * reload.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentsListActivity extends BaseActivity {
    /**
     * Single list instance handed to MyAdapter by reference. After notifyAdapter it holds
     * non-absent students sorted by score descending, then absent ones, and adapter row positions
     * index it directly.
     */
    private List<ScoreBean> mSocreBeans = new ArrayList<ScoreBean>();
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.entry_name_tv)
    TextView mEntryNameTv;
    @Bind(R.id.float_rv)
    RippleView mFloatRv;
    private MyAdapter mAdapter;
    private ClassBean mClassBean;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.all_layout)
    LinearLayout mAllLayout;
    private String teacherName;
    /**
     * Test date as text in the form parsed with yyyy-MM-dd. When empty, no testDate parameter is
     * sent and the header falls back to today's month and day.
     */
    private String mTestDate;

    /**
     * Request code for the test history screen, whose result carries a new test time and type.
     */
    private static final int REQUEST = 1;

    /**
     * Order matters: initData fills mClassBean, mTestDate and mAdapter, which the first request in
     * initRefresh and the title in initTitle both read.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_students_list);
        initData();
        initRefresh();
        initTitle();
        initAction();
    }

    /**
     * Kept as a field so deletion and returning screens can start the same reload that a pull
     * does.
     */
    SwipeRefreshLayout.OnRefreshListener mListener;

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                getStudentList(mClassBean, mTestDate, mTestType);
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // Posted to the view's queue rather than called at once, so the spinner is switched on
        // after the current UI work.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // setRefreshing does not call the listener, so the first load is started by invoking it
        // directly.
        mListener.onRefresh();
    }

    /**
     * Posts the score request for a class. The callback passes either the server list or, only
     * when offline, the cached database list into notifyAdapter.
     */
    private void getStudentList(ClassBean classBean, final String date, String testType) {
        // Stores the requested date in shared preferences under httpTestTime, even when it is
        // empty.
        SharePrefUtil.setStr("httpTestTime", date);
        UserBean userBean = new BeanDao(getApplicationContext(), UserBean.class).queryUser();
        // An owner name that is empty or the literal text null gives an empty teacherName; any
        // other name gets a fixed suffix appended.
        if (!TextUtils.isEmpty(classBean.getOwnerName()) && !"null".equals(classBean.getOwnerName().toString().trim())) {
            teacherName = classBean.getOwnerName() + "老师";
        } else {
            teacherName = "";
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userBean.getUserId());
        // Optional filters are left out entirely when empty, so the first load, which has no type
        // and maybe no date, sends neither key.
        if (!TextUtils.isEmpty(date)) {
            params.put("testDate", date);
        }
        if (!TextUtils.isEmpty(testType)) {
            params.put("testType", testType);
        }
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.post(getApplicationContext(), mPullLayout, Constant.STUDENTSCORES,
                params, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        // Status 0 counts as failure and only its message is shown; any other
                        // status carries the score list.
                        if (0 == statusCode) {
                            alert(message);
                        } else {
                            List<ScoreBean> scoreBeans = (List<ScoreBean>) obj;
                            notifyAdapter(scoreBeans);
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode,
                                                          String responseString) {

                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {
                        // Cached rows are used only without a network, so a connected device waits
                        // for the server reply instead of showing both.
                        if (!NetWorkUtil.isNetworkConnected(StudentsListActivity.this)) {
                            notifyAdapter((List<ScoreBean>) obj);
                        }
                    }
                });
    }

    /**
     * Reorders the received scores and updates the header. A null or empty list leaves the current
     * list and header untouched.
     */
    private void notifyAdapter(List<ScoreBean> obj) {
        if (null != obj && 0 != obj.size()) {
            mSocreBeans.clear();
            mSocreBeans.addAll(obj);
            List<ScoreBean> scoreBeans = new ArrayList<ScoreBean>();
            List<ScoreBean> absentBeans = new ArrayList<ScoreBean>();
            // Absent students, whose absent value is 1, are split off so they stay at the bottom
            // whatever their score.
            for (int i = 0; i < mSocreBeans.size(); i++) {
                ScoreBean bean = mSocreBeans.get(i);
                if ("1".equals(bean.getAbsent())) {
                    absentBeans.add(bean);
                } else {
                    scoreBeans.add(bean);
                }
            }

            // Sorts by score descending, reading an empty score as -2 so it falls below real
            // scores; for example 90, empty and 85.5 end up as 90, 85.5, empty. A score that is
            // not a number makes Float.parseFloat throw NumberFormatException.
            Collections.sort(scoreBeans, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    float f1 = Float.parseFloat(TextUtils.isEmpty(((ScoreBean) lhs).getScore()) ? "-2" : ((ScoreBean) lhs).getScore());
                    float f2 = Float.parseFloat(TextUtils.isEmpty(((ScoreBean) rhs).getScore()) ? "-2" : ((ScoreBean) rhs).getScore());
                    if (f1 > f2) {
                        return -1;
                    } else if (f1 < f2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            // Rebuilds the shared list in place, so the adapter, which holds this same list, sees
            // the new order.
            mSocreBeans.clear();
            mSocreBeans.addAll(scoreBeans);
            mSocreBeans.addAll(absentBeans);

            showNoData(mSocreBeans, "");
            if (mSocreBeans.size() == 0) {
                mEntryNameTv.setText("");
                mAdapter.notifyDataSetChanged();
                return;
            }
            // The header is chosen from the first row. An empty score there leads to the date with
            // a no-score message; otherwise test type 0 shows the rate string, and any other type
            // shows the test date, exam name and full mark.
            ScoreBean scoreBean = mSocreBeans.get(0);
            if (TextUtils.isEmpty(scoreBean.getScore())) {
                String str;
                if (TextUtils.isEmpty(mTestDate)) {
                    str = DateStrUtil.dateToStr(new Date(), "MM月dd日");
                } else {
                    // mTestDate is parsed as yyyy-MM-dd and reformatted to month and day; a null
                    // result falls back to the message alone.
                    Date date = DateStrUtil.strToDate(mTestDate.trim(), "yyyy-MM-dd");
                    str = DateStrUtil.dateToStr(date, "MM月dd日");
                }
                if (str != null) {
                    mEntryNameTv.setText(str + "暂无测试成绩");
                } else {
                    mEntryNameTv.setText("暂无测试成绩");
                }
            } else {
                mEntryNameTv.setText("0".equals(scoreBean.getTestType())
                        ? getResources().getString(R.string.rate) : DateStrUtil.dataToMD2(scoreBean.getTestDate()) + "  " + scoreBean.getExamName() + "得分情况  (满分" + scoreBean.getFullMark() + "分)");
            }
            // The adapter compares this title with the rate string to decide on a percent sign, so
            // it must be set before the refresh.
            mAdapter.setTitle(mEntryNameTv.getText().toString().trim());
            mAdapter.notifyDataSetChanged();
        }
    }

    private void sortScores() {
        Collections.sort(mSocreBeans, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int i1 = Integer.parseInt(TextUtils.isEmpty(((ScoreBean) lhs).getScore()) ? "-2" : Utils.getInteger(((ScoreBean) lhs).getScore()));
                int i2 = Integer.parseInt(TextUtils.isEmpty(((ScoreBean) rhs).getScore()) ? "-2" : Utils.getInteger(((ScoreBean) rhs).getScore()));
                return i2 - i1;
            }
        });
    }

    /**
     * Wires the floating button to close the screen, and row taps to the study detail screen.
     */
    private void initAction() {
        mFloatRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header view added in addHeadAndFoot shifts list positions by one, so the
                // data index is position - 1.
                ScoreBean bean = mSocreBeans.get(position - 1);
                String number = bean.getStudentNumber();
                String classCode = bean.getClassCode();
                String name = bean.getStudentName();
                sendBundle.putString("studentNumber", number);
                sendBundle.putString("classCode", classCode);
                sendBundle.putString("studentName", name);
                // Date and type are copied from the bundle this screen was opened with, not from
                // the test currently shown.
                sendBundle.putString("dateString", receiveBundle.getString("dateString"));
                sendBundle.putParcelable("classBean", mClassBean);
                sendBundle.putInt("type", receiveBundle.getInt("type"));
                MobclickAgent.onEvent(StudentsListActivity.this, "stuDetail");
                // Started for a result; an OK result makes onActivityResult reload the list.
                pullInActivity(StudyInfoActivity.class, REQUEST_GROTH);
            }
        });
    }

    /**
     * Request code for the add-student screen, whose result carries the new StudentBean.
     */
    private static final int ADDSTUDENT_CODE = 2;

    /**
     * Runs after the layout is set, since it touches bound views, and before the first request,
     * which needs mClassBean.
     */
    private void initData() {
        mClassBean = receiveBundle.getParcelable("classBean");
        mTestDate = receiveBundle.getString("dateString");
        mFloatRv.setVisibility(View.GONE);
        mEntryNameTv.setVisibility(View.VISIBLE);
        addHeadAndFoot();
        // The first title is whatever the header view holds from the layout; notifyAdapter
        // replaces it once data arrives.
        mAdapter = new MyAdapter(this, mSocreBeans, mEntryNameTv.getText().toString().trim());
        mLv.setAdapter(mAdapter);
        // A transparent drawable as selector removes the pressed highlight on rows.
        mLv.setSelector(new ColorDrawable(0));

    }

    /**
     * Adds one empty, zero-height view as both header and footer; the header is why row clicks
     * subtract one.
     */
    private void addHeadAndFoot() {
        LinearLayout view = new LinearLayout(this);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        view.setBackgroundColor(getResources().getColor(R.color.bg));
        mLv.addHeaderView(view);
        mLv.addFooterView(view);
    }

    /**
     * Title shows the class name; back closes the screen and the right icon opens the action menu.
     */
    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(mClassBean.getClassName())
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                })
                .setRightIcon(R.drawable.more_img)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPopWindow();
                    }
                });
    }

    /**
     * Deletes the student at an index of mSocreBeans on the server and, on success, from the list
     * and local tables. The index comes straight from the adapter row, which has no header offset.
     */
    private void deleteStudent(final int position) {
        ScoreBean bean = mSocreBeans.get(position);
        final String number = bean.getStudentNumber();
        final UserBean userBean = new BeanDao(this.getApplicationContext(), UserBean.class).queryUser();

        Map<String, String> params = new HashMap<String, String>();
        params.put("classCode", mClassBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("studentNumber", number);
        params.put("userId", userBean.getUserId());
        HttpUtil.postWait(this, null, Constant.DELETE_STUDENT, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Only status 1 is handled as success, while the server message is shown in every
                // case.
                if (1 == statusCode) {
                    MobclickAgent.onEvent(StudentsListActivity.this, "deleteStu");
                    // The removed bean is kept so that its class, date and type can be looked up
                    // below.
                    Object deleO = mSocreBeans.remove(position);
                    // When the last student is gone, the header falls back to the date with the
                    // no-score message.
                    if (Utils.collectionIsEmpty(mSocreBeans)) {
                        String str;
                        if (TextUtils.isEmpty(mTestDate)) {
                            str = DateStrUtil.dateToStr(new Date(), "MM月dd日");
                        } else {
                            Date date = DateStrUtil.strToDate(mTestDate.trim(), "yyyy-MM-dd");
                            str = DateStrUtil.dateToStr(date, "MM月dd日");
                        }
                        mEntryNameTv.setText(str + "暂无测试成绩");
                        showNoData(mSocreBeans, "");
                    }
                    mAdapter.notifyDataSetChanged();

                    // Local rows are deleted by the same three keys, user, class and student
                    // number, first from students, then from scores.
                    BeanDao dao = new BeanDao(getApplicationContext(), StudentBean.class);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("userId", userBean.getUserId());
                    map.put("classCode", mClassBean.getClassCode());
                    map.put("studentNumber", number);
                    dao.delete(map);
                    BeanDao scoreDao = new BeanDao(getApplicationContext(), ScoreBean.class);
                    scoreDao.delete(map);
                    if (deleO instanceof ScoreBean) {
                        ScoreBean deleScore = (ScoreBean) deleO;
                        // Looks up the highest stored score for the removed bean's class, date and
                        // type; if that score is an empty string, a reload from the server is
                        // started.
                        ScoreBean maxSocre = scoreDao.getClassMaxScore(deleScore.getClassCode(), deleScore.getTestDate(), deleScore.getTestType());
                        if (null != maxSocre && "".equals(maxSocre.getScore())) {
                            LogUtil.d("DDD", "maxsocre = " + maxSocre.toString());
                            mListener.onRefresh();
                        }
                    }
                    BeanDao classBeanDao = new BeanDao(getApplicationContext(), ClassBean.class);
                    // The stored student count is set to the list size after removal, so it counts
                    // the rows shown here, absent students included.
                    classBeanDao.updataClassStudentCount(mClassBean.getClassCode(), mSocreBeans.size());
                    BeanDao homeworkSubmitRankDao = new BeanDao(getApplicationContext(), SubmitRankBean.class);
                    // Rows of the SubmitRankBean table for this class and student number are
                    // removed as well.
                    homeworkSubmitRankDao.deleteByClassCodeAndStudentNum(mClassBean.getClassCode(), number);
                }
                LogUtil.d("JML", "message = " + message);
                alert(message);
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
     * Builds and shows the action menu; each entry closes the menu before acting.
     */
    private void initPopWindow() {
        View popView = View.inflate(this, R.layout.pop, null);
        // Held in a one-element array so the anonymous listeners, which can capture only final
        // locals, can set it to null after dismissing.
        final PopupWindow[] pop = {new PopupWindow(popView, getResources().getDimensionPixelSize(R.dimen.pop_width), ViewGroup.LayoutParams.WRAP_CONTENT, true)};
        pop[0].setAnimationStyle(R.style.anim_pop);
        // Anchored to the top right of the root layout, 8 px in from the right edge and pop_height
        // down from the top.
        pop[0].showAtLocation(mAllLayout, Gravity.TOP | Gravity.RIGHT, 8, getResources().getDimensionPixelOffset(R.dimen.pop_height));
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the menu content dismisses it once; returning false lets the touch go
                // on to the item's click listener.
                if (pop[0] == null) {
                    return false;
                }
                if (pop[0].isShowing()) {
                    pop[0].dismiss();
                    pop[0] = null;
                }
                return false;
            }
        });
        popView.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(StudentsListActivity.this, "shareScore");
                if (pop[0] != null && pop[0].isShowing()) {
                    pop[0].dismiss();
                    pop[0] = null;
                }

                // No share when the list is empty or its first row, placed by the sort above, has
                // no score.
                if (Utils.collectionIsEmpty(mSocreBeans) || TextUtils.isEmpty(mSocreBeans.get(0).getScore())) {
                    alert("暂无分数，不能分享！");
                } else {
                    // datas collects scored students in list order with ranks; datas_ collects
                    // absent students with a blank rank and is appended after.
                    ArrayList<ScoreBean> datas = new ArrayList<ScoreBean>();
                    int rank = 0;
                    ArrayList<ScoreBean> datas_ = new ArrayList<ScoreBean>();
                    for (int i = 0; i < mSocreBeans.size(); i++) {
                        ScoreBean bean = mSocreBeans.get(i);
                        if ("1".equals(bean.getAbsent())) {
                            bean.setRank("");
                            datas_.add(bean);
                        } else if (!TextUtils.isEmpty(bean.getScore())) {
                            // Tied scores share a rank and the following places are skipped, so
                            // scores 95, 90, 90, 80 get ranks 1, 2, 2, 4. Ties are judged by
                            // trimmed text, so 90 and 90.0 count as different.
                            if (i == 0) {
                                rank = 1;
                            } else {
                                if (!bean.getScore().trim().equals(mSocreBeans.get(i - 1).getScore().trim())) {
                                    rank = i + 1;
                                }
                            }
                            // setRank changes the beans held in mSocreBeans themselves.
                            bean.setRank(rank + "");
                            datas.add(bean);
                        }
                    }
                    datas.addAll(datas_);
                    sendBundle.putString("dateString", mTestDate);
                    sendBundle.putSerializable("SocreBeans", datas);
                    sendBundle.putParcelable("classBean", mClassBean);
                    pullInActivity(ShareAllActivity2.class);
                }
            }
        });

        // Ranks exactly as the entry above; only the target screen differs.
        popView.findViewById(R.id.shareGrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(StudentsListActivity.this, "shareScore");
                if (pop[0] != null && pop[0].isShowing()) {
                    pop[0].dismiss();
                    pop[0] = null;
                }
                if (Utils.collectionIsEmpty(mSocreBeans) || TextUtils.isEmpty(mSocreBeans.get(0).getScore())) {
                    alert("暂无分数，不能分享！");
                } else {
                    ArrayList<ScoreBean> datas = new ArrayList<ScoreBean>();
                    int rank = 0;
                    ArrayList<ScoreBean> datas_ = new ArrayList<ScoreBean>();
                    for (int i = 0; i < mSocreBeans.size(); i++) {
                        ScoreBean bean = mSocreBeans.get(i);
                        if ("1".equals(bean.getAbsent())) {
                            bean.setRank("");
                            datas_.add(bean);
                        } else if (!TextUtils.isEmpty(bean.getScore())) {
                            if (i == 0) {
                                rank = 1;
                            } else {
                                if (!bean.getScore().trim().equals(mSocreBeans.get(i - 1).getScore().trim())) {
                                    rank = i + 1;
                                }
                            }
                            bean.setRank(rank + "");
                            datas.add(bean);
                        }
                    }
                    datas.addAll(datas_);
                    sendBundle.putString("dateString", mTestDate);
                    sendBundle.putSerializable("SocreBeans", datas);
                    sendBundle.putParcelable("classBean", mClassBean);
                    pullInActivity(ShareScoreActivity2.class);
                }
            }
        });

        // Test history is opened for a result; choosing a test returns its time and type under
        // REQUEST.
        popView.findViewById(R.id.history_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop[0] != null && pop[0].isShowing()) {
                    pop[0].dismiss();
                    pop[0] = null;
                }
                sendBundle.putParcelable("classBean", mClassBean);
                pullInActivity(TestHistoryActivity.class, REQUEST);
            }
        });
        popView.findViewById(R.id.add_student_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop[0] != null && pop[0].isShowing()) {
                    pop[0].dismiss();
                    pop[0] = null;
                }
                sendBundle.putParcelable("classBean", mClassBean);
                pullInActivity(AddStudentActivity.class, ADDSTUDENT_CODE);
            }
        });


    }

    /**
     * Request code for the study detail screen opened from a row.
     */
    private static final int REQUEST_GROTH = 3;
    private static final int REQUEST_STUDENT_INFO = 4;

    private String mTestType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A test picked in history replaces the date and type, and the list is reloaded for it.
        // testTime is converted by dataToYND2 into the text later parsed as yyyy-MM-dd.
        if (Activity.RESULT_OK == resultCode && REQUEST == requestCode && null != data) {
            mTestDate = DateStrUtil.dataToYND2(data.getStringExtra("testTime"));
            LogUtil.d("zmm", "------------" + mTestDate);
            mTestType = data.getStringExtra("testType");
            getStudentList(mClassBean, mTestDate, mTestType);
        }
        // An OK result from the study detail screen, or from request 4, reloads the current test.
        if (Activity.RESULT_OK == resultCode && (requestCode == REQUEST_GROTH || requestCode == REQUEST_STUDENT_INFO)) {
            mListener.onRefresh();
        }
        // A new student appears at once as a placeholder row; the reload at the end then replaces
        // the list with server data.
        if (Activity.RESULT_OK == resultCode && ADDSTUDENT_CODE == requestCode && null != data) {
            Utils.hideKeyboard(this);
            StudentBean studentBean = data.getParcelableExtra("student");

            // With no rows there is no test to copy a date and type from, so the student is not
            // added locally and only the header is reset.
            if (null == mSocreBeans || 0 == mSocreBeans.size()) {
                mAdapter.notifyDataSetChanged();
                String str;
                if (TextUtils.isEmpty(mTestDate)) {
                    str = DateStrUtil.dateToStr(new Date(), "MM月dd日");
                } else {
                    Date date = DateStrUtil.strToDate(mTestDate.trim(), "yyyy-MM-dd");

                    str = DateStrUtil.dateToStr(date, "MM月dd日");
                }
                mEntryNameTv.setText(str + "暂无测试成绩");
                return;
            }

            // The first row supplies the test date, type, user and lift flag for the placeholder.
            ScoreBean fullScoreBean = mSocreBeans.get(0);
            // The id joins class code, student number, test date and test type with dashes; for
            // example C1, 07, date D and type 1 give C1-07-D-1. Two fields are left as empty
            // strings and one is set to 1.
            ScoreBean scoreBean = new ScoreBean(
                    studentBean.getClassCode() + "-" + studentBean.getStudentNumber() + "-" + fullScoreBean.getTestDate() + "-" + fullScoreBean.getTestType(),
                    studentBean.getClassCode(),
                    "",
                    studentBean.getClassId(),
                    studentBean.getStudentId(),
                    studentBean.getStudentNumber(),
                    studentBean.getStudentName(),
                    fullScoreBean.getTestType(),
                    "",
                    fullScoreBean.getUserId(),
                    fullScoreBean.getLiftFlag(),
                    fullScoreBean.getTestDate(), "1",
                    studentBean.getAllPinyin());
            // Saved to the local ScoreBean table and appended after any absent students until the
            // reload reorders it.
            BeanDao dao = new BeanDao(getApplicationContext(), ScoreBean.class);
            dao.createOrUpdate(scoreBean);
            mSocreBeans.add(scoreBean);
            showNoData(mSocreBeans, "");
            mAdapter.notifyDataSetChanged();
            mListener.onRefresh();
        }
    }

    //自定义适配器
    public class MyAdapter extends BaseAdapter {
        private Context context;
        /**
         * The same list object as the activity's mSocreBeans, so the activity changes it and then
         * only calls notifyDataSetChanged.
         */
        private List<ScoreBean> socreBeans;
        private BeanDao dao;
        /**
         * Header text; when it equals the rate string, scores are shown as percentages.
         */
        private String title;

        public MyAdapter(Context context, List<ScoreBean> socreBeans, String title) {
            this.context = context;
            this.socreBeans = socreBeans;
            this.title = title;
            this.dao = new BeanDao(context, StudentBean.class);
        }

        @Override
        public int getCount() {
            // The ListView adds its header and footer views itself, so they are not counted here.
            return socreBeans.size();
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
            ViewHolder holder;
            // Recycled rows carry their ViewHolder as tag; new rows are inflated and bound once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.ss_list_item_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            //显示布局
            holder.scoreTv.setVisibility(View.VISIBLE);
            //显示数据
            final ScoreBean scoreBean = socreBeans.get(position);

            // scoreTv is made visible just before, because an absent row recycled into this view
            // may have hidden it.
            holder.nameTv.setText(scoreBean.getStudentName());
            holder.idTv.setText(scoreBean.getStudentNumber());
            // Absent students show a fixed label in the unit field and no score.
            if ("1".equals(scoreBean.getAbsent())) {
                holder.scoreTv.setVisibility(View.GONE);
                holder.fenTv.setVisibility(View.VISIBLE);
                holder.fenTv.setText("缺考");
            } else {
                // In rate mode the unit is hidden and a percent sign is appended, so 85 shows as
                // 85%. Otherwise a non-empty score is shown with the unit label and an empty one
                // with neither.
                if (context.getResources().getString(R.string.rate).equals(title)) {
                    holder.fenTv.setVisibility(View.INVISIBLE);
                    holder.scoreTv.setText(TextUtils.isEmpty(scoreBean.getScore()) ? "" : scoreBean.getScore() + "%");
                } else {
                    if (TextUtils.isEmpty(scoreBean.getScore())) {
                        holder.fenTv.setVisibility(View.INVISIBLE);
                        holder.scoreTv.setText("");
                    } else {
                        holder.fenTv.setVisibility(View.VISIBLE);
                        holder.fenTv.setText("分");
                        holder.scoreTv.setText(scoreBean.getScore());
                    }
                }
            }
            Utils.setHead(context, holder.headIv, scoreBean.getStudentHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(0, scoreBean.getStudentName()));
            // The background colour is set only when isContinue has a value: one colour for 1, the
            // other for any other value.
            if (!TextUtils.isEmpty(scoreBean.getIsContinue())) {
                holder.bgIv.setImageResource("1".equals(scoreBean.getIsContinue()) ? R.color.color_91e523 : R.color.color_ff4949);
            }
            //是否是系统生成的学生
            holder.systemTv.setVisibility("N".equals(scoreBean.getIsSystem()) ? View.VISIBLE : View.GONE);
            // Students whose isSystem is N get the label and a delete button. For others the label
            // is removed, while the delete button is hidden but keeps its space.
            holder.deleteIv.setVisibility("N".equals(scoreBean.getIsSystem()) ? View.VISIBLE : View.INVISIBLE);
            // Deletion needs confirmation in a dialog that cannot be cancelled; the captured
            // adapter position indexes mSocreBeans directly.
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确定删除吗？")
                            .setCancelable(false)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deleteStudent(position);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            // Tapping the head opens the student info page with a StudentBean holding only the
            // number and class code. context must be a BaseActivity for the casts below.
            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "studentList_ShowStudentInfo");
                    StudentBean studentBean = new StudentBean();
                    studentBean.setStudentNumber(scoreBean.getStudentNumber());
                    studentBean.setClassCode(scoreBean.getClassCode());
                    ((BaseActivity) context).sendBundle.putParcelable("studentBean", studentBean);
                    ((BaseActivity) context).pullInActivity(StudentInfoWebViewActivity.class);
                }
            });
            return convertView;
        }

        /**
         * Called by notifyAdapter before each refresh, so getView formats rows by the current
         * header.
         */
        private void setTitle(String title) {
            this.title = title;
        }

        //自定义缓存类
        class ViewHolder {
            @Bind(R.id.ss_item_iv_bg)
            ImageView bgIv;
            @Bind(R.id.head_iv)
            CircleImageView headIv;
            @Bind(R.id.head_name)
            TextView nameTv;
            @Bind(R.id.system_tv)
            TextView systemTv;
            @Bind(R.id.id_tv)
            TextView idTv;
            @Bind(R.id.score_tv)
            TextView scoreTv;
            @Bind(R.id.fen_tv)
            TextView fenTv;
            @Bind(R.id.delete_iv)
            ImageView deleteIv;

            /**
             * Fills the annotated fields through the generated ViewBinder; a missing view ID makes
             * binding fail.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
