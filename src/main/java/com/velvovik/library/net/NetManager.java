/*
 * Every method is a static wrapper over the ContentResolver for NetColumns.CONTENT_URI. Rows are
 * tagged with the current member id. The list queries, built through query, return only that
 * account's rows in id order, while the calls by row id or by path apply no account filter. Adding
 * an upload or marking one to reload also starts SyncService, which works off the waiting uploads.
 */
package com.velvovik.library.net;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.database.DatabaseColumns.NetColumns;
import com.velvovik.library.services.SyncService;
import com.velvovik.library.util.Util;

/**
 * The transfer list (netinfo of DownloadProvider). A row is a download (type 1) or an upload
 * (type 2); its status goes waiting (1), running (3), finished (4) or failed (5). SyncService
 * carries out the uploads, the app's download service the downloads.
 */
public class NetManager {

    /**
     * Matches upload rows by server path and library id, bound as selection arguments in that
     * order.
     */
    private static final String WHERE_UPLOAD = NetColumns.SERVER_PATH + "=? AND " + NetColumns.MOUNT_ID + "=? AND "
            + NetColumns.TYPE + "=" + UIConstant.TYPE_UPLOAD;

    private static String account() {
        // The member id as a string, the same form stored in the ACCOUNT column, so it can be
        // bound as a selection argument.
        return String.valueOf(HttpEngine.getInstance().getMemberId());
    }

    /** Queues an upload of the file at uri to fullPath of the library and starts SyncService. */
    public static void addUploadInfo(Context context, Uri uri, int mountId, String fullPath, long filesize,
                                     int version, String filehash, long createDateline) {
        ContentValues values = new ContentValues();
        // Only the uri's path is stored, and SyncService later opens this value as a plain file
        // path.
        values.put(NetColumns.URI, uri.getPath());
        // DATA combines the library id and the path, e.g. mount 5 and "/a/b.txt" give
        // "5:/a/b.txt".
        values.put(NetColumns.DATA, mountId + ":" + fullPath);
        values.put(NetColumns.TITLE, Util.getNameFromPath(fullPath));
        values.put(NetColumns.FILEHASH, filehash);
        values.put(NetColumns.TOTAL, filesize);
        values.put(NetColumns.MOUNT_ID, mountId);
        values.put(NetColumns.SERVER_PATH, fullPath);
        values.put(NetColumns.TYPE, UIConstant.TYPE_UPLOAD);
        values.put(NetColumns.STATUS, UIConstant.STATUS_WAITING);
        values.put(NetColumns.ACCOUNT, account());
        values.put(NetColumns.FILE_VERSION, String.valueOf(version));
        values.put(NetColumns.CREATEDATELINE, createDateline);
        context.getContentResolver().insert(NetColumns.CONTENT_URI, values);
        context.startService(new Intent(context, SyncService.class));
    }

    /** Queues a download of a file (its version hid) to its local file; returns the row id. */
    public static long addDownloadInfo(Context context, FileData data) {
        ContentValues values = new ContentValues();
        values.put(NetColumns.URI, data.getFullpath());
        // Downloads keep the local target file, derived from the file hash, in DATA, where uploads
        // keep "mountId:path".
        values.put(NetColumns.DATA, Config.getLocalFilePath(data.getFilehash()));
        values.put(NetColumns.TITLE, data.getFilename());
        values.put(NetColumns.FILEHASH, data.getFilehash());
        values.put(NetColumns.TOTAL, data.getFilesize());
        values.put(NetColumns.MOUNT_ID, data.getMountId());
        values.put(NetColumns.SERVER_PATH, data.getFullpath());
        values.put(NetColumns.TYPE, UIConstant.TYPE_DOWNLOAD);
        values.put(NetColumns.STATUS, UIConstant.STATUS_WAITING);
        values.put(NetColumns.ACCOUNT, account());
        values.put(NetColumns.FILE_VERSION, data.getHid());
        Uri row = context.getContentResolver().insert(NetColumns.CONTENT_URI, values);
        // parseId reads the new row's id from the last path segment of the URI returned by insert.
        return ContentUris.parseId(row);
    }

