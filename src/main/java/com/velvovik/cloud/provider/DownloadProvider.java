/*
 * Serves two SQLite tables, account and netinfo, from a DataBaseHelper through the ContentProvider
 * query, insert, update and delete calls. A UriMatcher maps each table's collection path and its
 * numeric item path to a code. Item paths add an "_id = n" clause to the caller's selection. Every
 * insert, update and delete notifies observers of the given URI, and query registers its cursor on
 * that URI, so open cursors hear about later writes. Writes to netinfo stamp lastmodify with the
 * current time unless the caller supplies one.
 */
package com.velvovik.cloud.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;

public class DownloadProvider extends ContentProvider {
    static final String LOG_TAG = "ContentProviderEx";

    private static final int MATCH_ACCOUNT = 1;
    private static final int MATCH_ACCOUNT_ITEM = 2;

    private static final int MATCH_NET = 27;
    private static final int MATCH_NET_ITEM = 28;

    /**
     * Built with NO_MATCH, so any path not added below falls to each method's default case and
     * throws UnsupportedOperationException.
     */
    private static final UriMatcher mUriMatcher;

    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI("cn.xdf.woxue.teacher", "netinfo", MATCH_NET);
        // "#" matches a single all-digit segment, so the id later spliced into selection strings
        // is numeric; "netinfo/abc" matches nothing.
        mUriMatcher.addURI("cn.xdf.woxue.teacher", "netinfo/#", MATCH_NET_ITEM);
        mUriMatcher.addURI("cn.xdf.woxue.teacher", "account", MATCH_ACCOUNT);
        mUriMatcher.addURI("cn.xdf.woxue.teacher", "account/#", MATCH_ACCOUNT_ITEM);
    }

    private DataBaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        try {
            mOpenHelper = DataBaseHelper.getProviderDB(getContext());
            // Opening a writable database at creation makes SQLite errors show up here; on failure
            // the helper is closed and set to null.
            mOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            if (mOpenHelper != null) {
                mOpenHelper.close();
                mOpenHelper = null;
            }
        }
        // Reports success whether or not the database opened.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        boolean bRaw = false;
        int uriType = mUriMatcher.match(uri);
        switch (uriType) {
            case MATCH_ACCOUNT:
                qb.setTables("account");
                break;
            // The id is ANDed onto any caller selection. For example, "name = ?" on account/5
            // becomes "(name = ?) AND _id = 5". A null or empty selection becomes just "_id = 5".
            case MATCH_ACCOUNT_ITEM:
                if (!TextUtils.isEmpty(selection)) {
                    selection = "(" + selection + ") AND ";
                }
                // For account/5 the path segments are ["account", "5"], so index 1 is the id.
                selection = (selection == null ? "" : selection) + "_id = " + uri.getPathSegments().get(1);
                qb.setTables("account");
                break;
            case MATCH_NET:
                qb.setTables("netinfo");
                break;
            case MATCH_NET_ITEM:
                if (!TextUtils.isEmpty(selection)) {
                    selection = "(" + selection + ") AND ";
                }
                selection = (selection == null ? "" : selection) + "_id = " + uri.getPathSegments().get(1);
                qb.setTables("netinfo");
                break;
            default:
                throw new UnsupportedOperationException(
                        "Cannot query that URI: " + uri);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        Cursor c;
        if (bRaw) {
            c = db.rawQuery(selection, selectionArgs);
        } else {
            c = qb.query(db, projection, selection, selectionArgs, null, null,
                    sortOrder);
        }

        // Ties the cursor to this URI, so notifyChange calls from the write methods make it report
        // a change.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long ret = 0;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int uriType = mUriMatcher.match(uri);
        switch (uriType) {
            case MATCH_ACCOUNT:
                // SQLiteDatabase.insert returns -1 on failure, so the returned URI then ends in
                // -1.
                ret = db.insert("account", null, values);
                break;
            case MATCH_NET:
                // For example, netinfo values without lastmodify get the current millisecond time;
                // a caller-supplied value is kept.
                if (!values.containsKey("lastmodify"))
                    values.put("lastmodify", System.currentTimeMillis());
                ret = db.insert("netinfo", null, values);
                break;
            default:
                throw new UnsupportedOperationException(
                        "Cannot insert that URI: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        // Account rows get the incoming URI with the row id appended, e.g. account plus id 12
        // gives account/12; netinfo rows are built from NetColumns.CONTENT_URI instead.
        if (uriType == MATCH_ACCOUNT)
            return ContentUris.withAppendedId(uri, ret);
        return Uri.parse(DatabaseColumns.NetColumns.CONTENT_URI + "/" + ret);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int ret = 0;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int uriType = mUriMatcher.match(uri);
        // Account cases update and return inside the switch, while netinfo cases break out to the
        // shared update and timestamp code below.
        switch (uriType) {
            case MATCH_ACCOUNT:
                ret = db.update("account", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return ret;

            case MATCH_ACCOUNT_ITEM:
                if (!TextUtils.isEmpty(selection)) {
                    selection = "(" + selection + ") AND ";
                }
                selection = (selection == null ? "" : selection) + "_id = " + uri.getPathSegments().get(1);
                ret = db.update("account", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return ret;

            case MATCH_NET:
                // The collection URI updates with the caller's selection unchanged.
                break;
            case MATCH_NET_ITEM:
                if (!TextUtils.isEmpty(selection)) {
                    selection = "(" + selection + ") AND ";
                }
                selection = (selection == null ? "" : selection) + "_id = " + uri.getPathSegments().get(1);
                break;
            default:
                throw new UnsupportedOperationException(
                        "Cannot update that URI: " + uri);
        }
        // Every netinfo update refreshes lastmodify unless the caller sets it.
        if (!values.containsKey("lastmodify"))
            values.put("lastmodify", System.currentTimeMillis());
        ret = db.update("netinfo", values, selection,
                selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret = 0;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int uriType = mUriMatcher.match(uri);
        switch (uriType) {
            case MATCH_ACCOUNT:
                ret = db.delete("account", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return ret;

            case MATCH_ACCOUNT_ITEM:
                if (!TextUtils.isEmpty(selection)) {
                    selection = "(" + selection + ") AND ";
                }
                // parseId reads the last path segment, so account/7 gives 7, the same value
                // getPathSegments().get(1) would give.
                selection = (selection == null ? "" : selection) + "_id = " + ContentUris.parseId(uri);
                ret = db.delete("account", selection, selectionArgs);
                // Item cases break and notify after the switch, while collection cases notify and
                // return inside it; both reach the same notifyChange.
                break;

            case MATCH_NET:
                ret = db.delete("netinfo", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return ret;

            case MATCH_NET_ITEM:
                if (!TextUtils.isEmpty(selection)) {
                    selection = "(" + selection + ") AND ";
                }
                selection = (selection == null ? "" : selection) + "_id = " + ContentUris.parseId(uri);
                ret = db.delete("netinfo", selection, selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException(
                        "Cannot delete that URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }
}
