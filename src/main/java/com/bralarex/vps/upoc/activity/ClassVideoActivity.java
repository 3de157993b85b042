/*
 * Shows a paged, searchable list of one class's videos. The class code and name come from the
 * launching intent. requestNet posts the school, class, page number, a page size of 20 and the
 * search keyword, and its callback merges each returned page into dataList, which
 * ClassVideoAdapter displays. The page field is shared state: pull-down resets it to 1, pull-up
 * advances it before the request, and the success and error paths step it back when a later page
 * is empty or fails. Tapping the header slides the layout up and opens SearchActivity; its result
 * slides the layout back and, when a search applies, reloads from page 1. Tapping a video opens
 * VideoPlayerActivity, whose result updates that row's comment count.
 */
package com.bralarex.vps.upoc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.ClassVideoAdapter;
import com.bralarex.vps.upoc.bean.VideoBean4Me;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassVideoActivity extends BaseActivity {
    private Context mContext;
    private LinearLayout layoutAll;
    private LinearLayout layoutSearch;
    private RelativeLayout layoutNoData;
    private CommonTitleBar commonTitleBar;
    private PullToRefreshListView lv_re_subsrciption;
    private ListView listView;
    private TextView tvSearch, tvType;
    private ClassVideoAdapter videoAdapter;
    private List<VideoBean4Me> dataList = new ArrayList<>();
    /**
     * One-based page index sent as pageIndex; it always names the last page that actually loaded
     * once a request finishes.
     */
    private int page = 1;
    /**
     * Index into the class_resource_type string array, used to label the active search; it is set
     * from the search result.
     */
    private int filetype = 0;
    /**
     * Sent as searchValue on every request; an empty keyword requests the unfiltered list.
     */
    private String keyWord = "";
    private String classCode = "";
    private String className = "";
    /**
     * Search text currently shown in the header and passed back into SearchActivity; empty or null
     * means no search is active.
     */
    private String filename;
    private PopupWindow window;
    private View iv_search;
    private LinearLayout rl_activity;
    private ImageView ivSearch;
    /**
     * Filled by getBarHeight from the top of the window's visible frame before each no-data
     * resize.
     */
    int statusBarHeight = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);
        mContext = this;
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        setScorl2back(false);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText(className);
        layoutAll = (LinearLayout) findViewById(R.id.rl_activity);
        lv_re_subsrciption = (PullToRefreshListView) findViewById(R.id.lv_re_subsrciption);
        listView = lv_re_subsrciption.getRefreshableView();
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        lv_re_subsrciption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The offset of 2 skips the header rows ahead of the first video, and the search
                // header added in initHeader is one of them. Position 2 maps to dataList[0]. The
                // same adjusted index is sent as the position extra so that the player's result
                // can find the row again.
                VideoBean4Me video = dataList.get(position - 2);
                // A video without a CC id cannot be played, so only a toast is shown and nothing
                // is launched.
                if (TextUtils.isEmpty(video.getCcId())) {
                    UIUtils.showToastSafe(R.string.video_no_toast);
                } else {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("ccVideoId", video.getCcId());
                    intent.putExtra("videoTitle", video.getVideoName());
                    intent.putExtra("videoCount", video.getViewedCount());
                    intent.putExtra("classCode", classCode);
                    intent.putExtra("index", 0);
                    intent.putExtra("sourceid", video.getVideoId());
                    intent.putExtra("sourcetype", "2");
                    intent.putExtra("sourceattr", "class");
                    intent.putExtra("position", position - 2);
                    intent.putExtra("commentsCount", video.getCommentedCount());
                    intent.putExtra("praisedCount", video.getPraisedCount());
                    // Request code 400 is matched in onActivityResult, which reads the returned
                    // position and size extras.
                    UIUtils.startActivityForResoult(intent, 400);
                }
            }
        });
        // Loads the first page right away. page is still 1 here, so the callback clears dataList
        // before adding the results.
        requestNet();
        // BOTH enables pull-down, which refreshes from page 1, and pull-up, which loads the next
        // page onto the existing rows.
        lv_re_subsrciption.setMode(PullToRefreshBase.Mode.BOTH);
        lv_re_subsrciption.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent. The callbacks decrement it
                // again if that page comes back empty or fails, so a later pull-up retries the
                // same page number.
                page++;
                requestNet();
            }
        });
        initHeader();
    }

    @SuppressLint("InflateParams")
    private void initHeader() {
        // The inflated header holds three things that the code switches between: the search icon,
        // the active-search chip (type and text), and the no-data panel.
        View header = LayoutInflater.from(this).inflate(R.layout.item_search_image, null);
        ivSearch = (ImageView) header.findViewById(R.id.iv_search);
        ((TextView) header.findViewById(R.id.default_txt)).setText("暂无班级视频");
        layoutSearch = (LinearLayout) header.findViewById(R.id.layout_search);
        layoutNoData = (RelativeLayout) header.findViewById(R.id.layout_no_data);
        tvType = (TextView) header.findViewById(R.id.tv_type);
        tvSearch = (TextView) header.findViewById(R.id.tv_search);
        listView.addHeaderView(header);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Moves the whole layout up by the title bar's height. setFillAfter keeps it there
                // until onActivityResult plays the reverse animation.
                TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f,
                        -commonTitleBar.getHeight());
                animation.setDuration(500);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(context, SearchActivity.class);
                        intent.putExtra("searchType", 0);
                        intent.putExtra("searchText", filename);
                        // This second searchType overwrites the 0 put above, so SearchActivity
                        // receives the current filetype.
                        intent.putExtra("searchType", filetype);
                        intent.putExtra("showType", false);
                        UIUtils.startActivityForResoult(intent, SearchActivity.REQUEST_CODE);
                        // Suppresses the window transition so that only the slide animation is
                        // seen.
                        overridePendingTransition(0, 0);
                    }
                });
                layoutAll.startAnimation(animation);
            }
        });
    }

    private void initData() {
        videoAdapter = new ClassVideoAdapter(mContext, dataList);
        videoAdapter.setClassCode(classCode);
        lv_re_subsrciption.setAdapter(videoAdapter);
    }

    /**
     * Handles request id 100 from the base class. A response with State 1 supplies a Data array of
     * videos, and the title count comes from DataCount rather than from the loaded row count. The
     * refresh indicator, loading dialog and no-data panel are updated whatever the id or state.
     */
    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        super.onNetSuccess(requestId, response, transmitObject);
        if (requestId == 100) {
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.getIntValue("State") == 1) {
                List<VideoBean4Me> cache = JSON.parseArray(jsonObject.getString("Data"), VideoBean4Me.class);
                // Page 1 replaces the list. A later empty page rolls page back: for example, a
                // pull-up to page 3 that returns no items sets page to 2 and shows a toast.
                if (page == 1) {
                    dataList.clear();
                } else if (cache.size() == 0) {
                    page--;
                    UIUtils.showToastSafe("暂无更多班级视频");
                }
                dataList.addAll(cache);
                videoAdapter.notifyDataSetChanged();
            }
            commonTitleBar.setTitleText(className + "(" + jsonObject.getIntValue("DataCount") + ")");
        }
        lv_re_subsrciption.onRefreshComplete();
        dismissLoadingDialog();
        setDefultShow();
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        dismissLoadingDialog();
        super.onNetErr(requestId, err, transmitObject);
        lv_re_subsrciption.onRefreshComplete();
        setDefultShow();
        // Rolls back the advance made by pull-up so that page keeps pointing at the last loaded
        // page; page 1 is never decremented.
        if (page != 1) {
            page--;
        }
    }

    /**
     * Builds the query from shared fields: page, classCode and keyWord must already be set by the
     * caller before this is called.
     */
    private void requestNet() {
        Map<String, String> params = new HashMap<>();
        // The school id comes from the locally stored user record.
        params.put("schoolId", new BeanDao(this, UserBean.class).queryUser().getSchoolId());
        params.put("classCode", classCode);
        params.put("pageIndex", page + "");
        params.put("pageSize", "20");
        params.put("searchValue", keyWord);
        HttpUtil.postWait(this, null, Constant.UPOC_GET_CLASS_VIDEO_VIEW, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // The body is processed only when the status code is non-zero and a body object
                // exists; otherwise none of the steps below run.
                if (statusCode != 0 && obj != null) {
                    JSONObject jsonObject = JSON.parseObject(obj.toString());
                    if (jsonObject.getIntValue("status") == 1) {
                        List<VideoBean4Me> cache = JSON.parseArray(jsonObject.getString("data"), VideoBean4Me.class);
                        // The merge rules are the same as in onNetSuccess. A non-1 status on a
                        // later page also rolls page back.
                        if (page == 1) {
                            dataList.clear();
                        } else if (cache.size() == 0) {
                            page--;
                            UIUtils.showToastSafe("暂无更多班级视频");
                        }
                        dataList.addAll(cache);
                        videoAdapter.notifyDataSetChanged();
                    } else if (page != 1) {
                        page--;
                    }
                    // The title shows how many rows are loaded, not a server total; for example,
                    // two full pages give "name(40)".
                    commonTitleBar.setTitleText(className + "(" + dataList.size() + ")");
                    lv_re_subsrciption.onRefreshComplete();
                    dismissLoadingDialog();
                    setDefultShow();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // On a server error the rows already shown are kept, and only the page advance is
                // undone.
                lv_re_subsrciption.onRefreshComplete();
                setDefultShow();
                if (page != 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, returns here. For request 100 the layout is
        // first slid back from the search animation.
        if (data == null || resultCode != RESULT_OK) {
            if (requestCode == SearchActivity.REQUEST_CODE) {
                TranslateAnimation animation = new TranslateAnimation(0f, 0f,
                        -commonTitleBar.getHeight(), 0f);
                animation.setDuration(500);
                animation.setFillAfter(true);
                layoutAll.startAnimation(animation);
            }
            return;
        }
        // By this point data is non-null and the result is RESULT_OK.
        switch (requestCode) {
            case SearchActivity.REQUEST_CODE: {
                // Reverses the slide started in the header click, bringing the layout back down
                // under the title bar.
                TranslateAnimation animation = new TranslateAnimation(0f, 0f,
                        -commonTitleBar.getHeight(), 0f);
                animation.setDuration(500);
                animation.setFillAfter(true);
                layoutAll.startAnimation(animation);
                String searchText = data.getStringExtra("searchText");
                // A missing searchType extra falls back to 0, the first resource type.
                filetype = data.getIntExtra("searchType", 0);
                // A reload happens when there is new text, or when an earlier search exists (so
                // clearing it reloads with an empty keyword), and isCancel is true; isCancel
                // defaults to true when it is absent.
                if ((!TextUtils.isEmpty(searchText) || !TextUtils.isEmpty(filename))
                        && data.getBooleanExtra("isCancel", true)) {
                    filename = searchText;
                    keyWord = searchText;
                    page = 1;
                    requestNet();
                    // Runs right after requestNet is issued, so the panel is hidden while loading
                    // or when old rows are still shown. setDefultShow corrects it when the
                    // callback finishes.
                    if (isShowLoading() || dataList != null && dataList.size() != 0) {
                        layoutNoData.setVisibility(View.GONE);
                    } else {
                        layoutNoData.setVisibility(View.VISIBLE);
                    }
                }

                // With no active search the header shows the plain search icon. Otherwise it shows
                // the type label and the search text.
                if (TextUtils.isEmpty(filename)) {
                    layoutSearch.setVisibility(View.GONE);
                    ivSearch.setVisibility(View.VISIBLE);
                } else {
                    layoutSearch.setVisibility(View.VISIBLE);
                    ivSearch.setVisibility(View.INVISIBLE);
                    String[] classResType = UIUtils.getResources().getStringArray(R.array.class_resource_type);
                    // filetype must be a valid index into class_resource_type, or this lookup
                    // throws.
                    tvType.setText(classResType[filetype]);
                    tvSearch.setText(filename);
                }
            }
            break;
            case 400: {
                // The returned position is the dataList index sent by the item click (list
                // position minus 2), and size becomes that row's comment count.
                int nowSize = data.getIntExtra("size", 0);
                int position = data.getIntExtra("position", 0);
                VideoBean4Me video = dataList.get(position);
                video.setCommentedCount(nowSize + "");
                videoAdapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sizes the no-data panel to fill the screen below the status bar and title bar. For example,
     * a 1920-pixel display with a 72-pixel status bar and a 144-pixel title bar gives 1704.
     */
    private void setDefaultHeight() {
        getBarHeight();
        int wHeight = getWindowManager().getDefaultDisplay().getHeight();
        int topheight = commonTitleBar.getHeight();
        int nowH = wHeight - statusBarHeight - topheight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutNoData.getLayoutParams();
        params.height = nowH;
        layoutNoData.setLayoutParams(params);
    }

    private void getBarHeight() {
        Rect frame = new Rect();
        // The top of the window's visible frame is taken as the status bar height.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
    }

    /**
     * Called after every request outcome so that the no-data panel matches whether dataList is
     * empty.
     */
    private void setDefultShow() {
        if (dataList.size() == 0) {
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            layoutNoData.setVisibility(View.GONE);
        }
        setDefaultHeight();
    }
}
