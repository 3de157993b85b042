/*
 * Shows the user's files from the server as a paged pull-to-refresh list, with folder drill-down
 * and a search filter. Every load goes through getNetDate, which posts the page index, a page size
 * of 20, the current search text and, when set, the open folder id. Its callback then replaces or
 * extends dataList according to the request code, and refreshes the adapter, the title count and
 * the no-data panel. Pull gestures, the return from SearchActivity and the adapter's item callback
 * each set pageIndex, filename or folderId first, because getNetDate reads those fields when it
 * builds the request. Opening a folder pushes the scroll position and the folder id onto two
 * stacks, and onBackPressed pops them to climb back out before leaving the screen.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlenix.utils.Utils;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.MyDataAdapter;
import com.bralarex.vps.upoc.bean.ReSourceAllList;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDataActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener, MyDataAdapter.MyVideoDeleteItemCallback {
    /**
     * Index of the top visible row, kept current by the scroll listener and pushed onto
     * mPositionPopStack when a folder opens, so going back can scroll to it again.
     */
    private int mFirstPosition;
    private PullToRefreshListView lv_re_subsrciption;

    private MyDataAdapter dataAdapter;
    private LinearLayout rl_activity;
    private Context mContext;

    private List<ReSourceAllList.ResourceItem> dataList = new ArrayList<ReSourceAllList.ResourceItem>();
    private TextView default_txt;

    private ImageView iv_search;
    /**
     * Request codes tell the shared callback how to merge a response: ALL_DATE loads page one,
     * MORE_DATE appends the next page, and KEY_DATE loads search results and also updates the
     * no-data panel.
     */
    private final int ALL_DATE = 0x65;
    private final int MORE_DATE = 0x66;
    private RelativeLayout layoutNoData;
    private CommonTitleBar commonTitleBar;
    private LinearLayout layoutAll;
    private LinearLayout layoutSearch;
    private RelativeLayout rl_search;
    private TextView tvType;
    private TextView tvSearch;
    private ImageView ivSearch;
    private ListView listView;
    private final int KEY_DATE = 0x67;
    /**
     * One-based page number. A pull-up raises it before the request, and a failed or empty
     * MORE_DATE response lowers it again so the next pull-up asks for the same page.
     */
    private int pageIndex=1;
    /**
     * Search text sent as searchValue, where an empty string means no filter; it is cleared
     * whenever a folder is opened or left.
     */
    private String filename = "";
    /**
     * Index into the class_resource_type string array, used for the type label in the search bar.
     */
    private int filetype = 0;
    /** 当前开启的文件夹位置的堆栈 */
    private final ArrayList<Integer> mPositionPopStack = new ArrayList<>();
    /** 当前开启的文件夹ID的堆栈 */
    private final ArrayList<String> folderIdStack = new ArrayList<>();
    /**
     * 展开文件夹的id
     */
    private String folderId;
    /**
     * Set once a folder has been opened, so that page one of the new listing scrolls to the top;
     * cleared when back navigation reaches the root.
     */
    private boolean isOpenFolder = false;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydata);
        mContext = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        initViews();
        initData();
        // Runs after initViews because the refresh list it targets is only looked up there.
        UIUtils.setEmptyView(lv_re_subsrciption, R.string.no_data);
        initAction();
    }

    private void initAction() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.CustomEvent(context,"MyResourcesOfMyAllClasses");
    }

    private void initViews() {
        setScorl2back(false);
        // Seeds the root entry "", so a stack size of one means the root listing; onBackPressed
        // relies on a size above one to know a folder is open.
        folderIdStack.add("");
        commonTitleBar= (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("我的资料");
        rl_activity= (LinearLayout) findViewById(R.id.rl_activity);
        layoutAll= (LinearLayout) findViewById(R.id.rl_activity);
        lv_re_subsrciption = (PullToRefreshListView) findViewById(R.id.lv_re_subsrciption);
        // BOTH enables pull-down, which reloads page one, and pull-up, which fetches the next
        // page.
        lv_re_subsrciption.setMode(PullToRefreshBase.Mode.BOTH);
        lv_re_subsrciption.setOnRefreshListener(this);
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The title bar's back button goes through onBackPressed, so it also steps out of
                // open folders instead of closing the screen at once.
                onBackPressed();
            }
        });
        // Inner ListView, used for setSelection when jumping to the top or restoring a scroll
        // position.
        listView = lv_re_subsrciption.getRefreshableView();
        initHeader();
        // The adapter gets dataList itself, so it shows every change made to that list once
        // notifyDataSetChanged is called; passing this registers onVideoItemDeleteClick as its
        // item callback.
        dataAdapter = new MyDataAdapter(context, dataList,this);
        lv_re_subsrciption.setAdapter(dataAdapter);
        lv_re_subsrciption.setOnItemClickListener(this);

        lv_re_subsrciption.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mFirstPosition != firstVisibleItem) {
                    mFirstPosition = firstVisibleItem;
                }
            }
        });
    }

    private void initHeader() {
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        layoutSearch = (LinearLayout)findViewById(R.id.layout_search);
        layoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Slides the whole layout up by the title bar's height over 500 ms, and
                // setFillAfter keeps it there. SearchActivity only opens when the slide ends, and
                // onActivityResult slides the layout back.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -1*commonTitleBar.getHeight());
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
                        Intent intent = new Intent(context,SearchActivity.class);
                        intent.putExtra("searchType",0);
                        intent.putExtra("searchText",filename);
                        // This writes searchType a second time, so the value the intent carries is
                        // filetype and the 0 above is replaced.
                        intent.putExtra("searchType",filetype);
                        intent.putExtra("showType",false);
                        UIUtils.startActivityForResoult(intent,SearchActivity.REQUEST_CODE);
                        // A zero transition makes the search screen appear straight after the
                        // slide, with no system animation of its own.
                        MyDataActivity.this.overridePendingTransition(0, 0);
                    }
                });
                layoutAll.startAnimation(animation);

            }
        });
    }

    private void initData() {
        getNetDate(ALL_DATE);
    }

    /**
     * Builds the request from pageIndex, filename and folderId as they stand at call time. The
     * response is handled in the callback and only its requestCode is captured, so callers must
     * set those fields before calling.
     */
    private void getNetDate(final int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", ""+pageIndex);
        params.put("pageSize",20+"");
        params.put("searchValue",filename);
        if (!TextUtils.isEmpty(folderId)) {
            params.put("folderId",folderId);
        }
        HttpUtil.postWait(this, null, Constant.GET_MY_FILE_LIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // All list, title and refresh updates in this callback happen only when a response
                // body arrived.
                if (obj != null) {
                    ReSourceAllList reSourceAllList = JSON.parseObject(obj.toString(), ReSourceAllList.class);
                    switch (requestCode) {
                        case ALL_DATE:
                        case KEY_DATE:
                            // A successful non-empty page goes into the list: with pageIndex 1 the
                            // old rows are cleared first, and with pageIndex 3 the rows are
                            // appended.
                            if (reSourceAllList.getStatus() == 1 && reSourceAllList.getData().size() > 0) {
                                for (ReSourceAllList.ResourceItem item:reSourceAllList.getData()) {
                                    // Each item gets the response's domain as its resource base
                                    // URL.
                                    item.setResourceBaseUrl(reSourceAllList.getDomain());
                                }
                                if (pageIndex == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(reSourceAllList.getData());
                                lv_re_subsrciption.setVisibility(View.VISIBLE);
                                dataAdapter.notifyDataSetChanged();

                                if (isOpenFolder && pageIndex == 1) {
                                    listView.setSelection(0);
                                }

                             } else if (reSourceAllList.getStatus() == 1 && pageIndex == 1) {
                                dataList.clear();
                                dataAdapter.notifyDataSetChanged();
                             }
                            if (KEY_DATE == requestCode) {
                                if (reSourceAllList.getStatus() == 1 && reSourceAllList.getData().size() < 1) {
                                    for (ReSourceAllList.ResourceItem item:reSourceAllList.getData()) {
                                        item.setResourceBaseUrl(reSourceAllList.getDomain());
                                    }
                                    dataList.clear();
                                    dataAdapter.notifyDataSetChanged();
                                }
                                // For search results the no-data panel is shown only when the list
                                // is empty and isShowLoading reports false.
                                if (!isShowLoading() && (dataList == null || dataList.size() == 0)) {
                                    layoutNoData.setVisibility(View.VISIBLE);
                                } else {
                                    layoutNoData.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case MORE_DATE:
                            // Appends only on status 1 with rows. Otherwise the page index is
                            // rolled back, e.g. a pull-up from page 2 asks for page 3, gets
                            // nothing, and pageIndex returns to 2.
                            if (reSourceAllList.getStatus() == 1 && reSourceAllList.getData().size() > 0) {
                                for (ReSourceAllList.ResourceItem item:reSourceAllList.getData()) {
                                    item.setResourceBaseUrl(reSourceAllList.getDomain());
                                }
                                dataList.addAll(reSourceAllList.getData());
                                dataAdapter.notifyDataSetChanged();
                             } else {
                                pageIndex--;
                            }
                            // The toast fires for a missing or empty data list, whether or not the
                            // status was 1.
                            if (reSourceAllList.getData() == null || reSourceAllList.getData().size() == 0) {
                                UIUtils.showToastSafe("暂无更多资料");
                            }
                            break;
                    }
                    if (reSourceAllList != null) {
                        // Puts the server's total count in the title, e.g. a dataCount of 35 gives
                        // "我的资料(35)".
                        commonTitleBar.setTitleText("我的资料("+reSourceAllList.getDataCount()+")");
                    }
                    // Ends the pull-to-refresh indicator, then sets the no-data panel from the
                    // list size.
                    lv_re_subsrciption.onRefreshComplete();
                    setDefultShow();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                  // On a request error, a first-page load only stops the spinner, and a next-page
                  // load also undoes the pageIndex increment from onPullUpToRefresh.
                  switch (requestCode) {
                    case ALL_DATE:
                        lv_re_subsrciption.onRefreshComplete();
                        break;
                    case MORE_DATE:
                        pageIndex --;
                        lv_re_subsrciption.onRefreshComplete();
                        break;
                }
                setDefultShow();
            }
        });
    }

    /**
     * Shows the no-data panel exactly when dataList is empty.
     */
    private void setDefultShow() {
        if (dataList.size() == 0) {
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            layoutNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the first page of the current folder with the current search text.
        pageIndex = 1;
        getNetDate(ALL_DATE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The increment happens before the request; the callback undoes it if that page fails or
        // is empty.
        pageIndex++;
        getNetDate(MORE_DATE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        v.getId();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results that carry an Intent are handled; a cancelled search leaves the
        // layout in its slid-up position.
        if (data !=null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case SearchActivity.REQUEST_CODE:
                    // Reverses the slide started before SearchActivity opened.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, -1*commonTitleBar.getHeight(), 0);
                    animation.setDuration(500);
                    animation.setFillAfter(true);
                    layoutAll.startAnimation(animation);
                    String searchText = data.getStringExtra("searchText");
                    filetype = data.getIntExtra("searchType",0);
                    // Reloads only if the new or the current search text is non-empty, and only
                    // when isCancel is true, which is also its default when the extra is missing;
                    // two empty texts leave the list as it is.
                    if (!TextUtils.isEmpty(searchText) || !TextUtils.isEmpty(filename)) {
                        boolean isCancel = data.getBooleanExtra("isCancel", true);
                        if (isCancel) {
                            filename = searchText;
                            pageIndex = 1;
                            getNetDate(KEY_DATE);
                        }
                    }

                    // With no filter the search icon shows; with a filter the search bar shows the
                    // type label and the search text.
                    if (TextUtils.isEmpty(filename)) {
                        layoutSearch.setVisibility(View.GONE);
                        ivSearch.setVisibility(View.VISIBLE);
                    } else {
                        layoutSearch.setVisibility(View.VISIBLE);
                        ivSearch.setVisibility(View.INVISIBLE);
                        String[] filetypes = UIUtils.getResources().getStringArray(R.array.class_resource_type);
                        // filetype must be a valid index into class_resource_type, since it
                        // indexes that array directly.
                        tvType.setText(filetypes[filetype]);
                        tvSearch.setText(filename);
                    }
                    break;
                case 400:
                    // Result for request code 400: the row at the returned position gets the
                    // returned count as its comment count, so that position must exist in
                    // dataList.
                    int nowSize = data.getIntExtra("size", 0);
                    int position = data.getIntExtra("position", 0);
                    dataList.get(position).setCommentedCount("" + nowSize);
                    dataAdapter.notifyDataSetChanged();
                    break;


            }
        }
    }

    /**
     * Filled by getBarHeight before setDefaultHeight uses it.
     */
    int statusBarHeight = 0;
    /**
     * Sizes the no-data panel to the window height minus the status bar and the title bar, e.g.
     * 1920 − 72 − 144 = 1704 px. It needs the title bar to be laid out, or its height reads 0.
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
    private void getBarHeight(){
        //获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        statusBarHeight = frame.top;
    }

    @Override
    public void onVideoItemDeleteClick(int position, boolean isDelete) {
        ReSourceAllList.ResourceItem materialInfo = dataList.get(position);
        folderId = materialInfo.getResId();
        isOpenFolder = true;
        pageIndex = 1;
        filename = "";
        getNetDate(ALL_DATE);
        mPositionPopStack.add(mFirstPosition);
        folderIdStack.add(folderId);
    }

    @Override
    public void onBackPressed() {
        // Restores the scroll position saved when the most recent folder was opened.
        if (mPositionPopStack.size() > 0) {
            int index = mPositionPopStack.size() - 1;
            int position = mPositionPopStack.get(index);
            listView.setSelection(position);
            mPositionPopStack.remove(index);
        }

        // More than one entry means a folder is open. The entry at size − 2 becomes the folder to
        // show, and List.remove(Object) drops the first entry equal to it. Reaching "" resets the
        // stack to just the root and clears isOpenFolder.
        if (folderIdStack.size() > 1) {
            int index = folderIdStack.size() - 2;
            folderId = folderIdStack.get(index);

            folderIdStack.remove(folderId);
            if (folderId.equals("")) {
                folderIdStack.clear();
                folderIdStack.add("");
                isOpenFolder = false;
            }
            // Leaving a folder drops any search filter, hides the search bar and reloads page one.
            filename = "";
            layoutSearch.setVisibility(View.GONE);
            ivSearch.setVisibility(View.VISIBLE);
            pageIndex = 1;
            getNetDate(ALL_DATE);
        } else {
            // Only at the root does back close the activity.
            super.onBackPressed();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row clicks are only passed to the VdsAgent hook; opening folders is handled by the
        // adapter callback instead.
        VdsAgent.onItemClick(this, parent, view, position, id);

    }

}
