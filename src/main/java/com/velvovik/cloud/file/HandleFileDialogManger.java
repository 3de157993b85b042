/*
 * Opens or sends a cloud file, downloading it first when no complete local copy exists. handle
 * either acts at once or records the request in mPendingData, mPendingType and mPendingId, queues
 * a download row and starts DownloadService. The screen must then feed each download broadcast to
 * receiveDownloadData, which acts once the matching row finishes or reports failure. Only one
 * pending request is kept: a second download started before the first settles replaces it, and
 * broadcasts for the old id are then ignored.
 */
package com.velvovik.cloud.file;

import android.content.Context;
import android.content.Intent;

import com.velvovik.cloud.R;
import com.velvovik.cloud.services.DownloadService;
import com.velvovik.library.Config;
import com.velvovik.library.IConstant;
import com.velvovik.library.data.FileData;
import com.velvovik.library.exception.FileOperationException;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilOffline;

import java.io.File;

/**
 * Opens a cloud file in another app (HANDLE_TYPE_OPEN) or hands it to one to be sent
 * (HANDLE_TYPE_SEND). A file not yet on the device is downloaded first by DownloadService while a
 * loading dialog shows; the screen passes the service's broadcasts on to receiveDownloadData.
 */
public class HandleFileDialogManger {
    private static HandleFileDialogManger mInstance;

    /**
     * -1 stands for no pending download; it is compared against the EXTRA_ID of each broadcast.
     */
    private long mPendingId = -1;
    private FileData mPendingData;
    private int mPendingType;

    public static synchronized HandleFileDialogManger getInstance() {
        if (mInstance == null) {
            mInstance = new HandleFileDialogManger();
        }
        return mInstance;
    }

    public void handle(Context context, FileData data, int handleType) {
        File local = new File(Config.getLocalFilePath(data.getFilehash()));
        // A local copy counts as complete only when its length equals the file size. Example: a 10
        // KB leftover of a 2 MB file is downloaded again.
        if (local.isFile() && local.length() == data.getFilesize()) {
            act(context, data, handleType);
            return;
        }
        if (!Util.isNetworkAvailableEx(context)) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
            return;
        }
        // Stored before the service starts, so a broadcast that arrives quickly already finds the
        // request.
        mPendingData = data;
        mPendingType = handleType;
        mPendingId = NetManager.addDownloadInfo(context, data);
        // Dismissed only in receiveDownloadData, when the download finishes or fails.
        UtilDialog.showDialogLoading(context, context.getString(R.string.tip_is_loading), false);
        context.startService(new Intent(context, DownloadService.class));
    }

    public void receiveDownloadData(Intent intent, Context context) {
        // Broadcasts for other downloads, and any broadcast after the request has settled, end
        // here. Running-progress broadcasts pass this check but match neither status branch below,
        // so they change nothing.
        if (intent.getLongExtra(UIConstant.EXTRA_ID, -1) != mPendingId || mPendingData == null) {
            return;
        }
        int status = intent.getIntExtra(UIConstant.EXTRA_STATUS, 0);
        if (status == UIConstant.STATUS_FINISHED) {
            UtilDialog.dismissLoadingDialog(context);
            // Pending data is cleared before acting, so a repeated finished broadcast for the same
            // id does nothing.
            FileData data = mPendingData;
            mPendingData = null;
            act(context, data, mPendingType);
        } else if (status == UIConstant.STATUS_FAILED) {
            UtilDialog.dismissLoadingDialog(context);
            mPendingData = null;
            UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
        }
    }

    private void act(Context context, FileData data, int handleType) {
        // The local copy is stored under its hash, so it is copied under its real file name into
        // the temp folder, and that copy is what the other app receives.
        if (handleType == IConstant.HANDLE_TYPE_SEND) {
            File target = new File(UtilOffline.getOpenTempPath() + data.getFilename());
            if (UtilFile.copyFile(new File(Config.getLocalFilePath(data.getFilehash())), target)) {
                Util.send(context, target.getPath());
            } else {
                UtilDialog.showNormalToast(R.string.tip_file_not_exist);
            }
            return;
        }
        // FileModifyActivity uploads a change made in the other app back to this folder.
        Config.setCacheMoundId(context, data.getMountId());
        Config.setCacheFullPath(context, data.getUpFullpath());
        try {
            // If opening fails, the exception's description is shown as a toast instead of
            // propagating.
            Util.openLocalFile(context, data.getFilehash(), data.getFilename(), data.getFilesize());
        } catch (FileOperationException e) {
            UtilDialog.showNormalToast(e.getErrorDescription());
        }
    }
}