    public static void deleteUploadingItem(Context context, String fullPath, int mountId) {
        // Finished rows of that path stay, and only the waiting, running or failed ones are
        // removed.
        context.getContentResolver().delete(NetColumns.CONTENT_URI, WHERE_UPLOAD + " AND " + NetColumns.STATUS
                + "!=" + UIConstant.STATUS_FINISHED, new String[]{fullPath, String.valueOf(mountId)});
    }

    public static void setItemReload(Context context, String fullPath, int mountId) {
        // Every upload row of that path is reset to waiting with zero progress, finished ones
        // included.
        context.getContentResolver().update(NetColumns.CONTENT_URI, reload(), WHERE_UPLOAD,
                new String[]{fullPath, String.valueOf(mountId)});
        context.startService(new Intent(context, SyncService.class));
    }

    public static void setItemReload(Context context, long id) {
        // This variant resets one row of either type, and SyncService is started either way,
        // although it only works on uploads.
        context.getContentResolver().update(item(id), reload(), null, null);
        context.startService(new Intent(context, SyncService.class));
    }

    private static ContentValues reload() {
        ContentValues values = new ContentValues();
        values.put(NetColumns.STATUS, UIConstant.STATUS_WAITING);
        // Progress goes back to zero, so the transfer starts over from the beginning.
        values.put(NetColumns.CURRENT, 0);
        return values;
    }

    private static Uri item(long id) {
        return ContentUris.withAppendedId(NetColumns.CONTENT_URI, id);
    }

    /** Updates a row's progress and status. */
    public static void setItemState(Context context, long id, int status, long current) {
        ContentValues values = new ContentValues();
        values.put(NetColumns.STATUS, status);
        values.put(NetColumns.CURRENT, current);
        context.getContentResolver().update(item(id), values, null, null);
    }

    public static void deleteNetItem(Context context, long id) {
        context.getContentResolver().delete(item(id), null, null);
    }

    public static void deleteCompleteItemAll(Context context) {
        // This removes finished rows of every account, since no account filter is added.
        context.getContentResolver().delete(NetColumns.CONTENT_URI,
                NetColumns.STATUS + "=" + UIConstant.STATUS_FINISHED, null);
    }

    /** All columns of one row. */
    public static Cursor getItemCursor(long id) {
        // The application's resolver is used, so no Context is needed; the cursor may hold no row.
        return CustomApplication.getInstance().getContentResolver().query(item(id), null, null, null, null);
    }

    /** The uploads of a path of a library, the latest first. */
    public static Cursor getUploadItemCursor(Context context, String fullPath, int mountId) {
        return context.getContentResolver().query(NetColumns.CONTENT_URI, null, WHERE_UPLOAD,
                new String[]{fullPath, String.valueOf(mountId)}, NetColumns.ID + " DESC");
    }

    /** The waiting rows of a type, oldest first. */
    public static Cursor getWaitingCursor(Context context, int type) {
        // Ordered by ascending id through query, so the first row is the earliest queued, and
        // SyncService takes that row on each round.
        return query(context, NetColumns.TYPE + "=" + type + " AND " + NetColumns.STATUS + "="
                + UIConstant.STATUS_WAITING);
    }

    public static Cursor getDownloadCursor(Context context) {
        // Download rows not yet finished, meaning waiting, running or failed.
        return query(context, NetColumns.TYPE + "=" + UIConstant.TYPE_DOWNLOAD + " AND " + NetColumns.STATUS
                + "!=" + UIConstant.STATUS_FINISHED);
    }

    public static Cursor getUploadCursor(Context context) {
        return query(context, NetColumns.TYPE + "=" + UIConstant.TYPE_UPLOAD + " AND " + NetColumns.STATUS
                + "!=" + UIConstant.STATUS_FINISHED);
    }

    public static Cursor getCompleteCursor(Context context) {
        return query(context, NetColumns.STATUS + "=" + UIConstant.STATUS_FINISHED);
    }

    private static Cursor query(Context context, String selection) {
        // The account condition is added to every caller's selection, and the rows are ordered by
        // ascending id.
        return context.getContentResolver().query(NetColumns.CONTENT_URI, null, selection + " AND "
                + NetColumns.ACCOUNT + "=?", new String[]{account()}, NetColumns.ID + " ASC");
    }
}
