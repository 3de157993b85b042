/*
 * Lists one class's video check-in records in pages of 20, with pull-to-refresh and load-more,
 * under a header showing the class name, code and completion rate. initView wires the swipe layout
 * and the adapter, and initData reads the class from the Intent and loads page 1. onResume loads
 * page 1 again, and so does every refresh. A load-more raises pageIndex first and lowers it again
 * when the page is empty or fails, so the next attempt asks for the same page. Responses to the
 * page-1 request replace the shared datas list, while load-more responses append to it. Tapping a
 * row opens the detail screen with that record's fields.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zenlenix.views.CommonItemDecoration;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.VideoPunchAdapter;
import com.bralarex.vps.upoc.bean.VideoPunch;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.upoc.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频打卡 班级 所有人
 */
public class VideoPunchAllListActivity extends BaseActivity {
    /**
     * Request id that onNetSuccess uses to pick out the class percentage response.
     */
    private static final int GET_CLASS_CIRCLEPROGRESS = 105;
    private TextView punch_current_tv_classname, punch_current_tv_classcode;
    private TextView punch_current_tv_rate;
    private CommonTitleBar commonTitleBar;
    private VideoPunchAdapter adapter;
    private List<VideoPunch> datas = new ArrayList<>();
    private String classCode, className;
    private RecyclerView punch_all_recycle;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Starts at 1; refresh and onResume reset it to 1, load-more raises it before the request, and
     * an empty or failed load-more lowers it again, never below 0.
     */
    private int pageIndex = 1; //查询第几页
    private String rate;
    /**
     * Request ids passed through getClassVideoSigninPercentum so that the callbacks can tell a
     * page-1 reload from a load-more.
     */
    private final int ALL_DATE = 0x65;
    private final int MORE_DATE = 0x66;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_alllist);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this follows the page-1 request already sent from initData, so two
        // page-1 requests go out.
        pageIndex = 1;
        getClassVideoSigninPercentum(ALL_DATE);
    }

    /**
     * 获取班级签到数据
     */
    private void getClassVideoSigninPercentum(final int requestId) {
        // Fixed page size; pageIndex is counted in pages of this size.
        final String pageSize = "20";
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", new BeanDao<UserBean>(this, UserBean.class).queryUser().getSchoolId());
        params.put("classCode", classCode);
        // 查询第几页
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize);
        HttpUtil.postWait(this, null, Constant.UPOC_GET_VIDEO_RATE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode != 0 && obj != null) {
                    JSONObject baseResult = JSON.parseObject(obj.toString());
                    List<VideoPunch> dataResult = new ArrayList<>();
                    // A parse exception is swallowed, leaving the empty list, so the response is
                    // handled as a page with no rows.
                    try {
                        dataResult = JSONArray.parseArray(baseResult.getString("data"), VideoPunch.class);
                    } catch (Exception e) {
                    }
                    // A page-1 response with status 1 replaces datas and sets the rate text from
                    // classRecordPercent exactly as the server sends it.
                    if (requestId == ALL_DATE) {
                        if (baseResult.getIntValue("status") == 1) {
                            punch_current_tv_rate.setText(baseResult.getString("classRecordPercent"));
                            datas.clear();
                            if (dataResult != null) {
                                datas.addAll(dataResult);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The refresh spinner is stopped whatever the status is.
                        swipeToLoadLayout.setRefreshing(false);
                    } else if (requestId == MORE_DATE) {
                        swipeToLoadLayout.setLoadingMore(false);
                        if (baseResult.getIntValue("status") == 1 && dataResult != null) {
                            datas.addAll(dataResult);
                            adapter.notifyDataSetChanged();
                            // Example: pageIndex is 2, load-more raises it to 3, and page 3 comes
                            // back empty, so it returns to 2 and the next load-more asks for page
                            // 3 again.
                            if (dataResult.size() <= 0) {
                                UIUtils.showToastSafe("暂无更多数据");
                                if (pageIndex > 0) {
                                    pageIndex--;
                                }
                            }
                        } else {
                            // A status other than 1, or a missing list, shows the server message
                            // and also steps pageIndex back.
                            UIUtils.showToastSafe("错误：" + baseResult.getString("message"));
                            if (pageIndex > 0) {
                                pageIndex--;
                            }
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // A server error stops whichever spinner this request started; a failed
                // load-more also steps pageIndex back.
                if (requestId == ALL_DATE) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if (requestId == MORE_DATE) {
                    swipeToLoadLayout.setLoadingMore(false);
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                }
            }
        });

    }

    private void initData() {
        // The class code and name must be set before the first request, because the request
        // parameters and the row taps use them.
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        punch_current_tv_classname.setText(className);
        punch_current_tv_classcode.setText(classCode);
        getClassVideoSigninPercentum(ALL_DATE);
    }

    // 获取班级视频百分比
    private void getCircleProgress(String schoolId, String classCode) {

        // Fetches the class-wide video percentage and shows it as an integer followed by "%",
        // marking the rate view as selected when it reads 100.
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("classCode", classCode);
        HttpUtil.post(this, null, Constant.UPOC_GET_CLASS_RATE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode != 0 && obj != null) {
                    JSONObject baseResult = JSON.parseObject(obj.toString());
                    List<VideoPunch> dataResult = new ArrayList<>();
                    try {
                        dataResult = JSONArray.parseArray(baseResult.getString("data"), VideoPunch.class);
                    } catch (Exception e) {
                    }
                    // The data field is parsed a second time as an object, to read
                    // classVideoSigninPercentum.
                    JSONObject dataResult1 = JSONObject.parseObject(JSON.parseObject(obj.toString()).getString("data"));
                    if (baseResult.getIntValue("status") == 1 && baseResult.getString("data") != null) {
                        punch_current_tv_rate.setText(dataResult1.getIntValue("classVideoSigninPercentum") + "%");
                        // The integer is tested as text: 100 gives "100", which contains "100", so
                        // the view is selected; 45 gives "45", so it is not.
                        if (("" + dataResult1.getIntValue("classVideoSigninPercentum")).contains("100")) {
                            punch_current_tv_rate.setSelected(true);
                        } else {
                            punch_current_tv_rate.setSelected(false);
                        }

                    }
                }
            }

            // Errors are ignored, and the rate text keeps its last value.
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void initView() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("视频打卡");
        punch_current_tv_classname = (TextView) findViewById(R.id.punch_current_tv_classname);
        punch_current_tv_classcode = (TextView) findViewById(R.id.punch_current_tv_classcode);
        punch_current_tv_rate = (TextView) findViewById(R.id.punch_current_tv_rate);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex is raised before the request; the response callbacks lower it again
                // when the page is empty or fails.
                pageIndex++;
                getClassVideoSigninPercentum(MORE_DATE);
            }
        });

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, and its response replaces the list.
                pageIndex = 1;
                getClassVideoSigninPercentum(ALL_DATE);

            }
        });
        // The adapter shares datas, so every clear or addAll on that list only needs a
        // notifyDataSetChanged to show up.
        adapter = new VideoPunchAdapter(R.layout.item_punch_alllist, datas);
        punch_all_recycle = (RecyclerView) findViewById(R.id.swipe_target);
        punch_all_recycle.setLayoutManager(new LinearLayoutManager(context));
        punch_all_recycle.addItemDecoration(new CommonItemDecoration(0xffededed, 1));
        // The empty view is shown while datas has no rows.
        adapter.setEmptyView(Utils.getEmptyViewWithIcon(context, R.drawable.ic_subscradd_empty, "暂无课程"));
        punch_all_recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datas directly, because the adapter displays the same list.
                Intent intent = new Intent(VideoPunchAllListActivity.this, VideoPunchDetailActivity.class);
                intent.putExtra("classCode", classCode);
                intent.putExtra("lessonNo", datas.get(position).getLessonNo());
                intent.putExtra("classVideoId", datas.get(position).getClassVideoId());
                intent.putExtra("lessonNoText", datas.get(position).getLessonNoText());
                intent.putExtra("className", className);
                intent.putExtra("videoId", datas.get(position).getVideoId());
                intent.putExtra("videoName", datas.get(position).getVideoName());
                UIUtils.startActivity(intent);
            }
        });
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        // Reads capitalized fields (Data, State, Error) and dispatches on the same request ids as
        // the callbacks, plus GET_CLASS_CIRCLEPROGRESS.
        JSONObject baseResult = JSON.parseObject(response);
        List<VideoPunch> dataResult = new ArrayList<>();
        try {
            dataResult = JSONArray.parseArray(baseResult.getString("Data"), VideoPunch.class);
        } catch (Exception e) {
        }
        if (requestId == ALL_DATE) {
            // State 1 replaces datas with the parsed page; any other state shows the Error text.
            // The refresh spinner stops in both cases.
            if (baseResult.getIntValue("State") == 1) {
                JSONArray dataResult2 = baseResult.getJSONArray("Data");
                datas.clear();
                datas.addAll(dataResult);
                adapter.notifyDataSetChanged();
            } else {
                UIUtils.showToastSafe("错误：" + baseResult.getString("Error"));
            }
            swipeToLoadLayout.setRefreshing(false);
        } else if (requestId == MORE_DATE) {
            swipeToLoadLayout.setLoadingMore(false);
            // A load-more appends the rows; an empty page, or a state other than 1, steps
            // pageIndex back so that the page is asked for again.
            if (baseResult.getIntValue("State") == 1 && dataResult != null) {
                datas.addAll(dataResult);
                if (dataResult.size() <= 0) {
                    UIUtils.showToastSafe("暂无更多数据");
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                }
            } else {
                UIUtils.showToastSafe("错误：" + baseResult.getString("Error"));
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
        } else if (requestId == GET_CLASS_CIRCLEPROGRESS) {
            // Same percentage handling as in getCircleProgress, reading the capitalized
            // ClassVideoSigninPercentum field.
            JSONObject dataResult1 = JSONObject.parseObject(JSON.parseObject(response).getString("Data"));
            if (baseResult.getIntValue("State") == 1 && baseResult.getString("Data") != null) {
                punch_current_tv_rate.setText(dataResult1.getIntValue("ClassVideoSigninPercentum") + "%");
                if (("" + dataResult1.getIntValue("ClassVideoSigninPercentum")).contains("100")) {
                    punch_current_tv_rate.setSelected(true);
                } else {
                    punch_current_tv_rate.setSelected(false);
                }

            }

        }

        // The loading dialog is dismissed after any request id.
        dismissLoadingDialog();
    }
}
