/*
 * Shows one folder of a cloud mount as a pull-to-refresh list and runs the file actions offered on
 * it: opening, previewing, sharing, renaming, moving, copying, deleting, locking, creating folders
 * and uploading. openFolder records the path and mount id and asks FileListManager for the rows.
 * The rows come back through onReceiveDataBaseData and onReceiveHttpData, which post to the main
 * thread and fill FileListAdapter. Each action first checks permissions: a file's own PropertyData
 * on enterprise mounts, otherwise the mount's. It then calls YKHttpEngine, updates
 * FileDataBaseManager on success and calls refresh. A redirect path set before a reload scrolls to
 * and highlights the matching row, and a stack of scroll positions restores the parent's position
 * on going back.
 */
package com.velvovik.cloud.fragmentitem;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.FileUploadActivity;
import com.velvovik.cloud.activitys.FolderActivity;
import com.velvovik.cloud.activitys.GKNoteEditorActivity;
import com.velvovik.cloud.activitys.GalleryUrlActivity;
import com.velvovik.cloud.activitys.HistoryActivity;
import com.velvovik.cloud.activitys.LinkSettingActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.PreviewActivity;
import com.velvovik.cloud.adapter.FileListAdapter;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.file.FileListManager;
import com.velvovik.cloud.file.HandleFileDialogManger;
import com.velvovik.cloud.services.CompareService;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.views.AnimationView;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.broadcast.NetReceiver;
import com.velvovik.library.callback.ParamsCallBack;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.imageutils.Utils;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.views.ActionItem;
import com.velvovik.library.views.QuickAction;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Singleton fragment that also listens for button clicks, list scrolling, pull-to-refresh, the
 * list loader and HTTP results, where targets 118 and 120 are handled.
 */
