/*
 * Holds database and table name constants, plus a singleton of thin wrappers around Android's
 * SQLiteDatabase calls. Most methods take a database the caller already opened and leave it open.
 * execQuery(String[]) instead opens the file-sync database through DataBaseHelper, and
 * openRawQuery(dbName, ...) opens a database file by path. Most wrappers catch exceptions and log
 * them with DebugFlag.logDB rather than throw, so failures surface only as null cursors, skipped
 * rows or log lines. The two batch methods run in one transaction that is marked successful even
 * when single statements fail.
 */
package com.velvovik.library.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.database.DataBaseHelper;

import java.io.File;
import java.util.ArrayList;

public class UtilSQLite {

    public static final String DB_NAME_MOUNTS = "mounts.db";
    public static final String DB_NAME_PROVIDER = "provider.db";
    public static final String DB_NAME_MEMBER = "member.db";
    public static final String DB_NAME_CHAT = "chat.db";
    public static final String DB_NAME_COMPARE = "compare.db";
    public static final String DB_NAME_FILE_SYNC = "file_sync.db";

    public static final String SQLITE_MASTER_TABLE = "sqlite_master";

    public static final String FILE_TABLE_NAME_SYNC = "file_sync";

    public static final String COMPARE_TABLE_NAME_MOUNTS = "compare_mounts";
    public static final String COMPARE_TABLE_NAME_MOUNTS_RELATIVE = "compare_mounts_relative";
    public static final String COMPARE_TABLE_NAME_SHARE = "compare_share";
    public static final String COMPARE_TABLE_NAME_SYNC = "compare_sync";
    public static final String COMPARE_TABLE_NAME_ENT = "compare_ent";
    public static final String COMPARE_TABLE_NAME_VERSION = "compare_version";

    /**
     * Filled with String.format: String.format(MEMBER_TABLE_MEMBER_FORMAT, 12) gives
     * member_member_12.
     */
    public static final String MEMBER_TABLE_MEMBER_FORMAT = "member_member_%s";

    public static final String CHAT_TABLE_NAME_CHAT_DATELINE_RECORD = "chat_dateline_record";
    /**
     * Filled the same way: String.format(CHAT_TABLE_NAME_ORG_FORMAT, 5) gives orgid_5.
     */
    public static final String CHAT_TABLE_NAME_ORG_FORMAT = "orgid_%s";

    public static final int MOUNTS_DB_VERSION = 8;
    public static final int CHAT_DB_VERSION = 4;
    public static final int PROVIDER_DB_VERSION = 5;
    public static final int MEMBER_DB_VERSION = 6;
    public static final int COMPARE_DB_VERSION = 5;
    public static final int FILE_SYNC_DB_VERSION = 2;

    private static final String LOG_TAG = "SQLiteUtil";

    /**
     * Created eagerly, so the null check in getInstance only acts if this field is ever reset. The
     * class keeps no other instance state.
     */
    private static UtilSQLite mInstance = new UtilSQLite();

    private UtilSQLite() {

    }

    public static UtilSQLite getInstance() {
        if (mInstance == null) {
            mInstance = new UtilSQLite();
        }
        return mInstance;
    }

    private SQLiteDatabase openDB(final String dbName) {
        // dbName is a full file path. The file must already exist, because OPEN_READWRITE without
        // CREATE_IF_NECESSARY does not create it.
        return SQLiteDatabase.openDatabase(dbName, null, SQLiteDatabase.OPEN_READWRITE);
    }

    private SQLiteDatabase openDB() {
        // Always returns the file-sync database, obtained writable through the app-wide
        // DataBaseHelper.
        return DataBaseHelper.getFileSyncDB(CustomApplication.getInstance()).getWritableDatabase();
    }

