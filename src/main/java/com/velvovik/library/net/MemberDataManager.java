/*
 * Caches each organization's members in its own SQLite table, member_member_<orgId>, which is
 * created the first time it is written. saveMemberData reconciles a fresh list against the cached
 * rows in one transaction: unchanged items are skipped, changed or new ones are updated or
 * inserted, and cached rows with no counterpart are deleted. addMember and deleteMember touch
 * single rows, using the same row-matching condition built by memberRowWhere and memberRowArgs.
 * The readers turn rows back into GroupAndMemberData by column position in memberCols, so that
 * array and the COLUM_ indexes must stay in step.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.MemberKeyData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds no per-instance state; every method opens the database through DataBaseHelper.getMemberDB
 * with the application instance, so all instances act on the same tables.
 */
public class MemberDataManager {

    /**
     * Shared instance, filled lazily by getInstance on its first call.
     */
    public static MemberDataManager mInstance;

    /**
     * 获得MemberDataManager单例对象
     *
     * @return MemberDataManager单例对象
     */
    public static synchronized MemberDataManager getInstance() {
        // The method is synchronized, so two threads calling it at once cannot both see null and
        // each create an instance.
        if (mInstance == null) {
            mInstance = new MemberDataManager();
        }

        return mInstance;
    }

    /**
     * These are positions in the memberCols projection, not in the table's declared column order.
     * Index 2 (orgid) is never read back, so it has no constant.
     */
    private final static int COLUM_MEMBER_NAME = 0;
    private final static int COLUM_MEMBER_AVATAR = 1;

    private final static int COLUM_MEMBER_MEMBER_ID = 3;
    private final static int COLUM_MEMBER_USERNAME = 4;

    private final static int COLUM_MEMBER_INVITED = 5;
    private final static int COLUM_MEMBER_EMAIL = 6;
    private final static int COLUM_MEMBER_PHONE = 7;
    private final static int COLUM_MEMBER_UUID = 8;

    private final static int COLUM_MEMBER_MEMBERTYPE = 9;
    private final static int COLUM_MEMBER_ROLE_ID = 10;

    private final static int COLUM_MEMBER_LETTER = 11;

    /**
     * Used as the projection for every query and, joined with commas, as the insert column list.
     * Reordering it shifts every COLUM_ index, and getMemberNameFromOrg reads position 0 as
     * membername.
     */
    private final static String memberCols[]=new String[]{"membername","avatarurl","orgid","memberid",
            "username","invited","email","phone","uuid",
            "membertype","roleid","memberletter"};

