/*
 * Keeps a per-mount local SQLite copy of a remote file tree in step with the server, and reads and
 * writes the cached mount, enterprise and role records held in a shared mounts database.
 * Instances, one per mount id from getInstance, keep sync cursors in compare_version, where each
 * row pairs a path with a version and dateline. startToCompare asks HttpEngine.compareSync for
 * changes since each cursor, applies them to compare_sync in one transaction, saves the new
 * cursor, and pages again after a full batch. Applied changes can add cursor rows, so
 * startToCompare rereads the cursors and repeats until none appear. Static methods query
 * compare_mounts, compare_ent and compare_mounts_relative, and initMountsTable and initEntsTable
 * reconcile those tables with lists from the server.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.R;
import com.velvovik.library.data.CompareListData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.CompareVersion;
import com.velvovik.library.data.EntData;
import com.velvovik.library.data.EntRoleData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Per-mount sync state lives in instances and uses the compare database for mMountId; everything
 * that touches the shared mounts database is static and needs no instance.
 */
public class CompareMananger {

    /** 对比数据需要获取的列 */
    public static final String[] syncCols = new String[]{
            "path",
            "parent",
            "dir",
            "filehash",
            "filesize",
            "uuidhash",
            "lasttime",
            "lastid",
            "lastname",
            "creatortime",
            "creatorid",
            "creatorname",
            "lock",
            "locktime",
            "lockid",
            "lockname",
            "status",
            "version",
            "diskversion",
            "actlast",
            "file_url",
            "photo_dateline"
    };

    /**
     * Page size for a compare batch. getCompareData asks for the next batch after a full one.
     */
    public static final int COMPARE_LIST_SIZE = 1000;

    /**
     * Chooses which per-mount compare database getCompareDB opens; it is set once, by the
     * constructor.
     */
    private int mMountId = 0;

    /**
     * Seeding through initVersion("") gives compare_version a root cursor with version 0 and
     * dateline 0, so the first startToCompare has a row to fetch from.
     */
    public CompareMananger(int mountId) {
        this.mMountId = mountId;
        initVersion("");
    }

    public int getMountId() {
        return mMountId;
    }

    /**
     * Instance cache keyed by mount id; it stays null until the first getInstance call, and
     * release sets it back to null.
     */
    private static SparseArray<CompareMananger> maps;

    /**
     * Synchronized so that two threads asking for the same mount id at once get one shared
     * instance; for example, getInstance(5) called twice returns the same object.
     */
    public synchronized static CompareMananger getInstance(int mountId) {

        if (maps == null) {
            maps = new SparseArray<>();
        }

        if (maps.get(mountId) == null) {
            maps.put(mountId, new CompareMananger(mountId));
        }

        return maps.get(mountId);
    }

    /**
     * Forgets every cached instance, so later getInstance calls build new ones. Their initVersion
     * calls leave existing cursor rows unchanged.
     */
    public static void release() {
        maps = null;
    }


    /**
     * Columns of compare_version; getCompareData joins them with commas for its insert of a new
     * cursor row.
     */
    public static final String[] versionCols = new String[]{
            "path",
            "version",
            "dateline",
            "changekey",
            "local",
            "org",
            "synctype"
    };

    /**
     * getAllVersionItem queries with a null projection and reads by these indexes, so they depend
     * on the table's column order starting with path, version, dateline and changekey.
     */
    public static int VERSION_COLUMN_PATH = 0;
    public static int VERSION_COLUMN_VERSION = 1;
    public static int VERSION_COLUMN_DATELINE = 2;
    public static int VERSION_COLUMN_CHANGEKEY = 3;