@Instrumented
public class FileFragment extends Fragment implements View.OnClickListener, HttpEngine.DataListener, AbsListView.OnScrollListener, FileListManager.FileDataListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values of mEditMode. EDIT_MODE_OPEN shows check boxes and the contextual action bar; each
     * real change is reported through EditModeCallBack.
     */
    public static final int EDIT_MODE_CLOSE = 0;
    public static final int EDIT_MODE_OPEN = 1;

    /**
     * Content URI that createPicture inserts into MediaStore and hands to the camera as output. It
     * is read back when request 1009 returns, and a null value there stops the upload.
     */
    private Uri mCameraImageUri;

    /**
     * Chooses the permission source in every check below: above zero, a file's own PropertyData
     * wins when present; otherwise mMountPropertyData decides.
     */
    private int mEntId;//个人为0 企业从1开始
    private int mOrgId = 0;
    /**
     * Mount and folder now on screen. openFolder sets both before requesting, so onReceiveHttpData
     * can drop answers meant for another folder.
     */
    private int mCloudMountId;
    /**
     * Starts empty, which is the mount root, so isRootPath holds before the first openFolder;
     * non-root paths built in this class end with "/".
     */
    private String mCloudPath = "";
    private String mCloudName;
    /**
     * Mount-wide permissions set by bindMountData; used as the fallback in each permission check
     * and passed to the adapter for batch actions.
     */
    private PropertyData mMountPropertyData;

    /**
     * Positive buttons of the rename and new-folder dialogs, kept so the text watchers and HTTP
     * callbacks can enable or disable them; each starts disabled until the input passes
     * validation.
     */
    private Button mBtn_RenameOk;
    private Button mBtn_NewFolderOk;
    private QuickAction mSortQuickAction;
    private NetReceiver mNetReceiver;

    private ListView mLv_FileList;
    private SwipeRefreshLayout mPullToRefreshLayout;
    /**
     * Main-looper handler; the list callbacks post through it so adapter and view updates run on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TextView mTV_CloudEmpty;
    /**
     * Return row inside the empty view, shown outside the root so an empty subfolder can still be
     * left; the header row only exists when the list has rows.
     */
    private View mReturnViewInEmpty;

    private FileListAdapter mCloudFileAdapter;
    /**
     * Set once a database list has been shown and cleared by resetView; bindMountData,
     * checkForBindView and onResume use it to tell a first load from a later one.
     */
    private boolean isViewInited = false;

    /**
     * Full path of a row to scroll to and highlight when the next list arrives.
     * redirectAndHighLight clears it once found, and a non-empty value keeps checkForBindView from
     * opening the root.
     */
    private String mRedirectPath;
    private AnimationView mBtn_Add;

    /**
     * First visible row, tracked by onScroll and pushed onto mPositionPopStack when a subfolder is
     * opened from a row.
     */
    private int mFirstPosition;
    private ImageFetcher mImageFetcher;

    /**
     * Set by refresh so the next database list keeps the scroll position instead of jumping to row
     * 0; the database callback clears it again.
     */
    private boolean isCloudRefresh;

    private EditModeCallBack mModeCallBack;

    private int mEditMode = EDIT_MODE_CLOSE;
    /**
     * Number of rows checked in edit mode, reset to 0 when edit mode opens; copy, move and delete
     * are enabled only while it is above zero.
     */
    private int mSelectedCount;
    /**
     * Contextual action bar items, assigned in onCreateActionMode; they are null until edit mode
     * has been opened once.
     */
    private MenuItem mCopyBtn;
    private MenuItem mDeleteBtn;
    private MenuItem mMoveBtn;

    /**
     * Request kinds for moveOrCopy, sent to FolderActivity as the strings "move" and "copy".
     */
    private static final int ACTION_MOVE = 1;
    private static final int ACTION_COPY = 2;

    /**
     * Instance returned by getInstance; onDetach clears it so the next call builds a new fragment.
     */
    private static FileFragment mInstance;
    /**
     * One position is pushed for each subfolder opened from a row, and redirectAndHighLight pops
     * it when the parent list shows that folder again. Example: at row 12 the user opens "docs/",
     * so 12 is pushed; going back finds "docs/" in the parent, scrolls to 12 and pops it.
     */
    private final ArrayList<Integer> mPositionPopStack = new ArrayList<Integer>();
    /**
     * Pending requests kept so the dialogs' cancel buttons and onDestroy can cancel them.
     */
    private AsyncTask mNewFolderTask;
    private AsyncTask mLockTask;
    private AsyncTask mRenameHttpTask;
    private AsyncTask mRenameLocalTask;
    private AsyncTask mGetLinkTask;
    private AsyncTask mDeleteHttpTask;

    /**
     * Handles taps in list rows: the row body or the return header, and the drop-down buttons for
     * discuss, share, delete and more. The row's FileData is read from the adapter by position.
     */
    private FileListAdapter.FileListItemListener mFileListItemListener = new FileListAdapter.FileListItemListener() {

        @Override
        public void onItemClick(FileListAdapter adapter, View view, int position) {

            FileData data = (FileData) adapter.getItem(position);
            if (view.getId() == R.id.file_item_rl || view.getId() == R.id.file_list_return) {
                //文件或文件夹item
                if (data.isHeader()) {
                    if (mEditMode == EDIT_MODE_CLOSE) {
                        onBackEvent();
                    }
                } else {
                    if (mEditMode == EDIT_MODE_OPEN) {//编辑模式
                        // Toggles the row and keeps mSelectedCount in step. Example: check two
                        // rows and uncheck one, the count is 1, so the three batch buttons stay
                        // enabled.
                        data.setSelected(!data.getSelected());
                        mCloudFileAdapter.notifyDataSetChanged();

                        if (data.getSelected()) {
                            mSelectedCount++;
                        } else {
                            mSelectedCount--;
                        }

                        if (mSelectedCount > 0) {
                            mDeleteBtn.setEnabled(true);
                            mMoveBtn.setEnabled(true);
                            mCopyBtn.setEnabled(true);
                        } else {
                            mDeleteBtn.setEnabled(false);
                            mMoveBtn.setEnabled(false);
                            mCopyBtn.setEnabled(false);
                        }
                    } else {//非编辑模式
                        PropertyData fileProperty = data.getPermissionPropertyData();
                        // A folder opens if the user may either read or preview it, judged by the
                        // file's own permissions on enterprise mounts and by the mount's
                        // otherwise.
                        if (data.getDir() == 1) {//文件夹
                            boolean read = true;
                            if (mEntId > 0 && fileProperty != null) {
                                if (!fileProperty.isFileRead() && !fileProperty.isFilePreview()) {
                                    read = false;
                                }
                            } else {
                                if (!mMountPropertyData.isFileRead() && !mMountPropertyData.isFilePreview()) {
                                    read = false;
                                }
                            }

                            if (!read) {
                                UtilDialog.showNoRightToast(getString(R.string.view_this_folder));
                            } else {
                                // Saves the scroll position before leaving so going back can
                                // restore it, and closes any open drop-down.
                                mPositionPopStack.add(mFirstPosition);
                                mCloudFileAdapter.hidePreShowView(false);
                                openFolder(data.getFullpath(), data.getMountId());
                            }
                        } else {//文件
                            // For files, preview is cleared only when read is also denied, so read
                            // || preview is false only when both permissions are missing.
                            boolean read = true;
                            boolean preview = true;
                            if (mEntId > 0 && fileProperty != null) {
                                if (!fileProperty.isFileRead()) {
                                    read = false;
                                    if (!fileProperty.isFilePreview()) {
                                        preview = false;
                                    }
                                }
                            } else {
                                if (!mMountPropertyData.isFileRead()) {
                                    read = false;
                                    if (!mMountPropertyData.isFilePreview()) {
                                        preview = false;
                                    }
                                }
                            }

                            if (read || preview) {
                                //图片,非图片走预览
                                if (UtilFile.isImageFile(data.getFilename())) {
                                    Intent intent = new Intent(getActivity(), GalleryUrlActivity.class);
                                    intent.putExtra("localFilePath", data.getFullpath());
                                    intent.putExtra("gallery_mode", 1);
                                    intent.putExtra("mount_property_data", mMountPropertyData);
                                    intent.putExtra("mount_id", data.getMountId());
                                    intent.putExtra("ent_id", mEntId);
                                    startActivity(intent);
                                } else if (UtilFile.isPreviewFile(data.getFilename())) {
                                    Intent intent = new Intent(getActivity(), PreviewActivity.class);
                                    intent.putExtra("filedata", data);
                                    intent.putExtra("file_read", read);
                                    startActivity(intent);
                                } else {
                                    if (read) {
                                        HandleFileDialogManger.getInstance().handle(getActivity(), data, 0);
                                    } else {
                                        UtilDialog.showNormalToast(R.string.unsupported_to_preview);
                                    }
                                }
                            } else {
                                UtilDialog.showNoRightToast(getString(R.string.view_this_file));
                            }
                        }
                    }
                }
            } else if (view.getId() == R.id.file_item_drop_down_control_discuss) {
                doDiscussAction(data);//讨论按钮
            } else if (view.getId() == R.id.file_item_drop_down_control_share) {
                // Sharing needs link permission. Without it, a personal mount (mEntId 0) gets the
                // paid-feature message and an enterprise mount the no-right message.
                boolean share = true;
                PropertyData fileProperty = data.getPermissionPropertyData();
                if (mEntId > 0 && fileProperty != null) {
                    if (!fileProperty.isFileLink()) {
                        share = false;
                    }
                } else {
                    if (!mMountPropertyData.isFileLink()) {
                        share = false;
                    }
                }
                if (!share) {
                    if (mEntId == 0) {
                        UtilDialog.showNormalToast(getString(R.string.need_pay_for_sharing_function));
                    } else {
                        UtilDialog.showNoRightToast(getString(R.string.share));
                    }
                } else {
                    shareAction(data);
                }
            } else if (view.getId() == R.id.file_item_drop_down_delete) {
                // Deleting one row uses the same confirm dialog as batch delete, with a one-item
                // list and no action mode.
                boolean delete = true;
                PropertyData filePremission = data.getPermissionPropertyData();
                if (mEntId > 0 && filePremission != null) {
                    if (!filePremission.isFileDelete()) {
                        delete = false;
                    }
                } else {
                    if (!mMountPropertyData.isFileDelete()) {
                        delete = false;
                    }
                }

                if (!delete) {
                    UtilDialog.showNoRightToast(getString(R.string.delete));
                } else {
                    ArrayList<FileData> delDatas = new ArrayList<>();
                    delDatas.add(data);
                    delete(delDatas);
                }
            } else if (view.getId() == R.id.file_item_drop_down_control_more) {
                showMoreAction(data);
            }

        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses while the list is flung or dragged, but only on Honeycomb and
        // later, and resumes when scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (Utils.hasHoneycomb()) {
                mImageFetcher.setPauseWork(true);
            }
        } else {
            mImageFetcher.setPauseWork(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first visible position is kept; it feeds mPositionPopStack.
        if (mFirstPosition != firstVisibleItem) {
            mFirstPosition = firstVisibleItem;
        }
    }

    @Override
    public void onReceiveDataBaseData(final ArrayList<FileData> list) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                DebugFlag.logBugTracer("local list count:" + list.size());
                if (!isRootPath() && list.size() > 0) {
                    list.add(0, FileData.createHeadData());
                }

                if (mCloudFileAdapter == null) {
                    initCloudFileList(list);
                } else {
                    mCloudFileAdapter.setList(list);
                    mCloudFileAdapter.notifyDataSetChanged();
                }
                // Marks the view as loaded only after a database list has been shown.
                isViewInited = true;

                // A pending redirect takes priority. Otherwise a normal folder open scrolls to row
                // 0, while a refresh keeps its position and clears isCloudRefresh.
                if (!TextUtils.isEmpty(getRedirectPath())) {
                    redirectAndHighLight(list);
                } else {
                    if (!isCloudRefresh) {
                        mLv_FileList.setSelection(0);
                    } else {
                        isCloudRefresh = false;
                    }

                }
            }
        });

    }

    @Override
    public void onReceiveHttpData(final ArrayList<FileData> list, final String parentPath, final int mountId) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // 如果列表请求的位置区域和当前请求区域一致更新数据
                if (parentPath.equals(mCloudPath) && mCloudMountId == mountId) {
                    DebugFlag.logBugTracer("http list count:" + list.size());
                    if (!isRootPath() && list.size() > 0) {
                        list.add(0, FileData.createHeadData());
                    }
                    mCloudFileAdapter.setList(list);
                    mCloudFileAdapter.notifyDataSetChanged();
                    // The empty view switches from the loading tip to the empty-folder text only
                    // once the server has answered.
                    mTV_CloudEmpty.setText(R.string.empty_folder);

                    if (!TextUtils.isEmpty(getRedirectPath())) {
                        redirectAndHighLight(list);
                    }
                }
                onRefreshComplete();

            }
        });
    }

    @Override
    public void onError(final String errorMsg) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                onRefreshComplete();
                mTV_CloudEmpty.setText(errorMsg);
                UtilDialog.showNormalToast(errorMsg);
            }
        });

    }

    @Override
    public void onNetUnable() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The toast appears only if the user pulled to refresh; otherwise only the empty
                // view's text changes.
                if (mPullToRefreshLayout != null && mPullToRefreshLayout.isRefreshing()) {
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                }
                onRefreshComplete();
                mTV_CloudEmpty.setText(getString(R.string.tip_net_is_not_available));
            }
        });

    }

    @Override
    public void onLongTimeRequest() {
        if (mCloudFileAdapter != null) {
            mCloudFileAdapter.clearList();
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Receives each real mode change made by setEditMode.
     */
    public interface EditModeCallBack {
        void onModeChange(int mode);
    }

    public void setEditModeListener(EditModeCallBack callBack) {
        this.mModeCallBack = callBack;
    }

    /**
     * Lazily created singleton; synchronized so concurrent first calls get the same instance.
     */
    public static synchronized FileFragment getInstance() {
        if (mInstance == null) {
            mInstance = new FileFragment();
        }
        return mInstance;
    }

    /**
     * Receiver for connectivity changes and the download action, with handlers for connect,
     * upload-complete and download. It is registered in onActivityCreated and unregistered in
     * onDestroy.
     */
    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(UIConstant.ACTION_DOWNLOAD);

        mNetReceiver = new NetReceiver() {

            @Override
            public void onReceiverConnect(Intent intent) {
                // When the network is usable again, the change is rebroadcast as
                // com.velvovik.cloud.action_net for other receivers.
                if (Util.isNetworkAvailableEx()) {
                    Intent intentNet = new Intent("com.velvovik.cloud.action_net");
                    getActivity().sendBroadcast(intentNet);
                }

            }

            @Override
            public void onReceiverUploadComplete(Intent intent) {
                super.onReceiverUploadComplete(intent);
                // Finds the finished upload by its id. The string in column 12 is treated as a
                // path and turned into its parent plus "/". An empty parent gives "/", length 1,
                // which is mapped to "" so it equals the root path. refreshCloudTargetPath then
                // reloads only if that folder is on screen, and the cursor is closed whether or
                // not a row was found.
                long id = intent.getLongExtra("extra.id", -1);
                Cursor cursor = NetManager.getItemCursor(id);
                if (cursor.moveToFirst()) {
                    String fsPath = cursor.getString(12);
                    fsPath = Util.getParentPath(fsPath) + "/";
                    refreshCloudTargetPath(fsPath.length() == 1 ? "" : fsPath);
                }
                cursor.close();
            }

            @Override
            public void onReceiverDownload(Intent intent) {
                super.onReceiverDownload(intent);
                HandleFileDialogManger.getInstance().receiveDownloadData(intent, getActivity());

            }

        };

        getActivity().registerReceiver(mNetReceiver, intentFilter);
    }

    private void unregisterScreenReceiver() {
        if (mNetReceiver != null) {
            getActivity().unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filelist_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        startCompareService();
        registerScreenReceiver();
    }

    private void initView() {
        // Thumbnails use the list item image size and a ".thumbnail/" disk cache. The same fetcher
        // goes to the adapter and is closed in onDestroy.
        mImageFetcher = new ImageFetcher(getActivity(), getResources().getDimensionPixelSize(R.dimen.list_item_image_size));
        mImageFetcher.addImageCache(getActivity(), ".thumbnail/");

        View view = getView();


        View emptyView = view.findViewById(R.id.empty_rl);
        // The empty view is also where loading, error and empty-folder messages appear; its return
        // row stays hidden until a subfolder is opened.
        mReturnViewInEmpty = emptyView.findViewById(R.id.file_list_return);
        mReturnViewInEmpty.setOnClickListener(this);
        mReturnViewInEmpty.setVisibility(View.GONE);

        mTV_CloudEmpty = (TextView) emptyView.findViewById(R.id.empty);
        mTV_CloudEmpty.setText(R.string.tip_is_loading);
        mBtn_Add = (AnimationView) view.findViewById(R.id.filelist_add_btn);
        mBtn_Add.setOnClickListener(this);
        mLv_FileList = (ListView) view.findViewById(R.id.list);
        mLv_FileList.setEmptyView(emptyView);
        mPullToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);

        //排序QucikAction
        mSortQuickAction = new QuickAction(getActivity(), R.layout.bottom_slide_menu);
        // Builds the sort sheet. The first item gets background type 2, the last sort item 4 and
        // those between 3; three items give 2, 3, 4. A cancel item with action id 1 follows.
        String[] itemStrings = getResources().getStringArray(R.array.dialog_sort_items);
        final int count = itemStrings.length;
        for (int i = 0; i < count; i++) {
            ActionItem item = new ActionItem(0, itemStrings[i], R.layout.bottom_sliding_btn);
            if (i == 0) {
                item.setBackgroudTyp(2);
            } else if (i == count - 1) {
                item.setBackgroudTyp(4);
            } else {
                item.setBackgroudTyp(3);
            }

            mSortQuickAction.addActionItem(item);
        }
        ActionItem cancelItem = new ActionItem(1, getString(R.string.cancel), R.layout.bottom_sliding_btn);
        mSortQuickAction.addActionItem(cancelItem);
        mSortQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Only sort items (action id 0) act, with the position used as the sort type;
                // position 0 also reloads the folder.
                if (actionId == 0) {
                    mCloudFileAdapter.setSortType(pos);
                    if (pos == 0) {
                        openFolder(mCloudPath, mCloudMountId);
                    }

                }
            }
        });

        mSortQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Sets the empty text to loading and closes any drop-down. The title is the folder name with
     * slashes stripped, or the mount name at the root. Path and mount are stored before the
     * request so the check in onReceiveHttpData matches it, and any earlier list task is cancelled
     * first.
     */
    private void openFolder(String path, int mountId) {
        mTV_CloudEmpty.setText(R.string.tip_is_loading);
        hideControl(false);
        boolean inRoot = TextUtils.isEmpty(path);
        String cloudTitleName = Util.getNameFromPath(path).replace("/", "");
        setActionTitle(inRoot ? mCloudName : cloudTitleName);
        mReturnViewInEmpty.setVisibility(inRoot ? View.GONE : View.VISIBLE);
        mCloudMountId = mountId;
        mCloudPath = path;

        cancelGetFilesDataTask();
        FileListManager.getInstance().getFileListData(getActivity(), path, mountId, 0, this);
    }

    public void setRedirectPath(String path) {
        this.mRedirectPath = path;
    }

    /**
     * Root means nothing but slashes: "" and "/" are root, "docs/" is not.
     */
    public boolean isRootPath() {
        return TextUtils.isEmpty(mCloudPath.replace("/", ""));
    }

    public void refreshCloudTargetPath(String targetPath) {

        // Reloads only on an exact match with the shown folder, trailing slash included.
        if (targetPath.equals(mCloudPath)) {
            refresh();
        }
    }

    /**
     * Does nothing when the mode is unchanged, so the repeated close calls from
     * onDestroyActionMode and the dialog dismiss listeners do no extra work. Before the adapter
     * exists only the field changes.
     */
    public void setEditMode(int editMode) {
        if (mEditMode != editMode) {
            mEditMode = editMode;
            if (mCloudFileAdapter != null) {
                // Opening resets the selection count and starts the action bar driven by
                // mActionModeCallback; the add button stays hidden until edit mode closes.
                if (mEditMode == EDIT_MODE_OPEN) {
                    mSelectedCount = 0;
                    ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
                    mBtn_Add.hide();
                } else {
                    mBtn_Add.show();
                }
                mCloudFileAdapter.setIsShowCheck(editMode == EDIT_MODE_OPEN);
                if (mEditMode == EDIT_MODE_CLOSE) {
                    // Closing clears every check mark; pull-to-refresh is re-enabled only in close
                    // mode.
                    mCloudFileAdapter.clearSelected();
                }
                mCloudFileAdapter.notifyDataSetChanged();

                if (mModeCallBack != null) {
                    mModeCallBack.onModeChange(editMode);
                }

                //关闭编辑模式后打开下来刷新
                mPullToRefreshLayout.setEnabled(editMode == EDIT_MODE_CLOSE);
            }
        }
    }

    public String getRedirectPath() {
        return mRedirectPath;
    }

    /**
     * Looks for the row whose full path equals the redirect path. On the first match it clears the
     * redirect and scrolls, using the top of the position stack if there is one (popping it) or
     * else the row's own index, and highlights the row. With no match the redirect stays pending
     * for the next list.
     */
    public void redirectAndHighLight(ArrayList<FileData> list) {
        for (int i = 0; i < list.size(); i++) {
            FileData fData = list.get(i);
            if (!fData.getFullpath().equals(getRedirectPath())) {
                continue;
            }
            setRedirectPath("");
            if (mPositionPopStack.size() > 0) {
                int topIndex = mPositionPopStack.size() - 1;
                int topValue = mPositionPopStack.get(topIndex);
                mLv_FileList.setSelection(topValue);
                mPositionPopStack.remove(topIndex);
            } else {
                mLv_FileList.setSelection(i);
            }

            DebugFlag.logBugTracer("-------->highLight");
            mCloudFileAdapter.setHighlightItemString(fData.getFullpath());
            break;
        }
    }

    /**
     * Creates the adapter with the shared image fetcher and the row listener, then attaches it and
     * the scroll callbacks to the list.
     */
    public void initCloudFileList(ArrayList<FileData> fileList) {
        mCloudFileAdapter = new FileListAdapter(getActivity(), fileList, mLv_FileList, mImageFetcher, mFileListItemListener);
        mLv_FileList.setAdapter(mCloudFileAdapter);
        mLv_FileList.setOnScrollListener(this);
    }

    public void refresh() {
        // Reloads the current folder while keeping the scroll position. It is skipped before the
        // first list exists and while edit mode is open.
        if (mCloudFileAdapter == null || mEditMode == EDIT_MODE_OPEN) {
            return;
        }

        isCloudRefresh = true;
        openFolder(mCloudPath, mCloudMountId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        // The return row of the empty view acts like the header row.
        if (i == R.id.file_list_return) {
            onBackEvent();

        } else if (i == R.id.filelist_add_btn) {
            // Adding needs write permission on the current folder. The folder's database record is
            // used for enterprise mounts when it has its own permissions; when no record exists
            // for the path, only the mount decides.
            boolean add = true;
            FileData fileData = FileDataBaseManager.getInstance().getFileByPath(mCloudPath, mCloudMountId);
            if (fileData != null) {
                PropertyData filePremission = fileData.getPermissionPropertyData();
                if (mEntId > 0 && filePremission != null) {
                    if (!filePremission.isFileWrite()) {
                        add = false;
                    }
                } else {
                    if (!mMountPropertyData.isFileWrite()) {
                        add = false;
                    }
                }
            } else {
                if (!mMountPropertyData.isFileWrite()) {
                    add = false;
                }
            }

            if (!add) {
                UtilDialog.showNoRightToast(getString(R.string.add_file));
            } else {
                doAddAction();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_file_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int i = item.getItemId();
        // Edit opens edit mode, sort shows the sort sheet over the content view and cancel closes
        // edit mode; the result from super is returned unchanged.
        if (i == R.id.btn_menu_edit_mode) {
            setEditMode(EDIT_MODE_OPEN);

        } else if (i == R.id.btn_menu_sort) {
            mSortQuickAction.show(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), null);

        } else if (i == R.id.btn_menu_cancel) {
            setEditMode(EDIT_MODE_CLOSE);
        }

        boolean result = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(Boolean.valueOf(result));
        return result;
    }

    @Override
    public void onReceivedData(int target, Object data, int exception) {
        if (exception == 1) {
            if (target == 118) {
                UtilDialog.dismissLoadingDialog(getActivity());
                UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
            }
        } else {
            if (target == 118) {
                // 获取分享链接结果：复制|短信|邮件|微信分享
                UtilDialog.dismissLoadingDialog(getActivity());
                // A null result means the server could not be reached; a code other than 200 shows
                // the server's message.
                if (data != null) {
                    ShareLinkData linkData = (ShareLinkData) data;
                    if (linkData.getCode() == 200) {

                        String link = linkData.getLink();
                        FileData fileData = linkData.getFileData();
                        String filename = fileData.getFilename();
                        switch (linkData.getShareLinkActionType()) {
                            case 1://复制链接
                                Util.copyToClipbord(getActivity(), link);
                                UtilDialog.showNormalToast(R.string.tip_link_copyed);
                                break;
                            case 2://短信
                                // The SMS body is the link followed by one space.
                                Util.sendSmsWithMessage(getActivity(), link + " ");
                                break;
                            case 3://邮件
                                // The sender is the account's member name, replaced by the name
                                // listed for this organisation when there is one.
                                String sender = HttpEngine.getInstance().getMemberName();
                                String fromMember = MemberDataManager.getInstance().getMemberNameFromOrg(String.valueOf(mOrgId), sender);
                                if (!TextUtils.isEmpty(fromMember)) {
                                    sender = fromMember;
                                }
                                String subject = String.format(getString(R.string.format_link_email_subject), sender, filename);
                                String fileSizeString = String.format(getString(R.string.email_link_file_size_format), Util.formatFileSize(getActivity(), fileData.getFilesize()));
                                String linkContent = String.format(getString(R.string.email_link_link_content_format), link);
                                String from = String.format(getString(R.string.email_from_description_format), sender);

                                // Builds an HTML mail: the link titled with the file name, the
                                // size and expiry note, the "from" line, and the link text again
                                // in brackets. The recipient is left empty.
                                String emailContent = String.format("<a href=\"%s\">%s</a>" +
                                                "<p><font size=\"2\" color=\"#7f8999\">%s&nbsp;&nbsp;&nbsp;&nbsp;%s</font></p>" +
                                                "<small><p><font color=\"#bbbbbb\">%s</font></p></small>" +
                                                "<p>(%s)</p>",
                                        link,
                                        fileData.getFilename(),
                                        fileSizeString,
                                        getString(R.string.email_link_expire),
                                        from,
                                        linkContent);
                                Util.sendEmailWithHtml(getActivity(), "", subject, emailContent);
                                break;

                            case 4://微信好友
                            case 5://微信朋友圈
                                long filesize = fileData.getFilesize();
                                final int thumbIconRes;
                                int wecahtMesasgeFriendsShareDesRes;

                                if (fileData.getDir() == 1) {
                                    thumbIconRes = R.drawable.ic_dir;
                                    wecahtMesasgeFriendsShareDesRes = R.string.share_a_folder_with_wx;
                                    String.format(getString(R.string.format_share_a_folder_description),
                                            filename);
                                } else {
                                    thumbIconRes = UtilFile.getExtensionIcon(getActivity(), filename);
                                    wecahtMesasgeFriendsShareDesRes = R.string.share_a_file_to_wx;
                                    String.format(getString(R.string.format_share_a_file_description),
                                            filename,
                                            Util.formatFileSize(getActivity(), filesize));
                                }

                                getString(wecahtMesasgeFriendsShareDesRes);
                                BitmapFactory.decodeResource(getResources(), thumbIconRes);
                                break;
                        }
                    } else {
                        UtilDialog.showNormalToast(linkData.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            } else if (target == 120) {
                UtilDialog.dismissLoadingDialog(getActivity());
                if (data != null) {
                    BaseData lockData = (BaseData) data;
                    if (lockData.getCode() == 200) {
                        FileData fileData = (FileData) lockData.getObj();
                        // The toast names the action just done: a locked file (lock > 0) reports
                        // unlock, otherwise lock. The state then flips 2 → 0 or 0 → 2 and is
                        // written to the database by mount and path before the list redraws.
                        // Example: lock 0 gives the lock toast and the new value 2.
                        UtilDialog.showNormalToast(String.format(getString(R.string.action_succuss), getString((fileData.getLock() > 0) ? R.string.unlock : R.string.lock)));
                        fileData.setLock((fileData.getLock() > 0) ? 0 : 2);
                        FileDataBaseManager.getInstance().updateLockState(fileData.getMountId(), fileData.getFullpath(), fileData.getLock());
                        if (mCloudFileAdapter != null) {
                            mCloudFileAdapter.notifyDataSetChanged();
                        }
                    } else {
                        UtilDialog.showNormalToast(lockData.getErrorMsg());
                    }
                }

            }
        }
    }

    /**
     * Rename dialog. The name is selected up to the last dot, so typing keeps the extension:
     * "report.pdf" selects "report". A name with no dot or only a leading dot, like ".env", is
     * selected whole. Auto-dismiss is off, so the dialog stays open for errors while the request
     * runs, and closing it in any way closes edit mode.
     */
    public void renameDialog(final FileData fileData) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_edit_with_check, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.dialog_edit);
        final String editString = fileData.getFilename();
        editText.setText(editString);
        editText.setHint(R.string.dialog_rename_hint);
        final TextView textView = (TextView) dialogView.findViewById(R.id.dialog_check);
        final TextView doingTextView = (TextView) dialogView.findViewById(R.id.dialog_doing);

        int lastDot = fileData.getFilename().lastIndexOf(".");
        if (lastDot > 0) {
            editText.setSelection(0, lastDot);
        } else {
            editText.setSelection(0, fileData.getFilename().length());
        }
        CustomAlertDialogCreater builder = CustomAlertDialogCreater.build(getActivity());
        builder.setTitle(getString(R.string.rename)).setView(dialogView).setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                setEditMode(EDIT_MODE_CLOSE);
            }
        }).setAutoDismiss(false).setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListener() {

            @Override
            public void onClick(Dialog dialog) {
                // Cancel stops both the server rename and the local database update if either is
                // still pending.
                if (mRenameHttpTask != null) {
                    mRenameHttpTask.cancel(true);
                    mRenameHttpTask = null;
                }
                if (mRenameLocalTask != null) {
                    mRenameLocalTask.cancel(true);
                    mRenameLocalTask = null;
                }
            }
        }).setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {

            @Override
            public void onClick(final Dialog dialog) {

                doingTextView.setText(R.string.tip_is_renaming);
                doingTextView.setVisibility(View.VISIBLE);
                // A name equal to any row in the current list (exact match) is rejected before a
                // request is sent.
                final String newName = editText.getText().toString();
                ArrayList<FileData> fileList = mCloudFileAdapter.getList();
                for (FileData data : fileList) {
                    if (data.getFilename().equals(newName)) {
                        doingTextView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(R.string.tip_same_file_name_exist);
                        return;
                    }
                }

                // Disabled while the request is pending and enabled again when any answer arrives.
                mBtn_RenameOk.setEnabled(false);
                final String fullPath = fileData.getFullpath();
                // The new path keeps the parent and adds "/" for folders: parent "docs/" and name
                // "b" give "docs/b/" for a folder and "docs/b" for a file.
                final String newNamePath = fileData.getUpFullpath() + newName + (fileData.getDir() == 1 ? "/" : "");
                mRenameHttpTask = YKHttpEngine.getInstance().renameFileAsync(fileData.getMountId(), fullPath, newName, new HttpEngine.DataListener() {

                    @Override
                    public void onReceivedData(int target, Object data, int exception) {

                        mBtn_RenameOk.setEnabled(true);
                        // exception 1 is shown as no network; every message stays inside the
                        // dialog.
                        if (exception == 1) {
                            doingTextView.setText(R.string.tip_net_is_not_available);

                        } else {

                            if (target == 12) {
                                if (data != null) {
                                    FileOperationData renameData = (FileOperationData) data;
                                    if (renameData.getCode() == 200) {
                                        // After the server rename, the database is updated off the
                                        // main thread. Then the dialog closes, the FileData takes
                                        // the new path and name, and the refresh highlights it
                                        // through the redirect path.
                                        mRenameLocalTask = new AsyncTask<Void, Void, Void>() {

                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                FileDataBaseManager.getInstance().renameFile(fileData, newNamePath);
                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void result) {
                                                dialog.dismiss();
                                                setRedirectPath(newNamePath);
                                                fileData.setFullpath(newNamePath);
                                                fileData.setFilename(newName);
                                                hideControl(false);
                                                refresh();
                                            }
                                        }.execute();
                                    } else {
                                        doingTextView.setText(renameData.getErrnoMsg());
                                    }
                                } else {
                                    doingTextView.setText(R.string.tip_connect_server_failed);
                                }
                            }
                        }
                    }
                });
            }
        });

        // The positive button exists only after create, so it is fetched and disabled here; the
        // watcher below enables it.
        Dialog dialog = builder.create();
        mBtn_RenameOk = builder.getPositiveButton();
        mBtn_RenameOk.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is enabled only for a name that is not blank, has no special characters or
                // expressions, is valid, and differs from the old name even ignoring case;
                // "Report.pdf" for "report.pdf" stays disabled. Special characters are warned
                // about before invalid names.
                boolean isContainSpecail = Util.isContainSpecail(s.toString());
                boolean isInvaidName = Util.isInvaidName(s.toString());
                boolean isLowCaseNameSame = s.toString().toLowerCase().equals(editString.toLowerCase());
                boolean isContainExpression = Util.isContainExpression(s);
                if (isContainSpecail || isContainExpression) {
                    textView.setText(R.string.tip_name_contain_special_char);
                } else {
                    if (isInvaidName) {
                        textView.setText(R.string.tip_name_invalid_folder_name);
                    }
                }

                textView.setVisibility((isContainSpecail || isInvaidName || isContainExpression) ? View.VISIBLE : View.GONE);
                mBtn_RenameOk.setEnabled(!(editString.equals(s.toString())
                        || isContainSpecail || isContainExpression
                        || s.length() <= 0 || isInvaidName
                        || isLowCaseNameSame || TextUtils.isEmpty(s.toString().trim())));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }

        // Opens the soft keyboard on the edit field so typing can start at once.
        Util.showSoftKeyBoard(getActivity(), editText);
    }

    /**
     * Shows five share targets in a grid. A pick opens LinkSettingActivity with action type
     * position + 1 (1 for the first icon), the item's title, the file, and the organisation and
     * enterprise ids.
     */
    private void shareAction(final FileData sharefile) {
        QuickAction quickAction = new QuickAction(getActivity(), R.layout.bottom_grid_menu);
        int[] resInt = new int[]{R.drawable.share_item_link_btn, R.drawable.share_item_sms_btn, R.drawable.share_item_email_btn, R.drawable.share_item_wx_friends_btn, R.drawable.share_item_wx_circle_btn};
        quickAction.createGridPop(resInt, getResources().getStringArray(R.array.filedetail_share_items));
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                int actionType = pos + 1;
                String[] shareItemsArray = getResources().getStringArray(R.array.filedetail_share_items);
                String title = shareItemsArray[pos];

                Intent intent = new Intent(getActivity(), LinkSettingActivity.class);
                intent.putExtra("shareAction", actionType);
                intent.putExtra("shareTitle", title);
                intent.putExtra("filedata", sharefile);
                intent.putExtra("org_id", mOrgId);
                intent.putExtra("ent_id", mEntId);
                startActivity(intent);

            }
        });

        quickAction.show(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), null);
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Opens the version history screen with the file, the mount permissions and chat metadata
     * built from the file.
     */
    private void doGetHistoryAction(FileData fileData) {

        Intent intent = new Intent(getActivity(), HistoryActivity.class);
        intent.putExtra("mount_property_data", mMountPropertyData);
        intent.putExtra("filedata", fileData);
        ChatMetaData chatMetaData = ChatMetaData.createFromFileData(fileData);
        intent.putExtra("chat_meta_data", chatMetaData);
        intent.putExtra("ent_id", mEntId);
        startActivity(intent);
    }

    /**
     * Switches the main activity to page index 1, binds the file to the chat fragment and closes
     * the row's drop-down.
     */
    private void doDiscussAction(FileData data) {
        ((MainViewActivity) getActivity()).setPageIndex(1, false);
        ChatFragment.getInstance().bindViewFileView(data);
        hideControl(false);
    }

    /**
     * Builds the "more" sheet from file_operation_items; files also get send, history and lock or
     * unlock. Background types are 2 for the first entry, 4 for the last and 3 between, and a
     * cancel item with action id 1 and type 1 is added. The switch treats positions 0–2 as move,
     * copy, rename and 3–5 as the file-only entries.
     */
    private void showMoreAction(final FileData data) {

        QuickAction leftQuickAction = new QuickAction(getActivity(), R.layout.bottom_slide_menu);
        String[] fileOperationItems = getResources().getStringArray(R.array.file_operation_items);
        ArrayList<String> items = new ArrayList<>(Arrays.asList(fileOperationItems));
        boolean isDir = data.getDir() == 1;
        if (!isDir) {
            items.add(getString(R.string.send));
            items.add(getString(R.string.title_histroy));
            items.add(getString(data.getLock() > 0 ? R.string.unlock : R.string.lock));
        }

        for (int i = 0; i < items.size(); i++) {
            ActionItem item = new ActionItem(0, items.get(i), R.layout.bottom_sliding_btn);
            if (i == 0) {
                item.setBackgroudTyp(2);
            } else if (i == items.size() - 1) {
                item.setBackgroudTyp(4);
            } else {
                item.setBackgroudTyp(3);
            }

            leftQuickAction.addActionItem(item);
        }

        ActionItem cancelItem = new ActionItem(1, getString(R.string.cancel), R.layout.bottom_sliding_btn);
        cancelItem.setBackgroudTyp(1);
        leftQuickAction.addActionItem(cancelItem);
        leftQuickAction.show(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), null);
        leftQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (actionId == 0) {
                    PropertyData fileProperty = data.getPermissionPropertyData();
                    boolean premissionEnable = true;
                    switch (pos) {
                        case 0://move
                            // Collection folders cannot be moved at all; other moves need delete
                            // permission.
                            if (mEntId > 0 && fileProperty != null) {
                                if (!TextUtils.isEmpty(fileProperty.getCollectionType())) {
                                    UtilDialog.showNormalToast(R.string.tip_collection_folder_can_not_move);
                                    return;
                                }
                                premissionEnable = fileProperty.isFileDelete();
                            } else {
                                premissionEnable = mMountPropertyData.isFileDelete();
                            }
                            if (premissionEnable) {
                                moveOrCopy(ACTION_MOVE, data.getFullpath());
                            } else {
                                UtilDialog.showNoRightToast(getString(R.string.move));
                            }
                            break;
                        case 1://copy
                            // Copy needs read permission and rename needs write permission, with
                            // the same enterprise-first choice of permission source.
                            if (mEntId > 0 && fileProperty != null) {
                                premissionEnable = fileProperty.isFileRead();
                            } else {
                                premissionEnable = mMountPropertyData.isFileRead();
                            }
                            if (premissionEnable) {
                                moveOrCopy(ACTION_COPY, data.getFullpath());
                            } else {
                                UtilDialog.showNoRightToast(getString(R.string.copy));
                            }
                            break;
                        case 2://rename
                            if (mEntId > 0 && fileProperty != null) {
                                premissionEnable = fileProperty.isFileWrite();
                            } else {
                                premissionEnable = mMountPropertyData.isFileWrite();
                            }
                            if (premissionEnable) {
                                renameDialog(data);
                            } else {
                                UtilDialog.showNoRightToast(getString(R.string.rename));
                            }

                            break;
                        case 3://下载/打开

                            if (mEntId > 0 && fileProperty != null) {
                                premissionEnable = fileProperty.isFileRead();
                            } else {
                                premissionEnable = mMountPropertyData.isFileRead();
                            }

                            // Download needs read permission and shows its own message rather than
                            // the no-right toast. Mode 1 is passed here, against 0 for a row tap.
                            if (!premissionEnable) {
                                UtilDialog.showNormalToast(R.string.tip_you_need_to_have_download_permission);
                                return;
                            }

                            HandleFileDialogManger.getInstance().handle(getActivity(), data, 1);

                            break;
                        case 4://版本
                            if (mEntId > 0 && fileProperty != null) {
                                premissionEnable = fileProperty.isFileHistory();
                            } else {
                                premissionEnable = mMountPropertyData.isFileHistory();
                            }
                            if (!premissionEnable) {
                                UtilDialog.showNoRightToast(getString(R.string.view_history));
                            } else {
                                doGetHistoryAction(data);
                            }
                            break;
                        case 5://锁定/解锁
                            if (mEntId > 0 && fileProperty != null) {
                                // Unlocking (lock not 0) is always allowed; locking needs write
                                // permission. The answer comes back to this fragment's
                                // onReceivedData.
                                premissionEnable = data.getLock() != 0 || fileProperty.isFileWrite();
                            } else {
                                premissionEnable = data.getLock() != 0 || mMountPropertyData.isFileWrite();
                            }

                            if (!premissionEnable) {
                                UtilDialog.showNoRightToast(getString(R.string.lock));
                            } else {
                                mLockTask = YKHttpEngine.getInstance().lock(data.getFullpath(), data.getMountId(), data, FileFragment.this);
                                // Shown with the request just started, so cancelling the dialog
                                // cancels it. Without a network no request starts (null).
                                if (mLockTask != null) {
                                    UtilDialog.showDialogLoading(getActivity(), getString(R.string.sending), mLockTask);
                                }
                            }
                            break;
                    }
                }
            }
        });
        leftQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Deletes rows with no action bar to finish.
     */
    private void delete(final ArrayList<FileData> list) {
        delete(list, null);
    }

    /**
     * Confirm dialog for deleting. However it is dismissed, it finishes the given action mode, if
     * any, and closes edit mode.
     */
    private void delete(final ArrayList<FileData> list, final ActionMode mode) {
        CustomAlertDialogCreater builder = CustomAlertDialogCreater.build(getActivity());
        builder.setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.tip_confirm_to_delete_selected)).setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mode != null) {
                    mode.finish();
                }
                setEditMode(EDIT_MODE_CLOSE);
            }
        }).setOnNegativeListener(null).setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {

            @Override
            public void onClick(final Dialog dialog) {

                // Joins the paths with "|" and drops the last separator: "a/" and "b.txt" become
                // "a/|b.txt|", then "a/|b.txt". All paths are deleted on the mount now shown.
                String fullpaths = "";
                for (FileData data : list) {
                    fullpaths += data.getFullpath() + "|";
                }

                mDeleteHttpTask = YKHttpEngine.getInstance().batchDeleteFileAsync(mCloudMountId, fullpaths.substring(0, fullpaths.length() - 1), new HttpEngine.DataListener() {

                    @Override
                    public void onReceivedData(int target, Object data, int exception) {

                        UtilDialog.dismissLoadingDialog(getActivity());
                        // The first entry's code decides for the whole batch. On 200 each listed
                        // row is removed from the database in the background; then the dialog
                        // closes, edit mode closes and the folder reloads.
                        if (exception == 1) {
                            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                        } else {
                            if (target == 34) {
                                if (data != null) {
                                    ArrayList<FileOperationData> datas = (ArrayList<FileOperationData>) data;
                                    if (datas.get(0).getCode() == 200) {
                                        new AsyncTask<Void, Void, Void>() {

                                            @Override
                                            protected Void doInBackground(Void... params) {

                                                for (FileData data : list) {
                                                    FileDataBaseManager.getInstance().deleteFile(data);
                                                }

                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void result) {
                                                dialog.dismiss();
                                                hideControl(false);
                                                setEditMode(EDIT_MODE_CLOSE);
                                                refresh();
                                            }
                                        }.execute();
                                    } else {
                                        UtilDialog.showNormalToast(datas.get(0).getErrnoMsg());
                                    }
                                } else {
                                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                                }
                            }
                        }
                    }
                });
                // Shown with the request just started, so cancelling the dialog cancels it.
                // Without a network no request starts (null) and the answer has already come.
                if (mDeleteHttpTask != null) {
                    UtilDialog.showDialogLoading(getActivity(), getString(R.string.tip_is_deleting), mDeleteHttpTask);
                }
            }
        });

        Dialog dialog = builder.create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Add sheet: grid positions 0–4 create a folder, pick files to upload, take a photo, record
     * audio or open the note editor. For the note editor, the current path and mount are stored in
     * Config rather than passed as extras.
     */
    private void doAddAction() {
        QuickAction addQuickAction = new QuickAction(getActivity(), R.layout.bottom_grid_menu);
        int[] resId = new int[]{R.drawable.add_item_folder_btn, R.drawable.add_item_file_btn, R.drawable.add_item_picture_btn, R.drawable.add_item_record_btn, R.drawable.add_item_gknote_btn};
        addQuickAction.createGridPop(resId, getResources().getStringArray(R.array.file_add_items));
        addQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                switch (pos) {
                    case 0:
                        newFolderDialog();
                        break;
                    case 1:
                        createFile();
                        break;
                    case 2:
                        createPicture();
                        break;
                    case 3:
                        createAudio();
                        break;
                    case 4:
                        Config.setCacheFullPath(getActivity(), mCloudPath);
                        Config.setCacheMoundId(getActivity(), mCloudMountId);
                        startActivity(new Intent(getActivity(), GKNoteEditorActivity.class));
                        break;

                }
            }
        });
        addQuickAction.show(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), null);
        addQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Opens FolderActivity to pick a target. paths is either one full path or the string the
     * adapter builds for a selection; request 1013 brings the result back to onActivityResult.
     */
    private void moveOrCopy(int action, String paths) {
        Intent intent = new Intent(getActivity(), FolderActivity.class);
        intent.putExtra("folder_action", action == ACTION_MOVE ? "move" : "copy");
        intent.putExtra("name", mCloudName);// 当前盘名称
        intent.putExtra("originPath", mCloudPath);
        intent.putExtra("mount_id", mCloudMountId);
        intent.putExtra("mount_property_data", mMountPropertyData);
        intent.putExtra("ent_id", mEntId);
        intent.putExtra("fullpaths", paths);
        startActivityForResult(intent, 1013);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1008://录音
                // Queues the recorder's URI for upload into the current folder in the background;
                // addUploadingFiles runs only when queueing worked.
                if (resultCode == getActivity().RESULT_OK && data.getData() != null) {
                    UtilDialog.showDialogLoading(getActivity(), getString(R.string.tip_is_preparing_for_uploading), null);
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            boolean result = FileDataBaseManager.getInstance().preUploadFile(getActivity(), data.getData(), mCloudMountId, mCloudPath, false, 0L, false);
                            if (result) {
                                FileDataBaseManager.getInstance().addUploadingFiles();
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            // The loading dialog is dismissed either way. When the file was
                            // queued the list is refreshed, highlighting the new file by its name
                            // in the current folder; otherwise the upload error is shown.
                            UtilDialog.dismissLoadingDialog(getActivity());
                            if (result) {
                                String fileName = UtilFile.getFileName(getActivity(), data.getData());
                                // Example: mCloudPath "docs/" and file name "rec.m4a" give the
                                // redirect "docs/rec.m4a".
                                setRedirectPath(mCloudPath + fileName);
                                refresh();
                            } else {
                                UtilDialog.showNormalToast(R.string.tip_upload_exception);
                            }
                        }
                    }.execute();
                }
                break;
            case 1009://拍照
                // The camera result uses the URI saved by createPicture, not the intent data.
                if (resultCode == getActivity().RESULT_OK) {
                    if (mCameraImageUri == null) {
                        return;
                    }
                    UtilDialog.showDialogLoading(getActivity(), getString(R.string.tip_is_preparing_for_uploading), null);
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            boolean result = FileDataBaseManager.getInstance().preUploadFile(getActivity(), mCameraImageUri, mCloudMountId, mCloudPath, false, 0L, false);
                            if (result) {
                                FileDataBaseManager.getInstance().addUploadingFiles();
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            UtilDialog.dismissLoadingDialog(getActivity());
                            if (result) {
                                String fileName = UtilFile.getFileName(getActivity(), mCameraImageUri);
                                setRedirectPath(mCloudPath + fileName);
                                refresh();
                            } else {
                                UtilDialog.showNormalToast(R.string.tip_upload_exception);
                            }
                        }
                    }.execute();
                }
                break;
            case 1013://移动/复制
                // After a move or copy, edit mode closes and the folder reloads; a cancelled
                // picker changes nothing.
                if (resultCode == getActivity().RESULT_OK) {
                    setEditMode(EDIT_MODE_CLOSE);
                    refresh();
                }
                break;
        }
    }

    /**
     * Goes up one level unless edit mode is open. The folder being left becomes the redirect path,
     * so it is highlighted in the parent and the saved scroll position comes back. A non-empty
     * parent gets a trailing "/": leaving "docs/reports/" with parent "docs" opens "docs/". An
     * empty parent stays "" and opens the root.
     */
    public void onBackEvent() {
        if (mEditMode == EDIT_MODE_CLOSE) {
            String redirecPath = mCloudPath;
            setRedirectPath(redirecPath);
            String parentPath = Util.getParentPath(redirecPath);
            parentPath += (!TextUtils.isEmpty(parentPath) && !parentPath.endsWith("/")) ? "/" : "";
            openFolder(parentPath, mCloudMountId);
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        if (mImageFetcher != null) {
            // Image tasks are told to exit early while paused; onResume turns this off again.
            mImageFetcher.setExitTasksEarly(true);
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(false);
        }

        // When the wake-up flag is set, the list is only redrawn, not reloaded, and the flag is
        // cleared.
        if (Config.getNeedRefreshWhenWakeUp(getActivity())) {
            if (isViewInited && mCloudFileAdapter != null) {
                mCloudFileAdapter.notifyDataSetChanged();
                DebugFlag.logBugTracer("notifyDataSetChanged when wake up");
            }

            Config.setNeedRefreshWhenWakeUp(getActivity(), false);
        }

    }

    /**
     * Cancels the list loader's current task; called before every folder open and on destroy.
     */
    private void cancelGetFilesDataTask() {
        FileListManager.getInstance().cancelFileTask();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered through the activity. Then pending list, link and delete
        // requests are cancelled and the thumbnail cache is closed.
        unregisterScreenReceiver();
        super.onDestroy();
        cancelGetFilesDataTask();

        if (mGetLinkTask != null) {
            mGetLinkTask.cancel(true);
            mGetLinkTask = null;
        }

        if (mDeleteHttpTask != null) {
            mDeleteHttpTask.cancel(true);
            mDeleteHttpTask = null;
        }

        if (mImageFetcher != null) {
            mImageFetcher.closeCache();
            mImageFetcher = null;
        }
    }

    public String getFullPath() {
        return mCloudPath;
    }

    public int getMountId() {
        return mCloudMountId;
    }

    public int getOrgId() {
        return mOrgId;
    }

    public int getEditModeState() {
        return mEditMode;
    }

    public String getCloudName() {
        return mCloudName;
    }

    private void setActionTitle(String title) {
        // The title is set only for a non-null title and while the fragment is added, since
        // getActivity is null once detached.
        if (title != null && isAdded()) {
            getActivity().setTitle(title);
        }

    }

    public void switchActionTitle() {
        // Restores the title for the shown folder, or the mount name at the root.
        if (!TextUtils.isEmpty(mCloudPath)) {
            setActionTitle(Util.getNameFromPath(mCloudPath).replace("/", ""));
        } else {
            setActionTitle(mCloudName);
        }

    }

    /**
     * 开始本地文件比对
     */
    private void startCompareService() {
        // Passes on the host activity's first_login extra, which is false when absent.
        boolean isLogin = getActivity().getIntent().getBooleanExtra("first_login", false);
        Intent intent = new Intent(getActivity(), CompareService.class);
        intent.putExtra("first_login", isLogin);
        getActivity().startService(intent);
    }

    /**
     * New-folder dialog. The name is trimmed by Util.getTrimDirName and becomes parent + name +
     * "/": "docs/" and "a" give "docs/a/". If the database already has that path, the dialog shows
     * the duplicate warning and sends nothing; OK is disabled while the request runs.
     */
    public void newFolderDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_edit_with_check, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.dialog_edit);
        editText.setHint(R.string.dialog_new_folder_hint);

        final TextView textView = (TextView) dialogView.findViewById(R.id.dialog_check);
        final TextView doingtextView = (TextView) dialogView.findViewById(R.id.dialog_doing);

        CustomAlertDialogCreater builder = CustomAlertDialogCreater.build(getActivity())
                .setTitle(getResources().getString(R.string.new_folder)).setView(dialogView);

        builder.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListener() {

            @Override
            public void onClick(Dialog dialog) {
                if (mNewFolderTask != null) {
                    mNewFolderTask.cancel(true);
                    mNewFolderTask = null;
                }
            }
        }).setAutoDismiss(false);

        builder.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {

            @Override
            public void onClick(final Dialog dialog) {
                doingtextView.setText(R.string.tip_is_creating);
                doingtextView.setVisibility(View.VISIBLE);
                final String dirName = Util.getTrimDirName(editText.getText().toString());
                // The parent path and mount are read through getInstance() rather than this
                // object's fields.
                final String parentFullPath = FileFragment.getInstance().getFullPath();
                final String fullPath = parentFullPath + dirName + "/";
                final int mountId = FileFragment.getInstance().getMountId();

                boolean exist = FileDataBaseManager.getInstance().fileExist(fullPath, mountId);
                if (exist) {
                    doingtextView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.tip_same_file_name_exist);
                    return;
                }

                mBtn_NewFolderOk.setEnabled(false);
                mNewFolderTask = YKHttpEngine.getInstance().addFileAsync(mountId, fullPath,
                        "", 0L, new HttpEngine.DataListener() {

                            @Override
                            public void onReceivedData(int target, Object data, int exception) {

                                mBtn_NewFolderOk.setEnabled(true);
                                if (exception == 1) {
                                    doingtextView.setText(R.string.tip_net_is_not_available);
                                } else {
                                    // On success a folder row with the server's hash is added to
                                    // the database, and the redirect uses the full path returned
                                    // by the server so the refresh highlights the new folder.
                                    // Errors stay in the dialog.
                                    if (target == 11) {
                                        if (data != null) {
                                            FileOperationData addData = (FileOperationData) data;
                                            if (addData.getCode() == 200) {
                                                dialog.dismiss();
                                                FileData newDirData = new FileData();
                                                newDirData.setFullpath(fullPath);
                                                newDirData.setUpFullpath(Util.getParentPath(fullPath));
                                                newDirData.setDir(1);
                                                newDirData.setMountId(mountId);
                                                newDirData.setFilename(dirName);
                                                newDirData.setUuidHash(addData.getHash());
                                                FileDataBaseManager.getInstance().addFile(newDirData, false);
                                                FileFragment.this.setRedirectPath(addData.getFullPath());
                                                FileFragment.this.refresh();

                                            } else {
                                                doingtextView.setText(addData.getErrnoMsg());
                                            }
                                        } else {
                                            doingtextView.setText(R.string.tip_connect_server_failed);
                                        }
                                    }
                                }
                            }
                        }, getActivity());
            }
        });

        Dialog dialog = builder.create();
        mBtn_NewFolderOk = builder.getPositiveButton();
        mBtn_NewFolderOk.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isContainSpecail = Util.isContainSpecail(s.toString());
                boolean isContainExpression = Util.isContainExpression(s);
                boolean isInvaidName = Util.isInvaidName(s.toString());

                if (isContainSpecail || isContainExpression) {
                    textView.setText(R.string.tip_name_contain_special_char);
                } else {
                    if (isInvaidName) {
                        textView.setText(R.string.tip_name_invalid_folder_name);
                    }
                }

                textView.setVisibility((isContainSpecail || isInvaidName || isContainExpression) ? View.VISIBLE : View.GONE);
                // There is no old name to compare, so OK needs only a name that is not blank,
                // valid, and free of special characters and expressions.
                mBtn_NewFolderOk.setEnabled(!(isContainSpecail || isContainExpression || TextUtils.isEmpty(s.toString().trim()) || isInvaidName || s.length() <= 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }

        Util.showSoftKeyBoard(getActivity(), editText);
    }

    /**
     * Camera capture. A MediaStore image row is inserted first, named from the date format
     * resource plus ".jpg". Its URI is both kept in mCameraImageUri and given to the camera as
     * EXTRA_OUTPUT. If no activity can take the picture, the start throws and a toast is shown
     * instead.
     */
    public void createPicture() {
        // 新建默认文件名称
        ContentValues values = new ContentValues();
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.image_file_name_format));
        String value = dateFormat.format(date);
        String newImageFileName = value + ".jpg";
        values.put(MediaStore.Images.Media.TITLE, "my image");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, newImageFileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "image captured by camera");
        mCameraImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 启动系统的拍照程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
        try {
            startActivityForResult(intent, 1009);
        } catch (Exception e) {
            Toast mCopyLinkToast = Toast.makeText(getActivity(), R.string.tip_no_available_device_to_take_camera, Toast.LENGTH_LONG);
            if (!(mCopyLinkToast instanceof Toast)) {
                mCopyLinkToast.show();
            } else {
                VdsAgent.showToast(mCopyLinkToast);
            }
        }
    }

    /**
     * Starts the system sound recorder for request 1008, whose result URI is uploaded in
     * onActivityResult; without a recorder a toast is shown.
     */
    private void createAudio() {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        try {
            startActivityForResult(intent, 1008);
        } catch (Exception e) {
            Toast mCopyLinkToast = Toast.makeText(getActivity(), R.string.tip_no_available_device_to_take_audio, Toast.LENGTH_LONG);
            if (!(mCopyLinkToast instanceof Toast)) {
                mCopyLinkToast.show();
            } else {
                VdsAgent.showToast(mCopyLinkToast);
            }
        }
    }

    /**
     * Upload type chooser. List positions 0–4 map to uploadType 1–5 (position + 1) on
     * FileUploadActivity, with action_type 3 and the current mount, path and organisation; any
     * other position sends no uploadType.
     */
    public void createFile() {

        CustomAlertDialogCreater builder = CustomAlertDialogCreater.build(getActivity());
        builder.setList(R.array.upload_file_type).setListItemClickListener(new CustomAlertDialogCreater.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), FileUploadActivity.class);
                intent.putExtra("mount_id", mCloudMountId);
                intent.putExtra("action_type", 3);
                intent.putExtra("path", mCloudPath);
                intent.putExtra("org_id", mOrgId);

                switch (position) {
                    case 0:
                        intent.putExtra("uploadType", 1);
                        break;
                    case 1:
                        intent.putExtra("uploadType", 2);
                        break;
                    case 2:
                        intent.putExtra("uploadType", 3);
                        break;
                    case 3:
                        intent.putExtra("uploadType", 4);
                        break;
                    case 4:
                        intent.putExtra("uploadType", 5);
                        break;

                }
                startActivity(intent);
            }
        });

        Dialog dialog = builder.create();
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    public void refreshCurrentPage() {
        refresh();
    }

    /**
     * Opens the given folder with an empty position stack and the folder's own path as the
     * redirect.
     */
    public void redirectToFolder(String path, int mountId) {
        mPositionPopStack.clear();
        setRedirectPath(path);
        openFolder(path, mountId);
    }

    /**
     * Opens a file's parent folder and highlights the file: with parent "docs", "docs/a.txt" opens
     * "docs/" with the redirect "docs/a.txt". The cleared stack makes the row's own index set the
     * scroll.
     */
    public void redirectToFile(String fileFullPath, int mountId) {
        DebugFlag.logBugTracer("-------->redirectToFile");
        mPositionPopStack.clear();
        setRedirectPath(fileFullPath);
        String folderFullPath = Util.getParentPath(fileFullPath);
        folderFullPath += (!folderFullPath.equals("") && !folderFullPath.endsWith("/")) ? "/" : "";
        openFolder(folderFullPath, mountId);
    }

    /**
     * Switches to another mount by copying its id, permissions, name, organisation and enterprise
     * ids. Before the first list this opens the root. Afterwards resetView only clears the screen
     * and path and leaves isViewInited false, so a later bindView, or checkForBindView with no
     * redirect pending, loads it.
     */
    public void bindMountData(CompareMount mount) {
        mCloudMountId = mount.getMountId();
        mMountPropertyData = mount.getPropertyData();
        mCloudName = mount.getOrgName();
        mOrgId = mount.getOrgId();
        mEntId = mount.getEntId();
        if (!isViewInited) {//还未绑定数据
            bindView();
        } else {
            resetView();
        }

    }

    /**
     * Runs only when isViewInited is true, which is set after the adapter exists, so clearList has
     * an adapter.
     */
    public void resetView() {
        isViewInited = false;
        setActionTitle(mCloudName);
        mCloudPath = "";
        mTV_CloudEmpty.setText(R.string.tip_is_loading);
        mCloudFileAdapter.clearList();
    }

    public void onRefreshComplete() {
        // Stops the spinner only if it is running.
        if (mPullToRefreshLayout != null && mPullToRefreshLayout.isRefreshing()) {
            mPullToRefreshLayout.setRefreshing(false);
        }

    }

    public void bindView() {
        // Opens the root of the bound mount with an empty position stack, only while the fragment
        // is added.
        if (isAdded()) {
            mPositionPopStack.clear();
            openFolder("", mCloudMountId);
        }
    }

    public void checkForBindView() {
        if (!isViewInited && TextUtils.isEmpty(mRedirectPath)) {
            bindView();
        }
    }

    public boolean isControlShow() {
        // Whether a row's drop-down controls are open; false before the adapter exists.
        return mCloudFileAdapter != null ? mCloudFileAdapter.hasShowed() : false;
    }

    public void hideControl(boolean aimation) {
        if (mCloudFileAdapter != null) {
            mCloudFileAdapter.hidePreShowView(aimation);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the singleton on detach makes getInstance build a new fragment next time.
        mInstance = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    //Action Bar code that is shown when in CAB mode
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The menu items are kept in fields so row taps can enable them as the selection
            // changes.
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.menu_file_list_edit_mode, menu);
            mCopyBtn = menu.findItem(R.id.btn_menu_copy);
            mDeleteBtn = menu.findItem(R.id.btn_menu_delete);
            mMoveBtn = menu.findItem(R.id.btn_menu_move);

            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The batch buttons start disabled, matching the selection count of 0 set when edit
            // mode opened.
            mDeleteBtn.setEnabled(false);
            mCopyBtn.setEnabled(false);
            mMoveBtn.setEnabled(false);
            return true;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            // Copy and move ask the adapter for the selected paths, with true for a move, and end
            // the action mode once FolderActivity is started. Delete passes the mode so the
            // confirm dialog finishes it on dismiss. Every branch returns false.
            PropertyData mountProperty = mMountPropertyData;
            int i = item.getItemId();
            if (i == R.id.btn_menu_copy) {
                mCloudFileAdapter.getSelectedPathsAndAct(mountProperty, false, new ParamsCallBack() {

                    @Override
                    public void callBack(Object paths) {
                        moveOrCopy(ACTION_COPY, paths.toString());
                        mode.finish();
                    }
                });
            } else if (i == R.id.btn_menu_move) {
                mCloudFileAdapter.getSelectedPathsAndAct(mountProperty, true, new ParamsCallBack() {

                    @Override
                    public void callBack(Object paths) {
                        moveOrCopy(ACTION_MOVE, paths.toString());
                        mode.finish();
                    }
                });
            } else if (i == R.id.btn_menu_delete) {
                mCloudFileAdapter.getSelectedDatasAndAct(mountProperty, new ParamsCallBack() {

                    @Override
                    public void callBack(Object result) {
                        delete((ArrayList<FileData>) result, mode);
                    }
                });
            }
            return false;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // However the action bar is left, edit mode closes.
            setEditMode(EDIT_MODE_CLOSE);
        }
    };

}
