/*
 * Lists one folder of a mount in two steps on a background thread. Each ListTask first reads the
 * local file database and hands the listener a copy. If the network is up, it then fetches the
 * server list, stores it back into the database and hands it over again. The singleton keeps one
 * task per type in mFileTask and mFolderTask, so a full listing and a folder picker can load side
 * by side while a newer request of the same type replaces the older one. A delayed Runnable on the
 * main-thread Handler reports slow server calls, unless the answer or a cancel comes first.
 */
package com.velvovik.cloud.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvovik.cloud.R;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileListData;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.Util;

import java.util.ArrayList;

/**
 * Lists a folder of a library: first what the local database holds, then what the server says
 * (which is stored locally as well). type 1 lists the sub-folders only (picking a folder), 0
 * everything. One request of each type runs at a time; a new one cancels the one before. The
 * listener is called on the worker thread.
 */
public class FileListManager {
    /**
     * Values of the type argument; any value other than TYPE_FOLDER is handled like TYPE_FILE.
     */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_FOLDER = 1;
    /** After this long without an answer the listener hears onLongTimeRequest. */
    private static final int LONG_TIME_REQUEST = 5000;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FileListManager mInstance;

    /**
     * Main-looper handler used only to time the slow-request callback, so onLongTimeRequest alone
     * runs on the main thread while the other callbacks run on the worker.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The latest task of each type. A finished task stays referenced until the next request or
     * cancel replaces it; cancelling it then only sets its flag and interrupts an ended thread.
     */
    private ListTask mFileTask;
    private ListTask mFolderTask;

    public interface FileDataListener {
        void onReceiveDataBaseData(ArrayList<FileData> list);

        void onReceiveHttpData(ArrayList<FileData> list, String parentPath, int mountId);

        void onError(String errorMsg);

        void onNetUnable();

        void onLongTimeRequest();
    }

    /**
     * Synchronized so that two threads calling at once for the first time still share one
     * instance.
     */
    public static synchronized FileListManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileListManager();
        }
        return mInstance;
    }

    /**
     * Synchronized with the cancel methods, so swapping the stored task and cancelling the old one
     * cannot interleave. Example: two quick calls with type 0, for /a and then /b, cancel the /a
     * task, which stops at its next mCancelled check while /b runs.
     */
    public synchronized void getFileListData(Context context, String fullPath, int mountId, int type,
                                             FileDataListener listener) {
        ListTask task = new ListTask(context, fullPath, mountId, type, listener);
        if (type == TYPE_FOLDER) {
            cancelFolderTask();
            mFolderTask = task;
        } else {
            cancelFileTask();
            mFileTask = task;
        }
        // Started only after it is stored, so a cancel right after this call finds it.
        task.start();
    }

    /**
     * The cancelled thread sees the flag only at its checks after the database read and after the
     * server call.
     */
    public synchronized void cancelFileTask() {
        if (mFileTask != null) {
            mFileTask.cancel();
            mFileTask = null;
        }
    }

    public synchronized void cancelFolderTask() {
        if (mFolderTask != null) {
            mFolderTask.cancel();
            mFolderTask = null;
        }
    }

    /**
     * One list request. Its fields are fixed at construction except mCancelled, which the caller's
     * thread writes and the worker reads; volatile makes the write visible to the worker.
     */
    private class ListTask extends Thread {
        private final Context mContext;
        private final String mFullPath;
        private final int mMountId;
        private final int mType;
        private final FileDataListener mListener;
        private volatile boolean mCancelled;
        /**
         * Posted just before the server call and removed right after it or on cancel. If it still
         * fires, the flag check keeps a cancelled task silent.
         */
        private final Runnable mLongTime = new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    mListener.onLongTimeRequest();
                }
            }
        };

        ListTask(Context context, String fullPath, int mountId, int type, FileDataListener listener) {
            // Keeping the application context stops the thread from holding a screen after that
            // screen closes.
            mContext = context.getApplicationContext();
            mFullPath = fullPath;
            mMountId = mountId;
            mType = type;
            mListener = listener;
        }

        /**
         * The flag is set first so the worker bails at its next check. The pending slow-request
         * callback is then dropped, and the interrupt wakes a blocking call that reacts to
         * interrupts.
         */
        void cancel() {
            mCancelled = true;
            mHandler.removeCallbacks(mLongTime);
            interrupt();
        }

        @Override
        public void run() {
            // Database phase: folder mode asks the manager for sub-folders only, and file mode
            // asks it for the folder's files.
            FileDataBaseManager manager = FileDataBaseManager.getInstance();
            ArrayList<FileData> local = mType == TYPE_FOLDER ? manager.getFolderFromPath(mFullPath, mMountId)
                    : manager.getFilesFromPath(mFullPath, mMountId, true);
            if (mCancelled) {
                return;
            }
            // A copy is handed over so the listener can keep or change it without touching the
            // list returned by the database manager.
            mListener.onReceiveDataBaseData(new ArrayList<FileData>(local));
            // Offline, the listener keeps the database result and gets onNetUnable; no server call
            // is made and no slow-request timer starts.
            if (!Util.isNetworkAvailableEx(mContext)) {
                mListener.onNetUnable();
                return;
            }
            // Example: if the server call takes 7 s, onLongTimeRequest fires on the main thread at
            // 5 s; if it takes 2 s, the timer is removed before it fires.
            mHandler.postDelayed(mLongTime, LONG_TIME_REQUEST);
            FileListData data = YKHttpEngine.getInstance().getFileListSync(mContext, mMountId, mFullPath);
            mHandler.removeCallbacks(mLongTime);
            if (mCancelled) {
                return;
            }
            // null means no reply came, and the generic connect-failed text is shown. A reply with
            // any code other than 200 carries the server's own message.
            if (data == null) {
                mListener.onError(mContext.getString(R.string.tip_connect_server_failed));
            } else if (data.getCode() != 200) {
                mListener.onError(data.getErrorMsg());
            } else {
                ArrayList<FileData> list = data.getFileList();
                // Each row is tagged with the requested mount before it is stored and handed on.
                for (FileData fileData : list) {
                    fileData.setMountId(mMountId);
                }
                // The whole server list is saved, files included even in folder mode, so the
                // database stays complete for a later file listing of this path.
                manager.addFileList(list, mMountId, mFullPath);
                ArrayList<FileData> result = new ArrayList<FileData>();
                for (FileData fileData : list) {
                    // Folder mode keeps only rows whose dir flag is 1, and file mode keeps all
                    // rows. Example: from 3 files and 2 folders, type 1 hands on 2 rows and type 0
                    // hands on 5.
                    if (mType != TYPE_FOLDER || fileData.getDir() == 1) {
                        result.add(fileData);
                    }
                }
                mListener.onReceiveHttpData(result, mFullPath, mMountId);
            }
        }
    }
}