    /**
     * Writes a seed cursor row only when compare_version has no rows at all, so the path argument
     * only matters on the first run for a mount. Any exception from the query or insert is
     * swallowed.
     */
    public void initVersion(String path) {
        DebugFlag.logInfo("sql", "insertVersion=>" + mMountId + " path=>" + path);
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mMountId);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        if (db != null && db.isOpen()) {
            try {
                //查询所有
                Cursor c = db.query("compare_version", null, null, null, null, null, null);
                // A table that already holds any row, for any path, is left exactly as it is.
                if (c == null || c.getCount() == 0) {
                    // Single quotes in the path are doubled so that the value stays one SQL string
                    // literal; for example, a'b becomes 'a''b'.
                    String insertSql = "insert into compare_version"
                            + "(path,version,dateline,changekey) values('" + path.replace("'", "''") + "',0,0,'');";
                    db.execSQL(insertSql);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The position of each name here is the index the MOUNTS_COLUMN_* constants read, so both
     * lists must change together.
     */
    public static final String[] mountsCols = new String[]{
            "mountid ",
            "name",
            "use",//个人使用量
            "total",//个人配额
            "orgid",
            "orgname ",
            "orguse",//机构使用量
            "orgtotal",//机构配额
            "orglogurl",
            "orgfind",
            "orgdescription",
            "membertype",
            "property",
            "orgtype",
            "adddateline",
            "entid",
            "allownotify"
    };

    public static int MOUNTS_COLUMN_MOUNTID = 0;
    public static int MOUNTS_COLUMN_NAME = 1;
    public static int MOUNTS_COLUMN_USE = 2;
    public static int MOUNTS_COLUMN_TOTAL = 3;
    public static int MOUNTS_COLUMN_ORGID = 4;
    public static int MOUNTS_COLUMN_ORGNAME = 5;
    public static int MOUNTS_COLUMN_ORGUSE = 6;
    public static int MOUNTS_COLUMN_ORGTOTAL = 7;
    public static int MOUNTS_COLUMN_ORG_LOG_URL = 8;
    public static int MOUNTS_COLUMN_ORG_FIND = 9;
    public static int MOUNTS_COLUMN_ORG_DESCRIPTION = 10;
    public static int MOUNTS_COLUMN_MEMBERTYPE = 11;
    public static int MOUNTS_COLUMN_PROPERTY = 12;
    public static int MOUNTS_COLUMN_ORG_TYPE = 13;
    public static int MOUNTS_COLUMN_ADD_DATELINE = 14;
    public static int MOUNTS_COLUMN_ENT_ID = 15;
    public static int MOUNTS_COLUMN_ALLOW_NOTIFY = 16;

    /**
     * Passes orgId 0, so getMountData filters on mountid.
     */
    public static CompareMount getMountByMountId(int mountId) {
        return getMountData(mountId, 0);
    }

    /**
     * Passes mountId 0, so getMountData falls back to the orgid filter.
     */
    public static CompareMount getMountByOrgId(int orgId) {
        return getMountData(0, orgId);
    }

    /**
     * Never returns null. When the database isn't open, or no row matches, the caller gets a blank
     * CompareMount. Only the first matching row is read, and quota, addDateline and entId are not
     * filled in here.
     */
    private static CompareMount getMountData(int mountId, int orgId) {
        CompareMount data = new CompareMount();
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();

        if (db != null && db.isOpen()) {
            // A positive mountId wins. For example, (7, 0) gives "mountid =7", while (0, 12) gives
            // "orgid=12".
            String where = mountId > 0 ? "mountid =" + mountId : "orgid=" + orgId;
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts", mountsCols, where, null, db, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) cursor.close();
                return data;
            }

            if (cursor.moveToFirst()) {
                data.setMountId(cursor.getInt(MOUNTS_COLUMN_MOUNTID));
                data.setCreaterName(cursor.getString(MOUNTS_COLUMN_NAME));
                data.setOrgName(cursor.getString(MOUNTS_COLUMN_ORGNAME));
                data.setOrgDesc(cursor.getString(MOUNTS_COLUMN_ORG_DESCRIPTION));
                data.setOrgLogUrl(cursor.getString(MOUNTS_COLUMN_ORG_LOG_URL));
                data.setOrgFind(cursor.getInt(MOUNTS_COLUMN_ORG_FIND) == 1);
                data.setType(cursor.getInt(MOUNTS_COLUMN_MEMBERTYPE));
                data.setCreaterName(cursor.getString(MOUNTS_COLUMN_NAME));
                data.setOrgType(cursor.getInt(MOUNTS_COLUMN_ORG_TYPE));
                data.setOrgId(cursor.getInt(MOUNTS_COLUMN_ORGID));
                data.setProperty(cursor.getString(MOUNTS_COLUMN_PROPERTY), true);
                data.setAllowNotify(cursor.getInt(MOUNTS_COLUMN_ALLOW_NOTIFY) == 1);
            }
            cursor.close();
        }
        return data;
    }

    /**
     * Returns 0 when the database isn't open or no row has this orgid, and callers cannot tell
     * that apart from a stored entid of 0.
     */
    public static int getEntIdFromOrgId(int orgId) {
        int entId = 0;
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        if (db != null && db.isOpen()) {
            String where = "orgid=" + orgId;
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts", new String[]{"entid"}, where, null, db, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) cursor.close();
            } else {
                if (cursor.moveToFirst()) {
                    entId = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return entId;
    }

    /**
     * Same lookup keyed by mount id; 0 again stands both for "not found" and for a stored entid of
     * 0.
     */
    public static int getEntIdFromMountId(int mountId) {
        int entId = 0;
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        if (db != null && db.isOpen()) {
            String where = "mountid =" + mountId;
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts", new String[]{"entid"}, where, null, db, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) cursor.close();
            } else {
                if (cursor.moveToFirst()) {
                    entId = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return entId;
    }

    /**
     * Removes every mount row with this orgid. The org's chat table is dropped only when the
     * database opened, so the two deletions happen together or not at all.
     */
    public static void deleteMountData(int orgId) {

        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();

        if (db != null && db.isOpen()) {
            String where = "orgid=" + orgId;
            UtilSQLite.getInstance().delete("compare_mounts", where, null, db);

            //删除群聊
            ChatDataManager.getInstance().deleteChatTable(orgId);
        }
    }

    /**
     * Updates allownotify only when a row for the mount already exists; a missing mount is not
     * inserted.
     */
    public static void updateNotifyState(int mountId, int notify) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

        String where = "mountid =" + mountId;
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts", null, where, null, db, null, null);
        ContentValues values = new ContentValues();
        values.put("allownotify", notify);
        // The existence check reads all columns only to learn the row count before the update
        // runs.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                UtilSQLite.getInstance().update("compare_mounts", values, "mountid =" + mountId, null, db);
            }
            cursor.close();
        }
    }

    /**
     * Upsert keyed by mount id, run inside the caller's transaction. Optional fields are put only
     * when they carry a value, meaning a positive id, non-empty text, a type other than -1 or a
     * positive addDateline. An update therefore keeps the stored column for any absent field,
     * while the quota fields, orgfind, orglogurl, entid and allownotify are always written.
     */
    private static void initMountData(CompareMount item, SQLiteDatabase db) {

        DebugFlag.logInfo("sql", "insert mountId:" + item.getMountId());
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts", null, "mountid =" + item.getMountId(), null, db, null, null);
        ContentValues values = new ContentValues();
        if (item.getMountId() > 0) {
            values.put("mountid ", item.getMountId());
        }

        if (!TextUtils.isEmpty(item.getCreaterName())) {
            values.put("name", item.getCreaterName());
        }
        if (item.getOrgId() > 0) {
            values.put("orgid", item.getOrgId());
        }
        if (!TextUtils.isEmpty(item.getOrgName())) {
            values.put("orgname ", item.getOrgName());
        }
        values.put("orgtotal", item.getOrgTotal());
        values.put("orguse", item.getOrgUse());
        values.put("use", item.getUse());
        values.put("total", item.getTotal());

        if (!TextUtils.isEmpty(item.getOrgDesc())) {
            values.put("orgdescription", item.getOrgDesc());
        }

        values.put("orgfind", item.isOrgFind() ? 1 : 0);
        values.put("orglogurl", item.getOrgLogUrl());

        // A type of -1 means unset, so membertype stays as stored on update.
        if (item.getType() != -1) {
            values.put("membertype", item.getType());
        }
        if (!TextUtils.isEmpty(item.getProperty())) {
            values.put("property", item.getProperty());
        }
        if (item.getOrgType() != -1) {
            values.put("orgtype", item.getOrgType());
        }

        if (item.getAddDateline() > 0) {
            values.put("adddateline", item.getAddDateline());
        }
        values.put("entid", item.getEntId());
        values.put("allownotify", item.isAllowNotify() ? 1 : 0);

        String cols = Util.strArrayToString(mountsCols, ",");
        // A row that exists for this mount id is updated in place; otherwise a new row is
        // inserted.
        if (cursor != null && cursor.getCount() > 0) {
            UtilSQLite.getInstance().update("compare_mounts", values, "mountid =" + item.getMountId(), null, db);
        } else {
            UtilSQLite.getInstance().insert("compare_mounts", cols, values, db);
        }
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Returns every cursor row as a CompareVersion. The list is empty, never null, when the
     * database isn't open or the query gives no cursor, and changekey is not carried over.
     */
    public ArrayList<CompareVersion> getAllVersionItem() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mMountId);
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        ArrayList<CompareVersion> list = new ArrayList<>();
        if (db != null && db.isOpen()) {
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_version", null, null, null, db, null, null);
            if (cursor == null) {
                return list;
            }

            // On an empty cursor, isAfterLast is already true after moveToFirst, so the loop body
            // never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(VERSION_COLUMN_PATH);
                int version = cursor.getInt(VERSION_COLUMN_VERSION);
                long dateline = cursor.getLong(VERSION_COLUMN_DATELINE);
                CompareVersion data = new CompareVersion(path, version, dateline);
                list.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return list;
    }


    /**
     * Counts mounts whose membertype equals the SUPER_MANAGER ordinal. Passing false for
     * withHideInMenu keeps hidden mounts in the count.
     */
    public static int getMountCountCreated() {
        String where = "membertype=" + CompareMount.MemberType.SUPER_MANAGER.ordinal();
        return getAllMounts(where, null, false).size();
    }


    /**
     * The selection is raw SQL, or null for every row, and the results are sorted by member type
     * and then by add time. Passing true leaves out mounts whose property data marks them hidden;
     * passing false returns them all.
     */
    public static ArrayList<CompareMount> getAllMounts(String selection, String limit, boolean withHideInMenu) {
        String orderBy = "membertype ASC,adddateline ASC";
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        ArrayList<CompareMount> list = new ArrayList<>();
        if (db != null && db.isOpen()) {
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts", mountsCols, selection,
                    limit, db, orderBy, null);
            if (cursor == null) {
                return list;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int mountId = cursor.getInt(MOUNTS_COLUMN_MOUNTID);
                String name = cursor.getString(MOUNTS_COLUMN_NAME);
                String orgName = cursor.getString(MOUNTS_COLUMN_ORGNAME);
                int orgId = cursor.getInt(MOUNTS_COLUMN_ORGID);

                long total = cursor.getLong(MOUNTS_COLUMN_TOTAL);
                long use = cursor.getLong(MOUNTS_COLUMN_USE);
                long orgUse = cursor.getLong(MOUNTS_COLUMN_ORGUSE);
                long orgTotal = cursor.getLong(MOUNTS_COLUMN_ORGTOTAL);

                String orgLogUrl = cursor.getString(MOUNTS_COLUMN_ORG_LOG_URL);
                boolean orgFind = cursor.getInt(MOUNTS_COLUMN_ORG_FIND) == 1;
                String orgDescription = cursor.getString(MOUNTS_COLUMN_ORG_DESCRIPTION);

                int memberType = cursor.getInt(MOUNTS_COLUMN_MEMBERTYPE);
                String property = cursor.getString(MOUNTS_COLUMN_PROPERTY);
                int orgType = cursor.getInt(MOUNTS_COLUMN_ORG_TYPE);

                long addDateline = cursor.getLong(MOUNTS_COLUMN_ADD_DATELINE);
                int entId = cursor.getInt(MOUNTS_COLUMN_ENT_ID);
                boolean allowNotify = cursor.getInt(MOUNTS_COLUMN_ALLOW_NOTIFY) == 1;

                CompareMount data = new CompareMount(mountId, name, orgId, entId, orgName, use, total, orgUse,
                        orgTotal, orgLogUrl, orgDescription, orgFind, memberType, property, orgType, addDateline,
                        allowNotify);

                //withHideInMenu为true时不加入隐藏的库
                if (data.getPropertyData().isHide()) {
                    // For example, a hidden mount appears in getAllMounts(null, null, false) but
                    // not in getAllMounts(null, null, true).
                    if (!withHideInMenu) {
                        list.add(data);
                    }
                } else {
                    list.add(data);
                }

                cursor.moveToNext();
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Appends to the caller's lists without clearing them, keeping both lists in the same row
     * order so that index i pairs a mount id with its org id. Either list may be null to skip it,
     * and hidden mounts are included.
     */
    public static void getMountAndOrgIds(ArrayList<Integer> mountIds, ArrayList<Integer> orgIds) {
        String orderBy = "membertype ASC,adddateline ASC";
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();

        if (db != null && db.isOpen()) {
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts", new String
                            []{
                            "mountid ",
                            "orgid"
                    }, null, null, db, orderBy,
                    null);
            if (cursor == null) {
                return;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int mountId = cursor.getInt(0);
                int orgId = cursor.getInt(1);

                if (mountIds != null) {
                    mountIds.add(mountId);
                }

                if (orgIds != null) {
                    orgIds.add(orgId);
                }

                cursor.moveToNext();
            }
            cursor.close();
        }

    }

    /**
     * Groups org mounts by ent id, leaving out personal mounts (orgid 0) and BOOKER members. Only
     * mounts whose entId matches a known ent, including the built-in ent 0, are kept. Hidden
     * mounts are dropped at add time, so an ent whose mounts are all hidden still gets a key with
     * an empty list.
     */
    public static SparseArray<ArrayList<CompareMount>> getMountsGroupByEntName() {
        SparseArray<ArrayList<CompareMount>> map = new SparseArray<>();
        String selection = "orgid!=0 AND " + "membertype!=" + CompareMount.MemberType.BOOKER.ordinal();
        ArrayList<CompareMount> list = getAllMounts(selection, null, false);
        // Passing true adds the ent with id 0, so org mounts stored with entid 0 land under key 0.
        ArrayList<EntData> entList = getAllEnts(true);
        //去除不是自己企业的mount
        for (CompareMount compareMount : list) {
            // A mount is added once per ent entry that has its entId; an entId that appears twice
            // in compare_ent would add the mount twice.
            for (EntData entData : entList) {
                if (compareMount.getEntId() == entData.getEntId()) {
                    int entId = entData.getEntId();
                    if (map.get(entId) == null) {
                        map.put(entId, new ArrayList<CompareMount>());
                    }
                    ArrayList<CompareMount> compareMounts = map.get(entId);
                    if (!compareMount.getPropertyData().isHide()) {
                        compareMounts.add(compareMount);
                    }

                }
            }
        }


        return map;
    }


    /**
     * When containMine is true, a built-in first entry with entId 0 and a name taken from a string
     * resource is put ahead of the stored ents, even if the database isn't open. Roles are not
     * loaded, so each entry gets null roles.
     */
    public static ArrayList<EntData> getAllEnts(boolean containMine) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        ArrayList<EntData> list = new ArrayList<>();

        if (containMine) {
            EntData data = new EntData();
            data.setEntId(0);
            data.setEntName(CustomApplication.getInstance().getString(R.string.slding_menu_header_my_cloud_lib));
            list.add(0, data);
        }

        if (db != null && db.isOpen()) {
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_ent", entsCols, null,
                    null, db, null, null);
            if (cursor == null) {
                return list;
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int entId = cursor.getInt(ENTS_COLUMN_ENTID);
                String entName = cursor.getString(ENTS_COLUMN_ENTNAME);
                String addTime = cursor.getString(ENTS_COLUMN_ADDTIME);
                String property = cursor.getString(ENTS_COLUMN_PROPERTY);
                int addDateline = cursor.getInt(ENTS_COLUMN_ADDDATELINE);

                EntData data = new EntData(entId, entName, property, addTime, addDateline, null);
                list.add(data);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Ids come only from compare_ent, so the built-in ent 0 that getAllEnts can add never appears
     * here.
     */
    public static ArrayList<Integer> getAllEntIds() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        if (db != null && db.isOpen()) {
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_ent", new String []{"entid"}, null,
                    null, db, null, null);
            if (cursor == null) {
                return new ArrayList<>();
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int entId = cursor.getInt(0);
                list.add(entId);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return list;
    }


    /**
     * Returns null when the database isn't open, the query gives no cursor, or no row has this
     * entid. Roles are left null.
     */
    public static EntData getEntDataFromEntId(int entId) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        EntData data = null;
        if (db != null && db.isOpen()) {

            String selecttion = "entid=" + entId;
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_ent", entsCols, selecttion,
                    null, db, null, null);
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToFirst()) {
                String entName = cursor.getString(ENTS_COLUMN_ENTNAME);
                String addTime = cursor.getString(ENTS_COLUMN_ADDTIME);
                String property = cursor.getString(ENTS_COLUMN_PROPERTY);
                int addDateline = cursor.getInt(ENTS_COLUMN_ADDDATELINE);

                data = new EntData(entId, entName, property, addTime, addDateline, null);
            }
            cursor.close();
        }

        return data;
    }

    /**
     * Reads the stored roles text for the ent and lets EntData turn it into role objects. When no
     * row matches, the empty list created at the start is returned.
     */
    public static ArrayList<EntRoleData> getRoleDatasFromEnt(int entId) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        ArrayList<EntRoleData> list = new ArrayList<>();

        if (db != null && db.isOpen()) {

            String selection = "entid=" + entId;
            Cursor cursor = UtilSQLite.getInstance().openQuery("compare_ent", entsCols, selection,
                    null, db, null, null);
            if (cursor == null) {
                return list;
            }

            if (cursor.moveToFirst()) {
                String entName = cursor.getString(ENTS_COLUMN_ENTNAME);
                String addTime = cursor.getString(ENTS_COLUMN_ADDTIME);
                String property = cursor.getString(ENTS_COLUMN_PROPERTY);
                int addDateline = cursor.getInt(ENTS_COLUMN_ADDDATELINE);
                String roles = cursor.getString(ENTS_COLUMN_ROLES);

                EntData data = new EntData(entId, entName, property, addTime, addDateline, roles);
                list =  data.getRoleList();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Maps role id to role name. When two roles share an id, the later one in the list wins.
     */
    public static SparseArray<String> getRoleNamesFromEnt(int entId) {

        SparseArray<String> sparseArray = new SparseArray<>();
        ArrayList<EntRoleData> roleList = getRoleDatasFromEnt(entId);
        for (EntRoleData roleData : roleList) {
            sparseArray.put(roleData.getId(), roleData.getName());
        }

        return sparseArray;
    }


    /**
     * The order here sets the ENTS_COLUMN_* indexes used when reading compare_ent, and is also the
     * column list joined for inserts.
     */
    public static final String[] entsCols = new String[]{
            "entid",
            "entname",
            "addtime",
            "property",
            "adddateline",
            "roles",
    };

    public static int ENTS_COLUMN_ENTID = 0;
    public static int ENTS_COLUMN_ENTNAME = 1;
    public static int ENTS_COLUMN_ADDTIME = 2;
    public static int ENTS_COLUMN_PROPERTY = 3;
    public static int ENTS_COLUMN_ADDDATELINE = 4;
    public static int ENTS_COLUMN_ROLES = 5;

    /**
     * An empty key leaves changekey as stored, while the path is bound as a parameter. For
     * example, (path, 12, 1600, "") runs "update compare_version set version=12,dateline=1600
     * where path=?". A path with no row changes nothing, and SQL errors are only logged.
     */
    public void updateVersion(String path, int version, long dateline, String key) {
        String updatesql = "update compare_version set version=" + version + ",dateline=" + dateline;
        updatesql += TextUtils.isEmpty(key) ? "" : " ,changekey='" + key.replace("'", "''") + "'";
        updatesql += " where path=?";
        DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(), mMountId);
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        try {
            db.execSQL(updatesql, new Object[]{path});
        } catch (Exception e) {
            DebugFlag.logDB("sql", "updateVersion:" + e.getMessage());
        }
    }

    /**
     * Always leaves changekey unchanged, because the empty key drops that clause.
     */
    public void updateVersion(String path, int version, long dateline) {
        DebugFlag.logInfo("sql", "updateVersion:path=>" + path + " version=>" + version + " dateline=>" + dateline);
        updateVersion(path, version, dateline, "");
    }

    /**
     * First takes a snapshot of every cursor and fetches changes for each one. Those fetches can
     * add cursor rows, so the table is read again and only paths missing from the snapshot are
     * fetched next. The method then calls itself again when there were any, and stops after a pass
     * adds no new rows.
     */
    public void startToCompare(boolean init) {
        DebugFlag.logInfo("sql", "startToCompare,init:" + init);
        ArrayList<CompareVersion> list = getAllVersionItem();
        if (list == null) {
            return;
        }

        for (CompareVersion compareVersion : list) {
            getCompareData(compareVersion.getFullPath(), compareVersion.getVersion(), compareVersion.getDateline(), init);
        }

        ArrayList<CompareVersion> shareList = getAllVersionItem();
        //过滤出新增的数据
        for (Iterator<CompareVersion> it = shareList.iterator(); it.hasNext(); ) {
            CompareVersion shareitVerssion = it.next();
            //比对之前的数据
            for (CompareVersion itVersion : list) {
                if (itVersion.getFullPath().equals(shareitVerssion.getFullPath())) {
                    it.remove();
                }
            }
        }

        for (CompareVersion compareVersion : shareList) {
            getCompareData(compareVersion.getFullPath(), compareVersion.getVersion(), compareVersion.getDateline(), init);
        }

        // The recursive pass fetches every cursor again, including ones already done. Their
        // versions have been advanced, so they ask only for changes since then.
        if (shareList.size() > 0) {
            startToCompare(init);
        }

        DebugFlag.logInfo("sql", "endCompare");
    }


    /**
     * Requests the changes after (version, dateline) for one path, with the init flag sent as 1 or
     * 0. A null response or a null list is ignored. A code other than 200 is only logged, and the
     * cursor is not moved, so the same range is asked for on the next compare.
     */
    private void getCompareData(String fullPath, int version, long dateline, boolean init) {
        DebugFlag.logInfo("sql", "getCompareData :"
                + "mountId=>" + mMountId
                + "fullPath=>" + fullPath
                + " version=>" + version
                + " dateline=>" + dateline);
        CompareListData listData = HttpEngine.getInstance().compareSync(fullPath, mMountId, version, dateline, init ? 1 : 0,
                0);
        if (listData == null) {
            return;
        }

        ArrayList<FileData> list = listData.getList();
        if (list == null) {
            return;
        }

        if (listData.getCode() == 200) {
            DebugFlag.logInfo("sql", "check insert update delete size" + list.size());
            DataBaseHelper dataBaseHelper = DataBaseHelper.getCompareDB(CustomApplication.getInstance(),
                    mMountId);
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                db.beginTransaction();
                for (FileData data : list) {

                    //如果数据库里不存在，而cmd==0,忽略操作
                    String where = "path=" +
                            "'" + data.getFullpath().replace("'", "''") + "'";
                    String[] from = new String[]{"status"};
                    Cursor c = db.query("compare_sync", from, where, null, null, null, null);

                    int status = DatabaseColumns.SyncStatus.REMOTE.ordinal();
                    if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                        status = c.getInt(0);
                    }

                    // Deletes the entry and any cursor row for that exact path, unless the local
                    // row is UPLOADING. With no local row, both deletes match nothing.
                    if (data.getCmd() == 0) {
                        if (status != DatabaseColumns.SyncStatus.UPLOADING.ordinal()) {
                            db.delete("compare_sync", "path" +
                                    "=" + "'" + data.getFullpath().replace("'", "''") + "'", null);
                            db.delete("compare_version", "path" + "=" +
                                    "'" + data.getFullpath().replace("'", "''") + "'", null);
                        }
                    } else if (data.getCmd() == -1) {
                        //目录失效不做操作
                    } else {
                        //1.如果数据库里有目录或文件本身，update 2:没有就做insert 3:本地状态不是UPLOADING，才更新
                        if (c == null || c.getCount() == 0) {
                            //如果不存在，insert
                            ContentValues values = new ContentValues();
                            values.put("path", data.getFullpath());
                            values.put("parent", data.getUpFullpath());
                            values.put("filename", data.getFilename());
                            values.put("dir", data.getDir());
                            values.put("filehash", data.getFilehash());
                            values.put("filesize", data.getFilesize());
                            values.put("uuidhash", data.getUuidHash());
                            values.put("lasttime", data.getDateline());
                            values.put("lastid", data.getLastMemberId());
                            values.put("lastname",
                                    data.getLastMemberName());
                            values.put("creatortime", data.getCreateTime());
                            values.put("creatorid", data.getCreateId());
                            values.put("creatorname", data.getCreateMemberName());
                            // New entries start unlocked, with status REMOTE and diskversion 0.
                            values.put("locktime", 0);
                            values.put("lockid", 0);
                            values.put("lockname", "");
                            values.put("status",
                                    DatabaseColumns.SyncStatus.REMOTE.ordinal());
                            values.put("diskversion", 0);
                            values.put("actlast", 0);
                            values.put("photo_dateline", data.getDateline());
                            db.insert("compare_sync", Util.strArrayToString(syncCols, ","),
                                    values);

                            //cmd>=1000时加入version
                            if (data.getCmd() >= 1000) {
                                ContentValues cmdValues = new ContentValues();
                                cmdValues.put("path", data.getFullpath());
                                cmdValues.put("dateline", listData
                                        .getDateline());
                                cmdValues.put("synctype", 0);
                                cmdValues.put("changekey", "");
                                db.insert("compare_version", Util.strArrayToString
                                                (versionCols, ","),
                                        cmdValues);
                            }
                        } else if (status != DatabaseColumns.SyncStatus.UPLOADING.ordinal()) {
                            //如果存在，更新
                            ContentValues values = new ContentValues();
                            values.put("path", data.getFullpath());
                            values.put("parent", data.getUpFullpath());
                            values.put("filename", data.getFilename());
                            values.put("dir", data.getDir());
                            values.put("filehash", data.getFilehash());
                            values.put("filesize", data.getFilesize());
                            values.put("uuidhash", data.getUuidHash());
                            values.put("lasttime", data.getDateline());
                            values.put("lastid", data.getLastMemberId());
                            values.put("lastname",
                                    data.getLastMemberName());
                            values.put("lockname", "");
                            db.update("compare_sync", values,
                                    "path" + "=" + "'" + data
                                            .getFullpath().replace("'", "''") + "'",
                                    null);
                        }
                    }

                    // Closed for each item, so one cursor is open per loop step.
                    if (c != null) {
                        c.close();
                    }

                }
                // Commits every change in the batch at once, before the cursor update below.
                db.setTransactionSuccessful();
                db.endTransaction();
            }

            //继续新的compare
            updateVersion(listData.getRequestPath(), listData.getVersion(), listData.getDateline());
            // The new version and dateline are saved before the next page is requested. A full
            // batch means more may remain, so the same path is asked again from that
            // point. For example, 2,500 changes take three requests: 1000, 1000, then 500.
            if (list.size() >= COMPARE_LIST_SIZE) {
                // Each further page is a nested call, so one path is followed page by page until a
                // batch comes back with fewer than COMPARE_LIST_SIZE items.
                getCompareData(listData.getRequestPath(), listData.getVersion(), listData.getDateline(), init);
            }
        } else {
            DebugFlag.logInfo("compare", listData.getErrorMsg());
        }

    }


    /**
     * 查询sub的父mountId并加入list
     *
     * @param sub  子mountId
     * @param list 存放父mountId
     * @return 是否找到父mountId
     */
    public static boolean getParentBySub(int sub, ArrayList<Integer> list) {

        // Only the first matching row is read, so at most one parent is appended, and the list
        // passed in must not be null.
        boolean hasParent = false;
        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        String where = "sub=" + sub;
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts_relative", new String[]{
                "parent"
        }, where, null, db, null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int parent = cursor.getInt(0);
            list.add(parent);
            hasParent = true;
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasParent;
    }


