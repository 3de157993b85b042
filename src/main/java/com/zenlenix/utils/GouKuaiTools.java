/*
 * Starts enterprise uploads on new threads and passes file-information requests on to the shared
 * FileDataManager, so both use the same enterprise id and secret.
 */
package com.zenlenix.utils;

import com.velvovik.yunkuandroidsdk.Config;
import com.velvovik.yunkuandroidsdk.FileDataManager;
import com.yunkuent.sdk.UploadRunnable;
import com.yunkuent.sdk.upload.UploadCallBack;

/**
 * Uploads the video reviews' pictures and recordings to the school's cloud library and reads back the
 * uploaded files' information.
 */
public class GouKuaiTools {

    /** Starts uploading the local file to fullpath on a thread of its own; the callback hears that thread. */
    public UploadRunnable addFile(String fullpath, String localPath, UploadCallBack callBack) {
        // The runnable gets the API host, the enterprise id and secret, the target path and the
        // local file; it is started before being returned, so callers receive one already running.
        UploadRunnable runnable = new UploadRunnable(com.velvovik.library.Config.URL_API_HOST, Config.ORG_CLIENT_ID,
                Config.ORG_CLIENT_SECRET, fullpath, localPath, callBack);
        new Thread(runnable).start();
        return runnable;
    }

    /** Information (FileData) of the file at fullpath, delivered to the listener. */
    public void getFileInfoAsync(String fullpath, FileDataManager.FileInfoListener listener) {
        FileDataManager.getInstance().getFileInfoAsync(fullpath, listener);
    }
}
