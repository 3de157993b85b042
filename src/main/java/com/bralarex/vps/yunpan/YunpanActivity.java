/*
 * Shows the files of a cloud-disk library in one of two modes: a root view that lists every
 * library the user can reach and lets them switch between libraries, or a folder view opened for
 * one path inside a library. File lists come either from the server through YunPanUtils or from
 * SharedPreferences caches whose keys start with the user name. showFileList writes that cache and
 * refills fileDataList, which the main adapter sorts and displays. Tapping a row checks permission
 * flags, then opens a child YunpanActivity, a preview screen or a send flow, and each child folder
 * passes RESULT_OK back up so a picker flow closes every level. A search field filters the loaded
 * list in memory.
 */
package com.bralarex.vps.yunpan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.file.FileListManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.CompareMountList;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class YunpanActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * Permission codes for a generated link; the preview-download code is the default held in
     * mLinkAuth and is the one getSendStudentLink sends.
     */
    private static final String LINK_AUTH_UPLOAD = "001";
    private static final String LINK_AUTH_PREVIEW_UPLOAD = "101";
    private static final String LINK_AUTH_PREVIEW = "100";
    private static final String LINK_AUTH_PREVIEW_DOWNLOAD = "110";

    private static final String LINK_AUTH_PREVIEW_DOWNLOAD_UPLOAD = "111";
    /**
     * 所有人
     */
    private static final String LINK_PERMISSIONS_SCOPE_ALL = "0";
    /**
     * 公司内部
     */
    private static final String LINK_PERMISSIONS_SCOPE_COMPANY = "1";
    /**
     * Adapter of the main list; it works over fileDataList, which is refilled in place, so the
     * adapter never needs a new list.
     */
    private YunpanAllFileAdapter adapter;
    private InputMethodManager mIMMService;
    private boolean isNotYunPan;
    /**
     * Latest library list, either received from the server or restored from its JSON cache.
     */
    private CompareMountList compareMountList;
    /**
     * Prefix of every SharedPreferences key written here, so that cached lists and the saved
     * library choice stay apart per user.
     */
    private String USER_NAME;
    private FileListBean fileListBean;
    private ArrayList<Object> newfileList;
    /**
     * Enterprise id of the current library. When it is above zero and the file carries its own
     * permissions, those are checked; otherwise the checks use mPropertyData. A value of 0 also
     * selects the paid-sharing message. Because the field is static, each instance of this
     * activity, including child folder screens, reads and writes the same value.
     */
    public static int mEntId;
    private int mCloudMountId;
    /**
     * Library-level permission flags, used when a file has no permission data of its own or mEntId
     * is not positive; static, so they are shared across folder levels like mEntId.
     */
    public static PropertyData mPropertyData;
    /**
     * Path of the folder being shown; it stays empty at the root and is passed unchanged to every
     * list request made here.
     */
    private String mCloudPath = "";
    private ArrayList<Object> fileList;
    /**
     * Helper that reads cached file lists and refreshes them in the background.
     */
    private RefreshNewData refreshNewData;
    /**
     * Name of the opened folder in folder mode; it is part of the cache key, together with the
     * user and the mount id.
     */
    private String mFileName = "";
    /**
     * Sort type applied to the main adapter; after a choice in the sort popup it holds that row's
     * index.
     */
    private int sortType = YunpanAllFileAdapter.FILE_SORT_TYPE_FILENAME;
    /**
     * Share-link settings; initShareData fills in their defaults.
     */
    private String mLinkAuth;
    private String mLinkDay;
    private String mLinkScope;
    private String mLinkDeadLine;
    private String mLinkPassword;
    private String mTime;
    private String mDate;
    private String mDateTime;
    /**
     * Formatter for "yyyy/MM/dd HH:mm" strings; getExpirDate and getTimeStamp both depend on it
     * being set first.
     */
    private SimpleDateFormat sdf;
    private Calendar mCalendar;
    private TimePicker timePicker;
    private DatePicker datePicker;
    private AlertDialog mCalendarDialog;
    private YunpanLibAdapter mYunpanLibAdapter;
    private PopwindowVIew mPopwindowView;
    private TextView tv_title_onefile;
    private View rl_no_data;
    private View rl_no_search_data;

    /**
     * 更换库list
     */
    private ArrayList<Object> mfileList = new ArrayList<Object>();
    private TextView tv_no_yunku_list;
    private View ll_yunpan_file;
    private ImageView iv_yunpan_sort;
    private ListView lv_yunpan_fileList;
    private ImageButton btn_file;
    /**
     * Rows of the sort popup; the list is built on the first tap of the sort icon and reused
     * afterwards, so the checked flags survive between popups.
     */
    private ArrayList<Object> fileSortList;

    /**
     * Row tag of the chosen sort (1 by name, 2 by time, as built in onClick); 0 until the user
     * picks one.
     */
    private int sortMountId;
    private ListView mSearchResultList;
    private YunpanAllFileAdapter mSearchResultAdapter;
    private ViewGroup mSearchResultContainer;
    private SwipeRefreshLayout mPullLayout;
    private SwipeRefreshLayout.OnRefreshListener mListener;
    private AsyncTask mGetLinkTask;
    private TextView tv_done;

    /**
     * Handles taps on list rows and on their drop-down buttons, dispatching on the id of the
     * tapped view; both the main list and the search results use this listener.
     */
    public YunpanAllFileAdapter.FileListItemListener mFileListItemListener = new YunpanAllFileAdapter.FileListItemListener() {
        @Override
        public void onItemClick(final YunpanAllFileAdapter adapter, View view, final int position) {
            final FileData data = (FileData) adapter.getItem(position);
            if (view.getId() == R.id.file_item_rl) {
                MobclickAgent.onEvent(mContext, UmengUtil.YULANWENJIAN);
                boolean isRead = true;
                PropertyData filePermissionProperty = data.getPermissionPropertyData();
                // For folders, opening needs read or preview permission. The per-file flags are
                // used when the library is an enterprise one and the file carries them; otherwise
                // the library flags are used.
                if (data.getDir() == 1) {// 目录
                    boolean can_open_this_folder = true;
                    if (mEntId > 0 && (filePermissionProperty != null)) {
                        if (!filePermissionProperty.isFileRead() && !filePermissionProperty.isFilePreview()) {
                            can_open_this_folder = false;
                        }
                    } else {
                        if (!mPropertyData.isFileRead() && !mPropertyData.isFilePreview()) {
                            can_open_this_folder = false;
                        }
                    }
                    if (!can_open_this_folder) {
                        alert(getResources().getString(R.string.no_right_to_view_this_folder));
                    } else {
                        // The third argument joins the parent path and the file name; the child
                        // screen uses it as its cache key and title part.
                        openFolder(data.getFullpath(), data.getMountId(), data.getUpFullpath() + data.getFilename());
                    }
                } else {
                    // Read permission sets isRead, and preview permission is only consulted when
                    // read is missing. For example, no read but preview gives isRead false with
                    // previewing still allowed.
                    boolean can_preview_file = true;
                    if (mEntId > 0 && (filePermissionProperty != null)) {
                        if (!filePermissionProperty.isFileRead()) {
                            isRead = false;
                            if (!filePermissionProperty.isFilePreview()) {
                                can_preview_file = false;
                            }
                        }
                    } else {
                        if (!mPropertyData.isFileRead()) {
                            isRead = false;
                            if (!mPropertyData.isFilePreview()) {
                                can_preview_file = false;
                            }
                        }
                    }
                    // Blocked only when both read and preview are denied; the checks below then
                    // choose the viewer by file type.
                    if (!isRead && !can_preview_file) {
                        alert(getString(R.string.view_this_file));
                    } else if (UtilFile.isImageFile(data.getFilename())) { // 预览图片
                        Intent intent = new Intent(YunpanActivity.this, ImagePreviewActivity.class);
                        intent.putExtra("filedata", data);
                        intent.putExtra("localFilePath", data.getFullpath());
                        intent.putExtra("gallery_mode", 1);
                        intent.putExtra("mount_property_data", mPropertyData);
                        intent.putExtra("mount_id", data.getMountId());
                        intent.putExtra("ent_id", mEntId);
                        intent.putExtra("isGetPicFromYunPan", isGetPicFromYunPan);
                        startActivity(intent);
                    } else if (UtilFile.isPreviewFile(data.getFilename())) {// 预览文件
                        // Documents that can be previewed open in PreviewActivity; file_read tells
                        // it whether full read is allowed on top of preview.
                        Intent intent = new Intent(YunpanActivity.this, PreviewActivity.class);
                        intent.putExtra("filedata", data);
                        intent.putExtra("file_read", isRead);
                        intent.putExtra("isGetPicFromYunPan", isGetPicFromYunPan);
                        intent.putExtra("isDirFromCircleFriend", isDirFromCircleFriend);
                        startActivity(intent);
                    } else {
                        if (isRead) {
                            // Other file types need real read permission. The file is also stored
                            // in the app-wide VPSApp.mFileData before PreviewOtherActivity starts.
                            VPSApp.mFileData = data;
                            Intent intent = new Intent(YunpanActivity.this, PreviewOtherActivity.class);
                            intent.putExtra("filedata", data);
                            intent.putExtra("isGetPicFromYunPan", isGetPicFromYunPan);
                            intent.putExtra("isDirFromCircleFriend", isDirFromCircleFriend);
                            startActivity(intent);
                        } else {// 无读取权限提示信息
                            alert(getString(R.string.unsupported_to_preview));
                        }
                    }
                }
            } else if (view.getId() == R.id.file_item_drop_down_control_share) {// 分享
                // Hides the search keyboard before the share flow opens on top.
                mIMMService.hideSoftInputFromWindow(et_yunpan_search_things.getWindowToken(), 0);
                MobclickAgent.onEvent(mContext, UmengUtil.FENXIANG_YUNPANWENJIAN);
                PropertyData filePermissionProperty = data.getPermissionPropertyData();
                boolean can_make_link = true;
                if (mEntId > 0 && (filePermissionProperty != null)) {
                    if (!filePermissionProperty.isFileLink()) {
                        can_make_link = false;
                    }
                } else {
                    if (!mPropertyData.isFileLink()) {
                        can_make_link = false;
                    }
                }
                // A library with enterprise id 0 gets the message that sharing must be paid for;
                // enterprise libraries get the generic share error.
                if (!can_make_link) {
                    if (mEntId == 0) {
                        alert(getString(R.string.need_pay_for_sharing_function));
                    } else {
                        alert(getString(R.string.share_error));
                    }
                } else {
                    YunPanUtils.getShareLink(data, mContext);
                }
            } else if (view.getId() == R.id.file_item_drop_down_control_discuss) {
                MobclickAgent.onEvent(mContext, UmengUtil.FAGEIXUESHENG_YUNPAN1);
                PropertyData filePermissionProperty = data.getPermissionPropertyData();
                if (mEntId > 0 && (filePermissionProperty != null)) {
                    if (!filePermissionProperty.isFileDelete()) {

                    }
                } else {
                    if (!mPropertyData.isFileDelete()) {

                    }
                }
                // Archives are matched as substrings of the lowercased name, so "Data.RAR" is
                // refused as well as "a.zip".
                if (data.getFilename().toLowerCase().contains("zip") || data.getFilename().toLowerCase().contains("rar")
                        || data.getFilename().toLowerCase().contains("7z")) {
                    alert("暂不支持此格式文件发给学生，可以分享该文件至微信或QQ");
                } else {
                    // A folder goes straight to SendClassesActivity with its permissions; a file
                    // first needs a share link, which getSendStudentLink fetches before opening
                    // the same screen.
                    if (data.getDir() == 1) {
                        Intent intent = new Intent(mContext, SendClassesActivity.class);
                        intent.putExtra("filedata", data);
                        intent.putExtra("PropertyData", data.getPermissionPropertyData());
                        mContext.startActivity(intent);
                    } else {
                        getSendStudentLink(data);//跳转至发布学生作业布置
                    }
                }
            }
        }
    };

    private int mShareAction;

    /**
     * 判断是否是从圈子模块过来的
     */
    public static boolean isDirFromCircleFriend;

    /**
     * The activity itself, used as context inside the anonymous listeners.
     */
    private Context mContext = this;
    private boolean isGetPicFromYunPan;

    /**
     * Backing list of the main adapter; it is only changed in place, with clear/addAll or remove,
     * because the adapter holds this same reference.
     */
    private ArrayList<FileData> fileDataList;

    /**
     * Backing list of the search adapter, rebuilt by the text watcher on every change of the
     * search text.
     */
    private ArrayList<FileData> searchFileDataList;

    private AsyncTask mDeleteHttpTask;
    /**
     * Mount id of the selected library; showPopWindow uses it to check that library's row again.
     */
    private int clickedMountId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The input method service is fetched first, because the focus listener and the row
        // listener use it once views exist.
        mIMMService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Order matters: views must exist before initializeData sets the title and adapters, and
        // initRefresh starts a load that needs the adapter.
        setContentLayout(R.layout.activity_yunpan);
        initializeView();
        initializeData();
        initRefresh();

    }

    private void initRefresh() {
        // Sets up the pull-to-refresh layout; every pull then reloads through initYunpanList.
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initYunpanList();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // Posted, so that the spinner is set after the layout is attached; setRefreshing does not
        // call the listener, so the first load is started by calling onRefresh directly.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }

    /**
     * Stops the spinner through View.post, so that network callbacks on any thread can call it;
     * each load path ends here, on success, on empty data and on errors.
     */
    private void refreshComplete() {
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(false);
            }
        });
    }

    public void initializeView() {
        top_nav_layout = findViewById(R.id.top_nav_layout);
        // 0xff is full opacity for the top bar background.
        top_nav_layout.getBackground().setAlpha(0xff);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_no_search_data = findViewById(R.id.rl_no_search_data);
        ll_yunpan_file = findViewById(R.id.ll_yunpan_file);
        ll_yunpan_allLayout = findViewById(R.id.ll_yunpan_allLayout);
        mSearchResultContainer = (ViewGroup) findViewById(R.id.search_result_container);
        tv_title_onefile = (TextView) findViewById(R.id.tv_title_onefile);
        tv_no_yunku_list = (TextView) findViewById(R.id.tv_no_yunku_list);
        et_yunpan_search_things = (EditText) findViewById(R.id.et_yunpan_search_things);
        iv_yunpan_sort = (ImageView) findViewById(R.id.iv_yunpan_sort);
        lv_yunpan_fileList = (ListView) findViewById(R.id.lv_yunpan_fileList);
        mSearchResultList = (ListView) findViewById(R.id.search_result_list);

        btn_yunpan_search_cancle = (Button) findViewById(R.id.btn_yunpan_search_cancle);
        btn_file = (ImageButton) findViewById(R.id.btn_file);

        // Focus on the search field enters search mode (onFocusChange); each text change filters
        // the list (watcher).
        et_yunpan_search_things.setOnFocusChangeListener(this);
        et_yunpan_search_things.addTextChangedListener(watcher);

        mPullLayout = (SwipeRefreshLayout) findViewById(R.id.material_style_ptr_frame);
        tv_done = (TextView) findViewById(R.id.tv_done);
        // The done button is only visible in picker mode. RESULT_OK passes through
        // onActivityResult of every parent folder screen, so all of them close.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setResult(RESULT_OK);
                finish();
            }
        });

    }


    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

	/* 初始化数据 */
    protected void initializeData() {
        initShareData();
        refreshNewData = new RefreshNewData(this);
        USER_NAME = SharePrefUtil.getStr("user_name");

        // isNotYunPan true means the root view, which lists libraries. Otherwise the screen shows
        // one folder, and the mount, path, enterprise id and permissions come from the launch
        // extras that openFolder writes.
        isNotYunPan = receiveBundle.getBoolean("isNotYunPan", false);
        isGetPicFromYunPan = receiveBundle.getBoolean("isGetPicFromYunPan", false);
        isDirFromCircleFriend = receiveBundle.getBoolean("isDirFromCircleFriend", false);
        if (!isNotYunPan) {
            isGetPicFromYunPan = receiveBundle.getBoolean("isGetPicFromYunPan", false);
            isDirFromCircleFriend = receiveBundle.getBoolean("isDirFromCircleFriend",
                    false);
            mFileName = receiveBundle.getString("filename");
            mEntId = receiveBundle.getInt("ent_id", 0);
            mCloudMountId = receiveBundle.getInt("mount_id", 0);
            mCloudPath = receiveBundle.getString("fullpath");
            mPropertyData = (PropertyData) receiveBundle.getParcelable("mount_property_data");
            // The title is the last segment of the path, with any slashes removed.
            tv_title_onefile.setText(Util.getNameFromPath(mCloudPath).replace("/", ""));
        }
        fileList = new ArrayList<Object>();
        fileDataList = new ArrayList<FileData>();
        // Both adapters start with the same sort type and the same row listener, so search results
        // act on taps exactly like the main list.
        adapter = new YunpanAllFileAdapter(this, fileDataList, lv_yunpan_fileList, mFileListItemListener, sortType,
                isGetPicFromYunPan);
        lv_yunpan_fileList.setAdapter(adapter);

        searchFileDataList = new ArrayList<FileData>();
        mSearchResultAdapter = new YunpanAllFileAdapter(this, searchFileDataList, mSearchResultList,
                mFileListItemListener, sortType, isGetPicFromYunPan);
        mSearchResultList.setAdapter(mSearchResultAdapter);

        // In picker mode the done button is shown and the activity is added to VPSApp.list.
        if (isGetPicFromYunPan) {
            tv_done.setVisibility(View.VISIBLE);
            VPSApp.list.add(this);

        } else {
            tv_done.setVisibility(View.GONE);
        }


    }

    /**
     * 分支选择
     */
    private void initYunpanList() {
        if (isNotYunPan) {
            btn_file.setVisibility(View.VISIBLE);
            if (SharePrefUtil.getStr("user_namecompareMountListString") != ""
                    && SharePrefUtil.getStr(USER_NAME + "compareMountListString") != null) {
                String str = SharePrefUtil.getStr(USER_NAME + "compareMountListString");
                // Restores the library list from its JSON cache; a null result skips drawing but
                // the background refresh still runs.
                compareMountList = (CompareMountList) JsonUtil.fromJson(str,CompareMountList.class);
                if (compareMountList != null) {
                    setYunpanList(compareMountList);
                }
                // This refresh replaces fileList and the cache but does not redraw; the new list
                // shows up the next time the library popup opens.
                getNewFileList();
            } else {
                getAllLib();
            }

        } else {
            getDirFileList();
        }
    }

    /**
     * 获取所有云台
     */
    private void getAllLib() {
        Util.setContext(getApplicationContext());
        YunPanUtils.getInstance().getAllLib(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int apiId, Object object, int errorId) {
                compareMountList = (CompareMountList) object;
                if (compareMountList != null && compareMountList.getList().size() != 0) {
                    rl_no_data.setVisibility(View.GONE);
                    String str = JsonUtil.toJson(compareMountList);
                    SharePrefUtil.setStr(USER_NAME + "compareMountListString", str);
                    setYunpanList(compareMountList);
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            refreshComplete();
                            rl_no_data.setVisibility(View.VISIBLE);
                            tv_no_yunku_list.setText(R.string.tv_yunpan_no_yunku);
                        }
                    });

                }
            }
        });
    }

    /**
     * 进入文件夹
     */
    private void getDirFileList() {
        btn_file.setVisibility(View.GONE);
        ArrayList<FileData> fileDatas = refreshNewData.getCacheFileList(USER_NAME, mCloudMountId, mFileName);
        if (fileDatas != null) {
            showFileList(fileDatas, mCloudMountId, mFileName);
            refreshNewData.getRefreshNewFileData(this, mCloudPath, mCloudMountId, mFileName);
        } else {
            getFileList(mCloudPath, mCloudMountId, mFileName);
        }
    }

    /**
     * 获取全部库文件
     */
    private void getNewFileList() {
        // myThrad is only used as a Runnable here. A Thread object can be started just once, so
        // wrapping it in a new Thread lets every call run it again.
        new Thread(myThrad).start();
    }

    Thread myThrad = new Thread(new Runnable() {
        @Override
        public void run() {
            YunPanUtils.getInstance().getAllLib(new HttpEngine.DataListener() {

                @Override
                protected Object clone() throws CloneNotSupportedException {
                    return super.clone();
                }

                @Override
                public void onReceivedData(int apiId, Object object, int errorId) {
                    // Runs on the callback of the library request; the JSON is stored before the
                    // null check below.
                    compareMountList = (CompareMountList) object;
                    String str = JsonUtil.toJson(compareMountList);
                    SharePrefUtil.setStr(USER_NAME + "compareMountListString", str);
                    // The list is built as a new object and then assigned to fileList, so a popup
                    // already holding the old list is not changed. No row is marked checked here;
                    // showPopWindow checks the row by clickedMountId.
                    newfileList = new ArrayList<Object>();
                    if (compareMountList != null && compareMountList.getList().size() != 0) {
                        for (int i = 0; i < compareMountList.getList().size(); i++) {
                            fileListBean = new FileListBean();
                            fileListBean.setFileName(compareMountList.getList().get(i).getOrgName());
                            fileListBean.setEntId(compareMountList.getList().get(i).getEntId());
                            fileListBean.setMountId(compareMountList.getList().get(i).getMountId());
                            fileListBean.setCompareMount(compareMountList.getList().get(i));
                            newfileList.add(fileListBean);

                        }
                        fileList = newfileList;
                        Collections.sort(newfileList, new Comparator<Object>() {
                            public int compare(Object o1, Object o2) {
                                // Sorts by ascending enterprise id, so for example a library with
                                // id 0 comes before one with id 5.
                                return (((FileListBean) o1).getEntId() - ((FileListBean) o2).getEntId());
                            }
                        });
                    }
                }
            });
        }
    });

    /**
     * 分支填充云库
     *
     * @param compareMountList
     */
    public void setYunpanList(CompareMountList compareMountList) {
        Log.e("TAG--getAllLib", compareMountList.getList().toString());
        // Cleared in place, so the list that a later popup reads is the same object.
        fileList.clear();
        for (int i = 0; i < compareMountList.getList().size(); i++) {
            // Enterprise id and permissions default to element 0 of the server list and follow
            // the saved library when it is found.
            if (i == 0) {
                mEntId = compareMountList.getList().get(0).getEntId();
                mPropertyData = compareMountList.getList().get(0).getPropertyData();
            }
            fileListBean = new FileListBean();
            fileListBean.setFileName(compareMountList.getList().get(i).getOrgName());
            fileListBean.setEntId(compareMountList.getList().get(i).getEntId());
            fileListBean.setMountId(compareMountList.getList().get(i).getMountId());
            fileListBean.setCompareMount(compareMountList.getList().get(i));
            // A stored value of 0 is treated as no saved choice, which makes the first element the
            // selection.
            int cachemCloudMountId = SharePrefUtil.getInt(USER_NAME + "CachemCloudMountId");
            if (cachemCloudMountId != 0) {
                // The chosen library's mount, enterprise id, permissions and title become current,
                // and its files load cache-first, the same way as in getDirFileList.
                if (cachemCloudMountId == fileListBean.getMountId()) {
                    fileListBean.setChecked(true);
                    mCloudMountId = cachemCloudMountId;
                    mEntId = fileListBean.getEntId();
                    mPropertyData = fileListBean.getCompareMount().getPropertyData();
                    clickedMountId = mCloudMountId;
                    tv_title_onefile.setText(fileListBean.getFileName());
                    ArrayList<FileData> fileDatas = refreshNewData.getCacheFileList(USER_NAME, mCloudMountId,
                            fileListBean.getFileName());

                    if (fileDatas != null) {
                        showFileList(fileDatas, mCloudMountId, fileListBean.getFileName());
                        refreshNewData.getRefreshNewFileData(this, mCloudPath, mCloudMountId, fileListBean.getFileName());
                    } else {
                        getFileList(mCloudPath, mCloudMountId, fileListBean.getFileName());
                    }
                }
            } else if (i == 0) {
                // With no saved choice, element 0 gets its mount id and title; mEntId and
                // mPropertyData were already set from element 0 above.
                fileListBean.setChecked(true);
                mCloudMountId = fileListBean.getMountId();
                clickedMountId = mCloudMountId;
                tv_title_onefile.setText(fileListBean.getFileName());
                ArrayList<FileData> fileDatas = refreshNewData.getCacheFileList(USER_NAME, mCloudMountId,
                        fileListBean.getFileName());

                if (fileDatas != null) {
                    showFileList(fileDatas, mCloudMountId, fileListBean.getFileName());
                    refreshNewData.getRefreshNewFileData(this, mCloudPath, mCloudMountId, fileListBean.getFileName());
                } else {
                    getFileList(mCloudPath, mCloudMountId, fileListBean.getFileName());
                }
            }
            // Every library is added whether or not it was selected, so the popup lists all of
            // them.
            fileList.add(fileListBean);
        }
        // Sorting happens after the selection, so the choice depends on mount id, never on
        // position.
        Collections.sort(fileList, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                return (((FileListBean) o1).getEntId() - ((FileListBean) o2).getEntId());
            }
        });
    }

    private View ll_yunpan_allLayout;
    private Button btn_yunpan_search_cancle;
    private EditText et_yunpan_search_things;
    private View top_nav_layout;

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Saves the current mount, so that setYunpanList selects it again on the next root
                // launch.
                SharePrefUtil.setInt(USER_NAME + "CachemCloudMountId", mCloudMountId);
                finish();
                break;
            case R.id.iv_yunpan_sort:
                MobclickAgent.onEvent(mContext, UmengUtil.YUNPANPAIXU);
                if (fileSortList == null) {
                    fileSortList = new ArrayList<Object>();
                    FileListBean fileListBean = new FileListBean();
                    fileListBean.setChecked(true);
                    // The mount ids 1 and 2 act as row tags for the two sort choices and are
                    // compared with sortMountId.
                    fileListBean.setMountId(1);
                    fileListBean.setFileName("按文件名排序");
                    FileListBean fileListBean1 = new FileListBean();
                    fileListBean1.setChecked(false);
                    fileListBean1.setFileName("按时间排序");
                    fileListBean1.setMountId(2);
                    fileSortList.add(fileListBean);
                    fileSortList.add(fileListBean1);
                }
                showPopWindow(fileSortList, 1);
                break;
            case R.id.btn_yunpan_search_cancle:
                MobclickAgent.onEvent(mContext, UmengUtil.SOUSUOANNIU);
                hideNav();
                break;
            case R.id.ll_yunpan_file:
                MobclickAgent.onEvent(mContext, UmengUtil.QIEHUANKU);
                // The library popup only opens once at least one library has been loaded.
                if (fileList != null && fileList.size() > 0) {
                    showPopWindow(fileList, 0);
                }
                break;
        }
    }

    /**
     * 显示popwin
     *
     * @param fileList
     * @param popwinType 0 切换云 1 排序
     */
    public void showPopWindow(final ArrayList<Object> fileList, final int popwinType) {
        if (popwinType == 0) {
            for (int i = 0; i < fileList.size(); i++) {
                if (((FileListBean) fileList.get(i)).getMountId() == clickedMountId) {
                    ((FileListBean) fileList.get(i)).setChecked(true);
                }
            }
        } else {
            for (int i = 0; i < fileList.size(); i++) {
                if (((FileListBean) fileList.get(i)).getMountId() == sortMountId) {
                    ((FileListBean) fileList.get(i)).setChecked(true);
                }
            }
        }
        mfileList.clear();
        mfileList.addAll(fileList);
        mYunpanLibAdapter = new YunpanLibAdapter(mfileList);

        mPopwindowView = new PopwindowVIew(YunpanActivity.this, fileList, new PopwindowVIew.OnItemClickListener() {

            @Override
            public void itemClick(Object object, int position) {
                FileListBean fileListBeanInItemClick = (FileListBean) object;
                for (int i = 0; i < fileList.size(); i++) {
                    ((FileListBean) fileList.get(i)).setChecked(false);
                }
                fileListBeanInItemClick.setChecked(true);
                if (popwinType == 0) {
                    clickedMountId = fileListBeanInItemClick.getMountId();
                    tv_title_onefile.setText(fileListBeanInItemClick.getFileName());
                    mEntId = fileListBeanInItemClick.getCompareMount().getEntId();
                    mPropertyData = fileListBeanInItemClick.getCompareMount().getPropertyData();
                    mCloudMountId = fileListBeanInItemClick.getMountId();

                    ArrayList<FileData> fileDatas = refreshNewData.getCacheFileList(USER_NAME, mCloudMountId,
                            fileListBeanInItemClick.getFileName());
                    if (fileDatas != null) {
                        showFileList(fileDatas, mCloudMountId, fileListBeanInItemClick.getFileName());
                        refreshNewData.getRefreshNewFileData(YunpanActivity.this, mCloudPath, mCloudMountId,
                                fileListBeanInItemClick.getFileName());
                    } else {
                        getFileList(mCloudPath, mCloudMountId, fileListBeanInItemClick.getFileName());
                    }
                    SharePrefUtil.setInt(USER_NAME + "CachemCloudMountId", mCloudMountId);
                } else {
                    // The row index becomes the adapter's sort type, so the order of fileSortList
                    // decides which sort is applied. Only the main adapter is sorted again.
                    sortType = position;
                    sortMountId = fileListBeanInItemClick.getMountId();
                    if (adapter != null) {
                        adapter.sortList(sortType);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }, mYunpanLibAdapter);
        mYunpanLibAdapter.setFileList(mfileList);
        mYunpanLibAdapter.notifyDataSetChanged();
        // The library popup is centered under the top bar: x = barWidth/2 - popupWidth/2, so 1080
        // and 600 give 240. y is the top of the library row plus the bar height minus 24 px. The
        // sort popup sits 20 px from the left, just under the sort icon.
        int[] location = new int[2];
        if (popwinType == 0) {
            ll_yunpan_file.getLocationOnScreen(location);
            int x = top_nav_layout.getWidth() / 2 - mPopwindowView.getWidth() / 2;
            int y = location[1] + top_nav_layout.getHeight() - 24;
            // When the popup is a PopupWindow, it is shown through VdsAgent.showAtLocation instead
            // of its own showAtLocation.
            if (!(mPopwindowView instanceof PopupWindow)) {
                mPopwindowView.showAtLocation(ll_yunpan_file, Gravity.NO_GRAVITY, x, y);
            } else {
                VdsAgent.showAtLocation((PopupWindow) mPopwindowView, ll_yunpan_file, Gravity.NO_GRAVITY, x, y);
            }
        } else {
            iv_yunpan_sort.getLocationOnScreen(location);
            int y = location[1] + iv_yunpan_sort.getHeight();
            if (!(mPopwindowView instanceof PopupWindow)) {
                mPopwindowView.showAtLocation(iv_yunpan_sort, Gravity.NO_GRAVITY, 20, y);
            } else {
                VdsAgent.showAtLocation((PopupWindow) mPopwindowView, iv_yunpan_sort, Gravity.NO_GRAVITY, 20, y);
            }
        }

    }

    /**
     * 获取制定库下的文件列表
     *
     * @param fullPath
     * @param mountId
     * @param fileName
     */
    public void getFileList(final String fullPath, final int mountId, final String fileName) {
        YunPanUtils.getInstance().getFileListByLibId(YunpanActivity.this, fullPath, mountId,
                0, new FileListManager.FileDataListener() {

                    @Override
                    public void onReceiveHttpData(ArrayList<FileData> fileDatas, String parentPath, int mountId) {
                        if (fileDatas != null && fileDatas.size() > 0) {
                            // mountId here is the value the callback reports, which shadows the
                            // method argument; fileName is only used for the cache key.
                            showFileList(fileDatas, mountId, fileName);
                        } else {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    refreshComplete();
                                    lv_yunpan_fileList.setVisibility(View.GONE);
                                    if (rl_no_data.getVisibility() == View.GONE) {
                                        rl_no_data.setVisibility(View.VISIBLE);
                                    }
                                    tv_no_yunku_list.setText(R.string.tv_yunpan_no_data);
                                }
                            });
                        }
                    }

                    @Override
                    public void onReceiveDataBaseData(ArrayList<FileData> fileDatasDB) {
                    }

                    @Override
                    public void onError(String error) {
                        refreshComplete();
                    }

                    @Override
                    public void onNetUnable() {
                        refreshComplete();
                    }

                    @Override
                    public void onLongTimeRequest() {
                        refreshComplete();
                    }
                });


    }

    /**
     * 显示文件列表
     *
     * @param fileDatas list
     * @param mountId   id
     * @param fileName  name
     */
    public void showFileList(final ArrayList<FileData> fileDatas, final int mountId, final String fileName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileDatas.size() == 0) {
                    lv_yunpan_fileList.setVisibility(View.GONE);
                    if (rl_no_data.getVisibility() == View.GONE) {
                        rl_no_data.setVisibility(View.VISIBLE);
                    }
                    tv_no_yunku_list.setText(R.string.tv_yunpan_no_data);
                } else {
                    rl_no_data.setVisibility(View.GONE);
                    SharePrefUtil.setStr(USER_NAME + mountId + fileName, JsonUtil.toJson(fileDatas));
                    lv_yunpan_fileList.setVisibility(View.VISIBLE);
                    fileDataList.clear();
                    fileDataList.addAll(fileDatas);
                    adapter.sortList(sortType);
                    adapter.notifyDataSetChanged();
                }
                // Reached in both branches, so every display ends the pull-to-refresh state.
                refreshComplete();
            }
        });


    }

    /**
     * 打开下级目录
     */
    private void openFolder(String path, int mountId, String name) {
        Intent intent = new Intent(this, YunpanActivity.class);
        intent.putExtra("isGetPicFromYunPan", isGetPicFromYunPan);
        intent.putExtra("isDirFromCircleFriend", isDirFromCircleFriend);
        if (isGetPicFromYunPan) {
        }
        intent.putExtra("filename", name);
        intent.putExtra("fullpath", path);
        intent.putExtra("mount_id", mountId);
        intent.putExtra("mount_property_data", mPropertyData);
        intent.putExtra("ent_id", mEntId);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns RESULT_OK, from the done button, makes this level return RESULT_OK
        // and close as well, so the whole chain of folder screens unwinds.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void delete(final ArrayList<FileData> fileDatas, View v) {
        delete(fileDatas, null, v);
    }

    /**
     * Asks for confirmation, then deletes the files in one batch request on the current mount;
     * dismissing the dialog ends the action mode when one is given. fileDatas must not be empty,
     * because the trailing-separator cut below would call substring(0, -1) and throw.
     */
    private void delete(final ArrayList<FileData> fileDatas, final ActionMode mode, final View view) {
        CustomAlertDialogCreater builder = CustomAlertDialogCreater.build(this);

        builder.setTitle(getString(R.string.app_name)).setMessage(getString(R.string.tip_confirm_to_delete_selected))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mode != null) {
                            mode.finish();
                        }
                    }
                }).setOnNegativeListener(null).setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {

            @Override
            public void onClick(final Dialog dialog) {
                String paths = "";
                // Joins the paths with '|' and drops the last separator, so ["/a", "/b"] becomes
                // "/a|/b".
                for (FileData d : fileDatas) {
                    paths += d.getFullpath() + "|";
                }

                mDeleteHttpTask = YKHttpEngine.getInstance().batchDeleteFileAsync(mCloudMountId,
                        paths.substring(0, paths.length() - 1), new HttpEngine.DataListener() {

                            @Override
                            public void onReceivedData(int apiId, Object object, int errorId) {
                                UtilDialog.dismissLoadingDialog(YunpanActivity.this);
                                if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
                                    alert(getString(R.string.tip_net_is_not_available));
                                } else if (apiId == YKHttpEngine.API_ID_BATCH_DELETE) {
                                    if (object != null) {
                                        ArrayList<FileOperationData> fileDels = (ArrayList<FileOperationData>) object;

                                        // Success is judged only by the code of the first result.
                                        if (fileDels.get(0).getCode() == 200) {
                                            // doInBackground does nothing; the task only serves to
                                            // run onPostExecute on the UI thread, where the list
                                            // and the adapter are changed.
                                            new AsyncTask<Void, Void, Void>() {

                                                @Override
                                                protected Void doInBackground(Void... params) {
                                                    return null;
                                                }

                                                @Override
                                                protected void onPostExecute(Void result) {
                                                    // Removes the row whose index is the Integer tag of
                                                    // the tapped view, so that tag must hold the row's
                                                    // position in fileDataList. The cache is then
                                                    // rewritten under a key built from the title text.
                                                    fileDataList.remove(((Integer) view.getTag()).intValue());
                                                    SharePrefUtil.setStr(USER_NAME + mCloudMountId + tv_title_onefile.getText(), JsonUtil.toJson(fileDataList));
                                                    adapter.notifyDataSetChanged();
                                                    dialog.dismiss();
                                                }

                                            }.execute();

                                        } else {
                                            // 提示失败
                                            alert(fileDels.get(0).getErrnoMsg());
                                        }
                                    } else {
                                        alert(getString(R.string.tip_connect_server_failed));
                                    }
                                }
                            }
                        });
                // Shown with the request just started, so cancelling the dialog cancels it.
                // Without a network no request starts (null) and the answer has already come.
                if (mDeleteHttpTask != null) {
                    UtilDialog.showDialogLoading(YunpanActivity.this, getString(R.string.tip_is_deleting), mDeleteHttpTask);
                }
            }
        });
        Dialog dialog1 = builder.create();
        // The dialog is shown through VdsAgent.showDialog when it is a Dialog, and through its own
        // show() otherwise.
        if (!(dialog1 instanceof Dialog)) {
            dialog1.show();
        } else {
            VdsAgent.showDialog(dialog1);
        }
    }

    /**
     * 获取分享链接
     */
    private void getSendStudentLink(final FileData file) {
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int apiId, Object object, int errorId) {
                if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
                    // Only answers for the file-link API are handled; the loading dialog is closed
                    // in each of these branches.
                    if (apiId == YKHttpEngine.API_ID_FILE_LINK) {
                        UtilDialog.dismissLoadingDialog(YunpanActivity.this);
                        alert(getString(R.string.tip_net_is_not_available));
                    }
                } else {
                    if (apiId == YKHttpEngine.API_ID_FILE_LINK) {
                        UtilDialog.dismissLoadingDialog(YunpanActivity.this);
                        if (object != null) {
                            ShareLinkData shareLinkData = ((ShareLinkData) object);
                            if (shareLinkData.getCode() == 200) {
                                try {
                                    String shareUrl = shareLinkData.getLink();
                                    Intent intent = new Intent(YunpanActivity.this, SendClassesActivity.class);
                                    intent.putExtra("filedata", file);
                                    intent.putExtra("file_link", shareUrl);
                                    startActivity(intent);
                                } catch (Exception e) {

                                }
                            } else {
                                alert(shareLinkData.getErrorMsg());
                            }
                        } else {
                            alert(getString(R.string.tip_connect_server_failed));
                        }
                    }
                }
            }
        }, mShareAction, file, "-1", LINK_AUTH_PREVIEW_DOWNLOAD, "", LINK_PERMISSIONS_SCOPE_ALL, "-1");
        // Shown with the request just started, so cancelling the dialog cancels it. Without a
        // network no request starts (null) and the answer has already come.
        if (mGetLinkTask != null) {
            UtilDialog.showDialogLoading(YunpanActivity.this, getString(R.string.tip_is_getting_link), mGetLinkTask);
        }
    }

    /**
     * 设置点击外部是否关闭界面
     */
    @Override
    public void setFinishOnTouchOutside(boolean bool) {
        super.setFinishOnTouchOutside(bool);
    }

    /**
     * 初始化数据
     */
    private void initShareData() {
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        mCalendar = Calendar.getInstance();
        mDate = mCalendar.get(Calendar.YEAR) + "/" + (mCalendar.get(Calendar.MONTH) + 1) + "/"
                + mCalendar.get(Calendar.DAY_OF_MONTH) + " ";
        mTime = mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + mCalendar.get(Calendar.MINUTE);
        mDateTime = mDate + mTime;
        mLinkDeadLine = getExpirDate(7);
        mLinkScope = LINK_PERMISSIONS_SCOPE_ALL;
        mLinkPassword = "";
        mLinkDay = "7";
        mLinkAuth = LINK_AUTH_PREVIEW_DOWNLOAD;

    }

    /**
     * 获取当前日期加days天的 23:59 所对应的时间戳
     *
     * @return 10位的时间戳字符串
     */
    public String getExpirDate(int days) {
        long time = System.currentTimeMillis() + days * 24 * 60 * 60 * 1000L;// 单位毫秒
        Date tempDate = new Date(time);
        String tempStr = sdf.format(tempDate);
        String tempSub = tempStr.substring(tempStr.indexOf(" ") + 1);
        String tempDefault = tempStr.replaceAll(tempSub, "23:59");
        return getTimeStamp(tempDefault);
    }

    /**
     * 时间戳转换
     *
     * @param time "2014/09/10 10:00"
     * @return 10位的字符串
     */
    public String getTimeStamp(String time) {
        // The parse uses the default time zone. Keeping the first 10 digits turns a 13-digit
        // millisecond value into whole seconds, and a parse failure returns "".
        String timeStamp = "";
        try {
            Date xdate = sdf.parse(time);
            long timestamp = xdate.getTime();
            timeStamp = String.valueOf(timestamp);
            timeStamp = timeStamp.substring(0, 10) + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Enters search mode on focus, only while the cancel button is hidden; that button's
        // visibility marks whether search mode is already on. Losing focus does nothing here.
        if (hasFocus) {
            if (btn_yunpan_search_cancle.getVisibility() == View.GONE) {
                MobclickAgent.onEvent(mContext, "yunpansousuo");
                final int titleHeigh = top_nav_layout.getHeight();
                // Slides the whole layout up by the top-bar height over 500 ms; fillAfter keeps it
                // drawn there until the end callback turns the move into a real negative top
                // margin, so the layout stays up once the animation is cleared.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -titleHeigh);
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
                        ll_yunpan_allLayout.clearAnimation();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, -titleHeigh, 0, 0);
                        ll_yunpan_allLayout.setLayoutParams(params);
                    }
                });


                ll_yunpan_allLayout.startAnimation(translateAnimation);
                btn_yunpan_search_cancle.setVisibility(View.VISIBLE);
                iv_yunpan_sort.setVisibility(View.GONE);
                mSearchResultContainer.setVisibility(View.VISIBLE);
                mIMMService.showSoftInput(et_yunpan_search_things, InputMethodManager.SHOW_IMPLICIT);

            }
        }
    }

    /**
     * Leaves search mode: the layout slides back down and the margin is reset to 0. Clearing the
     * text makes the watcher empty the results, and the main list shows again with both
     * placeholders hidden.
     */
    private void hideNav() {
        final int titleHeigh = top_nav_layout.getHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -titleHeigh, 0);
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
                ll_yunpan_allLayout.clearAnimation();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                ll_yunpan_allLayout.setLayoutParams(params);
            }
        });
        ll_yunpan_allLayout.startAnimation(translateAnimation);
        btn_yunpan_search_cancle.setVisibility(View.GONE);
        iv_yunpan_sort.setVisibility(View.VISIBLE);
        et_yunpan_search_things.clearFocus();
        et_yunpan_search_things.setText("");
        lv_yunpan_fileList.setVisibility(View.VISIBLE);
        mSearchResultContainer.setVisibility(View.GONE);
        mIMMService.hideSoftInputFromWindow(et_yunpan_search_things.getWindowToken(), 0);
        rl_no_data.setVisibility(View.GONE);
        rl_no_search_data.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list when the screen returns, for example from a preview screen.
        adapter.notifyDataSetChanged();
    }

    /**
     * Filters only the list already loaded for the current folder, with no server call. Empty text
     * clears the results and shows the results area on a translucent dark background; any other
     * text lists matching names on white.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (TextUtils.isEmpty(s.toString())) {
                searchFileDataList.clear();
                mSearchResultList.setBackgroundColor(Color.parseColor("#77000000"));
                mSearchResultAdapter.notifyDataSetChanged();
                rl_no_search_data.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);

            } else {
                mSearchResultList.setBackgroundColor(Color.WHITE);
                searchFileDataList.clear();
                for (FileData f : fileDataList) {
                    // The match is a case-sensitive substring test, so "report" does not find
                    // "Report.doc".
                    if (f.getFilename().contains(s)) {
                        searchFileDataList.add(f);
                    }
                }
                if (searchFileDataList.size() == 0) {
                    rl_no_search_data.setVisibility(View.VISIBLE);
                    rl_no_data.setVisibility(View.GONE);
                } else {
                    rl_no_search_data.setVisibility(View.GONE);
                }
                mSearchResultAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
