/*
 * Shows a swipeable full-screen preview of images, loaded from one of four sources that the
 * gallery_mode extra picks, and offers actions on the image being shown. The setup does not happen
 * in onCreate: onCreateOptionsMenu runs setUpView, then initData (which calls bindView), then sets
 * which menu items show from permission data, then registers the broadcast receiver.
 * mImageFileList and mLocalIndex are shared by the pager, the menu handlers and the delete reply.
 * Menu actions send the image, copy it into the camera folder, or delete it. A delete is sent as
 * an async request whose reply comes back through onReceivedData. The download button asks for a
 * file link and passes it to SendClassesActivity.
 */
package com.bralarex.vps.yunpan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.file.HandleFileDialogManger;
import com.velvovik.cloud.fragmentitem.FileFragment;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.broadcast.NetReceiver;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.gallery.touchview.UrlTouchImageView;
import com.velvovik.library.gallery.touchwedgit.BasePagerAdapter;
import com.velvovik.library.gallery.touchwedgit.GalleryViewPager;
import com.velvovik.library.gallery.touchwedgit.UrlPagerAdapter;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {
    public static final String EXTRA_LOCAL_FILE_PATH = "localFilePath";

    /**
     * Passed to getFileLink with LINK_AUTH_PREVIEW_DOWNLOAD when asking for a file link.
     */
    private static final String LINK_PERMISSIONS_SCOPE_ALL = "0";
    private static final String LINK_AUTH_PREVIEW_DOWNLOAD = "110";
    /**
     * Index in mImageFileList of the image being shown. initData sets it, page changes update it,
     * and a successful delete clamps it. It stays -1 if indexOf finds no match.
     */
    private int mLocalIndex = -1;
    private UrlPagerAdapter mPagerAdapter;
    private GalleryViewPager mViewPager;
    /**
     * Images the pager shows, in page order. After a successful delete the matching entry is
     * removed from it and the pager is rebuilt.
     */
    private ArrayList<FileData> mImageFileList;
    private AsyncTask mDeleteHttpTask;
    private AsyncTask mAddHttpTask;
    /**
     * Picks the data source in initData: 2 is a list of local paths, 0 is one file described by
     * extras, 3 is a file list passed in the intent, and any other value reads the folder from the
     * local database.
     */
    private int mGalleryMode;
    /**
     * Full paths for the shown images in modes 2, 3 and the database mode, used only to find the
     * starting index. In mode 0 it stays empty.
     */
    private ArrayList<String> imgUrlList;
    private PropertyData mMountPropertyData;
    /**
     * When greater than zero, the parent folder's own permission data, if present, decides the
     * menu items instead of mMountPropertyData.
     */
    private int mEntId;

    private NetReceiver mNetReceiver;
    /**
     * Set to false only in mode 0, when the extras carry no dateline or no last member name. Every
     * menu item is then hidden.
     */
    private boolean hasDetail = true;
    private TextView tv_image_preview_title;
    private ImageView iv_image_preview_close;
    private ImageView iv_image_preview_download;
    private int mShareAction;
    private AsyncTask mGetLinkTask;
    /**
     * Set only by refreshTitleAndIndex, and read by the download button. Until the adapter reports
     * a page, it keeps its default 0.
     */
    int ImageIndex;/**图片的位置*/

    /**
     * Listens for connectivity changes and the download action. It is registered at the end of
     * onCreateOptionsMenu and unregistered in onDestroy.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(UIConstant.ACTION_DOWNLOAD);
        mNetReceiver = new NetReceiver() {
            @Override
            public void onReceiverConnect(Intent intent) {
                // A connectivity broadcast can also report a lost connection, so the app-wide
                // network broadcast goes out only when the network is actually available.
                if (Util.isNetworkAvailableEx()) {
                    Intent mIntentNet = new Intent("com.velvovik.cloud.action_net");
                    ImagePreviewActivity.this.sendBroadcast(mIntentNet);
                }
            }

            @Override
            public void onReceiverDownload(Intent intent) {
                super.onReceiverDownload(intent);
                // Forwards the download result to the shared dialog manager, with this activity as
                // the context.
                HandleFileDialogManger.getInstance().receiveDownloadData(intent, ImagePreviewActivity.this);
            }
        };
        registerReceiver(mNetReceiver, filter);
    }

    /**
     * The null check covers the case where the menu was never built with images, so the receiver
     * was never registered. Clearing the field makes a second call do nothing.
     */
    private void unregisterScreenReceiver() {
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        // The overlay feature is requested before super.onCreate because window features must be
        // set before any content is added. The layout and data are set up later, in
        // onCreateOptionsMenu.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedState);
    }

    /**
     * Must run before initData: mode 0 reads gallery_indexer_tv from the custom action bar view
     * set here, and bindView looks up the pager in this layout.
     */
    private void setUpView() {
        setContentView(R.layout.gallery_view);

        tv_image_preview_title = (TextView) findViewById(R.id.tv_image_preview_title);
        iv_image_preview_close = (ImageView) findViewById(R.id.iv_image_preview_close);
        iv_image_preview_close.setOnClickListener(this);
        iv_image_preview_download = (ImageView) findViewById(R.id.iv_image_preview_download);
        iv_image_preview_download.setOnClickListener(this);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.gallery_title_view);
        // The custom title view is installed but the action bar is hidden. The visible title is
        // tv_image_preview_title in the content layout.
        getSupportActionBar().hide();
        getSupportActionBar().setSplitBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.color_f)));
        getSupportActionBar().setStackedBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.color_f)));
    }

    private void initData() {
        Intent intent = this.getIntent();
        String initCurrentFilePath = intent.getStringExtra(EXTRA_LOCAL_FILE_PATH);
        // Used only by the database mode, to choose which mount's records to read. Mode 0 reads
        // the same extra again with a default of 0.
        int mountId = intent.getIntExtra("mount_id", -1);
        mGalleryMode = intent.getIntExtra("gallery_mode", 0);
        mMountPropertyData = intent.getParcelableExtra("mount_property_data");
        mEntId = intent.getIntExtra("ent_id", 0);
        imgUrlList = new ArrayList<String>();
        if (mGalleryMode == 2) {/**本地*/
            imgUrlList = intent.getStringArrayListExtra("pic_array_list");
            // The index of the starting path in the passed list. Each path becomes a FileData that
            // carries only its full path.
            mLocalIndex = imgUrlList.indexOf(initCurrentFilePath);
            mImageFileList = new ArrayList<FileData>();
            for (int i = 0; i < imgUrlList.size(); i++) {
                FileData fileData = new FileData();
                fileData.setFullpath(imgUrlList.get(i));
                mImageFileList.add(fileData);
            }
        } else if (mGalleryMode == 0) {
            getSupportActionBar().getCustomView().findViewById(R.id.gallery_indexer_tv)
                    .setVisibility(View.INVISIBLE);
            FileData fileData = new FileData();
            fileData.setFullpath(intent.getStringExtra("fullpath"));
            fileData.setFilehash(intent.getStringExtra("filehash"));
            fileData.setFilename(intent.getStringExtra("filename"));
            fileData.setUuidHash(intent.getStringExtra("uuidhash"));
            fileData.setFilesize(intent.getLongExtra("filesize", 0));
            fileData.setMountId(intent.getIntExtra("mount_id", 0));
            fileData.setDateline(intent.getLongExtra("dateline", 0));
            fileData.setLastMemberName(intent.getStringExtra("last_member_name"));
            // For example, a dateline of 0, or a missing last member name, sets hasDetail to
            // false, which hides every menu action.
            hasDetail = fileData.getDateline() > 0
                    && !TextUtils.isEmpty(fileData.getLastMemberName());
            ArrayList<FileData> fileDataList = new ArrayList<FileData>();
            fileDataList.add(fileData);
            mImageFileList = fileDataList;
            mLocalIndex = 0;
        } else if (mGalleryMode == 3) {
            ArrayList<FileData> fileDataList = intent.getParcelableArrayListExtra("file_array_list");
            ArrayList<FileData> fileList = new ArrayList<FileData>();
            for (FileData fileData : fileDataList) {
                // Folders and non-image files are dropped, so page indexes count only images. The
                // start index is looked up in the filtered list afterwards.
                if (fileData.getDir() != 1 && UtilFile.isImageFile(fileData.getFilename())) {
                    imgUrlList.add(fileData.getFullpath());
                    fileList.add(fileData);
                }
            }
            mLocalIndex = imgUrlList.indexOf(initCurrentFilePath);
            mImageFileList = fileList;
        } else {/**相冊项*/
            // The parent path gets a trailing slash before the database query, so "a/b/c.jpg"
            // queries "a/b/". An empty parent path is left empty.
            String parentPath = Util.getParentPath(initCurrentFilePath);
            if (!parentPath.equals("") && !parentPath.endsWith("/")) {
                parentPath += "/";
            }
            ArrayList<FileData> fileDataList = FileDataBaseManager.getInstance().getFilesFromDataBase(parentPath, mountId, false);
            if (fileDataList.size() == 0) {
                UtilDialog.showNormalToast(R.string.tip_file_not_exist);
                // Finishes without setting mImageFileList, so it stays null. onCreateOptionsMenu
                // checks for that before using the list.
                finish();
                return;
            }
            ArrayList<FileData> fileList = new ArrayList<FileData>();
            for (FileData fileData : fileDataList) {
                if (fileData.getDir() != 1 && UtilFile.isImageFile(fileData.getFilename())) {
                    imgUrlList.add(fileData.getFullpath());
                    fileList.add(fileData);
                }
            }
            mLocalIndex = imgUrlList.indexOf(initCurrentFilePath);
            mImageFileList = fileList;
        }

        // The pager is built only when at least one image is left. Otherwise only a toast is
        // shown.
        if (mImageFileList.size() > 0) {
            bindView();
        } else {
            UtilDialog.showNormalToast(R.string.tip_file_not_exist);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mViewPager != null) {
                mPagerAdapter.notifyDataSetChanged();
                UrlTouchImageView imageTouchedView = (UrlTouchImageView) mViewPager.findViewWithTag("iv"
                        + mPagerAdapter.getCurrentPosition());
                int index = mPagerAdapter.getCurrentPosition();
                if (mGalleryMode == 2) {
                    imageTouchedView.setLocalUrl(mImageFileList.get(index).getFullpath());
                } else
                    imageTouchedView.setUrl(mImageFileList.get(index));
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All view and data setup runs here. Because of this, the menu exists before the
        // permission checks below set which items are visible.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        setUpView();
        initData();
        // nothing to show, the activity is closing or has no images
        if (mImageFileList == null || mImageFileList.isEmpty()) {
            return super.onCreateOptionsMenu(menu);
        }
        FileData fileData = mImageFileList.get(mLocalIndex);
        // Looks up the record for the image's parent folder. Its permissions apply only when
        // mEntId is above zero and the folder record has permission data; otherwise the mount's
        // permissions are used.
        FileData fileDataup = FileDataBaseManager.getInstance().getFileByPath(fileData.getUpFullpath(), fileData.getMountId());
        boolean isDeleteVisible, isAddVisible, isSendCourseVisible;
        if (fileDataup != null) {
            PropertyData propertyData = fileDataup.getPermissionPropertyData();
            if (mEntId > 0 && propertyData != null) {
                isDeleteVisible = propertyData.isFileDelete();
                isAddVisible = propertyData.isFileRead();
            } else {
                isDeleteVisible = mMountPropertyData.isFileDelete();
                isAddVisible = mMountPropertyData.isFileRead();
            }
        } else {
            isDeleteVisible = mMountPropertyData.isFileDelete();
            isAddVisible = mMountPropertyData.isFileRead();
        }
        // The send item and the add item share the read permission. Delete and history also need a
        // mode other than 0, so a single file opened from extras cannot be deleted or show
        // history.
        isSendCourseVisible = hasDetail && isAddVisible;
        isAddVisible = hasDetail && isAddVisible;
        isDeleteVisible = hasDetail && isDeleteVisible && mGalleryMode != 0;
        boolean isHistoryVisible = hasDetail && mMountPropertyData.isFileHistory()
                && mGalleryMode != 0;

        menu.findItem(R.id.btn_send_another_app).setVisible(isSendCourseVisible);
        menu.findItem(R.id.btn_add_cellphone_photo).setVisible(isAddVisible);
        menu.findItem(R.id.btn_delete).setVisible(isDeleteVisible);
        menu.findItem(R.id.btn_history).setVisible(isHistoryVisible);
        // The overflow item shows if send, delete or history is visible.
        menu.findItem(R.id.btn_menu_function).setVisible(isSendCourseVisible || isDeleteVisible || isHistoryVisible);

        // Registered only on this path, after the list has been found non-empty.
        registerScreenReceiver();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final FileData fileData;
        // Mode 2 handles only the send item, using the file path on disk. The other items are not
        // acted on in this mode.
        if (mGalleryMode == 2) {
            String filepath = mImageFileList.get(mPagerAdapter.getCurrentPosition()).getFullpath();
            switch (item.getItemId()) {
                case R.id.btn_send_another_app:
                    if (new File(filepath).exists())
                        Util.send(this, filepath);
                    else
                        UtilDialog.showNormalToast(R.string.tip_file_not_exist);
                    break;
            }
        } else {
            // The current page comes from the adapter, not from mLocalIndex, so the action applies
            // to the image on screen.
            fileData = mImageFileList.get(mPagerAdapter.getCurrentPosition());
            final ChatMetaData chatMetaData = new ChatMetaData(fileData.getMountId(), fileData.getMountId(),
                    fileData.getFullpath(), fileData.getFilehash(), fileData.getUuidHash(), fileData.getFilesize(),
                    fileData.getDir());
            switch (item.getItemId()) {
                case R.id.btn_send_another_app:
                    HandleFileDialogManger.getInstance().handle(this, fileData, 1);

                    break;
                case R.id.btn_add_cellphone_photo:
                    UtilDialog.showDialogLoading(this, getString(R.string.tip_is_handling), false);
                    // Runs the file copy on a background thread. A loading dialog that the user
                    // cannot cancel stays up until onPostExecute.
                    mAddHttpTask = new AsyncTask<Void, Void, Boolean>() {
                        boolean isSaved = false;

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Copies the cached large thumbnail, found by file hash, not the
                            // original file. It is saved to DCIM/Camera under the file's own name.
                            String filepath = Config.getBigThumbPath(fileData.getFilehash());
                            File fileSrc = new File(filepath);
                            String cameraPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
                            String targetPath = cameraPath + fileData.getFilename();
                            File fileTarget = new File(targetPath);
                            if (fileSrc.exists()) {
                                // The target is written only if its canonical path stays inside
                                // the camera folder, so a file name such as "../x.jpg" is refused.
                                // A media scan broadcast follows a successful copy so the gallery
                                // picks up the new file.
                                if (isInsideFolder(fileTarget, new File(cameraPath))
                                        && UtilFile.copyFile(fileSrc, fileTarget)) {
                                    isSaved = true;
                                    ImagePreviewActivity.this.sendBroadcast(new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetPath))));
                                } else {
                                    isSaved = false;
                                }
                            } else {
                                // With no cached thumbnail, the cache folder is created if it is
                                // missing, and the save is reported as failed.
                                if (!fileSrc.getParentFile().isDirectory()) {
                                    fileSrc.getParentFile().mkdirs();
                                }
                                isSaved = false;
                            }
                            return isSaved;
                        }

                        @Override
                        protected void onPostExecute(Boolean isSaved) {
                            super.onPostExecute(isSaved);
                            UtilDialog.dismissLoadingDialog(ImagePreviewActivity.this);
                            if (isSaved) {
                                UtilDialog.showNormalToast(R.string.toast_add_cellphone_photo_success);
                            } else {
                                UtilDialog.showNormalToast(R.string.toast_add_cellphone_photo_fail);
                            }
                        }
                    };
                    mAddHttpTask.execute();
                    break;
                case R.id.btn_delete:
                    // The delete is sent only after the user confirms. The negative button and
                    // dismiss listeners do nothing.
                    CustomAlertDialogCreater mDiaLog = CustomAlertDialogCreater.build(this);
                    mDiaLog.setTitle(getString(R.string.app_name))
                            .setMessage(getString(R.string.tip_confirm_to_delete))
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                }
                            }).setOnNegativeListener(null)
                            .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    // The reply arrives in this activity's onReceivedData, which
                                    // removes the image when the server returns code 200.
                                    mDeleteHttpTask = YKHttpEngine.getInstance()
                                            .deleteFileAsync(fileData.getMountId(),
                                                    fileData.getFullpath(),
                                            ImagePreviewActivity.this, ImagePreviewActivity.this);
                                    // Shown with the request just started, so cancelling the dialog
                                    // cancels it. Without a network no request starts (null).
                                    if (mDeleteHttpTask != null) {
                                        UtilDialog.showDialogLoading(ImagePreviewActivity.this,
                                                getString(R.string.tip_is_deleting), mDeleteHttpTask);
                                    }
                                }
                            });
                    Dialog mAlertDialog = mDiaLog.create();
                    mAlertDialog.show();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when the canonical path of file begins with the canonical folder path plus
     * a separator. For example, ".../Camera2/a.jpg" does not match ".../Camera/". If either path
     * cannot be resolved, the IOException gives false.
     */
    private static boolean isInsideFolder(File file, File folder) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null for a null uri, and throws when the query returns no cursor. The DATA column is
     * read only when exactly one row comes back; any other row count gives null. The cursor is
     * closed in every case.
     */
    private String getFilePathByContentResolver(Context context, Uri uri) {
        String filePath = null;
        if (null == uri) {
            return filePath;
        }
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c == null) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            if ((c.getCount() != 1) || !c.moveToFirst()) {
            } else {
                filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }

    /**
     * Called on each page change. It records the page in ImageIndex for the download button and
     * shows the file name as the title.
     */
    private void refreshTitleAndIndex(int pageIndex) {
        ImageIndex = pageIndex;
        View titleView = getSupportActionBar().getCustomView();
        String strTitle = (pageIndex + 1) + " of " + mImageFileList.size();

        String title = (mImageFileList.get(pageIndex)).getFilename();
        FileData fileData = mImageFileList.get(pageIndex);

        tv_image_preview_title.setText(title);
    }

    /**
     * Builds a new adapter over the current list each time it is called. This is how the pager is
     * refreshed after a delete. The change listener keeps mLocalIndex in step with the page on
     * screen.
     */
    private void bindView() {
        mPagerAdapter = new UrlPagerAdapter(this, mImageFileList, mLocalIndex,
                mGalleryMode, this);
        mPagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                mLocalIndex = currentPosition;
                refreshTitleAndIndex(currentPosition);
            }
        });

        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby images don't
        // reload when swiping.
        mViewPager.setOffscreenPageLimit(3);
        int pageMargin = getResources().getDimensionPixelSize(R.dimen.view_pager_margin);
        mViewPager.setPageMargin(pageMargin);
        // Jumps to the starting image without the swipe animation.
        mViewPager.setCurrentItem(mLocalIndex, false);
    }


    @Override
    protected void onTimerEventChange(boolean isShowHideButton) {
        super.onTimerEventChange(isShowHideButton);
        setDescriptionVisible(isShowHideButton);
    }

    public void setDescriptionVisible(boolean isVisible) {
    }

    @Override
    protected void onDestroy() {
        // Stops the copy task and the delete request if they are still running, so they don't call
        // back into a destroyed activity. The receiver is unregistered before super.onDestroy.
        if (mDeleteHttpTask != null) {
            mDeleteHttpTask.cancel(true);
        }
        if (mAddHttpTask != null) {
            mAddHttpTask.cancel(true);
        }
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Override
    public void onReceivedData(int apiId, Object obj, int errType) {
        UtilDialog.dismissLoadingDialog(this);
        if (errType != HttpEngine.ERRORID_NETDISCONNECT && apiId == YKHttpEngine.API_ID_DELETE) {
            if (obj != null) {
                FileOperationData fileData = (FileOperationData) obj;
                if (fileData.getCode() == 200) {
                    // The deleted image is taken as the one at mLocalIndex. It is removed from the
                    // local database, and then the first list entry with the same full path is
                    // removed.
                    FileData targetFile = mImageFileList.get(mLocalIndex);
                    FileDataBaseManager.getInstance().deleteFile(targetFile);
                    ArrayList<FileData> array = mImageFileList;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.get(i).getFullpath().equals(targetFile.getFullpath())) {
                            array.remove(i);
                            break;
                        }
                    }
                    if (mImageFileList.size() == 0) {
                        finish();
                    } else {
                        // Clamps the index when the last image was deleted. For example, with 3
                        // images, deleting index 2 leaves size 2, so 2 becomes 1. Deleting index 0
                        // keeps 0, which now shows the former second image.
                        if (mLocalIndex >= mImageFileList.size()) {
                            mLocalIndex--;
                        }
                        bindView();
                    }
                    // The file list fragment reloads its page so the deleted file is gone there
                    // too.
                    FileFragment.getInstance().refreshCurrentPage();
                } else {
                    UtilDialog.showNormalToast(fileData.getErrnoMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image_preview_close:
                finish();
                break;

            case R.id.iv_image_preview_download:
                // Uses ImageIndex, the last page recorded by refreshTitleAndIndex, as the image to
                // share.
                FileData fileData = mImageFileList.get(ImageIndex);
                getSendStudentLink(fileData);
                break;
        }
    }

    /**
     * Asks for a link to the file. On code 200 it opens SendClassesActivity with the file, the
     * link and the isGetPicFromYunPan flag taken from this activity's intent.
     */
    private void getSendStudentLink(final FileData mFileData) {
        // 发送给同学
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int apiId, Object obj, int errType) {
                // A network-disconnect reply for this request closes the dialog and shows the
                // no-network toast. Replies for other API ids are ignored on both branches.
                if (errType == HttpEngine.ERRORID_NETDISCONNECT) {
                    if (apiId == YKHttpEngine.API_ID_FILE_LINK) {
                        UtilDialog.dismissLoadingDialog(ImagePreviewActivity.this);
                        UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                    }

                } else if (apiId == YKHttpEngine.API_ID_FILE_LINK) {
                    UtilDialog.dismissLoadingDialog(ImagePreviewActivity.this);
                    if (obj != null) {
                        ShareLinkData data = (ShareLinkData) obj;
                        // Only code 200 carries a usable link. Other codes show the server's error
                        // message, and a null reply shows the connection-failed toast.
                        if (data.getCode() == 200) {
                            String link = null;
                            try {
                                link = data.getLink();
                                Intent intent = new Intent(ImagePreviewActivity.this, SendClassesActivity.class);
                                intent.putExtra("filedata", mFileData);
                                intent.putExtra("file_link", link);
                                intent.putExtra("isGetPicFromYunPan", getIntent().getBooleanExtra("isGetPicFromYunPan", false));
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        } else {
                            UtilDialog.showNormalToast(data.getErrorMsg());
                        }

                    } else {
                        UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                    }
                }
            }
        }, mShareAction, mFileData, "-1", LINK_AUTH_PREVIEW_DOWNLOAD, "", LINK_PERMISSIONS_SCOPE_ALL, "-1");
        // Shown with the request just started, so cancelling the dialog cancels it. Without a
        // network no request starts (null) and the answer has already come.
        if (mGetLinkTask != null) {
            UtilDialog.showDialogLoading(ImagePreviewActivity.this, getString(R.string.tip_is_getting_link), mGetLinkTask);
        }
    }
}
