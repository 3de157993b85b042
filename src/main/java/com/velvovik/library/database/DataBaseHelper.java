/*
 * Opens and versions the app's SQLite databases: provider, per-mount compare, file sync, mounts,
 * chat and member. Synchronized static getters build one helper per database name, or per mount id
 * for compare databases, and cache it, so callers share it. The database itself opens on first
 * access, and SQLiteOpenHelper then calls onCreate or onUpgrade. Both callbacks choose work by
 * which known file name appears in the database path, and onUpgrade runs a fixed chain of step
 * methods for each supported old-to-new version pair. closeAllDB closes the cached helpers but
 * keeps them cached for reuse.
 */
package com.velvovik.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.velvovik.library.Config;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Tag used for the onCreate log line.
     */
    static final String LOG_TAG = "DataBaseHelper";

    /**
     * Compare helpers keyed by mount id, created lazily by getCompareDB; null until the first
     * compare database is requested.
     */
    private static SparseArray<DataBaseHelper> maps;

    /**
     * Cached file-sync helper; it stays non-null after closeAllDB, so later calls get the same
     * object back.
     */
    private static DataBaseHelper mFileSynDB;

    private static DataBaseHelper mMountDB;

    private static DataBaseHelper mChatDB;

    private static DataBaseHelper mProviderDB;

    private static DataBaseHelper mMemberDB;

    /**
     * Lazily builds the single provider helper at schema version 5; the class lock keeps two
     * threads from each making one.
     */
    public synchronized static DataBaseHelper getProviderDB(Context context) {
        if (mProviderDB == null) {
            mProviderDB = new DataBaseHelper(context, "provider.db", null, 5);
        }

        return mProviderDB;
    }

    /**
     * Returns one compare helper per mount id. For mount 7 the file is Config.getMountDBPath(7)
     * plus "compare.db", at version 5. Repeat calls with 7 return the cached instance, and each
     * new id adds an entry to maps.
     */
    public synchronized static DataBaseHelper getCompareDB(Context context, int mountId) {
        if (maps == null) {
            maps = new SparseArray<DataBaseHelper>();
        }

        if (maps.get(mountId) == null) {
            // The file name must contain "compare.db", because onCreate and onUpgrade pick the
            // schema by searching the path for that text.
            maps.put(mountId, new DataBaseHelper(context, Config.getMountDBPath(mountId) + "compare.db", 5));
        }

        return maps.get(mountId);
    }

    public synchronized static DataBaseHelper getFileSyncDB(Context context) {
        if (mFileSynDB == null) {
            mFileSynDB = new DataBaseHelper(context, Config.getUserPath() + "file_sync.db", 2);
        }

        return mFileSynDB;
    }

    /**
     * Mounts database at version 8; a file that exists at 4 through 7 is brought up by the
     * matching chain in onUpgrade.
     */
    public synchronized static DataBaseHelper getMountsDB(Context context) {
        if (mMountDB == null) {
            mMountDB = new DataBaseHelper(context, Config.getUserPath() + "mounts.db", 8);
        }

        return mMountDB;
    }

    public synchronized static DataBaseHelper getChatDB(Context context) {
        if (mChatDB == null) {
            mChatDB = new DataBaseHelper(context, Config.getUserPath() + "chat.db", 4);
        }

        return mChatDB;
    }

    /**
     * Member database at version 6. onCreate has no branch for it, so its schema work is only the
     * member upgrade steps, which alter whatever member_member_ tables exist.
     */
    public synchronized static DataBaseHelper getMemberDB(Context context) {
        if (mMemberDB == null) {
            mMemberDB = new DataBaseHelper(context, Config.getUserPath() + "member.db", 6);
        }

        return mMemberDB;
    }

    private DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Name is passed as given; with an absolute path the file goes there rather than in the app
     * database folder. No cursor factory is used.
     */
    public DataBaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Runs once when the file does not exist yet, inside the helper's creation transaction.
     * Branches test the path with contains, so a path matching none of the names gets no tables
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugFlag.logInfo(LOG_TAG, "onCreate");

        if (db.getPath().contains("compare.db")) {
            createCompareTables(db);
        } else if (db.getPath().contains("file_sync.db")) {
            createFileSyncTables(db);
        } else if (db.getPath().contains("mounts.db")) {
            // A fresh mounts database gets all three tables in their current form, so no mounts
            // upgrade step is needed at version 8.
            createMountsTable(db);
            createMountsRelative(db);
            createEntTable(db);
        } else if (db.getPath().contains("provider.db")) {
            createProviderTable(db);
        } else if (db.getPath().contains("chat.db")) {
            createChatDatelineTable(db);
        }
    }

    /**
     * Only the listed old/new pairs do anything; any other pair, such as provider 1 to 5, leaves
     * the schema as it is while the stored version still moves to the new number. Steps run in
     * ascending order because each assumes the columns from the one before. For example, mounts.db
     * at 6 opened at 8 runs updateMount6to7, then updateMount7to8.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db.getPath().contains("provider.db")) {
            if (oldVersion == 2 && newVersion == 5) {
                updateProvidVersion2to3(db);
                updateProvideVersion3to4(db);
                updateProvideVersion4to5(db);
            } else if (oldVersion == 4 && newVersion == 5) {
                updateProvideVersion4to5(db);
            } else if (oldVersion == 3 && newVersion == 5) {
                updateProvideVersion3to4(db);
                updateProvideVersion4to5(db);
            }
        } else if (db.getPath().contains("compare.db")) {
            if (oldVersion == 2 && newVersion == 5) {
                updateCompareVersion2to3(db);
                updateCompareVersion3to4(db);
                updateCompareVersion4to5(db);
            } else if (oldVersion == 4 && newVersion == 5) {
                updateCompareVersion4to5(db);
            } else if (oldVersion == 3 && newVersion == 5) {
                updateCompareVersion3to4(db);
                updateCompareVersion4to5(db);
            }
        } else if (db.getPath().contains("chat.db")) {
            if (oldVersion == 1 && newVersion == 4) {
                updateChatRecordVersion1to2(db);
                updateChatDbVersion2to3(db);
                updateChatDbVersion2to3(db);
                updateChatDbVersion3to4(db);
            } else if (oldVersion == 3 && newVersion == 4) {
                updateChatDbVersion3to4(db);
            } else if (oldVersion == 2 && newVersion == 4) {
                updateChatDbVersion2to3(db);
                updateChatDbVersion3to4(db);
            }
        } else if (db.getPath().contains("mounts.db")) {
            // Mount steps do not catch SQLiteException, so one failure ends onUpgrade, the
            // helper's transaction rolls back, and the version stays at the old number.
            if (oldVersion == 4 && newVersion == 8) {
                updateMounts4to5(db);
                updateMount5to6(db);
                updateMount6to7(db);
                updateMount7to8(db);
            } else if (oldVersion == 5 && newVersion == 8) {
                updateMount5to6(db);
                updateMount6to7(db);
                updateMount7to8(db);
            } else if (oldVersion == 7 && newVersion == 8) {
                updateMount7to8(db);
            } else if (oldVersion == 6 && newVersion == 8) {
                updateMount6to7(db);
                updateMount7to8(db);
            }
        } else if (db.getPath().contains("member.db")) {
            if (oldVersion == 1 && newVersion == 6) {
                updateMemberVersion1to2(db);
                updateMemberVersion2to3(db);
                updateMemberVersion3to4(db);
                updateMemberVersion4to5(db);
                updateMemberVersion5to6(db);
            } else if (oldVersion == 4 && newVersion == 6) {
                updateMemberVersion4to5(db);
                updateMemberVersion5to6(db);
            } else if (oldVersion == 2 && newVersion == 6) {
                updateMemberVersion2to3(db);
                updateMemberVersion3to4(db);
                updateMemberVersion4to5(db);
                updateMemberVersion5to6(db);
            } else if (oldVersion == 5 && newVersion == 6) {
                updateMemberVersion5to6(db);
            } else if (oldVersion == 3 && newVersion == 6) {
                // This pair uses a single combined step rather than chaining 3to4, 4to5 and 5to6.
                updateMemberVersion3to6(db);
            }
        } else if (db.getPath().contains("file_sync.db")) {
            if (oldVersion == 1 && newVersion == 2) {
                updateFileSync1to2(db);
            }
        }
    }

    /**
     * Adds email and phone to every table whose name starts with "member_member_" (the replace of
     * "%s" with an empty string leaves that prefix). Each ALTER has its own try, so if email
     * already exists the failure is printed and phone is still tried.
     */
    private void updateMemberVersion1to2(SQLiteDatabase db) {
        String memberTable = "member_member_%s".replace("%s", "");
        // Table names come from the live schema, because member tables are per-key tables whose
        // full names are not fixed.
        ArrayList<String> exitTables = UtilSQLite.getInstance().getTables(db);

        for (String table : exitTables) {
            if (table.startsWith(memberTable)) {

                try {
                    String sql = "ALTER TABLE " + table + " ADD COLUMN email varchar[50];";
                    db.execSQL(sql);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }

                try {
                    String sql = "ALTER TABLE " + table + " ADD COLUMN phone varchar[20];";
                    db.execSQL(sql);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void updateMemberVersion2to3(SQLiteDatabase db) {
        String memberTable = "member_member_%s".replace("%s", "");
        ArrayList<String> exitTables = UtilSQLite.getInstance().getTables(db);

        for (String table : exitTables) {
            // An error is printed and the loop goes on, so one table that already has uuid does
            // not stop the others.
            try {
                if (table.startsWith(memberTable)) {
                    String sql = "ALTER TABLE " + table + " ADD COLUMN uuid varchar[50];";
                    db.execSQL(sql);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateMemberVersion3to4(SQLiteDatabase db) {
        String memberTable = "member_member_%s".replace("%s", "");
        ArrayList<String> exitTables = UtilSQLite.getInstance().getTables(db);

        for (String table : exitTables) {
            try {
                if (table.startsWith(memberTable)) {
                    // Existing rows get -1 for membertype.
                    String sql = "ALTER TABLE " + table + " ADD COLUMN membertype INTEGER default -1;";
                    db.execSQL(sql);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateMemberVersion4to5(SQLiteDatabase db) {
        String memberTable = "member_member_%s".replace("%s", "");
        ArrayList<String> exitTables = UtilSQLite.getInstance().getTables(db);

        for (String table : exitTables) {
            try {
                if (table.startsWith(memberTable)) {
                    String sql = "ALTER TABLE " + table + " ADD COLUMN roleid varchar[100];";
                    db.execSQL(sql);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateMemberVersion5to6(SQLiteDatabase db) {
        String memberTable = "member_member_%s".replace("%s", "");
        ArrayList<String> exitTables = UtilSQLite.getInstance().getTables(db);

        for (String table : exitTables) {
            try {
                if (table.startsWith(memberTable)) {
                    String sql = "ALTER TABLE " + table + " ADD COLUMN memberletter varchar[20];";
                    db.execSQL(sql);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the columns of steps 3to4, 4to5 and 5to6 in one pass per table. All three ALTERs share
     * one try, so if membertype is already present the exception skips roleid and memberletter for
     * that table.
     */
    private synchronized void updateMemberVersion3to6(SQLiteDatabase db) {
        String memberTable = "member_member_%s".replace("%s", "");
        ArrayList<String> exitTables = UtilSQLite.getInstance().getTables(db);

        for (String table : exitTables) {
            if (table.startsWith(memberTable)) {

                try {
                    String sql = "ALTER TABLE " + table + " ADD COLUMN membertype INTEGER default -1;";
                    db.execSQL(sql);
                    sql = "ALTER TABLE " + table + " ADD COLUMN roleid varchar[100];";
                    db.execSQL(sql);
                    sql = "ALTER TABLE " + table + " ADD COLUMN memberletter varchar[20];";
                    db.execSQL(sql);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Existing compare_sync rows get type 0. A failure is printed and ignored, so the chain
     * carries on to the later steps.
     */
    void updateCompareVersion2to3(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE compare_sync ADD COLUMN type INTEGER default 0;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both ALTERs share one try; if file_url fails, photo_dateline is not added.
     */
    void updateCompareVersion3to4(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE compare_sync ADD COLUMN file_url varchar[1000];";
            db.execSQL(sql);

            sql = "ALTER TABLE compare_sync ADD COLUMN photo_dateline bigint;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    void updateCompareVersion4to5(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE compare_sync ADD COLUMN property varchar[300];";//文件扩展属性
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Existing rows get NULL for lastmessage, since no default is given.
     */
    void updateChatRecordVersion1to2(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE chat_dateline_record ADD COLUMN lastmessage TEXT";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat record tables are found by the "orgid_" prefix; each gets stat with default 0, and each
     * table's failure is caught on its own.
     */
    void updateChatDbVersion2to3(SQLiteDatabase db) {
        String recordTable = "orgid_%s".replace("%s", "");

        ArrayList<String> exitTables = UtilSQLite.getInstance()
                .getTables(db);

        for (String table : exitTables) {
            try {
                if (table.startsWith(recordTable)) {
                    String sql = "ALTER TABLE " + table + " ADD COLUMN stat INTEGER DEFAULT 0;";
                    db.execSQL(sql);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds sender_id (default 0) and messagefrom to each "orgid_" table. Both ALTERs share the
     * per-table try, so a failing sender_id skips messagefrom for that table only.
     */
    void updateChatDbVersion3to4(SQLiteDatabase db) {
        String recordTable = "orgid_%s".replace("%s", "");

        ArrayList<String> exitTables = UtilSQLite
                .getInstance().getTables(db);

        for (String table : exitTables) {
            try {
                if (table.startsWith(recordTable)) {
                    String sql = "ALTER TABLE " + table + " ADD COLUMN sender_id INTEGER DEFAULT 0;";
                    db.execSQL(sql);

                    sql = "ALTER TABLE " + table + " ADD COLUMN messagefrom VARCHAR[20];";
                    db.execSQL(sql);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds file_version to netinfo; existing rows are NULL. Errors are printed rather than
     * rethrown, unlike the account rebuild.
     */
    void updateProvideVersion3to4(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE netinfo ADD COLUMN file_version TEXT;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    void updateProvideVersion4to5(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE netinfo ADD COLUMN createdateline BIGINT default 0;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds account by copying it into account_backup, dropping and recreating account, then
     * copying the rows back. Any SQLiteException is rethrown, so the whole upgrade is rolled back.
     */
    void updateProvidVersion2to3(SQLiteDatabase db) {
        try {
            // The backup takes its columns from the SELECT; no types are declared.
            String sql = "CREATE TABLE account_backup(_id,domain,name,account_id); ";
            db.execSQL(sql);

            sql = "INSERT INTO account_backup SELECT _id,domain,name,account_id FROM account; ";
            db.execSQL(sql);

            // SQLite's ALTER TABLE cannot remove a column, so account_id is dropped by rebuilding
            // the table with only the three columns that remain.
            sql = "DROP TABLE account; ";
            db.execSQL(sql);

            // The rebuilt table has untyped columns and no key or UNIQUE rule; only
            // createTableAccount gives those to a fresh database.
            sql = "CREATE TABLE account(_id,domain,name); ";
            db.execSQL(sql);

            sql = "INSERT INTO account SELECT _id,domain,name FROM account_backup; ";
            db.execSQL(sql);

            sql = "DROP TABLE account_backup;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            throw e;
        }
    }

    /**
     * Adds the dateline column; a failure, such as the column already being present, is dropped
     * without logging.
     */
    void updateFileSync1to2(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE file_sync ADD COLUMN dateline bigint;";
            db.execSQL(sql);
        } catch (SQLiteException e) {
        }
    }

    /**
     * One row per uripath; a second insert with the same uripath breaks the primary key unless the
     * caller uses a conflict rule.
     */
    private void createFileSyncTables(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE file_sync"
                    + "(uripath varchar[500],member_id int,mount_id int,path varchar[50],"
                    + "filedate char[40],filesize bigint,status int,dateline bigint,"
                    + "PRIMARY KEY (uripath));";
            db.execSQL(sql);
        } catch (SQLiteException e) {
        }
    }

    /**
     * chat_dateline_record holds one row per orgid, keyed by orgid.
     */
    private void createChatDatelineTable(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE chat_dateline_record(orgid int,"
                    + "lastdateline bigint,getmessagedateline bigint,lastmessage TEXT,"
                    + "PRIMARY KEY (orgid));";
            db.execSQL(sql);
        } catch (SQLiteException e) {
        }
    }

    /**
     * The three tables share a try, so if one CREATE fails the later ones are skipped with no log
     * line. Paths use COLLATE NOCASE, so the keys "Docs/a.txt" and "docs/A.TXT" are the same row.
     */
    private void createCompareTables(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE compare_share(path varchar[1000] COLLATE NOCASE,dir int, "
                    + "synctype int,local int,org int,PRIMARY KEY (path));";
            db.execSQL(sql);

            sql = "CREATE TABLE compare_version(path varchar[1000] COLLATE NOCASE,version int,dateline bigint,"
                    + "changekey char[40],local int,org int,synctype int,PRIMARY KEY (path));";
            db.execSQL(sql);

            // compare_sync already holds type, file_url, photo_dateline and property, the columns
            // the compare upgrades add, so a new version 5 file matches an upgraded one.
            sql = "CREATE TABLE compare_sync(path varchar[1000] COLLATE NOCASE,"
                    + "parent varchar[1000] COLLATE NOCASE,"
                    + "filename varchar[40], dir int, filehash char[40],"
                    + "filesize bigint,uuidhash char[40],lasttime bigint,lastid int,"
                    + "lastname varchar[50],creatortime bigint,creatorid int,creatorname varchar[50],"
                    + "lock int,locktime bigint,lockid int,lockname varchar[50],"
                    + "status int,version int,diskversion int,actlast bigint,share int,publish INTEGER default 0,type INTEGER default 0,"
                    + "file_url varchar[1000],photo_dateline bigint,property varchar[400],PRIMARY KEY (path));";
            db.execSQL(sql);
        } catch (SQLiteException e) {
        }
    }

    /**
     * No try here: an error leaves onCreate, and the whole creation transaction rolls back.
     */
    private void createMountsTable(SQLiteDatabase db) {
        // Includes entid and allownotify, which updateMount5to6 and updateMount7to8 add to older
        // files.
        String sql = "CREATE TABLE compare_mounts(mountid int,name varchar[100],orgid int,orgname varchar[100],"
                + "use bigint,total bigint,orguse bigint,orgtotal bigint,orgdescription varchar[500],"
                + "orgfind int,orglogurl varchar[200],membertype int,orgbackground varchar[200],property TEXT,"
                + "orgtype INTEGER default 0,adddateline bigint default 0,entid int default 0,allownotify int default 1,"
                + "PRIMARY KEY (mountid));";
        db.execSQL(sql);
    }

    private void createMountsRelative(SQLiteDatabase db) {
        // Plain table with no key, so the same parent and sub pair can be stored more than once.
        String sql = "CREATE TABLE compare_mounts_relative (parent int,sub int);";
        db.execSQL(sql);
    }

    private void createEntTable(SQLiteDatabase db) {
        // Matches what updateMount5to6 and updateMount6to7 build together, with roles added as the
        // last column.
        String sql = "CREATE TABLE compare_ent(entid int,entname varchar[100],addtime varchar[30],property TEXT," +
                "adddateline int default 0,roles TEXT,PRIMARY KEY (entid));";
        db.execSQL(sql);
    }

    /**
     * Version 5 of the mounts schema only adds the relative table, built by the same method
     * onCreate uses.
     */
    private void updateMounts4to5(SQLiteDatabase db) {
        createMountsRelative(db);
    }

    /**
     * Adds entid to compare_mounts and creates compare_ent without roles; updateMount6to7 adds
     * roles next, so the 5-to-8 chain ends with the table createEntTable makes.
     */
    private void updateMount5to6(SQLiteDatabase db) {
        String sql = "ALTER TABLE compare_mounts ADD COLUMN entid  INTEGER default 0;";
        db.execSQL(sql);
        sql = "CREATE TABLE compare_ent(entid int,entname varchar[100],addtime varchar[30],property TEXT,adddateline int default 0,PRIMARY KEY (entid));";
        db.execSQL(sql);
    }

    private void updateMount6to7(SQLiteDatabase db) {
        String sql = "ALTER TABLE compare_ent ADD COLUMN roles  TEXT;";
        db.execSQL(sql);
    }

    private void updateMount7to8(SQLiteDatabase db) {
        String sql = "ALTER TABLE compare_mounts ADD COLUMN allownotify  INTEGER default 1;";
        db.execSQL(sql);
    }


    /**
     * Provider schema: netinfo first, then account; an error in either stops the rest and rolls
     * back creation.
     */
    void createProviderTable(SQLiteDatabase db) {
        createTableNetInfo(db);
        createTableAccount(db);
    }


    private void createTableNetInfo(SQLiteDatabase db) {

        // UNIQUE (uri,_data) ON CONFLICT REPLACE means inserting a row whose uri and _data match
        // an existing row deletes that row and stores the new one, which gets a new _id.
        // file_version and createdateline are here, so a fresh file needs no provider upgrade.
        String createTableSql = " CREATE TABLE netinfo ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uri TEXT NOT NULL, " +
                "_data TEXT NOT NULL," +
                "lastmodify INTEGER," +
                "mimetype TEXT," +
                "status INTEGER default 1 ," +
                "title TEXT," +
                "filehash TEXT," +
                "current INTEGER default 0, " +
                "total INTEGER," +
                "operation INTEGER default 0," +
                "mount_id INTEGER, " +
                "server_path TEXT, " +
                "type INTEGER," +
                "visible INTEGER default 0," +
                "sync INTEGER default 0," +
                "account TEXT NOT NULL," +
                "upload_server TEXT," +
                "upload_session TEXT," +
                "data_type INTEGER default 0," +
                "file_version TEXT," +
                "createdateline BIGINT default 0, " +
                "UNIQUE (uri,_data) ON CONFLICT REPLACE " +
                ") ";

        db.execSQL(createTableSql);
    }

    private void createTableAccount(SQLiteDatabase db) {

        // (domain,name) is unique with REPLACE, so re-adding an account swaps the old row for the
        // new one rather than failing.
        String createTableSql = " CREATE TABLE account ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "domain TEXT," +
                "name TEXT, "
                + "UNIQUE (domain,name) ON CONFLICT REPLACE " +
                ") ";
        db.execSQL(createTableSql);
    }

    /**
     * Closes the mounts, file-sync, chat and member helpers and every cached compare helper. The
     * references stay cached, so a later getter returns the same helper, and it opens the database
     * again on next access.
     */
    public static void closeAllDB() {
        if (mMountDB != null) {
            mMountDB.close();
        }

        if (maps != null) {
            // Walks maps by index and reads each helper through keyAt, so it reaches every mount
            // id stored so far.
            for (int i = 0; i < maps.size(); i++) {
                int key = maps.keyAt(i);
                SQLiteOpenHelper db = maps.get(key);
                db.close();
            }
        }

        if (mFileSynDB != null) {
            mFileSynDB.close();
        }

        if (mChatDB != null) {
            mChatDB.close();
        }

        if (mMemberDB != null) {
            mMemberDB.close();
        }
    }

}
