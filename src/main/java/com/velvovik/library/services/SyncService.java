/*
 * Each start command makes sure one worker thread is running. The worker repeatedly takes the
 * oldest waiting upload and runs it, looping until none is waiting or a pause is set. An upload
 * marks its row running and asks HttpEngine.addFile to create the file. If an upload server is
 * returned, the content is posted there. The row then records finished or failed, the compare
 * database is updated on success, and each state change is broadcast. The battery receiver lives
 * from onCreate to onDestroy and keeps the public static flags current.
 */
package com.velvovik.library.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.MsMultiPartFormData;
import com.velvovik.library.util.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Carries out the queued uploads one after the other, while neither the sync nor the upload pool
 * is paused. It watches the battery: with the "SynLowPowerFlag" setting on, a low battery that is
 * not charging pauses the sync. A lost network pauses it too; NetStatusReceiver resumes it.
 */
public class SyncService extends Service {
    /**
     * A percentage of the battery scale, below which the battery counts as low.
     */
    private static final int LOW_POWER_PERCENT = 20;

    /**
     * Public static flags, refreshed on each battery broadcast.
     */
    public static boolean IS_LOW_POWDER;
    public static boolean IS_CHARGING;

    private Thread mWorker;

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            // The test avoids division. Level 15 of scale 100 gives 1500 < 2000, so the battery is
            // low; level 40 of scale 200 gives 4000 < 4000, which is false.
            IS_LOW_POWDER = level * 100 < LOW_POWER_PERCENT * scale;
            IS_CHARGING = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            // This only pauses; nothing here resumes the sync when the battery recovers.
            if (Config.getSyncMountCheck(context, "SynLowPowerFlag") && IS_LOW_POWDER && !IS_CHARGING) {
                CustomApplication.getInstance().pauseSyncManager();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once.
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startWorker();
        // After a kill, START_STICKY lets the system recreate the service with a null intent,
        // which onStartCommand never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mBatteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The synchronized method and the alive check keep at most one worker per service, even when
     * start commands come quickly.
     */
    private synchronized void startWorker() {
        if (mWorker != null && mWorker.isAlive()) {
            return;
        }
        mWorker = new Thread() {
            @Override
            public void run() {
                CustomApplication app = CustomApplication.getInstance();
                while (!app.syncIsPause() && !app.poolManagerIsPause()) {
                    Cursor c = NetManager.getWaitingCursor(SyncService.this, UIConstant.TYPE_UPLOAD);
                    // With no waiting upload left, the thread ends, and a later start command
                    // creates a new one.
                    if (!c.moveToFirst()) {
                        c.close();
                        break;
                    }
                    long id = c.getLong(c.getColumnIndex(NetColumns.ID));
                    int mountId = c.getInt(c.getColumnIndex(NetColumns.MOUNT_ID));
                    String path = c.getString(c.getColumnIndex(NetColumns.SERVER_PATH));
                    String filehash = c.getString(c.getColumnIndex(NetColumns.FILEHASH));
                    long total = c.getLong(c.getColumnIndex(NetColumns.TOTAL));
                    long createDateline = c.getLong(c.getColumnIndex(NetColumns.CREATEDATELINE));
                    String local = c.getString(c.getColumnIndex(NetColumns.URI));
                    // The cursor is closed before the upload, so it is not held open during the
                    // network transfer.
                    c.close();
                    upload(id, mountId, path, filehash, total, createDateline, local);
                }
            }
        };
        mWorker.start();
    }

    private void upload(long id, int mountId, String path, String filehash, long total, long createDateline, String local) {
        // Without a network, the row is left waiting for a later run and the sync is paused.
        if (!Util.isNetworkAvailableEx(this)) {
            CustomApplication.getInstance().pauseSyncManager();
            return;
        }
        NetManager.setItemState(this, id, UIConstant.STATUS_RUNNING, 0);
        report(id, UIConstant.STATUS_RUNNING, 0, total);
        FileOperationData data = HttpEngine.getInstance().addFile(mountId, path, filehash, total, this, createDateline);
        // The content is sent only when addFile succeeded and named an upload server. A 200 reply
        // that names no server counts as done from addFile alone.
        if (data != null && data.getCode() == 200 && !TextUtils.isEmpty(data.getUploadServer())) {
            data = send(data.getUploadServer(), mountId, path, local);
        }
        boolean done = data != null && data.getCode() == 200;
        if (done) {
            // The library's compare database marks the path as synced, with the hash from the
            // final reply.
            FileDataBaseManager.getInstance().flagSynced(DataBaseHelper.getCompareDB(this, mountId)
                    .getWritableDatabase(), path, data.getHash());
        }
        int status = done ? UIConstant.STATUS_FINISHED : UIConstant.STATUS_FAILED;
        // Progress is written as total on success and reset to 0 on failure.
        NetManager.setItemState(this, id, status, done ? total : 0);
        report(id, status, done ? total : 0, total);
    }

    /** Sends the file's content to the upload server the create_file reply named. */
    private FileOperationData send(String url, int mountId, String path, String local) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
        params.add(new BasicNameValuePair("fullpath", path));
        params.add(new BasicNameValuePair("token", HttpEngine.getInstance().getToken()));
        // try-with-resources closes the file on every path, and an IOException from opening the
        // file or building the form returns null, which counts as failed.
        try (InputStream in = new FileInputStream(local)) {
            MsMultiPartFormData form = new MsMultiPartFormData(url, "UTF-8");
            for (NameValuePair p : params) {
                form.addFormField(p.getName(), p.getValue());
            }
            // The sign covers only the three parameters added as fields (mount_id, fullpath and
            // token), not the file part.
            form.addFormField("sign", HttpEngine.getInstance().generateSignOrderByKey(params, Config.CLIENT_SECRET, true));
            form.addFilePart("file", in, Util.getNameFromPath(path));
            return FileOperationData.create(form.finish(), mountId, path);
        } catch (IOException e) {
            return null;
        }
    }

    private void report(long id, int status, long current, long total) {
        // Uses the same action as downloads, with EXTRA_TYPE set to upload.
        sendBroadcast(new Intent(UIConstant.ACTION_DOWNLOAD)
                .putExtra(UIConstant.EXTRA_ID, id)
                .putExtra(UIConstant.EXTRA_TYPE, UIConstant.TYPE_UPLOAD)
                .putExtra(UIConstant.EXTRA_STATUS, status)
                .putExtra(UIConstant.EXTRA_CURRENT, current)
                .putExtra(UIConstant.EXTRA_TOTAL, total));
    }
}
