/*
 * Stores chat messages in one SQLite table per organization, named orgid_<n>, plus a shared
 * chat_dateline_record table that holds, per org, the newest message time, a preview text and the
 * time up to which messages were fetched. insertMessageData is the write path: it upserts each
 * message by time, refreshes the org's dateline record, and posts messages to a main-looper
 * Handler. That Handler later calls the chat room listeners, the news-flag listener and the
 * notification listener. The read methods page messages back by time range or by keyword, and
 * getHasNewsOrg compares the two datelines to find orgs with newer messages. One shared instance
 * comes from getInstance.
 */
package com.velvovik.library.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.ChatNotificationData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilSQLite;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatDataManager {

    /**
     * Codes switched on in MyHandler.handleMessage; each one selects which listener or database
     * step runs on the main thread.
     */
    private static final int MSG_SEND_NEW_MESSAGE = 1;
    private static final int MSG_RECEIVED_NEW = 2;
    private static final int MSG_UPDATE_DATELINE = 3;
    private static final int MSG_CHAT_MESSAGE = 4;

    /**
     * Column order shared by inserts and selects; the COLUMN_CHAT_* indexes below assume exactly
     * this order, so reordering here means renumbering them.
     */
    private static final String[] CHAT_ORG_COLS = new String[]{"time", "type", "content",
            "metadata", "sender", "stat", "sender_id", "messagefrom"};
    /**
     * Column list passed to the insert of a new dateline row in updateLastMessageDateline.
     */
    private static final String[] CHAT_DATELINE_COLS = new String[]{"orgid", "lastdateline",
            "getmessagedateline"};

    /**
     * Cursor positions within CHAT_ORG_COLS, for example content is the third entry, so index 2.
     */
    private static final int COLUMN_CHAT_TIME = 0;
    private static final int COLUMN_CHAT_CONTENT = 2;
    private static final int COLUMN_CHAT_TYPE = 1;
    private static final int COLUMN_CHAT_SENDER = 4;
    private static final int COLUMN_CHAT_METADATA = 3;
    private static final int COLUMN_CHAT_STAT = 5;
    private static final int COLUMN_CHAT_SENDER_ID = 6;
    private static final int COLUMN_CHAT_FROM = 7;

    /**
     * Set lazily by getInstance; stays null until the first call.
     */
    public static ChatDataManager mIntance;

    /**
     * Chat room listeners keyed by member key; created on the first add, and a second add with the
     * same key replaces the earlier listener.
     */
    private HashMap<String, ChatRoomUpdateListener> mUpdateListenerMap;
    public NewsFlagListener mNewsFlagListener;
    private ChatNotificationListener mChatNotificationListener;
    /**
     * Cache filled by getMemberName; an empty value means it has not been resolved yet.
     */
    private String mMemberName = "";

    /**
     * Bound to the main looper, so every listener callback it dispatches runs on the main thread,
     * whichever thread stored the messages.
     */
    private final Handler mHandler = new MyHandler(this);

    public interface ChatNotificationListener {
        void onReceiveChatMessage(ChatNotificationData chatNotificationData);
    }

    /**
     * Only one notification listener is held; a later call replaces the earlier one.
     */
    public void addChatNotificationListener(ChatNotificationListener listener) {
        mChatNotificationListener = listener;

    }

    public void removeNotificationListener() {
        mChatNotificationListener = null;
    }

    /**
     * Reads the name from the account info only while the cache is empty. If account info is null
     * the cache stays empty, so the next call tries again; a null name is stored as "".
     */
    private String getMemberName() {
        if (TextUtils.isEmpty(mMemberName)) {
            AccountInfoData accountInfoData = HttpEngine.getInstance().getAccountInfoData();
            if (accountInfoData != null) {
                mMemberName = accountInfoData.getMemberName();
                if (mMemberName == null) {
                    mMemberName = "";
                }
            }
        }

        return mMemberName;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ChatDataManager getInstance() {
        if (mIntance == null) {
            mIntance = new ChatDataManager();
        }
        return mIntance;
    }

    /**
     * Deletes rows in the receiver's org table whose content matches exactly and whose stat is not
     * 0. The receiver must parse as an int, or NumberFormatException is thrown. Quotes are doubled
     * to fit the SQL literal, so it's becomes it''s.
     */
    public void deleteMessageUnNormalData(ChatMessageData chatMessageData) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getChatDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String table = String.format("orgid_%s", Integer.parseInt(chatMessageData.getReceiver()));
        if (db != null && db.isOpen()) {
            String whereClause = "content='" + chatMessageData.getContent().replace("'", "''") + "' AND stat!=0";

            UtilSQLite.getInstance().delete(table, whereClause, null, db);
        }
    }

    public void insertMessageData(ArrayList<ChatMessageData> messageDataList) {
        DebugFlag.logInfo("longConnect", "insertMessageData");
        DataBaseHelper dataBaseHelper = DataBaseHelper.getChatDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        for (ChatMessageData chatMessageData : messageDataList) {
            // A receiver that is not numeric throws here and aborts the rest of the batch,
            // including the final news post.
            int orgId = Integer.parseInt(chatMessageData.getReceiver());
            String table = String.format("orgid_%s", orgId);
            if (db == null || !db.isOpen()) {
                continue;
            }

            // An org's table is created the first time a message for it arrives.
            if (!UtilSQLite.getInstance().isTableExists(table, db)) {
                boolean isCreateOK = createChatMessageTable(db, table);
                if (!isCreateOK) {
                    return;
                }
            }

            // Any type other than "file" or "text" is skipped and the rest of the batch is still
            // stored. A failed table creation above returns, dropping the rest of the batch and
            // skipping the MSG_RECEIVED_NEW post at the end.
            if (!chatMessageData.getType().equals("file") && !chatMessageData.getType().equals("text")) {
                continue;
            }

            // Time is the table's primary key, so a stored row with the same time is overwritten
            // by update instead of inserted; two messages sharing a timestamp keep only the later
            // one.
            Cursor cursor = UtilSQLite.getInstance().openQuery(table, CHAT_ORG_COLS, "time=" + chatMessageData.getTime(), null, db, null, null);
            ContentValues values = new ContentValues();
            values.put("time", chatMessageData.getTime());
            values.put("type", chatMessageData.getType());
            values.put("content", chatMessageData.getContent());
            values.put("metadata", chatMessageData.getMeteData());
            values.put("sender", chatMessageData.getSender());
            values.put("stat", chatMessageData.getStatus());
            values.put("sender_id", chatMessageData.getSenderId());
            values.put("messagefrom", chatMessageData.getFrom());

            if (cursor == null || cursor.getCount() == 0) {
                UtilSQLite.getInstance().insert(table, Util.strArrayToString(CHAT_ORG_COLS, ","), values, db);
            } else {
                UtilSQLite.getInstance().update(table, values, "time=" + chatMessageData.getTime(), null, db);
            }

            // Only stat 0 messages reach the chat room listeners, each as its own queued message,
            // so they arrive in batch order.
            if (mHandler != null && chatMessageData.getStatus() == 0) {
                Message message = new Message();
                message.what = MSG_SEND_NEW_MESSAGE;
                message.obj = chatMessageData;
                mHandler.sendMessage(message);
            }

            // Builds the preview text for the dateline record and the notification, in the form
            // sender:content.
            String senderName = MemberDataManager.getInstance().getMemberNameFromOrg(chatMessageData.getReceiver(), chatMessageData.getSender());
            String content;
            if (chatMessageData.getType().equals("file")) {
                ChatMetaData metaData = chatMessageData.getJsonMetaData();
                // File messages use the file name taken from the metadata path, with any slashes
                // stripped and wrapped in brackets, instead of the raw content.
                String fileName = metaData.getFullpath();
                fileName = Util.getNameFromPath(fileName);
                fileName = fileName.replace("/", "");
                content = senderName + ":[" + fileName + "]";
            } else {
                content = senderName + ":" + chatMessageData.getContent();
            }
            // Runs once per stored message, so the record ends with the time and preview of the
            // last message in the batch for that org, even if that message is older.
            updateLastMessageDateline(orgId, chatMessageData.getTime(), content);

            if (mHandler != null && chatMessageData.getStatus() == 0) {
                Message message = new Message();
                message.what = MSG_CHAT_MESSAGE;
                message.obj = new ChatNotificationData(chatMessageData.getSender(), null, content, senderName, chatMessageData.getReceiver());
                // Removing the pending notification before posting with a 300 ms delay merges
                // bursts. When stat 0 messages arrive less than 300 ms apart, only the last of
                // them raises a notification.
                mHandler.removeMessages(MSG_CHAT_MESSAGE);
                mHandler.sendMessageDelayed(message, 300);
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        // News is signalled once per batch, 300 ms later, and replaces any signal still pending.
        // It is posted even when nothing was stored, such as an empty list or only skipped types.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_RECEIVED_NEW);
            mHandler.sendEmptyMessageDelayed(MSG_RECEIVED_NEW, 300);
        }
    }

    /**
     * Records the time up to which messages for the org were fetched. A new row starts with
     * lastdateline 0, so getHasNewsOrg does not list it until a message is stored.
     */
    public void updateGetMessageDateline(int orgId, long maxDateline) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getChatDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        Cursor cursor = UtilSQLite.getInstance().openQuery("chat_dateline_record", null, "orgid=" + orgId, null, db, null, null);
        ContentValues values = new ContentValues();
        values.put("getmessagedateline", maxDateline);
        if (cursor == null || cursor.getCount() <= 0) {
            values.put("orgid", orgId);
            values.put("lastdateline", 0);
            UtilSQLite.getInstance().insert("chat_dateline_record", "getmessagedateline", values, db);
        } else {
            UtilSQLite.getInstance().update("chat_dateline_record", values, "orgid=" + orgId, null, db);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Sets the org's newest message time and preview. A new row starts with getmessagedateline 0,
     * so any positive dateline makes getHasNewsOrg list the org.
     */
    public void updateLastMessageDateline(int orgId, long dateline, String lastMessage) {
        DebugFlag.logInfo("longConnect", "updateLastMessageDateline");
        DataBaseHelper dataBaseHelper = DataBaseHelper.getChatDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        Cursor cursor = UtilSQLite.getInstance().openQuery("chat_dateline_record", null, "orgid=" + orgId, null, db, null, null);
        ContentValues values = new ContentValues();
        values.put("lastdateline", dateline);
        values.put("lastmessage", lastMessage);
        if (cursor == null || cursor.getCount() <= 0) {
            values.put("orgid", orgId);
            values.put("getmessagedateline", 0);
            UtilSQLite.getInstance().insert("chat_dateline_record", Util.strArrayToString(CHAT_DATELINE_COLS, ","), values, db);
        } else {
            DebugFlag.logInfo("longConnect", "update:orgid=>" + orgId);
            UtilSQLite.getInstance().update("chat_dateline_record", values, "orgid=" + orgId, null, db);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns messages with lastDateline <= time < nowDateline, skipping the newest start rows and
     * taking up to limit. For example, with times 1 to 10, now 11, last 0, start 0 and limit 3,
     * the inner query yields 10, 9, 8 and the result is 8, 9, 10. Returns an empty list if the
     * database is closed or the table is missing.
     */
    public ArrayList<ChatMessageData> getMessageList(int orgId, long nowDateline, long lastDateline, int start, int limit) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getChatDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        String table = String.format("orgid_%s", orgId);
        ArrayList<ChatMessageData> messageDataList = new ArrayList<>();
        if (db != null && db.isOpen() && UtilSQLite.getInstance().isTableExists(table, db)) {
            // Take the newest page in the range, then return it oldest first
            Cursor cursor = UtilSQLite.getInstance().openRawQuery("SELECT "
                    + Util.strArrayToString(CHAT_ORG_COLS, ",") + " FROM (SELECT * FROM " + table + " WHERE time<" + nowDateline + " AND time>="
                    + lastDateline + " ORDER BY time DESC " + " LIMIT " + limit + " offset " + start + ") ORDER BY time ASC", null, db);

            if (cursor != null && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ChatMessageData chatMessageData = new ChatMessageData();
                    chatMessageData.setReceiver("" + orgId);
                    chatMessageData.setContent(cursor.getString(COLUMN_CHAT_CONTENT));
                    chatMessageData.setTime(cursor.getLong(COLUMN_CHAT_TIME));
                    chatMessageData.setSender(cursor.getString(COLUMN_CHAT_SENDER));
                    chatMessageData.setMeteData(cursor.getString(COLUMN_CHAT_METADATA));
                    chatMessageData.setType(cursor.getString(COLUMN_CHAT_TYPE));
                    chatMessageData.setStatus(cursor.getInt(COLUMN_CHAT_STAT));
                    chatMessageData.setSenderId(cursor.getInt(COLUMN_CHAT_SENDER_ID));
                    chatMessageData.setFrom(cursor.getString(COLUMN_CHAT_FROM));
                    messageDataList.add(chatMessageData);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return messageDataList;
    }

    /**
     * Pages back through the range 200 at a time, appending each page after the previous one. It
     * ends with a page of older messages placed at the front and returns how many that last page
     * held.
     */
    public int getAllMessageList(ArrayList<ChatMessageData> list, int orgId, long nowDateline, long lastdateline) {
        int index = 0;
        int limit = 200;
        int minLimit = 50;
        while (true) {
            ArrayList<ChatMessageData> chatMessageDatas = getMessageList(orgId, nowDateline, lastdateline, index, limit);
            int size = chatMessageDatas.size();
            // Because minLimit is below limit, this amounts to size < 50. A page of 50 to 199 rows
            // keeps the loop going, and the next, empty page stops it.
            if (size < limit && size < minLimit) {
                list.addAll(chatMessageDatas);
                // With lastDateline 0 and offset index + size, the query skips exactly the range
                // rows, which are the newest below nowDateline. It then takes up to 200 messages
                // older than lastdateline. For example, 120 range rows give offset 120.
                chatMessageDatas = getMessageList(orgId, nowDateline, 0, index + size, limit);
                int olderCount = chatMessageDatas.size();
                list.addAll(0, chatMessageDatas);

                return olderCount;
            }

            list.addAll(chatMessageDatas);
            index += size;
        }
    }

    /**
     * Matches content containing the keyword as a substring, with quotes doubled. The keyword must
     * not be null. No ORDER BY is used, so row order is whatever SQLite returns, and sender_id is
     * not read into the results.
     */
    public ArrayList<ChatMessageData> searchChatContent(int orgId,
                                                        int lastId, int limit, String keyword) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getChatDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        String table = String.format("orgid_%s", orgId);
        ArrayList<ChatMessageData> messageDataList = new ArrayList<>();
        if (db != null && db.isOpen() && UtilSQLite.getInstance().isTableExists(table, db)) {
            Cursor cursor = UtilSQLite.getInstance().openRawQuery("SELECT "
                    + Util.strArrayToString(CHAT_ORG_COLS, ",") + " FROM " + table + " WHERE content LIKE '%"
                    + keyword.replace("'", "''") + "%' LIMIT " + limit, null, db);

            if (cursor != null && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ChatMessageData chatMessageData = new ChatMessageData();
                    chatMessageData.setReceiver("" + orgId);
                    chatMessageData.setContent(cursor.getString(COLUMN_CHAT_CONTENT));
                    chatMessageData.setTime(cursor.getLong(COLUMN_CHAT_TIME));
                    chatMessageData.setSender(cursor.getString(COLUMN_CHAT_SENDER));
                    chatMessageData.setMeteData(cursor.getString(COLUMN_CHAT_METADATA));
                    chatMessageData.setType(cursor.getString(COLUMN_CHAT_TYPE));
                    chatMessageData.setStatus(cursor.getInt(COLUMN_CHAT_STAT));
                    chatMessageData.setFrom(cursor.getString(COLUMN_CHAT_FROM));
                    messageDataList.add(chatMessageData);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return messageDataList;
    }

    /**
     * Synchronized for the lazy creation of the map and the put.
     */
    public synchronized void addChatRoomListener(ChatRoomUpdateListener listener, String memberKey) {
        if (mUpdateListenerMap == null) {
            mUpdateListenerMap = new HashMap<>();
        }
        mUpdateListenerMap.put(memberKey, listener);
    }

    /**
     * Removing a key that is not registered changes nothing.
     */
    public void removeChatRoomListener(String memberKey) {
        if (mUpdateListenerMap != null) {
            mUpdateListenerMap.remove(memberKey);
        }
        if (mHandler != null && mUpdateListenerMap != null && mUpdateListenerMap.size() > 0) {
            mHandler.removeMessages(MSG_SEND_NEW_MESSAGE);
        }
    }

    /**
     * Calls every registered listener on the caller's thread. When reached through MyHandler, that
     * is the main thread.
     */
    public void notifyChatRoom(ChatMessageData chatMessageData) {
        if (mUpdateListenerMap != null) {
            for (String key : mUpdateListenerMap.keySet()) {
                ChatRoomUpdateListener chatRoomUpdateListener = mUpdateListenerMap.get(key);
                chatRoomUpdateListener.onMessageReceived(chatMessageData);
            }
        }
    }

    /**
     * Only one news-flag listener is held; a later call replaces the earlier one.
     */
    public void addNewsFlagListener(NewsFlagListener listener) {
        this.mNewsFlagListener = listener;
    }

    public void removeNewsFlagListener() {
        if (mNewsFlagListener != null) {
            mNewsFlagListener = null;
        }
    }

    /**
     * Lists orgs whose newest stored message is later than their fetched mark; lastdateline 500
     * against getmessagedateline 400 is included, equal values are not.
     */
    public ArrayList<Integer> getHasNewsOrg() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getChatDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        ArrayList<Integer> arr = new ArrayList<>();
        if (db != null && db.isOpen()) {
            Cursor cursor = UtilSQLite.getInstance().openQuery("chat_dateline_record",
                    new String[]{"orgid"},
                    "lastdateline>getmessagedateline", null,
                    db, null, null);
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    int orgId = cursor.getInt(0);
                    arr.add(orgId);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * Returns false on any exception, for example when the table already exists. insertMessageData
     * then stops the whole batch.
     */
    private static boolean createChatMessageTable(SQLiteDatabase db, String table) {
        DebugFlag.logInfo("longConnect", "createChatMessageTable:" + table);
        boolean ok = true;
        try {
            String createTableSql = " CREATE TABLE " + table
                    + " (time BIGINT PRIMARY KEY, sender CHAR[100],content TEXT,metadata TEXT,type CHAR[50],stat INTEGER DEFAULT 0,sender_id INTEGER DEFAULT 0,messagefrom VARCHAR[20])";

            db.execSQL(createTableSql);
        } catch (Exception e) {
            ok = false;
        }

        return ok;
    }

    public void deleteChatTable(int orgId) {
        String table = String.format("orgid_%s", orgId);
        DataBaseHelper dataBaseHelper = DataBaseHelper.getChatDB(CustomApplication.getInstance());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        if (UtilSQLite.getInstance().isTableExists(table, db) && db != null && db.isOpen()) {
            String sql = "DROP TABLE " + table;
            db.execSQL(sql);
        }
    }

    public interface ChatRoomUpdateListener {

        void onMessageReceived(ChatMessageData chatMessageData);

    }

    public interface NewsFlagListener {
        void onNewsComing();
    }

    /**
     * Holds the manager weakly; a message handled after the manager is gone is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ChatDataManager> mManager;

        public MyHandler(ChatDataManager chatDataManager) {
            super(Looper.getMainLooper());
            mManager = new WeakReference<>(chatDataManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatDataManager manager = mManager.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                // Delivers a stat 0 message posted by insertMessageData to all chat room
                // listeners.
                case MSG_SEND_NEW_MESSAGE:
                    ChatMessageData chatMessageData = (ChatMessageData) msg.obj;
                    manager.notifyChatRoom(chatMessageData);
                    break;
                case MSG_RECEIVED_NEW:
                    if (manager.mNewsFlagListener != null) {
                        manager.mNewsFlagListener.onNewsComing();
                    }
                    break;
                // Rebuilds the preview as sender:content and writes it with the message time to
                // the org's dateline record.
                case MSG_UPDATE_DATELINE:
                    chatMessageData = (ChatMessageData) msg.obj;
                    String senderName = MemberDataManager.getInstance().getMemberNameFromOrg(chatMessageData.getReceiver(), chatMessageData.getSender());
                    manager.updateLastMessageDateline(Integer.parseInt(chatMessageData.getReceiver()), chatMessageData.getTime(),
                            senderName + ":" + chatMessageData.getContent());
                    break;
                case MSG_CHAT_MESSAGE:
                    // No notification while an activity is visible or while the push-message
                    // setting is off.
                    if (CustomApplication.getInstance().isActivityVisible() ||
                            !Config.getSettingAccessPushMessage(CustomApplication.getInstance())) {
                        break;
                    }

                    ChatNotificationData data = (ChatNotificationData) msg.obj;
                    // Messages whose sender name equals the current member's own name raise no
                    // notification.
                    if (data.getMemberName().equals(manager.getMemberName())) {
                        break;
                    }

                    if (manager.mChatNotificationListener != null) {
                        // The receiver is parsed to find the org's mount, whose isAllowNotify
                        // decides delivery; a non-numeric receiver is caught and only logged.
                        try {
                            CompareMount mount = CompareMananger.getMountByOrgId(Integer.parseInt(data.getReceiver()));
                            if (mount.isAllowNotify()) {
                                manager.mChatNotificationListener.onReceiveChatMessage(data);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
