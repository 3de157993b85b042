/*
 * Shows the signed-in teacher's own videos in a pull-to-refresh list, loaded 20 rows per page with
 * the current folder and search keyword. The mutable fields page, folderId, keyWord and dataList
 * are shared by the refresh listeners, the network callbacks and the adapter, which renders
 * dataList in place. Tapping a folder row pushes its id onto folderIdStack and the current scroll
 * row onto mPositionPopStack, and back navigation pops both before reloading the parent folder.
 * The header row slides the layout up and opens SearchActivity, and its result slides the layout
 * back and reloads page 1 with the new keyword.
 */
package com.bralarex.vps.upoc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.bralarex.vps.upoc.adapter.MyVideoAdapter;
import com.bralarex.vps.upoc.bean.VideoBean4Me;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.UpocTool;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的视频
 */
public class MyVideoActivity extends BaseActivity implements MyVideoAdapter.MyVideoDeleteItemCallback {

    /**
     * Backing list handed by reference to MyVideoAdapter; the callbacks clear and append to it in
     * place and then notify the adapter, so it must never be reassigned.
     */
    private List<VideoBean4Me> dataList = new ArrayList<>();
    /**
     * 1-based page index sent as pageIndex; it is advanced before a load-more request and moved
     * back when that page comes back empty or fails.
     */
    private int page = 1;
    private Context mContext;
    private PullToRefreshListView lv_re_subsrciption;
    private MyVideoAdapter videoAdapter;
    /**
     * Index into R.array.class_resource_type, chosen on the search screen and shown in the
     * header's type label.
     */
    private int filetype = 0;
    /**
     * Sent as searchValue on every list request; an empty string means no filter.
     */
    private String keyWord = "";
    private LinearLayout rl_activity;
    private LinearLayout layoutAll;
    private ListView listView;
    private int srtTeachrType;//个人老师类型
    private ImageView ivSearch;
    private LinearLayout layoutSearch;
    private RelativeLayout layoutNoData;
    /**
     * Last search text; whether it is empty decides if the header shows the search summary or only
     * the search icon.
     */
    private String filename;
    private TextView tvSearch,tvType;
    private CommonTitleBar commonTitleBar;
    private View iv_search;
    UserBean userBean;
    /**
     * Id of the folder being listed; the empty string stands for the root level, matching the root
     * entry in folderIdStack.
     */
    private String folderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);
        mContext = this;
        try {
            // If reading the preference throws, the type falls back to 0 so the adapter is always
            // given a value.
            srtTeachrType = UpocTool.getSharePreferenceUtil(mContext).getInt("newteacherType", 0);
        } catch (Exception e) {
            srtTeachrType = 0;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // The user's school id, teacher code and user id go into every request, so this must be
        // loaded before requestNet is first called below.
        userBean = new BeanDao(this, UserBean.class).queryUser();
        setScorl2back(false);
        // Seeds the root entry, so a stack size of 1 means the list is at the top level;
        // onBackPressed depends on this.
        folderIdStack.add("");
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("我的视频");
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
        // The activity is passed as the adapter's callback, so row taps and delete taps arrive in
        // onVideoItemDeleteClick.
        videoAdapter = new MyVideoAdapter(mContext, dataList, srtTeachrType,this);
        lv_re_subsrciption.setAdapter(videoAdapter);
        // First load uses page 1, the root folder and an empty keyword.
        requestNet(folderId);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        lv_re_subsrciption.setMode(PullToRefreshBase.Mode.BOTH);
        lv_re_subsrciption.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestNet(folderId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the response arrives; for example, if page 3 returns
                // no rows, the callback moves it back to 2 so the next pull asks for 3 again.
                page++;
                requestNet(folderId);
            }
        });
        lv_re_subsrciption.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the top visible row up to date so that onItemClick can save it before a
                // folder is opened.
                if (mFirstPosition != firstVisibleItem) {
                    mFirstPosition = firstVisibleItem;
                }
            }
        });
        initHeader();
    }

    /**
     * 初始headerview
     */
    @SuppressLint("InflateParams")
    private void initHeader() {
        // Inflated with no parent because it is added as a list header; it holds both the search
        // bar and the empty-state view.
        View header = LayoutInflater.from(this).inflate(R.layout.item_search_image, null);
        ((TextView) header.findViewById(R.id.default_txt)).setText(getResources().getString(R.string.no_video));
        ivSearch = (ImageView) header.findViewById(R.id.iv_search);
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
                // Moves the whole layout up by the title bar's height over 500 ms; fillAfter keeps
                // it there until onActivityResult slides it back down.
                TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f,
                        -commonTitleBar.getHeight());
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Search starts only after the slide ends, seeded with the current text
                        // and type; passing 0, 0 to overridePendingTransition removes the default
                        // window transition.
                        Intent intent = new Intent(context, SearchActivity.class);
                        intent.putExtra("searchType",0);
                        intent.putExtra("searchText",filename);
                        intent.putExtra("searchType",filetype);
                        intent.putExtra("showType", false);
                        UIUtils.startActivityForResoult(intent, SearchActivity.REQUEST_CODE);
                        overridePendingTransition(0, 0);
                    }
                });
                layoutAll.startAnimation(translateAnimation);
            }
        });
    }

    @Override
    protected void onNetSuccess(int requestCode, String result, Object transmitData) {
        super.onNetSuccess(requestCode, result, transmitData);
        dismissLoadingDialog();
        // Code 100 carries a page of the list and code 101 a delete result; the paging rules match
        // the requestNet callback, but here the title shows the server's DataCount.
        if (requestCode == 100) {
            JSONObject object = JSON.parseObject(result);
            if (object.getIntValue("State") == 1) {
                List<VideoBean4Me> datalist = JSON.parseArray(object.getString("Data"), VideoBean4Me.class);
                if (page == 1) {
                    dataList.clear();
                } else {
                    // An empty page beyond the first moves the page back and shows a toast; the
                    // following addAll then adds nothing.
                    if (datalist.size() == 0) {
                        page--;
                        UIUtils.showToastSafe("暂无更多视频");
                    }
                }
                dataList.addAll(datalist);
                videoAdapter.notifyDataSetChanged();
                // On the first page of an opened folder, the list jumps back to the top.
                if (isOpenFolder&&page==1)
                listView.setSelection(0);
            }
            commonTitleBar.setTitleText("我的视频(" + object.getIntValue("DataCount") + ")");
        } else if (requestCode == 101) {
            // 表示删除成功
            JSONObject object =JSON.parseObject(result);
            if (object.getIntValue("State")==1&&object.getBoolean("Data")==true) {
                // Removes the row recorded in delCurrentPosition when the delete was tapped.
                dataList.remove(delCurrentPosition);
                videoAdapter.notifyDataSetChanged();
                ToastUtil.getInstance().showMyToast("删除成功");
            }else {
                // 删除失败
                if (!TextUtils.isEmpty(object.getString("Error"))){
                    ToastUtil.getInstance().showMyToast(object.getString("Error"));
                }
            }
        }
        // Runs for every response so the refresh spinner stops and the empty state is redrawn.
        lv_re_subsrciption.onRefreshComplete();
        setDefultShow();
    }

    @Override
    protected void onNetErr(int requestCode, String err, Object transmitData) {
        dismissLoadingDialog();
        // A failed load-more request moves the page back so the same page is requested next time.
        super.onNetErr(requestCode, err, transmitData);
        lv_re_subsrciption.onRefreshComplete();
        setDefultShow();
        if (page != 1)
            page--;
    }

    /**
     * True while a folder's contents are listed; onBackPressed clears it when the root is reached
     * again.
     */
    private boolean isOpenFolder = false;

    /**
     * Posts the list query for the given folder, reading page and keyWord from the fields; the
     * response is JSON whose status and data keys are lowercase, unlike those read in
     * onNetSuccess.
     */
    public void requestNet(String folderId){

        Map<String, String> param = new HashMap<>();
        param.put("schoolId",userBean.getSchoolId());
        param.put("teacherCode", userBean.getTeacherCode());
        param.put("userId", userBean.getUserId());
        param.put("pageIndex", page + "");
        param.put("pageSize", "" + 20);
        param.put("searchValue", keyWord);
        param.put("folderId", folderId);
        HttpUtil.postWait(this, null,
                Constant.GET_MY_VIDEO_LIST,
                param, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object returnBean) {

                    }

                    @Override
                    public void onServerDataCallBack(int code, String message, Object obj) {
                        // With a null payload nothing is updated, including the refresh spinner.
                        if (obj!=null) {
                            JSONObject object = JSON.parseObject(obj.toString());
                            if (object.getIntValue("status")==1) {
                                List<VideoBean4Me> datalist = JSON.parseArray(object.getString("data"), VideoBean4Me.class);
                                if (page == 1) {
                                    dataList.clear();
                                } else {
                                    if (datalist.size() == 0) {
                                        page--;
                                        UIUtils.showToastSafe("暂无更多视频");
                                    }
                                }
                                dataList.addAll(datalist);
                                videoAdapter.notifyDataSetChanged();
                                if (isOpenFolder&&page==1)
                                    listView.setSelection(0);
                            }
                            // The title counts only the rows loaded so far; for example, after two
                            // full pages it shows 40.
                            commonTitleBar.setTitleText("我的视频(" + dataList.size() + ")");
                            lv_re_subsrciption.onRefreshComplete();
                            setDefultShow();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int code, String data) {
                        // On error the spinner stops, the empty state is redrawn and a load-more
                        // page is moved back.
                        lv_re_subsrciption.onRefreshComplete();
                        setDefultShow();
                        if (page != 1)
                            page--;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one that returned no data leaves the list and header as they were.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case SearchActivity.REQUEST_CODE:
                    // Reverses the header-click slide, moving the layout from minus the title bar
                    // height back to 0.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, -commonTitleBar.getHeight(),
                            0f);
                    translateAnimation.setDuration(500);
                    translateAnimation.setFillAfter(true);
                    layoutAll.startAnimation(translateAnimation);
                    String searchText = data.getStringExtra("searchText");
                    filetype = data.getIntExtra("searchType", 0);
                    // Reloads only when there is new text or an earlier filter to clear, and
                    // isCancel (default true) allows it; for example, an earlier search with new
                    // text empty passes, and the empty keyword removes the filter.
                    if ((!TextUtils.isEmpty(searchText) || !TextUtils.isEmpty(filename)) &&
                            data.getBooleanExtra("isCancel", true)){
                        filename = searchText;
                        keyWord = searchText;
                        page = 1;
                        requestNet(folderId);
                        // requestNet is asynchronous, so this still sees the old rows;
                        // setDefultShow in the callback sets the empty view again once the
                        // response arrives.
                        if (!isShowLoading() && (dataList == null || dataList.size() == 0)) {
                            layoutNoData.setVisibility(View.VISIBLE);
                        } else {
                            layoutNoData.setVisibility(View.GONE);
                        }
                    }
                    if (TextUtils.isEmpty(filename)) {
                        layoutSearch.setVisibility(View.GONE);
                        ivSearch.setVisibility(View.VISIBLE);
                    } else {
                        layoutSearch.setVisibility(View.VISIBLE);
                        ivSearch.setVisibility(View.INVISIBLE);
                        // filetype must be a valid index into this array or the lookup throws.
                        String[] classResType = UIUtils.getResources().getStringArray(R.array.class_resource_type);
                        tvType.setText(classResType[filetype]);
                        tvSearch.setText(filename);
                    }
                    break;
                // 400 is the request code used to open VideoPlayerActivity in onItemClick; the
                // returned position and size update that row's comment count.
                case 400:
                    int nowSize = data.getIntExtra("size", 0);
                    int position = data.getIntExtra("position", 0);
                    // position is the dataList index sent with the player intent, so the list must
                    // not have changed in between.
                    dataList.get(position).setCommentedCount(nowSize+"");
                    videoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private int statusBarHeight = 0;

    /**
     * Sizes the empty-state view to fill the screen under the status bar and title bar; for
     * example, 1920 - 72 - 144 gives 1704 pixels.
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
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        statusBarHeight = frame.top;
    }

    /**
     * 设置默认显示
     */
    private void setDefultShow() {
        // The empty-state view shows only when no rows are loaded, and its height is recomputed
        // each time.
        if (dataList.size() == 0) {
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            layoutNoData.setVisibility(View.GONE);
        }
        setDefaultHeight();
    }

    @Override
    public void onBackPressed() {

        // Restores the scroll row saved when the folder being left was opened.
        if (mPositionPopStack.size() > 0) {
            int index = mPositionPopStack.size() - 1;
            int position = mPositionPopStack.get(index);
            listView.setSelection(position);
            mPositionPopStack.remove(index);
        }
        // More than one entry means a folder is open; at the root, back closes the activity as
        // usual.
        if (folderIdStack.size() > 1) {
            // The parent is the second-to-last entry; for example, ["", "A", "B"] reloads folder
            // "A" and leaves ["", "A"].
            int index = folderIdStack.size() - 2;
            folderId = folderIdStack.get(index);
            // pop the folder that is being left
            folderIdStack.remove(index + 1);
            // Back at the root, the stack is reset to its single root entry and folder mode is
            // turned off.
            if (folderId.equals("")) {
                folderIdStack.clear();
                folderIdStack.add("");
                isOpenFolder = false;
            }
            page = 1;
            requestNet(folderId);
        } else {
            super.onBackPressed();
        }
    }
    private int delCurrentPosition;
    @Override
    public void onVideoItemDeleteClick(int position,boolean isDelete) {
        // isDelete is true for the row's delete control; any other tap opens the row.
        if (isDelete){
            // Users whose type is "2" get no response to the delete action.
            if (!userBean.getUserType().equals("2")){
                // Saved here because both success handlers remove the row at this index.
                delCurrentPosition=position;
                deleteVideo(position);
            }
        }else {
            onItemClick(position);
        }
    }

    private void deleteVideo(final int position) {
        String title = "视频删除后无法恢复哦，是否继续删除？";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by touching outside it, so the user must pick one of the
        // two buttons.
        builder.setMessage(title).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int id) {
                // Confirming sends the delete for the video id of the row at the captured
                // position.
                VdsAgent.onClick(this, dialog, id);
                // 删除视频
                deleteItemVideo(dataList.get(position).getVideoId());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int id) {
                VdsAgent.onClick(this, dialog, id);
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // builder.create() returns an AlertDialog, so the VdsAgent.showDialog branch is the one
        // taken.
        if (alertDialog instanceof AlertDialog) {
            VdsAgent.showDialog(alertDialog);
        } else {
            alertDialog.show();
        }
    }

    /**
     * One saved scroll row per opened folder, pushed and popped in step with folderIdStack.
     */
    private final ArrayList<Integer> mPositionPopStack = new ArrayList<>();
    private final ArrayList<String> folderIdStack = new ArrayList<>();
    private int mFirstPosition;

    /**
     * position is an index into dataList as reported by the adapter.
     */
    private void onItemClick(int position){
        VideoBean4Me videoInfo = dataList.get(position);
        // Folder rows are opened in place: both stacks are pushed, the page is reset to 1 and the
        // folder's contents are loaded.
        if (videoInfo.getVideoType().equals("folder")) {
            mPositionPopStack.add(mFirstPosition);
            folderIdStack.add(videoInfo.getVideoId());
            page = 1;
            folderId = videoInfo.getVideoId();
            isOpenFolder = true;
            requestNet(folderId);
        } else if (TextUtils.isEmpty(videoInfo.getCcId())) {
            UIUtils.showToastSafe(R.string.video_no_toast);
        } else {
            // Opens the player for result code 400, passing the row position so the comment count
            // can be written back when it returns.
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("ccVideoId", videoInfo.getCcId());
            intent.putExtra("videoTitle", videoInfo.getVideoName());
            intent.putExtra("videoCount", videoInfo.getViewedCount());
            intent.putExtra("index", 0);
            intent.putExtra("sourceid",videoInfo.getVideoId());
            intent.putExtra("sourcetype","2");
            intent.putExtra("sourceattr","class");
            intent.putExtra("position",position);
            intent.putExtra("commentsCount",videoInfo.getCommentedCount());
            intent.putExtra("praisedCount",videoInfo.getPraisedCount());
            UIUtils.startActivityForResoult(intent,400);
        }
    }

    /**
     * Posts the delete for one video, using the same school and teacher values as the list
     * request.
     */
    private void deleteItemVideo(String videoId) {
       Map<String, String> params = new HashMap<>();
        params.put("schoolId",userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("videoId", videoId);
        HttpUtil.post(this, null,Constant.UPOC_DELETEVIEDEO, params, new IDataCallBack(){
            @Override
            public void onDBDataCallBack(Object returnBean) {

            }

            @Override
            public void onServerDataCallBack(int code, String message, Object obj) {
                // Response code 1 means the delete succeeded, and the row at delCurrentPosition is
                // removed.
                if (code==1) {
                    // 表示删除成功
                    dataList.remove(delCurrentPosition);
                    videoAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showMyToast("删除成功");
                }
                // Redraws the empty state after any delete response, so deleting the last row
                // shows the empty view.
                setDefultShow();
            }

            @Override
            public void onServerDataErrorCallBack(int code, String data) {

            }
        });

    }
}