    /**
     * The caller's list must be non-null and is modified: items already stored unchanged are
     * removed from it. An empty list against an existing table deletes every cached row, because
     * nothing takes them out of tempList.
     */
    public void saveMemberData(int orgId, ArrayList<GroupAndMemberData> list) {
        if(list==null)return;
        DebugFlag.logInfo("sql", "orgId:" + orgId + " saveMemberData list:" + list.size());
        DataBaseHelper dbHelper = DataBaseHelper.getMemberDB(CustomApplication.getInstance());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns without writing anything when no usable database is available.
        if (db == null || !db.isOpen()) return;

        // The org id is formatted in decimal, so org 12 uses table member_member_12.
        String tableName = String.format("member_member_%s", orgId);
        boolean isExists=UtilSQLite.getInstance().isTableExists(tableName,db);
        if (!isExists) {
            // If the table cannot be created, nothing is written.
            boolean reuslt = createMemberTable(db, tableName);
            if (!reuslt) {
                return;
            }
        }

        // Cached rows that remain in tempList afterwards are no longer present and get deleted
        ArrayList<GroupAndMemberData> tempList = getMemberDataList(tableName, true, 0);
        // Collects incoming items equal to a cached row, so they can be left out of the write
        // loop.
        ArrayList<GroupAndMemberData> sameList = new ArrayList<GroupAndMemberData>();
        // Each cached row is compared with every incoming item. An equal item goes into sameList
        // and its row is kept. A different item with the same nonzero memberId, or a pair of
        // invites with the same guid, also keeps the row, which the write loop then updates.
        // Example: cached ids 5 and 7, incoming id 5 (equal) and id 9; then 5 is skipped, 9 is
        // inserted and 7 is deleted.
        for (Iterator<GroupAndMemberData> iterator = tempList.iterator(); iterator.hasNext(); ) {
            GroupAndMemberData data = iterator.next();
            for (GroupAndMemberData item : list) {
                if (data.equals(item)) {
                    sameList.add(item);
                    iterator.remove();
                } else {
                    if (data.getMemberId() != 0 && item.getMemberId() != 0) {
                        if (data.getMemberId() == item.getMemberId()) {
                            iterator.remove();
                        }
                    } else {
                        if (data.isInvited() && item.isInvited() && data.getGuid().equals(item.getGuid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        DebugFlag.logInfo("sql", "same list:" + sameList.size());
        // Matching uses equals, so only new or changed items reach the write loop below.
        list.removeAll(sameList);

        // All updates, inserts and deletes of this call are committed together at endTransaction,
        // because setTransactionSuccessful is called just before it.
        db.beginTransaction();
        for (GroupAndMemberData data : list) {
            ContentValues values = new ContentValues();
            values.put("avatarurl", data.getLogUrl());
            values.put("orgid", orgId);
            values.put("memberid", data.getMemberId());
            values.put("membername", data.getName());
            values.put("username", data.getUserName());
            values.put("phone", data.getPhone());
            values.put("email", data.getEmail());
            // Stored as 1 or 0, and the readers turn it back into a boolean by comparing with 1.
            values.put("invited", data.isInvited() ? 1 : 0);
            values.put("uuid", data.getGuid());
            values.put("membertype", data.getMemberType());
            values.put("roleid", data.getRoleIds());
            values.put("memberletter", data.getMemberLetter());

            // memberid is the table's primary key, so this lookup decides between updating the
            // existing row and inserting a new one. An invite with memberid 0 is stored with memberid
            // NULL (SQLite lets NULLs repeat in this key, so each invite keeps its row) and found by uuid.
            if (isInvite(data)) values.putNull("memberid");
            // The probe, the update and the delete all share one condition and one set of
            // arguments, so the update touches exactly the row the probe found.
            String where = memberRowWhere(data);
            String[] args = memberRowArgs(data);
            // A null cursor is treated like an empty result and leads to an insert.
            Cursor cursor = UtilSQLite.getInstance().openRawQuery("SELECT memberid FROM " + tableName + " WHERE " + where, args, db);
            if (cursor != null && cursor.getCount() > 0) {
                UtilSQLite.getInstance().update(tableName, values, where, args, db);
            } else {
                // The values carry orgid as well, and the column list names every column in
                // memberCols.
                UtilSQLite.getInstance().insert(tableName, Util.strArrayToString(memberCols, ","), values, db);
            }
            if(cursor!=null)cursor.close();
        }

        // Whatever is still in tempList matched no incoming item and is removed (deleteMemberRow:
        // an invite's row is found by its uuid).
        for (GroupAndMemberData data : tempList) {
            // Runs inside the same transaction, so the deletions commit together with the writes
            // above.
            deleteMemberRow(tableName, data, db);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 添加成员资料到对应的表中
     */
    public void addMember(int orgId, GroupAndMemberData data) {
        DataBaseHelper dbHelper = DataBaseHelper.getMemberDB(CustomApplication.getInstance());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = String.format("member_member_%s", orgId);
        boolean isExists=UtilSQLite.getInstance().isTableExists(tableName,db);
        if (!isExists) {
            boolean reuslt = createMemberTable(db, tableName);
            if (!reuslt) {
                DebugFlag.logInfo("sql", "addmember unsuccessful");
                return;
            }
        }

        // Unlike saveMemberData, phone and email are written as empty strings, so updating an
        // existing row clears both fields.
        ContentValues values = new ContentValues();
        values.put("avatarurl", data.getLogUrl());
        values.put("orgid", orgId);
        values.put("memberid", data.getMemberId());
        values.put("membername", data.getName());
        values.put("username", data.getUserName());
        values.put("phone", "");
        values.put("email", "");
        values.put("invited", data.isInvited() ? 1 : 0);
        values.put("uuid", data.getGuid());
        values.put("membertype", data.getMemberType());
        values.put("roleid", data.getRoleIds());
        values.put("memberletter", data.getMemberLetter());

        // As in saveMemberData: an invite with memberid 0 is stored with memberid NULL and found by uuid.
        if (isInvite(data)) values.putNull("memberid");
        // Same update-or-insert as in saveMemberData, but on its own, with no transaction and no
        // check for an unchanged row.
        String where = memberRowWhere(data);
        String[] args = memberRowArgs(data);
        Cursor cursor = UtilSQLite.getInstance().openRawQuery("SELECT memberid FROM " + tableName + " WHERE " + where, args, db);
        if (cursor != null && cursor.getCount() > 0) {
            UtilSQLite.getInstance().update(tableName, values, where, args, db);
        } else {
            UtilSQLite.getInstance().insert(tableName, Util.strArrayToString(memberCols, ","), values, db);
        }
        if(cursor!=null)cursor.close();
    }

    /**
     * 删除成员
     */
    public void deleteMember(int orgId, GroupAndMemberData data) {
        DataBaseHelper dbHelper = DataBaseHelper.getMemberDB(CustomApplication.getInstance());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = String.format("member_member_%s", orgId);
        // The table is not created here. The delete runs against whatever table name the org id
        // gives.
        deleteMemberRow(tableName, data, db);
    }

    /**
     * Deletes the member's row by memberid; an invite not yet accepted has memberid 0 (stored as
     * NULL, or 0 in rows written before), so it is told apart by uuid.
     */
    private static void deleteMemberRow(String tableName, GroupAndMemberData data, SQLiteDatabase db) {
        // Removes only the rows matching memberRowWhere, with memberRowArgs bound to its
        // placeholder.
        UtilSQLite.getInstance().delete(tableName, memberRowWhere(data), memberRowArgs(data), db);
    }

    /** An invite not yet accepted: memberid 0, told apart by its uuid. */
    private static boolean isInvite(GroupAndMemberData data) {
        // The invited flag is not consulted. Example: memberId 0 with guid set counts as an
        // invite, while memberId 0 with a null guid does not and is matched as memberid=0.
        return data.getMemberId() == 0 && data.getGuid() != null;
    }

    /** The condition that finds the member's row, with {@link #memberRowArgs} as its values. */
    private static String memberRowWhere(GroupAndMemberData data) {
        // IFNULL lets an invite match both rows stored with a NULL memberid and rows holding 0. A
        // regular member with id 42 gives "memberid=42", with no placeholder.
        return isInvite(data) ? "IFNULL(memberid,0)=0 AND uuid=?" : "memberid=" + data.getMemberId();
    }

    private static String[] memberRowArgs(GroupAndMemberData data) {
        // Null when the condition has no placeholder, which is the case for a member with a
        // nonzero id.
        return isInvite(data) ? new String[]{data.getGuid()} : null;
    }

    /**
     * 打开该组织的成员表，把数据提取出来存放到hashmap中
     *
     * @return 返回hashmap集合
     */
    public HashMap<MemberKeyData, GroupAndMemberData> getMemberData(int orgId) {
        // Rows are keyed by MemberKeyData(memberId, userName), and a later put replaces an earlier
        // entry with an equal key. Whether two rows collide depends on how MemberKeyData defines
        // equality.
        HashMap<MemberKeyData, GroupAndMemberData> urlArray = new HashMap<MemberKeyData, GroupAndMemberData>();
        DataBaseHelper dbHelper = DataBaseHelper.getMemberDB(CustomApplication.getInstance());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No condition and no limit, so invites are included.
        Cursor cursor = UtilSQLite.getInstance().openQuery(String.format("member_member_%s", orgId), memberCols, null, null, db, null, null);
        if (cursor != null) {
            // If the result is empty, isAfterLast is already true and the loop body never runs.
            cursor.moveToFirst();
        } else {
            return urlArray;
        }
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(COLUM_MEMBER_NAME);
            String avatarUrl = cursor.getString(COLUM_MEMBER_AVATAR);
            String userName = cursor.getString(COLUM_MEMBER_USERNAME);

            int memberId = cursor.getInt(COLUM_MEMBER_MEMBER_ID);
            boolean isInvited = cursor.getInt(COLUM_MEMBER_INVITED) == 1;

            String phone = cursor.getString(COLUM_MEMBER_PHONE);
            String email = cursor.getString(COLUM_MEMBER_EMAIL);
            String uuid = cursor.getString(COLUM_MEMBER_UUID);

            int memberType = cursor.getInt(COLUM_MEMBER_MEMBERTYPE);
            String roleIds = cursor.getString(COLUM_MEMBER_ROLE_ID);
            String memberLetter = cursor.getString(COLUM_MEMBER_LETTER);

            GroupAndMemberData data = new GroupAndMemberData();
            data.setUserName(userName);
            data.setName(name);
            data.setLogUrl(avatarUrl);
            data.setMemberId(memberId);
            data.setInvited(isInvited);
            data.setEmail(email);
            data.setPhone(phone);
            data.setGuid(uuid);
            data.setMemberType(memberType);
            data.setRoleIds(roleIds);
            data.setMemberLetter(memberLetter);

            // The key is built from the same memberId and userName just set on data.
            urlArray.put(new MemberKeyData(memberId, userName), data);

            cursor.moveToNext();
        }
        // The cursor is closed only after the loop has read every row.
        cursor.close();

        return urlArray;
    }

    /**
     * 打开该组织的成员表，把数据提取出来，存放到GroupAndMemberData列表
     *
     * @param withInvited 是否包含被邀请的
     * @param limit       限定条数，为0则为无效
     * @return GroupAndMemberData列表
     */
    public ArrayList<GroupAndMemberData> getMemberDataList(int orgId, boolean withInvited, int limit) {
        // Turns the org id into the table name and delegates to the private overload.
        return getMemberDataList(String.format("member_member_%s", orgId), withInvited, limit);
    }

    /**
     * 按关键字模糊筛选
     */
    public ArrayList<GroupAndMemberData> getMemberDataList(int orgId, String keyWord, int limit) {
        // Invites are always left out of this search, whatever the caller passes.
        String tableName = String.format("member_member_%s", orgId);

        ArrayList<GroupAndMemberData> list = new ArrayList<GroupAndMemberData>();
        DataBaseHelper dbHelper = DataBaseHelper.getMemberDB(CustomApplication.getInstance());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Escape single quotes so the keyword stays inside the SQL string literal
        String safeKey = keyWord == null ? null : keyWord.replace("'", "''");
        // The keyword is matched as a substring of either membername or memberletter. SQLite's
        // LIKE ignores case for ASCII letters. A limit of 0 passes null, meaning no limit.
        // Example: keyword "ab" with limit 20 returns at most 20 non-invited rows whose name or
        // letter contains "ab".
        Cursor cursor = UtilSQLite.getInstance().openQuery(tableName, memberCols,
                "(membername LIKE '%" + safeKey + "%' OR memberletter LIKE '%" + safeKey + "%') AND invited!=1",
                limit == 0 ? null : "" + limit, db, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        } else {
            return list;
        }

        // Builds one GroupAndMemberData per row, reading each field by its memberCols position.
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(COLUM_MEMBER_NAME);
            String avatarUrl = cursor.getString(COLUM_MEMBER_AVATAR);
            String userName = cursor.getString(COLUM_MEMBER_USERNAME);

            int memberId = cursor.getInt(COLUM_MEMBER_MEMBER_ID);
            boolean isInvited = cursor.getInt(COLUM_MEMBER_INVITED) == 1;

            String phone = cursor.getString(COLUM_MEMBER_PHONE);
            String email = cursor.getString(COLUM_MEMBER_EMAIL);

            int memberType = cursor.getInt(COLUM_MEMBER_MEMBERTYPE);
            String roleIds = cursor.getString(COLUM_MEMBER_ROLE_ID);

            String uuid = cursor.getString(COLUM_MEMBER_UUID);

            String memberLetter = cursor.getString(COLUM_MEMBER_LETTER);

            GroupAndMemberData data = new GroupAndMemberData();
            data.setUserName(userName);
            data.setName(name);
            data.setLogUrl(avatarUrl);
            data.setMemberId(memberId);
            data.setInvited(isInvited);
            data.setEmail(email);
            data.setPhone(phone);
            data.setMemberType(memberType);
            data.setRoleIds(roleIds);
            data.setGuid(uuid);
            data.setMemberLetter(memberLetter);

            // Results keep the cursor's row order. No sort order is passed to openQuery.
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    /**
     * 根据表名打开成员表，把数据提取出来，存放到GroupAndMemberData列表
     */
    private ArrayList<GroupAndMemberData> getMemberDataList(String tableName, boolean withInvited, int limit) {
        ArrayList<GroupAndMemberData> list = new ArrayList<GroupAndMemberData>();
        DataBaseHelper dbHelper = DataBaseHelper.getMemberDB(CustomApplication.getInstance());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // withInvited false adds the condition invited!=1. A limit of 0 becomes null (no limit);
        // any other value is passed as its decimal string, for example 20 becomes "20".
        Cursor cursor = UtilSQLite.getInstance().openQuery(tableName, memberCols,
                withInvited ? null : "invited!=1",
                limit == 0 ? null : String.valueOf(limit), db, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        } else {
            return list;
        }

        while (!cursor.isAfterLast()) {
            String name = cursor.getString(COLUM_MEMBER_NAME);
            String avatarUrl = cursor.getString(COLUM_MEMBER_AVATAR);
            String userName = cursor.getString(COLUM_MEMBER_USERNAME);

            int memberId = cursor.getInt(COLUM_MEMBER_MEMBER_ID);
            boolean isInvited = cursor.getInt(COLUM_MEMBER_INVITED) == 1;

            String phone = cursor.getString(COLUM_MEMBER_PHONE);
            String email = cursor.getString(COLUM_MEMBER_EMAIL);

            int memberType = cursor.getInt(COLUM_MEMBER_MEMBERTYPE);
            String roleIds = cursor.getString(COLUM_MEMBER_ROLE_ID);

            String uuid = cursor.getString(COLUM_MEMBER_UUID);

            String memberLetter = cursor.getString(COLUM_MEMBER_LETTER);

            GroupAndMemberData data = new GroupAndMemberData();
            data.setUserName(userName);
            data.setName(name);
            data.setLogUrl(avatarUrl);
            data.setMemberId(memberId);
            data.setInvited(isInvited);
            data.setEmail(email);
            data.setPhone(phone);
            data.setMemberType(memberType);
            data.setRoleIds(roleIds);
            data.setGuid(uuid);
            data.setMemberLetter(memberLetter);

            // The list follows cursor order, which saveMemberData relies on only for membership,
            // not for order.
            list.add(data);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    /**
     * 根据username获得名字，找不到时返回sender本身
     */
    public String getMemberNameFromOrg(String orgId, String sender) {
        DataBaseHelper dbHelper = DataBaseHelper.getMemberDB(CustomApplication.getInstance());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Single quotes are doubled so the name stays inside the quoted literal. The match is on
        // the exact username.
        String safeSender = sender == null ? null : sender.replace("'", "''");
        Cursor cursor = UtilSQLite.getInstance().openQuery(String.format("member_member_%s", orgId), memberCols,
                "username='" + safeSender + "'", null, db, null, null);
        // Falls back to sender itself when the cursor is null or no row matches.
        String name = sender;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Position 0 of memberCols is membername. If several rows share the username,
                    // the first one returned wins.
                    name = cursor.getString(0);
                }
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Returns false when execSQL throws, for example when the table already exists, and true
     * otherwise. Callers check isTableExists first and abandon the write on false.
     */
    private static boolean createMemberTable(SQLiteDatabase db, String tableName) {
        DebugFlag.logInfo("longConnect", "createMemberTable:" + tableName);
        boolean result = true;
        try {
            // memberid is declared "int PRIMARY KEY" rather than "INTEGER PRIMARY KEY", so it is
            // not SQLite's rowid alias. That is why it accepts the repeated NULL memberids used
            // for invites. membertype defaults to -1 when an insert omits it.
            String createTableSql = "CREATE TABLE "
                    + tableName
                    + "("
                    + "memberid"
                    + " int PRIMARY KEY,"
                    + "orgid"
                    + " int,"
                    + "membername"
                    + " char[50],"
                    + "membertype"
                    + " int DEFAULT -1,"
                    + "roleid"
                    + " varchar[100],"
                    + "memberletter"
                    + " varchar[20] ,"
                    + "username"
                    + " char[50],"
                    + "avatarurl"
                    + " char[200],"
                    + "invited"
                    + " int,"
                    + "phone"
                    + " varchar[20],"
                    + "email"
                    + " varchar[50],"
                    + "uuid"
                    + " varchar[50]"
                    + ");";
            // The statement includes the table name built from the formatted org id.
            db.execSQL(createTableSql);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
