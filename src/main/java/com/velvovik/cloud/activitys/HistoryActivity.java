/*
 * Shows the version history of one file and lets the user open an old version or revert the file
 * to it. onCreate reads the file's mount, path and name from the "filedata" extra and requests the
 * history. onReceivedData fills the list when the reply arrives. Tapping a row opens a bottom
 * menu. The view action checks permissions and picks the gallery, PreviewActivity or the download
 * handler. The revert action sends a request, and a successful reply triggers a fresh history
 * request. mTask holds the latest request, and the network/download receiver lives from onCreate
 * to onDestroy.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.HistoryAdapter;
import com.velvovik.cloud.file.HandleFileDialogManger;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.broadcast.NetReceiver;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.HistoryData;
import com.velvovik.library.data.HistoryDataList;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.views.ActionItem;
import com.velvovik.library.views.QuickAction;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class HistoryActivity extends BaseActionBarActivity implements HttpEngine.DataListener, AdapterView.OnItemClickListener {

    /**
     * Entries behind the list view. Each successful history reply replaces this list, and a reply
     * with no list gives an empty one, so setUpView never builds the adapter on null after a
     * successful reply.
     */
    private ArrayList<HistoryData> mList;
    private String mFullPath;
    private String mFileName;
    private NetReceiver mNetReceiver;
    /**
     * Mount of the file, taken from the "filedata" extra. Every history request is sent with it,
     * and it is also used to look up mEntId.
     */
    private int mMoundId;
    /**
     * Most recent request started here, either history or revert. Each new request overwrites it,
     * so onDestroy cancels only the one held last.
     */
    private AsyncTask mTask;
    /**
     * Mount-wide permissions passed in by the caller. Checks use them whenever no per-file
     * enterprise permissions are set.
     */
    private PropertyData mMountPropertyData;
    /**
     * Set only when mEntId > 0, and null otherwise, so each check tests it for null before use.
     */
    private PropertyData mFilePropertyData;
    /**
     * Enterprise id derived from the mount id. A value above zero switches the permission checks
     * to mFilePropertyData.
     */
    private int mEntId;

    /**
     * Registers one receiver for connectivity changes and the download action.
     * unregisterScreenReceiver drops the only reference, so each registration must be paired with
     * one unregister.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(UIConstant.ACTION_DOWNLOAD);
        mNetReceiver = new NetReceiver() {

            @Override
            public void onReceiverConnect(Intent intent) {
                // The connectivity change is passed on as "com.velvovik.cloud.action_net" only while
                // a network is usable. Losing the network sends nothing.
                if (Util.isNetworkAvailableEx()) {
                    Intent i = new Intent("com.velvovik.cloud.action_net");
                    HistoryActivity.this.sendBroadcast(i);
                }
            }

            @Override
            public void onReceiverDownload(Intent intent) {
                // The base receiver handles the download broadcast first. The intent is then
                // passed to the file dialog manager with this activity as context.
                super.onReceiverDownload(intent);
                HandleFileDialogManger.getInstance().receiveDownloadData(intent,
                        HistoryActivity.this);
            }

        };
        registerReceiver(mNetReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        // Clearing the field afterwards makes a second call do nothing, so the receiver is never
        // unregistered twice.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableProgress();
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_histroy);
        setContentView(R.layout.history_item_view);
        Intent intent = getIntent();
        // The caller must supply a FileData under "filedata". Without it the getters below throw
        // NullPointerException.
        FileData fileData = intent.getParcelableExtra("filedata");
        mMoundId = fileData.getMountId();
        mFullPath = fileData.getFullpath();
        mFileName = fileData.getFilename();
        mMountPropertyData = intent.getParcelableExtra("mount_property_data");
        // Per-file permissions are read from the FileData only for enterprise mounts (id > 0).
        // Other mounts keep mFilePropertyData null.
        mEntId = CompareMananger.getEntIdFromMountId(mMoundId);
        if (mEntId > 0) {
            mFilePropertyData = fileData.getPermissionPropertyData();
        }

        // Progress stays visible until onReceivedData handles the history reply.
        setProgressVisible(true);

        // The reply comes back through onReceivedData, because this activity is the listener. The
        // receiver is registered after the request has started.
        mTask = YKHttpEngine.getInstance().getHistory(this, this, mMoundId, mFullPath);
        registerScreenReceiver();
    }

    /**
     * Runs after each successful history reply. It sets a new adapter each time so the list shows
     * the current mList, and it changes the generic history title to the file name.
     */
    private void setUpView() {
        setTitle(mFileName);

        ListView listView = (ListView) findViewById(R.id.list);
        HistoryAdapter historyAdapter = new HistoryAdapter(this, mList);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the request held last. A task already finished is unaffected by cancel.
        if (mTask != null) {
            mTask.cancel(true);
        }
        unregisterScreenReceiver();
    }

    /**
     * One callback serves both history and revert replies, told apart by apiId. An error value of
     * 1 shows the disconnect dialog and skips every other branch.
     */
    @Override
    public void onReceivedData(int apiId, Object object, int error) {
        // Dismissed for every reply, because the revert path shows a loading dialog that is still
        // open at this point.
        UtilDialog.dismissLoadingDialog(this);
        if (error == 1) {
            UtilDialog.showNetDisconnectDialog();
        } else {
            if (apiId == YKHttpEngine.API_ID_FILE_HISTORY) {
                setProgressVisible(false);
                if (object != null) {
                    HistoryDataList listData = (HistoryDataList) object;
                    // Only code 200 updates the list. Any other code shows the server's message
                    // and leaves the current list unchanged.
                    if (listData.getCode() == 200) {
                        ArrayList<HistoryData> list = listData.getHistoryList();
                        if (list == null) {
                            mList = new ArrayList<HistoryData>();
                        } else {
                            mList = list;
                        }
                        setUpView();
                    } else {
                        UtilDialog.showNormalToast(listData.getErrorMsg());
                    }
                } else {
                    // A null reply object means no parsed answer came back, which is shown as a
                    // server connection failure.
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }

            } else if (apiId == YKHttpEngine.API_ID_REVERT) {
                if (object != null) {
                    BaseData baseData = (BaseData) object;
                    // A successful revert fetches the history again, so the list shows the result.
                    // That reply is then handled by the API_ID_FILE_HISTORY branch above.
                    if (baseData.getCode() == 200) {
                        setProgressVisible(true);
                        mTask = YKHttpEngine.getInstance().getHistory(this, this, mMoundId, mFullPath);
                    } else {
                        UtilDialog.showNormalToast(baseData.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            }

        }
    }

    @Override
    @Instrumented
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Menu order is View file (pos 0), Revert (pos 1), Cancel (pos 2). The switch below acts
        // on pos, and the action id only separates Cancel (1) from the two real actions (0).
        QuickAction mMenu = new QuickAction(this, R.layout.bottom_slide_menu);

        ActionItem mCancel = new ActionItem(1, getString(R.string.cancel), R.layout.bottom_sliding_btn);
        ActionItem mViewFile = new ActionItem(0, getString(R.string.view_file), R.layout.bottom_sliding_btn);
        ActionItem mRevert = new ActionItem(0, getString(R.string.revert), R.layout.bottom_sliding_btn);

        mViewFile.setBackgroudTyp(2);
        mRevert.setBackgroudTyp(4);

        mMenu.addActionItem(mViewFile);
        mMenu.addActionItem(mRevert);
        mMenu.addActionItem(mCancel);
        mMenu.setShowCover(true);
        mMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Cancel carries action id 1, so tapping it only closes the menu.
                if (actionId == 0) {
                    // Uses the row position captured from the outer click. The item is read when
                    // the menu action is chosen, not when the menu opens.
                    HistoryData historyData = (HistoryData) parent.getItemAtPosition(position);
                    int type = pos;
                    switch (type) {
                        case 0:
                            if (historyData == null) {
                                return;
                            }

                            // Both flags start as allowed. Example: an enterprise file with read
                            // false and preview true keeps filePreview true and can still be
                            // opened for preview. With mount permissions, filePreview is cleared
                            // only when fileRead is already false, so both flags end up false only
                            // when neither right is held.
                            boolean fileRead = true;
                            boolean filePreview = true;
                            if (mEntId > 0 && mFilePropertyData != null) {
                                if (!mFilePropertyData.isFileRead()) {
                                    fileRead = false;
                                }
                                if (!mFilePropertyData.isFilePreview()) {
                                    filePreview = false;
                                }
                            } else {
                                if (!mMountPropertyData.isFileRead()) {
                                    fileRead = false;
                                    if (!mMountPropertyData.isFilePreview()) {
                                        filePreview = false;
                                    }
                                }
                            }

                            if (fileRead == false && filePreview == false) {
                                UtilDialog.showNoRightToast(getString(R.string.view_this_file));
                                return;
                            }

                            // Builds a FileData for the chosen history entry, including its hid,
                            // from the entry's own path, hash, size, member, dateline, mount, name
                            // and dir.
                            FileData fileData = new FileData();
                            fileData.setFullpath(historyData.getFullPath());
                            fileData.setFilehash(historyData.getFilehash());
                            fileData.setFilesize(historyData.getFileSize());
                            fileData.setFilehash(historyData.getFilehash());
                            fileData.setLastMemberName(historyData.getMemberName());
                            fileData.setDateline(historyData.getDateline());
                            fileData.setMountId(historyData.getMountId());
                            fileData.setFilename(historyData.getFilename());
                            fileData.setDir(historyData.getDir());
                            fileData.setHid(historyData.getHid());
                            // Routing depends on the file name. Images go to the gallery,
                            // previewable types go to PreviewActivity along with the file_read
                            // flag, and other types go to the download handler only when reading
                            // is allowed. Everything else gets an unsupported toast.
                            if (UtilFile.isImageFile(fileData.getFilename())) {
                                Intent intent = new Intent(HistoryActivity.this,
                                        GalleryUrlActivity.class);
                                intent.putExtra("gallery_mode", 0);
                                intent.putExtra("mount_id", fileData.getMountId());
                                intent.putExtra("uuidhash",
                                        fileData.getUuidHash());
                                intent.putExtra("filehash", fileData.getFilehash());
                                intent.putExtra("filename", fileData.getFilename());
                                intent.putExtra("fullpath", fileData.getFullpath());
                                intent.putExtra("filesize", fileData.getFilesize());
                                intent.putExtra("last_member_name",
                                        fileData.getLastMemberName());
                                intent.putExtra("dateline", fileData.getDateline());
                                // The gallery gets the mount permissions and the enterprise id so
                                // it can apply its own checks.
                                intent.putExtra("mount_property_data", mMountPropertyData);
                                intent.putExtra("ent_id", mEntId);
                                startActivity(intent);
                            } else if (UtilFile.isPreviewFile(fileData.getFilename())) {
                                Intent intent = new Intent(HistoryActivity.this,
                                        PreviewActivity.class);
                                intent.putExtra("filedata", fileData);
                                intent.putExtra("file_read", fileRead);

                                startActivity(intent);
                            } else if (fileRead) {
                                HandleFileDialogManger.getInstance().handle(HistoryActivity.this,
                                        fileData, 0);
                            } else {
                                UtilDialog.showNormalToast(R.string.unsupported_to_preview);
                            }

                            break;
                        case 1:
                            // Only enterprise libraries carry per-file permissions; others use the mount's
                            PropertyData propertyData = mEntId > 0 && mFilePropertyData != null
                                    ? mFilePropertyData : mMountPropertyData;
                            // Revert needs write permission on whichever property set applies.
                            if (!propertyData.isFileWrite()) {
                                UtilDialog.showNoRightToast(getString(R.string.revert));
                                return;
                            }
                            // Sends the screen's mFullPath with the entry's mount id and hid. The
                            // reply arrives in the API_ID_REVERT branch of onReceivedData.
                            mTask = YKHttpEngine.getInstance()
                                    .revert(mFullPath, historyData.getMountId(),
                                            historyData.getHid(), HistoryActivity.this);
                            // Shown with the request just started, so cancelling the dialog cancels
                            // it. Without a network no request starts (null) and the answer has
                            // already come.
                            if (mTask != null) {
                                UtilDialog.showDialogLoading(HistoryActivity.this,
                                        getString(R.string.sending), mTask);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The menu is anchored to the activity's content view.
        mMenu.show(getWindow().getDecorView().findViewById(android.R.id.content), null);
        mMenu.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

    }

}