    /**
     * Climbs the sub-to-parent chain. When parent is not 0, it looks for that ancestor and fills
     * the list from the ancestor back down toward sub; for example, with S→A→B and parent B, the
     * list gets [B, A]. When parent is 0, it stops at the first ancestor that isn't hidden; with
     * S→A(hidden)→B, the list gets [B, A]. It returns false when no such ancestor exists or a
     * mount row is missing.
     */
    public static boolean getRootMountListSub(int sub, int parent, ArrayList<CompareMount> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        ArrayList<Integer> parentList = new ArrayList<>();
        if (!getParentBySub(sub, parentList)) {
            return false;
        }
        // getParentBySub returns at most one id, so this loop runs once and either finds the
        // target or recurses one level up.
        if (parent != 0) {
            for (int i = 0; i < parentList.size(); i++) {
                if (parentList.get(i) == parent) {
                    CompareMount mount = new CompareMount();
                    if (getMount(parentList.get(i), mount)) {
                        list.add(mount);
                        return true;
                    } else {
                        return false;
                    }
                } else if (getRootMountListSub(parentList.get(i), parent, list)) {
                    CompareMount mount = new CompareMount();
                    if (getMount(parentList.get(i), mount)) {
                        list.add(mount);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else if (!parentList.isEmpty()) {
            //只检查第一个父mount
            CompareMount mount = new CompareMount();
            // When property data is null, the climb stops and the method returns false.
            if (getMount(parentList.get(0), mount) && mount.getPropertyData() != null) {
                if (!mount.getPropertyData().isHide()) {
                    list.add(mount);
                    return true;
                } else if (getRootMountListSub(parentList.get(0), parent, list)) {
                    list.add(mount);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Fills the caller's object and returns true when a row exists; otherwise the object is left
     * untouched. Unlike getMountData, it also sets the quota fields, addDateline and entId.
     */
    public static boolean getMount(int mountId, CompareMount mount) {
        boolean result = false;

        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        String where = "mountid =" + mountId;
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_mounts", mountsCols,
                where, null, db, null, null);
        if (cursor == null) {
            return false;
        } else {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                mount.setMountId(mountId);
                mount.setCreaterName(cursor.getString(MOUNTS_COLUMN_NAME));
                mount.setOrgName(cursor.getString(MOUNTS_COLUMN_ORGNAME));
                mount.setOrgId(cursor.getInt(MOUNTS_COLUMN_ORGID));
                mount.setTotal(cursor.getLong(MOUNTS_COLUMN_TOTAL));
                mount.setUse(cursor.getLong(MOUNTS_COLUMN_USE));
                mount.setOrgUse(cursor.getLong(MOUNTS_COLUMN_ORGUSE));
                mount.setOrgTotal(cursor.getLong(MOUNTS_COLUMN_ORGTOTAL));
                mount.setOrgLogUrl(cursor.getString(MOUNTS_COLUMN_ORG_LOG_URL));
                mount.setOrgFind(cursor.getInt(MOUNTS_COLUMN_ORG_FIND) == 1);
                mount.setOrgDesc(cursor.getString(MOUNTS_COLUMN_ORG_DESCRIPTION));
                mount.setType(cursor.getInt(MOUNTS_COLUMN_MEMBERTYPE));
                mount.setProperty(cursor.getString(MOUNTS_COLUMN_PROPERTY), true);
                mount.setOrgType(cursor.getInt(MOUNTS_COLUMN_ORG_TYPE));
                mount.setAddDateline(cursor.getLong(MOUNTS_COLUMN_ADD_DATELINE));
                mount.setEntId(cursor.getInt(MOUNTS_COLUMN_ENT_ID));
                mount.setAllowNotify(cursor.getInt(MOUNTS_COLUMN_ALLOW_NOTIFY) == 1);
                result = true;
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Reconciles the cached mounts with the server list, using CompareMount.equals. For example, a
     * cache of {1, 2, 3} and a server list of {1 unchanged, 2 changed, 4 new} leave {3} for
     * deletion and {2, 4} to write; 2 is updated, 4 is inserted and 3 is deleted, all in one
     * transaction.
     */
    public static void initMountsTable(ArrayList<CompareMount> list) {

        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();


        // Passing false keeps hidden mounts in the cache list, so they are compared and can be
        // deleted like the rest.
        ArrayList<CompareMount> cacheList = getAllMounts(null, null, false);
        ArrayList<CompareMount> sameList = new ArrayList<>();
        //找出被移除数据及相同的数据
        for (Iterator<CompareMount> itCache = cacheList.iterator(); itCache.hasNext(); ) {
            CompareMount cacheData = itCache.next();
            for (CompareMount newData : list) {
                if (cacheData.equals(newData)) {
                    itCache.remove();//含当前id的全部移除
                    sameList.add(newData);
                } else if (cacheData.getMountId() == newData.getMountId()) {
                    itCache.remove();//含当前id的全部移除
                }
            }
        }

        DebugFlag.logInfo("sql", "initMountsTable:same list:" + sameList.size());

        //移除相同数据
        for (Iterator<CompareMount> itFromNet = list.iterator(); itFromNet.hasNext(); ) {
            CompareMount newData = itFromNet.next();

            for (CompareMount compareMount : sameList) {
                if (compareMount.equals(newData)) {
                    itFromNet.remove();
                }
            }
        }

        if (db != null && db.isOpen()) {
            db.beginTransaction();
            for (CompareMount item : list) {
                initMountData(item, db);
            }

            //删除残留
            for (CompareMount item : cacheList) {
                if (item != null) {
                    UtilSQLite.getInstance().delete("compare_mounts", "mountid ="
                            + item.getMountId(), null, db);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }


    /**
     * Upsert keyed by entid that writes every field each time, inside the caller's transaction.
     */
    private static void initEntData(EntData data, SQLiteDatabase db) {
        Cursor cursor = UtilSQLite.getInstance().openQuery("compare_ent", null,
                "entid=" + data.getEntId(), null, db, null, null);

        ContentValues values = new ContentValues();
        values.put("entid", data.getEntId());
        values.put("entname", data.getEntName());
        values.put("adddateline", data.getAddDateline());
        values.put("addtime", data.getAddTime());
        values.put("property", data.getProperty());
        values.put("roles", data.getRoles());

        if (cursor != null && cursor.getCount() != 0) {
            UtilSQLite.getInstance().update("compare_ent", values, "entid=" + data.getEntId(),
                    null, db);
        } else {
            UtilSQLite.getInstance().insert("compare_ent", Util.strArrayToString(entsCols, ","),
                    values, db);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Works like initMountsTable for compare_ent and changes the caller's list the same way. It
     * reads the cache with getAllEnts(false), so the built-in ent 0 is never compared or deleted.
     */
    public static void initEntsTable(ArrayList<EntData> list) {

        DataBaseHelper dataBaseHelper = DataBaseHelper.getMountsDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

        ArrayList<EntData> cacheList = getAllEnts(false);
        ArrayList<EntData> sameList = new ArrayList<>();
        //找出被移除数据及相同的数据
        for (Iterator<EntData> itCache = cacheList.iterator(); itCache.hasNext(); ) {
            EntData cacheData = itCache.next();
            for (EntData newData : list) {
                if (cacheData.equals(newData)) {
                    itCache.remove();//含当前id的全部移除
                    sameList.add(newData);
                } else if (cacheData.getEntId() == newData.getEntId()) {
                    itCache.remove();//含当前id的全部移除
                }
            }
        }


        //移除相同数据
        for (Iterator<EntData> itFromNet = list.iterator(); itFromNet.hasNext(); ) {
            EntData newData = itFromNet.next();

            for (EntData entData : sameList) {
                if (entData.equals(newData)) {
                    itFromNet.remove();
                }
            }
        }

        if (db != null && db.isOpen()) {
            db.beginTransaction();
            for (EntData item : list) {
                initEntData(item, db);
            }

            //删除残留
            for (EntData item : cacheList) {
                if (item != null) {
                    UtilSQLite.getInstance().delete("compare_ent", "entid=" + item
                            .getEntId(), null, db);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
