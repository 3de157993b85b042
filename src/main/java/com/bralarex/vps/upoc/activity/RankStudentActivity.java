/*
 * Shows one class's ranking of students by resource views (selectType -1) or video views (0 or 1),
 * and lets the user send a praise or a reminder for the class at most once a day per tab. The
 * class and starting tab come from the launching Intent. initListView sets the tab state, and
 * getStatisticsList's callback then replaces dataList and installs a new adapter. selectType is
 * the shared state behind the tab styling, the fileType parameter, the "more" target and the
 * per-day preference keys. send builds its recipients from dataList, so it targets whatever list
 * was last loaded.
 */
package com.bralarex.vps.upoc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.ItemRankStudentAdapter;
import com.bralarex.vps.upoc.bean.MyStudent;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.UpocTool;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RankStudentActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;

    private ClassBean myClass;
    private ItemRankStudentAdapter<MyStudent> myAdapter;

    /**
     * Holds the last loaded list for each tab, keyed by selectType; both response handlers write
     * to it.
     */
    private Map<Integer, ArrayList<MyStudent>> allData;

    /**
     * The list on screen. It is replaced, not changed in place, on every response or error, and
     * send reads it to choose recipients.
     */
    private ArrayList<MyStudent> dataList;

    private static final int REQUEST_GET_STATISTICS_LIST = 100;

    /**
     * Extra keys: DATA_CLASS_INFO carries a Parcelable ClassBean and SELECT_TYPE the starting tab.
     * RankStudentInfoActivity reads SELECT_TYPE under the same key.
     */
    public static String DATA_CLASS_INFO = "data_class_info";
    public static String SELECT_TYPE = "select_type";
    /**
     * A value other than -1, 0 or 1 leaves the tab styling unchanged, sends no request, and makes
     * the "more" row do nothing.
     */
    private int selectType; //-1查看班级全部资料  0/1查看班级全部视频

    private RelativeLayout layoutMoreRes;
    private TextView tvMore;

    private PullToRefreshListView pullToRefreshListView;
    private TextView title_back_btn;
    private TextView ziliao, shipin;
    private View ziliao_line, shipin_line;

    private LinearLayout layoutZan;
    private LinearLayout layoutRemind;
    private ImageView ivZan;
    private ImageView ivRemind;

    private static final String KEY_ZAN = "key_zan";
    private static final String KEY_REMIND = "key_remind";
    /**
     * Set once in initData as a "yyyy-MM-dd" string. It is compared as text with the stored dates,
     * so a screen left open keeps the day it was created on.
     */
    private String currentDate;
    private String dateZan;
    private String dateRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_student);
        initViews();
        initData();
    }

    private void initViews() {
        title_back_btn = (TextView) findViewById(R.id.title_back_btn);
        ziliao = (TextView) findViewById(R.id.tv_ziliao);
        shipin = (TextView) findViewById(R.id.tv_shipin);
        ziliao_line = findViewById(R.id.view_zilio);
        shipin_line = findViewById(R.id.view_shipin);
        ziliao.setOnClickListener(this);
        shipin.setOnClickListener(this);


        title_back_btn.setOnClickListener(this);

        layoutMoreRes = (RelativeLayout) findViewById(R.id.layout_more_res);
        tvMore = (TextView) findViewById(R.id.tv_more);
        // With 0 or 1 this opens the class's full video list, and with -1 the full resource list.
        // Both pass the class code and name.
        layoutMoreRes.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent;
                switch (selectType) {
                    case 0:
                    case 1:
                        intent = new Intent(context, ClassVideoActivity.class);
                        intent.putExtra("classCode", myClass.getClassCode());
                        intent.putExtra("className", myClass.getClassName());
                        UIUtils.startActivity(intent);
                        break;
                    case -1:
                        intent = new Intent(context, ClassResourcesActivity.class);
                        intent.putExtra("classCode", myClass.getClassCode());
                        intent.putExtra("className", myClass.getClassName());
                        UIUtils.startActivity(intent);
                        break;
                }
            }
        });
        //无上拉下拉
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // DISABLED turns off both pull gestures, so the list reloads only when a tab is chosen.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullToRefreshListView.getRefreshableView();

        layoutZan = (LinearLayout) findViewById(R.id.layout_zan);
        layoutRemind = (LinearLayout) findViewById(R.id.layout_remind);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        ivRemind = (ImageView) findViewById(R.id.iv_remind);

        layoutZan.setOnClickListener(this);
        layoutRemind.setOnClickListener(this);
    }

    @SuppressLint("UseSparseArrays")
    private void initData() {
        allData = new HashMap<Integer, ArrayList<MyStudent>>();
        currentDate = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd");
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so the Intent must carry extras. A missing
        // SELECT_TYPE falls back to -1, the resource tab.
        int type = bundle.getInt(SELECT_TYPE, -1);
        // myClass must be present, because every request and preference key reads its class code.
        myClass = bundle.getParcelable(DATA_CLASS_INFO);
        initListView(type);
    }

    private void initListView(Integer type) {
        // Stored before the request, because getStatisticsList reads it for fileType and its
        // callback files the result under it.
        selectType = type;

        // A fresh empty list, so a send made before the response arrives addresses no students.
        dataList = new ArrayList<MyStudent>();
        switch (type) {
            case -1:
                tvMore.setText("查看班级全部资料");
                ziliao_line.setVisibility(View.VISIBLE);
                shipin_line.setVisibility(View.INVISIBLE);
                shipin.setTextColor(getResources().getColor(android.R.color.black));
                ziliao.setTextColor(getResources().getColor(R.color.color_0076ff));
                // -1 underlines and colours the resource tab, blackens the video tab and requests
                // the resource statistics.
                getStatisticsList("GetClassResourceStatisticsListByClassCode");
                break;
            case 1:
            case 0:
                tvMore.setText("查看班级全部视频");
                ziliao_line.setVisibility(View.INVISIBLE);
                shipin_line.setVisibility(View.VISIBLE);
                ziliao.setTextColor(getResources().getColor(android.R.color.black));
                shipin.setTextColor(getResources().getColor(R.color.color_0076ff));
                getStatisticsList("GetClassVideoStatisticsListByClassCode");
                break;
        }
        // Binds the current myAdapter, which is the earlier list or none on first load, until the
        // response callback installs a new one.
        listView.setAdapter(myAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (selectType) {
            default:
                break;
        }
    }
    private void getStatisticsList(String method){
        Map<String,String> params = new HashMap<>();
        BeanDao<UserBean> dao = new BeanDao<UserBean>( RankStudentActivity.this, UserBean.class );
        // The stored user is used without a check, so a user must be saved locally.
        UserBean userBean = dao.queryUser();
        params.put("schoolId", userBean.getSchoolId());
        params.put("classCode", myClass.getClassCode() );
        // fileType is "1" for the resource tab (-1) and "2" for both video values, e.g. selectType
        // 0 sends "2".
        params.put("fileType", selectType==-1?"1":"2" );
        HttpUtil.postWait( RankStudentActivity.this, null, Constant.UPOC_GET_VIDEO_VIEW, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int method, String msg, Object data) {
                // A zero method or null data leaves the list as it was.
                if(method!=0&&data!=null){
                    JSONObject jsonObjectOut = JSON.parseObject(data.toString());
                    // status 1 parses the "data" array into MyStudent objects. Any other status
                    // shows an empty list.
                    if (jsonObjectOut.getIntValue("status")==1) {
                        dataList = (ArrayList<MyStudent>) JSON.parseArray(jsonObjectOut.getString("data"), MyStudent.class);
                    } else {
                        dataList = new ArrayList<MyStudent>();
                    }
                    // This uses selectType as it is when the response arrives. If the tab changed
                    // while the request was pending, the result is stored and shown under the
                    // newer tab.
                    allData.put(selectType, dataList);
                    myAdapter = new ItemRankStudentAdapter<MyStudent>(RankStudentActivity.this, dataList, selectType);
                    listView.setAdapter(myAdapter);
                }

            }

            @Override
            public void onServerDataErrorCallBack(int status, String msg) {

            }
        } );
    }
    /**
     * Handles REQUEST_GET_STATISTICS_LIST replies delivered through BaseActivity. These use the
     * capitalised keys "State", "Data" and "Error", and a failure also toasts the server's Error
     * text.
     */
    @Override
    protected void onNetSuccess(int requestId, String jsonData, Object resultData) {
        super.onNetSuccess(requestId, jsonData, resultData);
        dismissLoadingDialog();
        JSONObject jsonObjectOut = JSON.parseObject(jsonData);
        switch (requestId) {
            case REQUEST_GET_STATISTICS_LIST:
                if (jsonObjectOut.getIntValue("State") == 1) {
                    dataList = (ArrayList<MyStudent>) JSON.parseArray(jsonObjectOut.getString("Data"), MyStudent.class);
                } else {
                    dataList = new ArrayList<MyStudent>();
                    UIUtils.showToastSafe("错误：" + jsonObjectOut.getString("Error"));
                }
                allData.put(selectType, dataList);
                myAdapter = new ItemRankStudentAdapter<MyStudent>(RankStudentActivity.this, dataList, selectType);
                listView.setAdapter(myAdapter);
                break;
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object resultData) {
        super.onNetErr(requestId, err, resultData);
        // Any network error, whatever its request id, empties the list, so a later send addresses
        // no students.
        dataList = new ArrayList<MyStudent>();
        myAdapter = new ItemRankStudentAdapter<MyStudent>(RankStudentActivity.this, dataList, selectType);
        listView.setAdapter(myAdapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_back_btn:
                onBackPressed();
                break;
            case R.id.tv_ziliao:
                // The resource tab is -1 and the video tab is 0. Tapping the tab already shown
                // requests it again.
                initListView( -1 );
                break;
            case R.id.tv_shipin:
                initListView( 0 );
                break;
            case R.id.layout_zan:
                // The key is built per class and per tab, e.g. "key_zan" + "C01" + "-1" gives
                // "key_zanC01-1". Once a day the praise is sent; afterwards only the toast appears.
                dateZan = UpocTool.getSharePreferenceUtil(context).getString(KEY_ZAN + myClass.getClassCode() + selectType, null);
                if (!TextUtils.isEmpty(dateZan) && currentDate.equals(dateZan)) {
                    UIUtils.showToastSafe("每天最多操作一次哦~");
                } else {
                    send(Constant.UPOC_CLASS_PRAISE, KEY_ZAN, "点赞成功");
                }
                break;
            case R.id.layout_remind:
                // Same key scheme as praise with the KEY_REMIND prefix, e.g. "key_remindC010" for
                // class C01 on the video tab.
                dateRemind = UpocTool.getSharePreferenceUtil(context).getString(KEY_REMIND + myClass.getClassCode() + selectType, null);
                if (!TextUtils.isEmpty(dateRemind) && currentDate.equals(dateRemind)) {
                    UIUtils.showToastSafe("每天最多操作一次哦~");
                } else {
                    send(Constant.UPOC_CLASS_REMIND, KEY_REMIND, "提醒成功");
                }
                break;
        }
    }

    /**
     * Sends this class's and tab's praise (to every student on the ranking) or reminder (KEY_REMIND: only to those
     * who haven't viewed all of the tab's files) and, once it is done, stores today's date under the key.
     */
    private void send(String url, String key, final String done) {
        // Computed now and made final, so the callback saves the date under the tab active at
        // sending time even if the user switches tabs meanwhile.
        final String dateKey = key + myClass.getClassCode() + selectType;
        Map<String,String> params = new HashMap<>();
        params.put("schoolId", new BeanDao<UserBean>(RankStudentActivity.this, UserBean.class).queryUser().getSchoolId());
        params.put("classCode", myClass.getClassCode());
        params.put("fileType", selectType==-1?"1":"2");
        // Student codes joined with commas: the separator is added only once something is in the
        // builder, so codes A1 and B2 give "A1,B2".
        StringBuilder numbers = new StringBuilder();
        for (MyStudent student : dataList) {
            // For the reminder on the resource tab, a student with 3 of 5 resources read is
            // included and one with 5 of 5 is not. The video tab compares videoViewCount with
            // videoCount in the same way.
            if (KEY_ZAN.equals(key) || (selectType == -1 ? student.getResReadCount() < student.getResCount() : student.getVideoViewCount() < student.getVideoCount())) {
                numbers.append(numbers.length() > 0 ? "," : "").append(student.getStudentCode());
            }
        }
        // An empty dataList or no qualifying student sends an empty string, and the request is
        // still made.
        params.put("studentNumbers", numbers.toString());
        HttpUtil.post(RankStudentActivity.this, null, url, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                // Only statusCode 1 records today's date and shows the toast. Other results leave
                // the key untouched, so the action can be retried the same day.
                if (statusCode == 1) {
                    UpocTool.getSharePreferenceUtil(context).saveString(dateKey, currentDate);
                    UIUtils.showToastSafe(done);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String message) {

            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }
}