    /**
     * Reports true when nothing exists at the path, so a missing database counts as deleted.
     * Otherwise it returns File.delete's result.
     */
    public boolean deleteDB(final String dbName) {
        File file = new File(dbName);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Runs all statements in one transaction on the file-sync database from openDB(), not on a
     * caller-supplied one.
     */
    public void execQuery(String[] sqls) {
        SQLiteDatabase db = null;
        try {
            DebugFlag.logInfo("sql", "begin to insert");
            db = openDB();
            db.beginTransaction();
            for (String sql : sqls) {
                // A failing statement is logged and skipped. The loop continues, and the rest
                // still commit because setTransactionSuccessful runs after the loop.
                try {
                    db.execSQL(sql);
                } catch (Exception e) {
                    DebugFlag.logDB(LOG_TAG, "execQuerys:" + e.getMessage() + "sql:" + sql);
                }
            }
            db.setTransactionSuccessful();
            DebugFlag.logInfo("sql", "end to insert");
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "execQuerys:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs on the caller's database with no transaction of its own. Errors are logged, not thrown.
     */
    public void execQuery(final String sql, final SQLiteDatabase db) {

        try {
            db.execSQL(sql);
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "execQuery:" + e.getMessage());
        }
    }

    public void insert(String tableName, String nullColumnHack, ContentValues values, SQLiteDatabase db) {
        try {
            db.insert(tableName, nullColumnHack, values);
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "insert:" + e.getMessage());
        }
    }

    /**
     * Inserts each row inside one transaction on the caller's database. A row that throws is
     * dropped silently while the others commit, and rows that db.insert rejects by returning -1
     * are not reported either.
     */
    public void insert(String tableName, String nullColumnHack, ArrayList<ContentValues> valuesArray, SQLiteDatabase db) {
        try {
            db.beginTransaction();
            for (ContentValues values : valuesArray) {
                try {
                    db.insert(tableName, nullColumnHack, values);
                } catch (Exception e) {

                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "insert:" + e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    public void delete(String table, String whereClause, String[] whereArgs, SQLiteDatabase db) {
        try {
            db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "delete:" + e.getMessage());
        }
    }

    public void update(String tableName, ContentValues values, String whereClause, String[] whereArgs, SQLiteDatabase db) {
        try {
            db.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "upate:" + e.getMessage());
        }
    }

    /**
     * whereClause must carry its values inline, since selectionArgs is passed as null, and limit
     * is a string such as "1". The cursor comes back moved to its first row, or null if the query
     * threw, and the caller must close it.
     */
    public Cursor openQuery(final String tableName, final String[] columns, final String whereClause, String limit, final SQLiteDatabase db, String orderBy,
                            String groupBy) {
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, columns, whereClause, null, null, groupBy, orderBy, limit);
            cursor.moveToFirst();
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "openQuery:" + e.getMessage());
        }
        return cursor;
    }

    /**
     * Opens the database at dbName on each call. It returns a cursor positioned on the first row,
     * or null after a logged error, and the caller closes the cursor.
     */
    public Cursor openRawQuery(final String dbName, final String sql, final String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = openDB(dbName).rawQuery(sql, selectionArgs);
            cursor.moveToFirst();
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "openRawQuery:" + e.getMessage());
        }
        return cursor;
    }

    /**
     * Same as the dbName overload, but it queries a database the caller already holds.
     */
    public Cursor openRawQuery(final String sql, final String[] selectionArgs, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            cursor.moveToFirst();
        } catch (Exception e) {
            DebugFlag.logDB(LOG_TAG, "openRawQuery:" + e.getMessage());
        }
        return cursor;
    }

    public boolean isTableExists(String tableName, SQLiteDatabase db) {
        // escape single quotes so the name cannot break out of the SQL literal
        Cursor cursor = openQuery("sqlite_master", null, "(tbl_name='" + String.valueOf(tableName).replace("'", "''") + "')", "1", db, null, null);
        // The query in sqlite_master uses limit "1", so the count is 0 or 1. A null name is
        // searched as the text null via String.valueOf. Matching on tbl_name still answers
        // correctly, because indexes and triggers carry their table's tbl_name.
        int length = cursor.getCount();
        cursor.close();
        if (length > 0) {
            return true;
        }
        return false;
    }

    public ArrayList<String> getTables(SQLiteDatabase db) {
        String sql = "SELECT name FROM sqlite_master WHERE type='table'";
        // Unlike most wrappers here, this call is not wrapped in a catch, so a rawQuery failure
        // reaches the caller.
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> list = new ArrayList<String>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Walks every row from first to after-last, collecting column 0. An empty result
                // gives an empty list, never null.
                while (!cursor.isAfterLast()) {
                    String tableName = cursor.getString(0);
                    list.add(tableName);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }
}
