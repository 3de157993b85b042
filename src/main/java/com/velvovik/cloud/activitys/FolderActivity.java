/*
 * Lets the user pick a cloud destination folder, or a file, depending on the "folder_action"
 * extra: "move", "copy", "upload_file" or "selelct_file". For upload and copy it first shows
 * libraries grouped by enterprise; picking one opens that library's root, while the other actions
 * open the root of the mount passed in. Each folder open asks FileListManager for a listing, which
 * comes back through the FileDataListener callbacks, first from the local database and then from
 * the server. The OK button checks write permission, then either queues the shared URIs for upload
 * in a background task or sends a batch copy or move request whose reply arrives in
 * onReceivedData. mCloudPath and mCloudMountId hold the folder on screen; the server callback
 * reads them to drop replies for folders the user has left.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.FolderListAdapter;
import com.velvovik.cloud.adapter.ShareMountListAdapter;
import com.velvovik.cloud.file.FileListManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.EntData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.pinnedlist.HeaderListView;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class FolderActivity extends Activity implements HttpEngine.DataListener, View.OnClickListener, FolderListAdapter.FileListItemListener, ShareMountListAdapter.OnItemClickListener, FileListManager.FileDataListener {

    private final String LOG_TAG = FolderActivity.class.getSimpleName();
    private ListView mLv_FileList;
    private HeaderListView mLv_mountList;
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private TextView mTv_Title;
    private TextView mTv_PathTitle;
    private Button mOK_Btn;
    private FolderListAdapter mFolderAdapter;
    private ShareMountListAdapter mShareMountListAdapter;
    private TextView mTV_CloudEmpty;
    private Dialog mLoadingDialog;
    private View mView;
    private String mCloudName;
    /**
     * Path of the folder on screen; an empty string means the mount root. Upload targets are built
     * by appending a file name straight onto it, and onBackEvent gives non-root parent paths a
     * trailing "/".
     */
    private String mCloudPath;
    /**
     * Set from the "originPath" extra in onCreate, so it may become null; the OK check skips the
     * same-folder test when it is null.
     */
    private String mOriginPath = "";
    /**
     * Source paths for copy or move; several paths are joined with "|".
     */
    private String mFullPaths;
    /**
     * Folder just left by going up. The next database listing that contains it scrolls to it and
     * highlights it, then clears it.
     */
    private String mRedirectPath;
    private String mFolderAction;
    private int mCloudMountId;
    /**
     * Mount id passed in, kept unchanged while mCloudMountId follows the library being browsed; it
     * is the source mount for copy and move.
     */
    private int mOriginMountId;
    /**
     * A value above 0 makes permission checks use a folder's own permission data when it has any,
     * instead of the mount's.
     */
    private int mEntId;
    private PropertyData mMountPropertyData;
    private AsyncTask mHttpMountTask;
    private AsyncTask mHttpRequestTask;
    private Uri mUri = null;
    private View mView_fileReturnView;
    private boolean isSameFile = false;
    private AsyncTask mCountTask;
    private AsyncTask mCancelTask;
    /**
     * Last computed upload target; after the upload loop it holds the last URI's path, which
     * MainViewActivity is opened at.
     */
    private String targetFullpath = "";
    private ArrayList<Uri> mUris = null;
    /**
     * One record per URI tried in the upload task, including failed ones, so that cancelling can
     * delete all of them from the database.
     */
    private final ArrayList<FileData> mAddedFileList = new ArrayList<>();

    public String getRedirectPath() {
        return mRedirectPath;
    }

    /**
     * 设置title路径
     */
    private void setPathTitle(String pathTitle) {
        this.mTv_PathTitle.setText(pathTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllTask();

        if (mCountTask != null) {
            mCountTask.cancel(true);
        }

        if (mCancelTask != null) {
            mCancelTask.cancel(true);
        }
    }

    public void setRedirectPath(String redirectPath) {
        this.mRedirectPath = redirectPath;
    }

    public void initCloudFileList(ArrayList<FileData> fileDataList) {
        // Passes whether this is file-selection mode, so the adapter gets the same flag that hides
        // the OK button.
        mFolderAdapter = new FolderListAdapter(this, fileDataList, this, mFolderAction.equals("selelct_file"));
        mLv_FileList.setAdapter(mFolderAdapter);
    }

    /**
     * 切换到云空间
     *
     * @param fullPath
     * @param mountId
     */
    private void openFolder(String fullPath, int mountId) {
        // Shows the file list in place of the library list and puts the loading text in the empty
        // view.
        changeShowView(true);
        mTV_CloudEmpty.setText(R.string.tip_is_loading);


        // With no adapter yet, the list is emptied so the empty view with the loading text shows;
        // an existing adapter keeps its old rows until the new listing replaces them.
        if (mFolderAdapter == null) {
            mLv_FileList.setAdapter(null);
        }


        // An empty path means the mount root: the title becomes the mount name, and the return row
        // shows only for upload and copy, where it leads back to the library list.
        boolean isRoot = TextUtils.isEmpty(fullPath);

        if (!isRoot) {
            String name = Util.getNameFromPath(fullPath);
            // Slashes are stripped so that a trailing separator in the path does not show in the
            // title.
            name = name.replace("/", "");
            setPathTitle(name);
            mView_fileReturnView.setVisibility(View.VISIBLE);
        } else {
            setPathTitle(mCloudName);
            if ((mFolderAction.equals("upload_file") || mFolderAction.equals("copy")))
                mView_fileReturnView.setVisibility(View.VISIBLE);
            else
                mView_fileReturnView.setVisibility(View.GONE);
        }

        // The current folder is stored before the request, because onReceiveHttpData compares each
        // reply against these two fields.
        mCloudMountId = mountId;
        mCloudPath = fullPath;
        // Pending listings are cancelled first; the database callback does not compare paths, so a
        // late result from the previous folder could otherwise overwrite this one.
        cancelAllTask();
        // The fourth argument is 0 in file-selection mode and 1 otherwise; this activity is passed
        // as the callback for both database and server results.
        FileListManager.getInstance().getFileListData(this, fullPath, mountId, mFolderAction.equals("selelct_file") ? 0 : 1, this);
    }

    private void cancelAllTask() {
        // Cancels only the folder listing and the mount refresh; the copy/move request and the
        // upload tasks are handled elsewhere.
        FileListManager.getInstance().cancelFolderTask();
        if (this.mHttpMountTask != null) {
            mHttpMountTask.cancel(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation; the matching exit animation is set in finish().
        overridePendingTransition(R.anim.abc_fade_in, R.anim.hold);
        setContentView(R.layout.folder_view);

        Intent intent = getIntent();
        mOriginPath = intent.getStringExtra("originPath");
        // mFolderAction must be present, since equals is called on it throughout the activity.
        mFolderAction = intent.getStringExtra("folder_action");
        mCloudName = intent.getStringExtra("name");
        // Both ids start from the "mount_id" extra, which defaults to 0.
        mCloudMountId = intent.getIntExtra("mount_id", 0);
        mOriginMountId = mCloudMountId;
        mFullPaths = intent.getStringExtra("fullpaths");
        mEntId = intent.getIntExtra("ent_id", 0);
        // Mount-level permissions; they are replaced when a library is picked and are the fallback
        // for every permission check.
        mMountPropertyData = intent.getParcelableExtra("mount_property_data");

        // Views must be looked up before bindView, which sets titles and starts loading.
        setupViews();
        bindView();
    }


    private void setupViews() {
        mTv_Title = (TextView) findViewById(R.id.folder_title_tv);
        mTv_PathTitle = (TextView) findViewById(R.id.folder_path_title_tv);
        mOK_Btn = (Button) findViewById(R.id.folder_ok_btn);
        mOK_Btn.setOnClickListener(this);
        // In file-selection mode there is no OK button; tapping a file returns it instead.
        mOK_Btn.setVisibility(mFolderAction.equals("selelct_file") ? View.GONE : View.VISIBLE);
        ImageButton imageBtnCancel = (ImageButton) findViewById(R.id.folder_cancel_imgbtn);
        imageBtnCancel.setOnClickListener(this);
        mLv_FileList = (ListView) findViewById(R.id.list);
        mLv_mountList = (HeaderListView) findViewById(R.id.pinned_list);
        View emptyLL = findViewById(R.id.empty_ll);
        // The empty view carries the loading, empty, error and offline messages.
        mLv_FileList.setEmptyView(emptyLL);
        mView_fileReturnView = findViewById(R.id.file_list_return);
        mView_fileReturnView.setOnClickListener(this);
        // The return row stays hidden until openFolder decides whether it applies.
        mView_fileReturnView.setVisibility(View.GONE);
        mTV_CloudEmpty = (TextView) emptyLL.findViewById(R.id.empty);
        mTV_CloudEmpty.setText(R.string.tip_is_loading);
    }

    /**
     * 绑定各个list表
     */
    private void bindView() {
        setRootTitle();
        // Upload and copy start at the library list so any library can be the target; move and
        // file selection stay in the mount passed in.
        if ((mFolderAction.equals("upload_file") || mFolderAction.equals("copy"))) {
            bindMountView();
        } else {
            openFolder("", mCloudMountId);
        }
    }

    private void bindMountView() {
        // Shows the cached library list at once, then refreshes it from the server in the
        // background.
        cancelAllTask();
        setPathTitle(getString(mFolderAction.equals("upload_file") ? R.string.select_library_to_upload : R.string.select_library_to_copy));
        // OK stays hidden until a library is picked; the library click handler shows it again.
        mOK_Btn.setVisibility(View.GONE);
        mTV_CloudEmpty.setText(R.string.tip_is_loading);
        SparseArray<ArrayList<CompareMount>> cloudGroupByEnt = CompareMananger.getMountsGroupByEntName();
        ArrayList<EntData> entDatas = CompareMananger.getAllEnts(true);
        mShareMountListAdapter = new ShareMountListAdapter(this, cloudGroupByEnt, entDatas, this);
        mLv_mountList.setAdapter(mShareMountListAdapter);
        changeShowView(false);
        mTV_CloudEmpty.setText("");

        mHttpMountTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                return YKHttpEngine.getInstance().getAccountMountsInfo();
            }

            @Override
            protected void onPostExecute(Object o) {
                // The refresh result is read as a Boolean; on true the groups and enterprises are
                // read again and handed to the existing adapter, so the list updates in place.
                boolean updateSucess = (Boolean) o;
                if (updateSucess) {
                    SparseArray<ArrayList<CompareMount>> cloudGroupByEnt = CompareMananger.getMountsGroupByEntName();
                    ArrayList<EntData> entDatas = CompareMananger.getAllEnts(true);
                    mShareMountListAdapter.setMountList(cloudGroupByEnt, entDatas);
                }
            }
        }.execute();

    }

    @Override
    public void onReceivedData(int apiId, Object data, int errorId) {
        if (apiId == YKHttpEngine.API_ID_FILE_BATCH_COPY || apiId == YKHttpEngine.API_ID_FILE_BATCH_MOVE) {
            UtilDialog.dismissLoadingDialog(this);
        }

        if (errorId != 1) {
            if (apiId == YKHttpEngine.API_ID_FILE_BATCH_COPY) {
                if (data != null) {
                    BaseData copyResult = (BaseData) data;

                    // Code 200 returns RESULT_OK to the caller and closes; any other code shows
                    // the server's error message, and null data means no reply was received.
                    if (copyResult.getCode() == 200) {
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        UtilDialog.showNormalToast(copyResult.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            } else if (apiId == YKHttpEngine.API_ID_FILE_BATCH_MOVE) {
                if (data != null) {
                    BaseData moveResult = (BaseData) data;

                    if (moveResult.getCode() == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        UtilDialog.showNormalToast(moveResult.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            }
        }
    }


    /**
     * 标题设置
     */
    public void setRootTitle() {
        // Chooses the top title from the action; any other action leaves the layout's title
        // unchanged.
        if (mFolderAction.equals("move")) {
            mTv_Title.setText(R.string.tip_where_move_to);
        } else if (mFolderAction.equals("copy")) {
            mTv_Title.setText(R.string.tip_where_copy_to);
        } else if (mFolderAction.equals("upload_file")) {
            mTv_Title.setText(R.string.tip_where_upload_to);
        } else if (mFolderAction.equals("selelct_file")) {
            mTv_Title.setText(R.string.select_file);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the instrumentation agent before it is handled.
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.folder_ok_btn) {
            // Write permission comes from the folder's database record: with an enterprise id
            // above 0 and the folder's own permission data, that data decides; otherwise the
            // mount's permissions decide. For example, with mEntId 5, a folder whose data denies
            // writing blocks the action even if the mount allows it.
            FileData folderData = FileDataBaseManager.getInstance().getFileByPath(mCloudPath, mCloudMountId);
            boolean hasWritePremession = true;
            if (folderData != null) {
                PropertyData filePropertyData = folderData.getPermissionPropertyData();
                if (mEntId > 0 && filePropertyData != null) {
                    hasWritePremession = filePropertyData.isFileWrite();
                } else {
                    hasWritePremession = mMountPropertyData.isFileWrite();
                }
            } else {
                hasWritePremession = mMountPropertyData.isFileWrite();
            }

            if (hasWritePremession) {
                if (mFolderAction.equals("upload_file")) {

                    // Each shared URI is checked against the database at mCloudPath plus its file
                    // name. The first match opens the same-file dialog, whose callback runs the
                    // upload with true, and the method returns so only one dialog shows; with no
                    // match the upload runs with false.
                    mUris = ((GKApplication) this.getApplication()).getShareUris();
                    for (Uri uri : mUris) {

                        targetFullpath = mCloudPath + UtilFile.getFileName(this, uri);
                        if (FileDataBaseManager.getInstance().fileExist(targetFullpath, mCloudMountId)) {
                            UtilDialog.showDialogSameFileExist(this, new CallBack() {
                                @Override
                                public void call() {
                                    doUploadAction(true);
                                }
                            }, true);
                            return;
                        }
                    }

                    doUploadAction(false);
                } else {
                    //判断不能是同一个文件
                    if ((mOriginPath != null && (mOriginPath.equals(mCloudPath) && (mOriginMountId == mCloudMountId)))) {
                        UtilDialog.showNormalToast(R.string.tip_target_path_is_same_with_orginpath);
                    } else {
                        doCopyOrMove();
                    }
                }
            } else {
                // Builds the action name shown in the no-permission message; in file-selection
                // mode OK is hidden, so this branch is not reached from it.
                String actionName = "";
                if (mFolderAction.equals("move")) {
                    actionName = getString(R.string.move);
                } else if (mFolderAction.equals("copy")) {
                    actionName = getString(R.string.copy);
                } else if (mFolderAction.equals("upload_file")) {
                    actionName = getString(R.string.upload);
                }
                UtilDialog.showNoRightToThisFolderToast(actionName);
            }
        } else if (viewId == R.id.folder_cancel_imgbtn) {

            // Cancelling an upload drops the shared data held by the application before closing.
            if (mFolderAction.equals("upload_file")) {
                GKApplication.getInstance().deleteShareData();
            }
            finish();
        } else if (viewId == R.id.file_list_return) {
            onBackEvent();
        }

    }

    private void doUploadAction(final boolean isWrite) {

        if (!GKApplication.getInstance().poolManagerIsPause()) {
            GKApplication.getInstance().pausePoolManager();
        }

        mView = getLayoutInflater().inflate(R.layout.loading_view, null);
        mLoadingDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.upload_handler))
                .setView(mView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Cancelling stops the counting task, then deletes every record it has
                        // added so far in a second background task, with a loading dialog shown
                        // until that finishes.
                        if (GKApplication.getInstance().poolManagerIsPause()) {
                            GKApplication.getInstance().resumePoolManager();
                        }
                        if (mCountTask != null) {
                            mCountTask.cancel(true);
                            mCancelTask = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    for (FileData fileData : mAddedFileList) {
                                        FileDataBaseManager.getInstance().deleteFile(fileData);
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    UtilDialog.dismissLoadingDialog(FolderActivity.this);
                                }
                            }.execute();

                            String messagerString = getString(R.string.tip_is_canceling);
                            UtilDialog.showDialogLoading(FolderActivity.this, messagerString, false);
                        }
                    }
                }).setCancelable(false).create();

        mTextView = (TextView) mView.findViewById(R.id.loading_view_progress_tv);
        mTextView.setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.VISIBLE);
        // The dialog is not cancelable, so only its Cancel button or completion of the task closes
        // it.
        VdsAgent.showDialog(mLoadingDialog);
        mCountTask = new AsyncTask<Void, Integer, Integer>() {

            @Override
            protected void onProgressUpdate(final  Integer... values) {
                super.onProgressUpdate(values);
                if(mLoadingDialog != null )

                mTextView.setText(String.format(getString(R.string.format_files_in_upload_queue), values[0]));
            }

            protected Integer doInBackground(Void... params) {
                int fileCountSuccess = 0;
                // Cleared first so that a cancel deletes only this run's records.
                mAddedFileList.clear();
                for (Uri uri : mUris) {
                    mUri = uri;
                    boolean addSuccess = FileDataBaseManager.getInstance().preUploadFile(FolderActivity.this, mUri, mCloudMountId, mCloudPath, false, Util.getUnixDateline(), isWrite);
                    targetFullpath = mCloudPath + UtilFile.getFileName(FolderActivity.this, mUri);
                    FileData fileData = new FileData();
                    fileData.setMountId(mCloudMountId);
                    fileData.setUpFullpath(mCloudPath);
                    fileData.setFullpath(targetFullpath);
                    // Recorded whether or not the add succeeded, so that a cancel also removes
                    // partly added entries.
                    mAddedFileList.add(fileData);
                    if (addSuccess) {
                        fileCountSuccess ++;
                        publishProgress(fileCountSuccess);
                    }
                }
                return fileCountSuccess;
            }

            // This runs only if the task was not cancelled; a cancelled AsyncTask skips
            // onPostExecute, so after a cancel the activity stays open.
            protected void onPostExecute(Integer fileCnt) {
                super.onPostExecute(fileCnt);
                if (GKApplication.getInstance().poolManagerIsPause()) {
                    GKApplication.getInstance().resumePoolManager();
                }

                // Registers the newly queued files for uploading, then reports how many were
                // added.
                FileDataBaseManager.getInstance().addUploadingFiles();

                UtilDialog.showNormalToast(String.format(getString(R.string.tip_upload_selected_file_list), fileCnt));
                mLoadingDialog.dismiss();
                // With at least one file queued, the main screen opens at the last target path and
                // the shared data is dropped; the activity closes in either case.
                if (fileCnt > 0) {
                    Intent browseIntent = new Intent(FolderActivity.this, MainViewActivity.class);
                    browseIntent.putExtra("fullpath", targetFullpath);
                    browseIntent.putExtra("mount_id", mCloudMountId);
                    browseIntent.putExtra("redirect_file", 0);
                    FolderActivity.this.startActivity(browseIntent);
                    DebugFlag.logBugTracer("-------->Loop to MainViewActivity");
                    GKApplication.getInstance().deleteShareData();

                }
                FolderActivity.this.finish();
            }

        }.execute();
    }

    private void doCopyOrMove() {
        // Picks the progress message; any action other than copy is treated as a move for the
        // message.
        String messageString;
        if (mFolderAction.equals("copy")) {
            messageString = getString(R.string.tip_is_copying);
        } else {
            messageString = getString(R.string.tip_is_moving);
        }

        if (mFolderAction.equals("copy")) {
            // Sends source mount and paths plus destination mount and folder; the reply comes back
            // to onReceivedData.
            mHttpRequestTask = YKHttpEngine.getInstance().fileBatchCopy(this, this, mOriginMountId, mFullPaths, mCloudMountId, mCloudPath);
        } else if (mFolderAction.equals("move")) {
            mHttpRequestTask = YKHttpEngine.getInstance().fileBatchMove(this, this, mOriginMountId, mFullPaths, mCloudMountId, mCloudPath);
        }
        // Shown with the request just started, so cancelling the dialog cancels it. Without a
        // network no request starts (null) and the answer has already come.
        if (mHttpRequestTask != null) {
            UtilDialog.showDialogLoading(this, messageString, mHttpRequestTask);
        }
    }

    private void onBackEvent() {
        // At the mount root, going up returns to the library list, hides the return row and clears
        // the file list, so old rows do not show when a library is opened later.
        if (mCloudPath.replace("/", "").equals("")) {
            bindMountView();
            mView_fileReturnView.setVisibility(View.GONE);
            if (mFolderAdapter != null) {
                mFolderAdapter.clearList();

            }
        } else {
            // The folder being left becomes the redirect path, so the parent listing scrolls to it
            // and highlights it.
            setRedirectPath(mCloudPath);
            String parentPath = Util.getParentPath(mCloudPath);
            // A non-empty parent gets a trailing "/" to match the path form used for folders; an
            // empty parent stays empty and means the root.
            if (!TextUtils.isEmpty(parentPath)) {
                parentPath += "/";
            }
            openFolder(parentPath, mCloudMountId);
        }
    }

    @Override
    public void onBackPressed() {
        // Like the cancel button, the system back key drops shared upload data.
        if (mFolderAction.equals("upload_file"))
            GKApplication.getInstance().deleteShareData();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Applies the exit animation on every finish, including those after copy, move, upload or
        // file selection.
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.abc_fade_out);
    }


    @Override
    public void onLongTimeRequest() {

        if (mFolderAdapter != null) {
            mFolderAdapter.clearList();
        }
    }

    public boolean shouldShowHead() {
        // The header row (which goes up) shows inside any subfolder, and at the root for upload
        // and copy, where going up leads to the library list. For example, "/" becomes "" after
        // removing slashes, so in move mode no header shows.
        return !TextUtils.isEmpty(mCloudPath.replace("/", "")) || mFolderAction.equals("upload_file") || mFolderAction.equals("copy");
    }

    @Override
    protected void onResume() {
        // Tells the application this activity is in the foreground; onPause reports the opposite.
        super.onResume();
        GKApplication.getInstance().activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GKApplication.getInstance().activityPaused();
    }


    @Override
    public void onItemClick(FolderListAdapter parentAdapter, View v, int position) {
        Object object = parentAdapter.getItem(position);
        if (v.getId() == R.id.folder_item_ll) {
            if (object instanceof FileData) {
                FileData cloudFileData = (FileData) object;
                if (cloudFileData.isHeader()) {
                    onBackEvent();
                } else {
                    if (cloudFileData.getDir() == 1) {
                        if (mFolderAction.equals("copy") || mFolderAction.equals("move")) {
                            // Several sources are split on "|", which is escaped because split
                            // takes a regular expression; "a|b" gives "a" and "b". Opening a
                            // folder whose path equals any source is refused.
                            if (mFullPaths.contains("|")) {//批量操作
                                String[] fileFullPaths = mFullPaths.split("\\|");
                                for (String itemPath : fileFullPaths) {
                                    if (itemPath.equals(cloudFileData.getFullpath())) {
                                        if (mFolderAction.equals("copy")) {
                                            UtilDialog.showNormalToast(R.string.tip_cant_copy_to_son_folder);
                                            return;
                                        } else if (mFolderAction.equals("move")) {
                                            UtilDialog.showNormalToast(R.string.tip_cant_move_to_son_folder);
                                            return;
                                        }
                                    }
                                }
                            } else {//单个操作
                                if (mFullPaths.equals(cloudFileData.getFullpath())) {
                                    if (mFolderAction.equals("copy")) {
                                        UtilDialog.showNormalToast(R.string.tip_cant_copy_to_son_folder);
                                        return;
                                    } else if (mFolderAction.equals("move")) {
                                        UtilDialog.showNormalToast(R.string.tip_cant_move_to_son_folder);
                                        return;
                                    }
                                }
                            }
                        }

                        PropertyData filePropertyData = cloudFileData.getPermissionPropertyData();
                        boolean hasRight = true;
                        // Read or preview right is enough to open a folder, using the folder's own
                        // permission data under the same rule as the OK check.
                        if (mEntId > 0 && filePropertyData != null) {
                            hasRight = filePropertyData.isFileRead() || filePropertyData.isFilePreview();
                        } else {
                            hasRight = mMountPropertyData.isFileRead() || mMountPropertyData.isFilePreview();
                        }
                        if (hasRight) {
                            openFolder(cloudFileData.getFullpath(), cloudFileData.getMountId());
                        } else {
                            UtilDialog.showNoRightToast(getString(R.string.view_this_folder));
                        }

                    }
                }
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("filedata", (FileData) object);
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    /**
     * 切换显示文件列表或者库列表
     *
     * @param isFileList true为显示文件list，false为显示库list
     */
    private void changeShowView(boolean isFileList) {
        // Exactly one of the two lists is visible at a time; the empty-text handling in
        // onReceiveHttpData relies on this.
        if (mLv_mountList != null) {
            mLv_mountList.setVisibility(isFileList ? View.GONE : View.VISIBLE);
        }

        if (mLv_FileList != null) {
            mLv_FileList.setVisibility(isFileList ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listview, View view, int positionInSection, int positionInAdapter, long rowId) {
        CompareMount mountData = (CompareMount) mShareMountListAdapter.getRowItem(positionInSection, positionInAdapter);
        if (mountData != null) {
            mCloudName = mountData.getOrgName();
            mEntId = mountData.getEntId();
            mMountPropertyData = mountData.getPropertyData();
            mOK_Btn.setVisibility(View.VISIBLE);
            openFolder("", mountData.getMountId());
        }
    }

    @Override
    public void onReceiveDataBaseData(final ArrayList<FileData> list) {
        // Runs on the UI thread. A header is added at index 0 only to a non-empty list, so an
        // empty folder still shows the empty view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(shouldShowHead() && list.size()>0)
                    list.add(0, FileData.createHeadData());
                // The first listing creates the adapter; later listings replace its rows and may
                // apply the redirect highlight.
                if (mFolderAdapter == null) {
                    initCloudFileList(list);
                } else {
                    mFolderAdapter.setList(list);
                    mFolderAdapter.notifyDataSetChanged();

                    String redirectPath = getRedirectPath();
                    if (!TextUtils.isEmpty(redirectPath)) {
                        for (int i = 0; i < list.size(); i++) {
                            FileData fileData = list.get(i);
                            if (fileData.getFullpath().equals(redirectPath)) {
                                setRedirectPath("");//空掉，仅一次
                                mLv_FileList.setSelection(i);
                                mFolderAdapter.setHighlightItemString(fileData.getFullpath());
                                break;
                            }
                        }
                    }
                }
            }
        });


    }

    @Override
    public void onReceiveHttpData(final ArrayList<FileData> fileData, final String parentPath, final int mountId) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (parentPath.equals(mCloudPath) && mCloudMountId == mountId) {
                    if(shouldShowHead() && fileData.size()>0)
                        fileData.add(0, FileData.createHeadData());
                    mFolderAdapter.setList(fileData);
                    mFolderAdapter.notifyDataSetChanged();
                }
                // Once the server has answered and the file list is showing, the loading text
                // becomes the empty-folder message, which appears only if the list is empty.
                if (mLv_mountList != null && mLv_mountList.getVisibility() == View.GONE) {
                    mTV_CloudEmpty.setText(mFolderAction.equals("selelct_file") ? R.string.empty_folder : R.string.no_more_folder);
                }
            }
        });

    }

    @Override
    public void onError(final String hint) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilDialog.showNormalToast(hint);
                mTV_CloudEmpty.setText(hint);
            }
        });
    }

    @Override
    public void onNetUnable() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTV_CloudEmpty.setText(getString(R.string.tip_net_is_not_available));
            }
        });
    }

}
