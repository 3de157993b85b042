/*
 * Runs the queued downloads of the transfer list one at a time on a single worker thread. A start
 * command launches the worker unless one is already alive. The worker takes the first waiting
 * download row, resolves its address through HttpEngine, streams the file into a temporary file
 * next to the target and renames it into place. It then records finished or failed on the row,
 * broadcasts that state, and stops the service once no waiting row is left.
 */
package com.velvovik.cloud.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.velvovik.library.HttpEngine;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.UIConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Carries out the queued downloads of the transfer list one after the other: it asks the server
 * for the file's address and stores it as the row's local file. Progress and the end of each
 * download go out as UIConstant.ACTION_DOWNLOAD broadcasts.
 */
public class DownloadService extends Service {
    /**
     * Checked and replaced under the lock in startWorker, so repeated start commands never run two
     * queues at once.
     */
    private Thread mWorker;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startWorker();
        // Not sticky: the system doesn't restart the service after the process dies, and waiting
        // rows are picked up at the next startService.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private synchronized void startWorker() {
        if (mWorker != null && mWorker.isAlive()) {
            return;
        }
        mWorker = new Thread() {
            @Override
            public void run() {
                // Each pass queries the database again, so rows queued while a download runs are
                // picked up without a new start command.
                while (true) {
                    Cursor c = NetManager.getWaitingCursor(DownloadService.this, UIConstant.TYPE_DOWNLOAD);
                    if (!c.moveToFirst()) {
                        c.close();
                        break;
                    }
                    long id = c.getLong(c.getColumnIndex(NetColumns.ID));
                    int mountId = c.getInt(c.getColumnIndex(NetColumns.MOUNT_ID));
                    String path = c.getString(c.getColumnIndex(NetColumns.SERVER_PATH));
                    String hid = c.getString(c.getColumnIndex(NetColumns.FILE_VERSION));
                    String local = c.getString(c.getColumnIndex(NetColumns.DATA));
                    long total = c.getLong(c.getColumnIndex(NetColumns.TOTAL));
                    // The cursor is closed before the download, so it is not held open during the
                    // transfer.
                    c.close();
                    boolean done = download(id, HttpEngine.getInstance().getDownloadFileUrlByPath(mountId, path, hid),
                            new File(local), total);
                    int status = done ? UIConstant.STATUS_FINISHED : UIConstant.STATUS_FAILED;
                    // A finished row records total as its progress and a failed row records 0; the
                    // broadcast carries the same figures.
                    NetManager.setItemState(DownloadService.this, id, status, done ? total : 0);
                    report(id, status, done ? total : 0, total);
                }
                stopSelf();
            }
        };
        mWorker.start();
    }

    private boolean download(long id, String[] urls, File file, long total) {
        // Getting no address from the server counts as a failed download.
        if (urls == null || urls.length == 0) {
            return false;
        }
        // The body goes to a .tmp file that is renamed only after the whole body is read, so a
        // failed transfer leaves no half-written file under the target name.
        File temp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try {
                // Any reply other than 200 fails before the temp file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // Marked running with 0 bytes before the body is read.
                NetManager.setItemState(this, id, UIConstant.STATUS_RUNNING, 0);
                InputStream in = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                long count = 0;
                long reported = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    count += len;
                    // Progress is saved and broadcast each time at least another twentieth of the
                    // total has arrived. Example: for a total of 1,000,000 bytes read in 8192-byte
                    // blocks, a report comes once the count passes 50,000 bytes beyond the last
                    // report, about 20 reports in all. A total of 0 gives none.
                    if (total > 0 && (count - reported) * 20 >= total) {
                        reported = count;
                        NetManager.setItemState(this, id, UIConstant.STATUS_RUNNING, count);
                        report(id, UIConstant.STATUS_RUNNING, count, total);
                    }
                }
                out.close();
                in.close();
            } finally {
                connection.disconnect();
            }
            // The rename's result is the download's result.
            return temp.renameTo(file);
        } catch (Exception e) {
            temp.delete();
            return false;
        }
    }

    private void report(long id, int status, long current, long total) {
        // One broadcast format serves progress and final states; HandleFileDialogManger, for
        // example, matches EXTRA_ID and reads EXTRA_STATUS.
        sendBroadcast(new Intent(UIConstant.ACTION_DOWNLOAD)
                .putExtra(UIConstant.EXTRA_ID, id)
                .putExtra(UIConstant.EXTRA_TYPE, UIConstant.TYPE_DOWNLOAD)
                .putExtra(UIConstant.EXTRA_STATUS, status)
                .putExtra(UIConstant.EXTRA_CURRENT, current)
                .putExtra(UIConstant.EXTRA_TOTAL, total));
    }
}
