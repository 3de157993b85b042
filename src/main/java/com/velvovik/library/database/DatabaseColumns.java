/*
 * Gathers the names used with the local transfer database: the sync states, plus the content
 * address and column names of the netinfo table.
 */
package com.velvovik.library.database;

import android.net.Uri;

import com.velvovik.library.IConstant;

public class DatabaseColumns {

    /** The state of a compare_sync row; stored as its ordinal. */
    public enum SyncStatus {
        /**
         * Rows store the ordinal, so reordering these or inserting anywhere but at the end changes
         * the meaning of saved values. REMOTE is 0 and DISKDELETE is 5.
         */
        REMOTE, SYNCED, ADDED_UPLOAD_QUEQUE, UPLOADING, CANCELING, DISKDELETE
    }

    /** The netinfo table of DownloadProvider: one row per transfer. */
    public static class NetColumns {
        /**
         * Resolves only while a provider with the authority IConstant.DATA_BASE_AUTHORITY is
         * registered.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + IConstant.DATA_BASE_AUTHORITY + "/netinfo");

        public static final String ID = "_id";
        public static final String URI = "uri";
        public static final String DATA = "_data";
        public static final String MIMETYPE = "mimetype";
        public static final String STATUS = "status";
        public static final String TITLE = "title";
        public static final String FILEHASH = "filehash";
        public static final String CURRENT = "current";
        public static final String TOTAL = "total";
        public static final String MOUNT_ID = "mount_id";
        public static final String SERVER_PATH = "server_path";
        public static final String TYPE = "type";
        public static final String ACCOUNT = "account";
        public static final String FILE_VERSION = "file_version";
        public static final String CREATEDATELINE = "createdateline";
    }
}
