/*
 * Keeps the per-mount SQLite table compare_sync, which lists remote files and folders with their
 * sync status, and a small in-memory LRU cache of folder listings keyed by mount, parent path and
 * whether uploading rows are included. Listings come from the cache when present and otherwise
 * from the table. addFileList merges a listing fetched from the network into both: rows that are
 * uploading or queued are kept, and other rows the server no longer lists are deleted. Local
 * changes such as adding, reverting, deleting, renaming or locking an entry write the table, and
 * some of them also patch the cached list of the parent folder in place. addUploadingFiles walks
 * the selected mounts and hands rows still marked as uploading to HttpEngine in pages of fifty,
 * stamping each attempt so later pages move on.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.URLUtil;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.R;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileKeyCacheData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilOffline;
import com.velvovik.library.util.UtilSQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FileDataBaseManager {
    /**
     * Positions into cols, and so into every cursor opened with cols as its projection. Each
     * constant must equal the index of its column name in the array below, or the readers will
     * fill the wrong fields.
     */
    private static final int COLUMN_PATH = 0;
    private static final int COLUMN_PARENT = 1;
    private static final int COLUMN_DIR = 2;
    private static final int COLUMN_FILEHASH = 3;
    private static final int COLUMN_FILESIZE = 4;
    private static final int COLUMN_UUIDHASH = 5;
    private static final int COLUMN_LASTTIME = 6;
    private static final int COLUMN_LASTMEMBERID = 7;
    private static final int COLUMN_LASTMEMBENAME = 8;
    private static final int COLUMN_VERSION = 9;

    private static final int COLUMN_STATUS = 10;
    private static final int COLUMN_CREATORID = 11;
    private static final int COLUMN_CREATORTIME = 12;
    private static final int COLUMN_CREATORNAME = 13;
    private static final int COLUMN_FILENAME = 14;
    private static final int COLUMN_TYPE = 15;
    private static final int COLUMN_FILE_URL = 16;
    private static final int COLUMN_PHOTO_DATELINE = 17;
    private static final int COLUMN_LOCK = 18;
    private static final int COLUMN_PROPERTY = 19;

    /**
     * Projection shared by the readers. It is also joined with commas and passed to the insert in
     * addFile. Its order defines the COLUMN_ constants above.
     */
    private final static String[] cols = new String[]{
            "path", "parent", "dir",
            "filehash", "filesize", "uuidhash",
            "lasttime", "lastid", "lastname",
            "version", "status", "creatorid",
            "creatortime", "creatorname", "filename",
            "type", "file_url", "photo_dateline",
            "lock", "property"
    };

    /**
     * Created lazily by getInstance. All callers that go through getInstance share this object and
     * its cache.
     */
    private static FileDataBaseManager mInstance;
    //<mount_fullpath+是否需要正在上传,List<filedata>>
    private static final int CACHE_CAPACITY = 32;
    /**
     * Holds at most 32 listings, since LruCache counts each entry as size 1 unless sizeOf is
     * overridden, and it evicts the least recently used one. Only addFileList puts entries here,
     * always with needUploading true. The stored lists are returned by reference, and addFile,
     * revertData, deleteFile and getFilesFromPath change them in place.
     */
    private final LruCache<FileKeyCacheData, ArrayList<FileData>> mMap = new LruCache<>(CACHE_CAPACITY);

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public synchronized static FileDataBaseManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileDataBaseManager();
        }

        return mInstance;
    }

    /**
     * Returns the cached list itself, not a copy, or null when this mount, path and flag were
     * never cached or have been evicted.
     */
    private ArrayList<FileData> getFilesFromMemory(String fullPath, int mountId, boolean needUploading) {
        return mMap.get(new FileKeyCacheData(mountId, fullPath, needUploading));
    }

    /**
     * 先从数据库从读取资料
     */
    public ArrayList<FileData> getFilesFromDataBase(String fullPath, int mountId, boolean needUploading) {
        // Used below so that rows last changed by the signed-in member show the localized
        // R.string.me instead of the stored name.
        int currentMemberId = HttpEngine.getInstance().getMemberId();
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        ArrayList<FileData> fileList = new ArrayList<>();
        if (db != null && db.isOpen()) {
            // Escapes the path by doubling single quotes, so "it's/" becomes parent='it''s/'.
            // Soft-deleted DISKDELETE rows are always excluded. When needUploading is false, rows
            // that are queued or uploading are also excluded. Only direct children of fullPath
            // match, because the test is equality on parent.
            String where = "parent='" +
                    fullPath.replace("'", "''") + "' AND " +
                    "status" + "!=" +
                    DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + (needUploading ? "" :
                    (" AND status!=" + DatabaseColumns.SyncStatus
                            .ADDED_UPLOAD_QUEQUE.ordinal() + " AND status!=" + DatabaseColumns
                                    .SyncStatus.UPLOADING.ordinal()));
            // Folders come first (dir DESC), then entries in ascending path order within each
            // group.
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", FileDataBaseManager
                    .cols, where, null, db,
                    "dir DESC,path ASC", null);

            // With no cursor the caller gets an empty list, not null.
            if (cursor == null) return fileList;
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                FileData fileData = new FileData();
                fileData.setFullpath(cursor.getString(COLUMN_PATH));
                fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                fileData.setDir(cursor.getInt(COLUMN_DIR));
                fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
                fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                fileData.setLastMemberName(fileData.getLastMemberId() == currentMemberId ? CustomApplication.getInstance()
                        .getString(R.string.me) :
                        cursor.getString(COLUMN_LASTMEMBENAME));
                fileData.setCreateId(cursor.getInt(COLUMN_CREATORID));
                fileData.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
                fileData.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
                fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                fileData.setMountId(mountId);
                // Index 18 is the position of "lock" in cols, the same value as COLUMN_LOCK.
                fileData.setLock(cursor.getInt(18));
                // The raw status ordinal is copied, so callers can tell uploading or queued rows
                // apart when needUploading is true.
                fileData.setState(cursor.getInt(COLUMN_STATUS));
                fileData.setProperty(cursor.getString(COLUMN_PROPERTY));
                fileList.add(fileData);
            }

            cursor.close();
        }
        DebugFlag.logInfo("sql", "endgetFile");
        return fileList;
    }

    /**
     * @param fullPath this always a folder, never be a file
     */
    public ArrayList<FileData> getFilesFromPath(String fullPath, int mountId, boolean needUploading) {
        DebugFlag.logInfo("sql", "getFilesFromPath:" + fullPath);
        ArrayList<FileData> arrayList = getFilesFromMemory(fullPath, mountId, needUploading);
        if (arrayList != null) {
            DebugFlag.logInfo("sql", "return from memory cache");
            // Only index 0 is checked. A header anywhere else in the list is left in place.
            if (arrayList.size() > 0 && arrayList.get(0).isHeader()) {
                DebugFlag.logBugTracer("remove header");
                arrayList.remove(0);
            }
        } else {
            arrayList = getFilesFromDataBase(fullPath, mountId, needUploading);
        }

        return arrayList;
    }

    /**
     * Lists only the direct subfolders (dir=1) of fullPath, leaving out deleted, queued and
     * uploading rows, sorted by path. Unlike getFilesFromDataBase, it keeps the stored last-member
     * name as it is and does not fill lock or state.
     */
    public ArrayList<FileData> getFolderFromPath(String fullPath, int mountId) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        ArrayList<FileData> arrayList = new ArrayList<>();

        if (db != null && db.isOpen()) {
            String where = "parent='" +
                    fullPath.replace("'", "''") + "' AND "
                    + "status!=" +
                    DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " AND "
                    + "status!=" + DatabaseColumns
                    .SyncStatus.ADDED_UPLOAD_QUEQUE.ordinal() + " AND " +
                    "dir=1 AND "
                    + "status!=" + DatabaseColumns
                    .SyncStatus.UPLOADING.ordinal();
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync", FileDataBaseManager.cols,
                    where, null, db, "path ASC", null);
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    FileData fileData = new FileData();
                    fileData.setFullpath(cursor.getString(COLUMN_PATH));
                    fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                    fileData.setDir(cursor.getInt(COLUMN_DIR));
                    fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                    fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                    fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                    fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
                    fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                    fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                    fileData.setCreateId(cursor.getInt(COLUMN_CREATORID));
                    fileData.setCreateMemberName(cursor.getString(COLUMN_CREATORNAME));
                    fileData.setCreateTime(cursor.getLong(COLUMN_CREATORTIME));
                    fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                    fileData.setProperty(cursor.getString(COLUMN_PROPERTY));
                    fileData.setMountId(mountId);

                    arrayList.add(fileData);
                }

                cursor.close();
            }

        }

        return arrayList;
    }

    /**
     * 添加从网络获取到的资料到内存中
     */
    public void addFileList(ArrayList<FileData> list, int mountId, String fullPath) {
        // ArrayList.clone copies the list but not its elements, so listFromNet holds the same
        // FileData objects as list. Removing the header changes only the copy. Setters called
        // later on shared entries show through both lists.
        ArrayList<FileData> listFromNet = (ArrayList<FileData>) list.clone();

        if (listFromNet.size() > 0 && listFromNet.get(0).isHeader()) {
            listFromNet.remove(0);
        }

        // 通过网络获取到的资料存放进内存
        mMap.put(new FileKeyCacheData(mountId, fullPath, true), listFromNet);

        // All non-deleted rows under this folder, including queued and uploading ones. The loop
        // below splits them into rows the network also lists and rows it does not.
        ArrayList<FileData> fileUploadingList = getFilesFromDataBase(fullPath, mountId, true);

        Iterator<FileData> uploadingIt = fileUploadingList.iterator();
        ArrayList<FileData> syncedFileList = new ArrayList<>();
        // 把网络上也存在的资料从数据库列表移到 syncedFileList，剩下的是网络上已不存在的资料
        while (uploadingIt.hasNext()) {
            FileData cacheFile = uploadingIt.next();
            // Entries are matched by full path only. A match moves the database row into
            // syncedFileList and removes it from fileUploadingList, so only rows unknown to the
            // server stay in fileUploadingList.
            for (FileData netFile : listFromNet) {
                if (cacheFile.getFullpath().equals(netFile.getFullpath())) {
                    uploadingIt.remove();
                    syncedFileList.add(cacheFile);
                }
            }
        }

        // A second clone of the caller's full list. Its header, if any, is not removed here. After
        // the loop it holds only network entries that are new or that differ from their row in
        // path, hash, lock or uuid hash, which are the only ones written below.
        ArrayList<FileData> listFromNetTemp = (ArrayList<FileData>) list.clone();
        Iterator<FileData> netIt = listFromNetTemp.iterator();
        while (netIt.hasNext()) {
            FileData netFile = netIt.next();
            for (FileData cacheFile : syncedFileList) {
                if (netFile.getFullpath().equals(cacheFile.getFullpath())
                        && netFile.getFilehash().equals(cacheFile.getFilehash())
                        && netFile.getLock() == cacheFile.getLock()
                        && netFile.getUuidHash().equals(cacheFile.getUuidHash())
                        ) {
                    netIt.remove();// 与数据库相同的资料无需写入
                }
            }
        }

        DebugFlag.logInfo("sql", "check insert update delete size" + list.size());

        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        if (db != null && db.isOpen()) {
            // Puts all the inserts, updates and deletes for this folder into one transaction, so
            // they are committed together by setTransactionSuccessful and endTransaction.
            db.beginTransaction();// 开始事务
            // 循环查询数据库，如果没有就新建，如果存在就查看其时间戳，更新时间戳比获取的时间戳老的
            for (FileData fileData : listFromNetTemp) {
                // The lookup matches path across the whole table, not just this folder, and reads
                // only the fields needed to decide whether the network version should win.
                Cursor cursor = db.query("compare_sync", new String[]{"status",
                                "lasttime", "filehash", "filesize", "lock"},
                        "path" + "=" + "'" + fileData.getFullpath().replace("'", "''") + "'",
                        null, null, null,
                        null);

                // If several rows share the path, only the first is read. The update below still
                // matches every row with that path.
                if (cursor != null && cursor.getCount() != 0) {// 如果有重复记录
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(0);
                        long dateline = cursor.getLong(1);
                        String fileHash = cursor.getString(2);
                        long fileSize = cursor.getLong(3);
                        int lock = cursor.getInt(4);

                        // The database version wins when its row is uploading or queued, or when
                        // its lasttime is at least the network dateline. For example, with a
                        // network dateline of 100 and a stored lasttime of 120, the stored hash,
                        // size and lock replace the network values in the returned entry. With a
                        // network dateline of 150, the row is overwritten and set to REMOTE.
                        if (status == DatabaseColumns.SyncStatus.UPLOADING.ordinal() ||
                                status == DatabaseColumns.SyncStatus.ADDED_UPLOAD_QUEQUE
                                        .ordinal() || fileData.getDateline() <= dateline) {// 如果上传中则不更新到数据库
                            // The caller's list is corrected in place so it shows the stored
                            // values. Each loop stops at the first entry with the same path.
                            for (FileData cacheFile : list) {
                                if (cacheFile.getFullpath().equals(fileData.getFullpath())) {
                                    cacheFile.setFilehash(fileHash);
                                    cacheFile.setDateline(dateline);
                                    cacheFile.setFilesize(fileSize);
                                    cacheFile.setLock(lock);
                                    break;
                                }
                            }

                            // Because of the shallow clone, this usually finds the same object
                            // already changed above, and simply sets the same values again.
                            for (FileData netFile : listFromNet) {
                                if (netFile.getFullpath().equals(fileData.getFullpath())) {
                                    netFile.setFilehash(fileHash);
                                    netFile.setDateline(dateline);
                                    netFile.setFilesize(fileSize);
                                    netFile.setLock(lock);
                                    break;
                                }
                            }
                        } else {
                            // Overwrites the content and last-editor columns with the network
                            // values, sets status to REMOTE and blanks lockname. The creator
                            // columns are left unchanged.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("path", fileData.getFullpath());
                            contentValues.put("parent", fileData.getUpFullpath());
                            contentValues.put("filename", fileData.getFilename());
                            contentValues.put("dir", fileData.getDir());
                            contentValues.put("filehash", fileData.getFilehash());
                            contentValues.put("filesize", fileData.getFilesize());
                            contentValues.put("uuidhash", fileData.getUuidHash());
                            contentValues.put("lasttime", fileData.getDateline());
                            contentValues.put("status", DatabaseColumns.SyncStatus
                                    .REMOTE
                                    .ordinal());
                            contentValues.put("lastid", fileData.getLastMemberId());
                            contentValues.put("lastname", fileData
                                    .getLastMemberName());
                            contentValues.put("lockname", "");

                            contentValues.put("lock", fileData.getLock());
                            db.update("compare_sync", contentValues,
                                    "path" + "=" + "'" + fileData.getFullpath().replace("'",
                                    "''") + "'", null);
                        }

                    }

                } else {// 如果没有重复记录

                    // A path not in the table becomes a new REMOTE row. Lock bookkeeping,
                    // diskversion and actlast start at zero, and photo_dateline starts at the
                    // entry's dateline.
                    ContentValues values = new ContentValues();
                    values.put("path", fileData.getFullpath());
                    values.put("parent", fileData.getUpFullpath());
                    values.put("filename", fileData.getFilename());
                    values.put("dir", fileData.getDir());
                    values.put("filehash", fileData.getFilehash());
                    values.put("filesize", fileData.getFilesize());
                    values.put("uuidhash", fileData.getUuidHash());
                    values.put("lasttime", fileData.getDateline());
                    values.put("lastid", fileData.getLastMemberId());
                    values.put("lastname", fileData.getLastMemberName());
                    values.put("creatortime", fileData.getCreateTime());
                    values.put("creatorid", fileData.getCreateId());
                    values.put("creatorname", fileData
                            .getCreateMemberName());
                    values.put("lock", fileData.getLock());
                    values.put("locktime", 0);
                    values.put("lockid", 0);
                    values.put("lockname", "");
                    values.put("status", DatabaseColumns.SyncStatus.REMOTE
                            .ordinal());
                    values.put("diskversion", 0);
                    values.put("actlast", 0);
                    values.put("photo_dateline", fileData.getDateline());
                    values.put("property", fileData.getProperty());

                    db.insert("compare_sync", Util.strArrayToString(CompareMananger.syncCols, ","),
                            values);

                }
                // Closed on every pass, so each network entry opens and releases its own cursor.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Rows left here have no path in the network listing. Uploading or queued rows are
            // kept: their status and file details overwrite a same-path entry in list if one is
            // found; otherwise they are added to both the caller's list and the cached copy. Every
            // other leftover row is deleted, because the server no longer lists it.
            for (FileData cacheFile : fileUploadingList) {
                if (cacheFile.getState() == DatabaseColumns
                        .SyncStatus.UPLOADING.ordinal() || cacheFile.getState() == DatabaseColumns.SyncStatus
                        .ADDED_UPLOAD_QUEQUE.ordinal()) {
                    boolean hasFile = false;
                    for (FileData netFile : list) {
                        if (netFile.getFullpath().equals(cacheFile.getFullpath())) {
                            netFile.setState(cacheFile.getState());
                            netFile.setFilehash(cacheFile.getFilehash());
                            netFile.setFilesize(cacheFile.getFilesize());
                            netFile.setDateline(cacheFile.getDateline());
                            netFile.setLastMemberId(cacheFile.getLastMemberId());
                            netFile.setLastMemberName(cacheFile.getLastMemberName());
                            netFile.setLock(cacheFile.getLock());
                            hasFile = true;
                            break;
                        }
                    }

                    if (!hasFile) {
                        list.add(cacheFile);
                        listFromNet.add(cacheFile);
                    }

                } else {
                    db.delete("compare_sync", "path" +
                                    "=" + "'" + cacheFile.getFullpath().replace("'", "''") + "'",
                            null);
                }

            }

            // Marking the transaction successful before endTransaction is what commits the work.
            // Without it, endTransaction rolls everything back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }

    /**
     * Changes only the lock column, and only when a row with this exact path exists. If none
     * exists, nothing is written. The cached listings are not touched.
     */
    public void updateLockState(int mountId, String filepath, int lockstat) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        if (db != null && db.isOpen()) {
            String where = "path = '" +
                    filepath.replace("'", "''") + "'";
            ContentValues values = new ContentValues();
            values.put("lock", lockstat);
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync",
                    cols,
                    where, null, db, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                UtilSQLite.getInstance().update("compare_sync", values, where, null, db);
                cursor.close();
            }

        }

    }

    /**
     * Records a local addition. The entry is first reflected in the cached listing of its parent
     * (the needUploading=true key), if one is cached, and then inserted or updated in the table.
     * When force is true and an entry with the same path is already cached, that entry is changed
     * to uploading with the new hash, size, time and editor. Otherwise data itself is marked
     * uploading and appended, even if its path is already present.
     */
    public void addFile(FileData data, boolean force) {
        ArrayList<FileData> fileDatas = getFilesFromMemory(data.getUpFullpath(), data.getMountId(), true);

        // The signed-in account's name and id are written as last editor, and also as creator for
        // new rows.
        AccountInfoData accountInfoData = HttpEngine.getInstance().getAccountInfoData();
        String userName = accountInfoData.getMemberName();
        int userId = accountInfoData.getMemberId();

        // One timestamp is used for both the cached entry and the row, so they show the same time.
        long now = Util.getUnixDateline();
        if (fileDatas != null) {
            boolean hasSameFile = false;
            if (force) {
                for (FileData fileData : fileDatas) {
                    if (fileData.getFullpath().equals(data.getFullpath())) {
                        fileData.setState(DatabaseColumns.SyncStatus.UPLOADING.ordinal());
                        fileData.setFilehash(data.getFilehash());
                        fileData.setFilesize(data.getFilesize());
                        fileData.setDateline(now);
                        fileData.setLastMemberId(userId);
                        fileData.setLastMemberName(userName);
                        hasSameFile = true;
                        DebugFlag.logBugTracer("has same file");
                        break;
                    }
                }
            }
            if (!hasSameFile) {
                data.setState(DatabaseColumns.SyncStatus.UPLOADING.ordinal());
                fileDatas.add(data);
            }

        }

        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), data.getMountId());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        if (db != null && db.isOpen()) {
            String where = "path = '" +
                    data.getFullpath().replace("'", "''") + "'";

            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync",
                    cols,
                    where, null, db, null, null);

            if (cursor != null) {
                // One ContentValues serves both branches. The creator fields are added only for a
                // new row, so an update keeps the original creator.
                ContentValues contentValues = new ContentValues();
                contentValues.put("path", data.getFullpath());
                contentValues.put("parent", data.getUpFullpath());
                contentValues.put("filename", data.getFilename());
                contentValues.put("dir", data.getDir());
                contentValues.put("filehash", data.getFilehash());
                contentValues.put("filesize", data.getFilesize());
                contentValues.put("uuidhash", data.getUuidHash());
                contentValues.put("lasttime", now);
                contentValues.put("lastid", userId);
                contentValues.put("lastname", userName);
                // Stored as 1 for sync entries. addUploadFileByMount reads it back through
                // COLUMN_TYPE to choose the upload source.
                contentValues.put("type", data.isSync() ? 1 : 0);
                contentValues.put("file_url", data.getFileUri());
                // Folders are stored as SYNCED and files as UPLOADING, so only files are picked up
                // by the uploading query in addUploadFileByMount. The cached entry above is marked
                // UPLOADING either way.
                contentValues.put("status",
                        data.getDir() == 1 ? DatabaseColumns.SyncStatus
                                .SYNCED.ordinal() : DatabaseColumns.SyncStatus.UPLOADING.ordinal());
                contentValues.put("property", data.getProperty());
                // addUploadFileByMount passes this value as the dateline of sync uploads.
                contentValues.put("photo_dateline", data.getPhotoDateline());
                if (cursor.getCount() == 0) {//不存在
                    contentValues.put("creatortime", now);
                    contentValues.put("creatorid", userId);
                    contentValues.put("creatorname", userName);
                    UtilSQLite.getInstance().insert("compare_sync", Util.strArrayToString(FileDataBaseManager
                            .cols, ","),
                            contentValues, db);

                } else {//本身就存在，则UPDATE
                    // An existing folder row is left unchanged. An existing file row is
                    // overwritten and goes back to UPLOADING.
                    if (data.getDir() != 1) {
                        UtilSQLite.getInstance().update("compare_sync", contentValues, where, null, db);
                    }

                }

                cursor.close();

            }

        }

    }

    /**
     * Marks an entry as SYNCED using the values carried in data, both in the cached parent listing
     * (appending data if its path is not there) and in the table. The row is only updated when it
     * already exists; a missing row is not inserted.
     */
    public void revertData(FileData data) {
        ArrayList<FileData> fileDatas = getFilesFromMemory(data.getUpFullpath(), data.getMountId(), true);

        if (fileDatas != null) {
            boolean hasSameFile = false;
            for (FileData fileData : fileDatas) {
                if (fileData.getFullpath().equals(data.getFullpath())) {
                    fileData.setState(DatabaseColumns.SyncStatus.SYNCED.ordinal());
                    fileData.setFilehash(data.getFilehash());
                    fileData.setFilesize(data.getFilesize());
                    fileData.setDateline(data.getDateline());
                    fileData.setLastMemberId(data.getLastMemberId());
                    fileData.setLastMemberName(data.getLastMemberName());
                    hasSameFile = true;
                    DebugFlag.logBugTracer("has same file");
                    break;
                }
            }
            if (!hasSameFile) {
                data.setState(DatabaseColumns.SyncStatus.SYNCED.ordinal());
                fileDatas.add(data);
            }
        }

        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), data.getMountId());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        if (db != null && db.isOpen()) {
            String where = "path = '" +
                    data.getFullpath().replace("'", "''") + "'";
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync",
                    cols,
                    where, null, db, null, null);

            if (cursor != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("path", data.getFullpath());
                contentValues.put("parent", data.getUpFullpath());
                contentValues.put("filename", data.getFilename());
                contentValues.put("dir", data.getDir());
                contentValues.put("filehash", data.getFilehash());
                contentValues.put("filesize", data.getFilesize());
                contentValues.put("uuidhash", data.getUuidHash());
                contentValues.put("lasttime", data.getDateline());
                contentValues.put("lastid", data.getLastMemberId());
                contentValues.put("lastname", data.getLastMemberName());
                contentValues.put("creatortime", data.getDateline());
                contentValues.put("creatorid", data.getCreateId());
                contentValues.put("creatorname", data.getCreateMemberName());
                contentValues.put("type", data.isSync() ? 1 : 0);
                contentValues.put("status", DatabaseColumns.SyncStatus.SYNCED.ordinal());

                if (cursor.getCount() != 0) {//存在
                    UtilSQLite.getInstance().update("compare_sync", contentValues, where, null, db);

                }
                cursor.close();

            }

        }

    }

    /**
     * Sets the row to CANCELING and asks NetManager to drop the pending upload for this path and
     * mount. The cached listing is not changed.
     */
    public void cancelUploadingData(FileData data) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), data.getMountId());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String fullPath = data.getFullpath();

        if (db != null && db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", DatabaseColumns.SyncStatus.CANCELING.ordinal());
            UtilSQLite.getInstance().update("compare_sync", contentValues,
                    "path =  '" + fullPath.replace("'", "''") + "'", null, db);

            NetManager.deleteUploadingItem(CustomApplication.getInstance(), data.getFullpath(), data
                    .getMountId());
        }

    }

    /**
     * Puts the row back to UPLOADING so the uploading query can select it again, and asks
     * NetManager to mark the item for reload.
     */
    public void reUploadFile(FileData data) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), data.getMountId());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String fullPath = data.getFullpath();

        if (db != null && db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", DatabaseColumns.SyncStatus.UPLOADING.ordinal());
            UtilSQLite.getInstance().update("compare_sync", contentValues,
                    "path =  '" + fullPath.replace("'", "''") + "'", null, db);

            NetManager.setItemReload(CustomApplication.getInstance(), data.getFullpath(), data
                    .getMountId());
        }

    }

    /**
     * Removes the first cached entry with the same mount and path, then soft-deletes the row by
     * setting DISKDELETE. The row stays in the table but is hidden from the listing, lookup and
     * search queries here, which all exclude that status. Only files also get their pending upload
     * removed through NetManager.
     */
    public void deleteFile(FileData data) {
        ArrayList<FileData> fileDatas = getFilesFromMemory(data.getUpFullpath(), data.getMountId(), true);

        if (fileDatas != null) {
            for (int i = 0; i < fileDatas.size(); i++) {
                if (fileDatas.get(i).getMountId() == data.getMountId() && fileDatas.get(i)
                        .getFullpath()
                        .equals(data.getFullpath())) {
                    fileDatas.remove(i);
                    break;
                }
            }
        }

        DebugFlag.logInfo("operation", "deleteFile(): mountId=>" + data.getMountId() + ":fullPath=>" + data
                .getFullpath());
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), data.getMountId());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String fullPath = data.getFullpath();

        if (db != null && db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", DatabaseColumns.SyncStatus.DISKDELETE.ordinal());
            UtilSQLite.getInstance().update("compare_sync", contentValues,
                    "path =  '" + fullPath.replace("'", "''") + "'", null, db);
            if (data.getDir() != 1) {
                NetManager.deleteUploadingItem(CustomApplication.getInstance(), data.getFullpath(), data
                        .getMountId());
            }

        }

    }

    /**
     * 修改路径，并同时修改其下所有子项的 path 与 parent
     */
    public void renameFile(FileData orginData, String renamepath) {
        DebugFlag.logInfo("opration", "renameFile(): mountId=>" + orginData.getMountId() + ":fullPath" +
                "=>" + orginData.getFullpath()
                + ":renamepath=>" + renamepath);
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), orginData.getMountId());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String fullPath = orginData.getFullpath();

        if (db != null && db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            // Both paths are escaped once and reused inside the literal SQL below.
            String newfullpath = renamepath.replace("'", "''");
            String sqlfullpath = fullPath.replace("'", "''");
            contentValues.put("path", renamepath);
            db.update("compare_sync", contentValues, "path" +
                    "='" + sqlfullpath + "'", null);
            // Inside length('%s') the escaped text is a SQL literal, so SQLite measures the
            // unescaped path. For old "a/" and new "b/", a child with path "a/x" and parent "a/"
            // becomes "b/x" with parent "b/", and a grandchild "a/s/y" with parent "a/s/" becomes
            // "b/s/y" with parent "b/s/". The LIKE '%s%%' test matches every parent that starts
            // with the old path.
            String sql = String.format("update compare_sync set  path = '%s' || substr(path,length('%s')+1,length(path))," +
                            "parent = '%s' || substr(parent,length('%s')+1,length(parent)) where parent='%s' or parent like '%s%%';",
                    newfullpath, sqlfullpath, newfullpath, sqlfullpath, sqlfullpath, sqlfullpath);
            db.execSQL(sql);
        }

    }

    /**
     * Stamps actlast with the current time. Once stamped, a row fails the "actlast < start" test
     * in addUploadFileByMount for the rest of that run, so it drops out of later pages.
     */
    public void flagActionTime(SQLiteDatabase db, String fullPath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("actlast", Util.getUnixDateline());
        UtilSQLite.getInstance().update("compare_sync", contentValues,
                "path='" + fullPath.replace("'", "''") + "'", null, db);

    }

    /**
     * Marks a row SYNCED and stores the uuid hash returned by the server. It uses the caller's
     * database handle, with no transaction of its own.
     */
    public void flagSynced(SQLiteDatabase db, String fullPath, String uuidHash) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", DatabaseColumns.SyncStatus.SYNCED.ordinal());
        contentValues.put("uuidhash", uuidHash);
        UtilSQLite.getInstance().update("compare_sync", contentValues,
                "path='" + fullPath.replace("'", "''") + "'", null, db);

    }

    /**
     * Moves a row to the queued status, which the listing, search and lookup queries here leave
     * out unless needUploading is true.
     */
    public void flagAdded(SQLiteDatabase db, String fullPath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", DatabaseColumns.SyncStatus
                .ADDED_UPLOAD_QUEQUE.ordinal());
        UtilSQLite.getInstance().update("compare_sync", contentValues,
                "path='" + fullPath.replace("'", "''") + "'", null, db);
    }

    /**
     * Selects mounts whose orgid is nonzero and whose member type is not BOOKER, then scans each
     * one for pending uploads starting at offset 0.
     */
    public void addUploadingFiles() {
        DebugFlag.logInfo("upload", "addUploadingFiles");
        String where = "orgid" +
                "!=0" + " AND " + "membertype" + "!=" + CompareMount.MemberType
                .BOOKER.ordinal();
        ArrayList<CompareMount> compareMounts = CompareMananger.getAllMounts(where, null, false);
        for (CompareMount compareMount : compareMounts) {
            int mountId = compareMount.getMountId();
            // Each mount gets its own start time, taken just before its scan. Rows stamped during
            // that scan then fall outside the cutoff.
            addUploadFileByMount(mountId, Util.getUnixDateline(), 0);
        }
        DebugFlag.logInfo("upload", "end addUploadingFiles");
    }

    /**
     * Handles one page of pending uploads for one mount, then calls itself for the next page when
     * the page was full. start stays fixed for the whole run, while skip grows by the number of
     * rows this page left unchanged.
     */
    private void addUploadFileByMount(int mountId, long start, int skip) {

        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // IFNULL treats a row that was never stamped as actlast 0, so it always passes the cutoff
        // and sorts first.
        String where = "status" + "=" +
                DatabaseColumns.SyncStatus.UPLOADING.ordinal() + " AND IFNULL(actlast,0)<" + start;
        String nowOrderBy = "actlast ASC";

        // Reads a page of at most 50 UPLOADING rows, oldest actlast first. Rows stamped since the
        // run started are left out, and the rows earlier passes left unchanged, which sort first,
        // are skipped, so each pass reads rows not read yet.
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_sync",
                FileDataBaseManager.cols, where, skip + ",50", db,
                nowOrderBy, null);
        // count is the size of this page and decides whether another page is read. unchanged
        // counts rows that were neither stamped nor synced, which therefore still match the query.
        int count = 0;
        int unchanged = 0;
        if (db != null && db.isOpen()) {
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
                DebugFlag.logBugTracer("mountId" + mountId + " has items " + cursor
                        .getCount() + " to upload");
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Literal indexes 0, 3, 4 and 2 are path, filehash, filesize and dir in cols.
                    String path = cursor.getString(0);
                    String filehash = cursor.getString(3);
                    long dateline = cursor.getLong(COLUMN_PHOTO_DATELINE);
                    long filesize = cursor.getLong(4);
                    int isSync = cursor.getInt(COLUMN_TYPE);
                    int isDir = cursor.getInt(2);
                    FileOperationData add;
                    // A folder is created remotely through addFile with an empty hash and zero
                    // sizes. Code 200 marks it SYNCED with the returned hash. Any other code
                    // stamps it so this run does not retry it. A null result leaves the row as it
                    // was, and it is counted as unchanged.
                    if (isDir == 1) {
                        DebugFlag.logInfo("upload", "folder add");
                        add = HttpEngine.getInstance().addFile(mountId, path, "", 0L, CustomApplication
                                .getInstance(), 0L);
                        if (add != null) {
                            if (add.getCode() == 200) {
                                flagSynced(db, path, add.getHash());
                            } else {
                                flagActionTime(db, path);
                            }
                        } else {
                            unchanged++;
                        }

                    } else {
                        // For sync entries file_url holds the path of the source file saved by
                        // preUploadFile, and it is turned back into a file URI below.
                        String fileUri = cursor.getString(COLUMN_FILE_URL);
                        DebugFlag.logInfo("upload", "uploadFile ,syn:" + isSync + ",filehash:" + filehash + ",fileurl:" + fileUri);
                        Context context = CustomApplication.getInstance();
                        if (isSync == 1) {
                            // Sync entries are uploaded only when the SyncWifi setting is on and
                            // the device is on Wi-Fi. Otherwise the row is counted as unchanged
                            // and waits for a later run.
                            if (Config.getSyncMountCheck(context, "SyncWifi") && Util
                                    .isNetworkWifi
                                            (context)) {
                                // The row is stamped right after the call, without checking any
                                // result, so it leaves the pending set for this run.
                                HttpEngine.getInstance().uploadFile(mountId, path, Uri.parse("file://" + fileUri), filesize, isSync, filehash, dateline);
                                flagActionTime(db, path);
                            } else {
                                unchanged++;
                            }
                        } else {
                            // Non-sync entries are read from the local copy keyed by the file hash
                            // that preUploadFile made with Util.copyFile, and are sent with a
                            // dateline of 0.
                            HttpEngine.getInstance().uploadFile(mountId, path, Uri.parse("file://" + Config.getLocalFilePath(filehash)), filesize, isSync, filehash, 0L);
                            flagActionTime(db, path);
                        }
                    }

                }

            }

            if (cursor != null) {
                cursor.close();
            }

        }

        // Only a full page leads to another. For example, if a page of 50 has 47 rows stamped or
        // synced and 3 unchanged, the next call uses skip 3. The 3 unchanged rows still sort first
        // and are skipped, and the following 50 rows are read. A page with fewer than 50 rows ends
        // the scan.
        if (count == 50) {
            addUploadFileByMount(mountId, start, skip + unchanged);
        }

    }

    /**
     * 上传文件之前，先添加文件放进缓存数据库里面
     */
    public boolean preUploadFile(Context context, Uri uri, int mountId, final String upFullPath, boolean
            isSync, long photoDateline, boolean replaceCurrent) {
        DebugFlag.logInfo("upload", "uri:" + uri.toString() + " upFullPath：" + upFullPath);
        String filename = UtilFile.getFileName(context, uri);
        String fullPath = upFullPath + filename;
        // The existence check counts any non-deleted row, including uploading and queued ones.
        // Non-sync uploads skip this check and may overwrite an existing entry.
        if (isSync && fileExist(fullPath, mountId)) {//当非仅在本机时。
            return false;

        } else {
            // When compression is on, an image is decoded with sampling and written to the cache
            // temp folder under the same file name. The hash and size below then come from this
            // smaller copy, because uri is replaced.
            if (UtilFile.isImageFile(filename) && Config.getCompressUploadStatus(context)) {
                File file = new File(URLUtil.isFileUrl(uri.toString()) ? uri.getPath() :
                        Util.getRealPathFromURI
                                (uri));
                Bitmap bitmap = Util.decodeSampledBitmapFromFile(file);
                String tempPath = UtilOffline.getCacheTempPath() + filename;
                Util.bitmapToFile(bitmap, tempPath);
                uri = Uri.parse("file://" + tempPath);
            }
            UtilFile.FileInfo fileInfo;
            // The name, hash and size are read from the final uri, so a compressed image is
            // recorded with the compressed file's values.
            fileInfo = UtilFile.getFileInfo(context, uri);
            String filehash = fileInfo.filehash;
            FileData data = new FileData();
            data.setMountId(mountId);
            data.setUpFullpath(upFullPath);
            data.setFilename(fileInfo.filename);
            data.setFullpath(fullPath);
            data.setFilehash(filehash);
            data.setFilesize(fileInfo.filesize);
            data.setSync(isSync);
            data.setFileUri(uri.getPath());
            // Stored divided by 1000 in integer arithmetic, so 1500999 becomes 1500.
            data.setPhotoDateline(photoDateline / 1000);
            String property = "";
            // Root entries take the mount's property, with "permissions" replaced by "permisson".
            // Other entries take their parent folder's property, or "" when the parent row is not
            // found.
            if (TextUtils.isEmpty(upFullPath)) {
                CompareMount compareMount = CompareMananger.getMountByMountId(mountId);
                property = compareMount.getProperty().replace("permissions", "permisson");
            } else {
                FileData fileData = FileDataBaseManager.getInstance().getFileByPath(upFullPath, mountId);
                if (fileData != null) {
                    property = fileData.getProperty();
                }
            }
            data.setProperty(property);
            // Sync entries are recorded straight away and later uploaded from their own path.
            // Non-sync entries are first copied under their file hash, and nothing is recorded if
            // the copy fails.
            if (isSync) {
                addFile(data, replaceCurrent);
            } else {
                if (Util.copyFile(context, uri, filehash)) {
                    addFile(data, replaceCurrent);
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Matches file names containing key, under any parent that starts with parent, through bound ?
     * arguments, so the text needs no quote escaping. Deleted and queued rows are left out,
     * uploading rows are kept, and folders come first. An empty parent searches the whole mount.
     */
    public ArrayList<FileData> searchByMount(int mountId, String key, String parent) {
        ArrayList<FileData> fileList = new ArrayList<>();
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();

        if (db != null && db.isOpen()) {
            Cursor cursor = db.query("compare_sync",
                    cols,
                    "filename LIKE ?" + " AND " + "status!="
                            + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " AND " +
                            "status"
                            + "!=" + DatabaseColumns.SyncStatus.ADDED_UPLOAD_QUEQUE.ordinal() +
                            " AND " + "parent LIKE ?",
                    new String[]{"%" + key + "%", parent
                            + "%"}, null, null, "dir DESC", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        FileData fileData = new FileData();
                        fileData.setFullpath(cursor.getString(COLUMN_PATH));
                        fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                        fileData.setDir(cursor.getInt(COLUMN_DIR));
                        fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                        fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                        fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                        fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
                        fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                        fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                        fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                        fileData.setMountId(mountId);
                        fileList.add(fileData);
                    }

                }

                cursor.close();

            }

        }

        return fileList;
    }

    /**
     * True when any row with this exact path is not soft-deleted, whatever its other status. False
     * when the database cannot be opened.
     */
    public boolean fileExist(String fullPath, int mountId) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();

        if (db != null && db.isOpen()) {
            Cursor cursor = db.query("compare_sync", cols,
                    "path ='" + fullPath.replace("'",
                            "''") + "' AND " + "status!=" + DatabaseColumns
                            .SyncStatus.DISKDELETE.ordinal(),
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;

            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return false;
    }


    /**
     * The value is matched against the uuidhash column, and only the first matching row is used. A
     * null argument turns into the text null in the concatenated WHERE clause, so it matches only
     * rows whose uuidhash holds that text. Returns null when nothing matches.
     */
    public FileData getFileByHash(int mountId, String fileHash) {
        FileData fileData = null;
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        if (db != null && db.isOpen()) {
            String escapedHash = fileHash == null ? null : fileHash.replace("'", "''");
            Cursor cursor = db.query("compare_sync",
                    cols,
                    "uuidhash ='" + escapedHash + "' AND " + "status!="
                            + DatabaseColumns.SyncStatus.DISKDELETE.ordinal() + " AND "
                            + "status!=" + DatabaseColumns.SyncStatus
                            .ADDED_UPLOAD_QUEQUE.ordinal(),
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                fileData = new FileData();
                if (cursor.moveToFirst()) {
                    fileData.setFullpath(cursor.getString(COLUMN_PATH));
                    fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                    fileData.setDir(cursor.getInt(COLUMN_DIR));
                    fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                    fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                    fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                    fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
                    fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                    fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                    fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                    fileData.setMountId(mountId);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileData;
    }

    /**
     * Returns the first row with this path that is neither deleted nor queued, including its
     * property and lock. Returns null if there is no such row or the database cannot be opened.
     */
    public FileData getFileByPath(String path, int mountId) {
        DebugFlag.logBugTracer("path:" + path + ",mountId" + mountId);
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(
                CustomApplication.getInstance(), mountId);
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();

        if (db != null && db.isOpen()) {
            Cursor cursor = db.query("compare_sync",
                    cols,
                    "path ='" + path.replace("'", "''") + "' AND " + "status!="
                            + DatabaseColumns.SyncStatus.DISKDELETE.ordinal()
                            + " AND " + "status!=" + DatabaseColumns
                            .SyncStatus.ADDED_UPLOAD_QUEQUE
                            .ordinal(), null,
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    FileData fileData = new FileData();
                    fileData.setFullpath(cursor.getString(COLUMN_PATH));
                    fileData.setUpFullpath(cursor.getString(COLUMN_PARENT));
                    fileData.setDir(cursor.getInt(COLUMN_DIR));
                    fileData.setFilehash(cursor.getString(COLUMN_FILEHASH));
                    fileData.setFilesize(cursor.getLong(COLUMN_FILESIZE));
                    fileData.setUuidHash(cursor.getString(COLUMN_UUIDHASH));
                    fileData.setDateline(cursor.getLong(COLUMN_LASTTIME));
                    fileData.setLastMemberId(cursor.getInt(COLUMN_LASTMEMBERID));
                    fileData.setLastMemberName(cursor.getString(COLUMN_LASTMEMBENAME));
                    fileData.setFilename(cursor.getString(COLUMN_FILENAME));
                    fileData.setProperty(cursor.getString(COLUMN_PROPERTY));
                    fileData.setLock(cursor.getInt(COLUMN_LOCK));
                    fileData.setMountId(mountId);
                    cursor.close();
                    return fileData;
                }
                cursor.close();

            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return null;
    }

    /**
     * where is passed to getAllMounts unchanged to choose the mounts. Each mount is searched
     * whole, with parent "", and the results are joined in the order the mounts come back.
     */
    public ArrayList<FileData> searchFromAllMount(String key, String
            where) {
        ArrayList<CompareMount> compareMountList = CompareMananger.getAllMounts(where, null, false);
        ArrayList<FileData> fileList = new ArrayList<>();
        for (CompareMount mount : compareMountList) {
            ArrayList<FileData> fileData = searchByMount(mount.getMountId(), key, "");
            fileList.addAll(fileData);
        }
        return fileList;
    }

    /**
     * Makes sure every folder level of fullpath exists as a folder row, creating the missing ones
     * from the top down. Because each level is checked with fileExist before addFile, existing
     * folders, including uploading or queued ones, are left as they are.
     */
    public void addDirs(String fullpath, int mountId) {
        String[] dirs = fullpath.split("/");
        for (int i = 0; i < dirs.length; i++) {
            // A new FileData per level, since addFile may keep it in the parent's cached list.
            FileData fileData = new FileData();
            fileData.setDir(1);
            String filename = dirs[i].replace("/", "");
            fileData.setFilename(filename);
            if (i == 0) {
                fileData.setUpFullpath("");
                // For "a/b/c" the levels are "a/" with parent "", "a/b/" with parent "a/", and
                // "a/b/c/" with parent "a/b/".
                fileData.setFullpath(dirs[i] + "/");
            } else {
                // The parent is rebuilt from the earlier segments, each followed by "/", so it
                // ends with "/" just like the full paths written by this method.
                String parent = "";
                for (int j = 0; j < i; j++) {
                    parent += (dirs[j] + "/");
                }
                fileData.setUpFullpath(parent);
                fileData.setFullpath(parent + filename + "/");
            }
            fileData.setMountId(mountId);

            // addFile with force false inserts the folder as SYNCED. It is also appended to the
            // parent's cached listing when one is cached.
            if (!fileExist(fileData.getFullpath(), mountId)) {
                DebugFlag.logInfo("FileDataMangager", fileData.getFullpath() + "," + mountId);
                addFile(fileData, false);
            }

        }

    }
}
