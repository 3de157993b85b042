/*
 * Runs the notification websocket. A background thread fetches the notification server list, then
 * pulls refresh instructions and push messages over HTTP, opens the socket on the current host,
 * and after the connection loop returns rotates to the next host. Socket frames carry a type that
 * decides which pull runs again on a new thread. Refresh instructions reload account info, paged
 * group members or mounts and then push results to the UI. Push messages raise a saved unread
 * count and a notification, and a static PushEventListener set by callers is told when messages
 * arrive or are removed.
 */
package com.velvovik.cloud.websocket;

import android.content.Context;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.data.NotifyConnectData;
import com.velvovik.cloud.fragmentitem.ChatFragment;
import com.velvovik.cloud.fragmentitem.MemberFragment;
import com.velvovik.cloud.notification.NotifyManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.GroupAndMemberListData;
import com.velvovik.library.data.MessageData;
import com.velvovik.library.data.MessageListData;
import com.velvovik.library.data.NeedRefreshData;
import com.velvovik.library.data.NotifyRefreshListData;
import com.velvovik.library.data.ServerData;
import com.velvovik.library.data.ServerListData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotifyWSManager extends WebSocketManager {

    /**
     * Public and static, created lazily by getInstance and cleared by destroy.
     */
    public static NotifyWSManager mInstance;

    /**
     * Static, so it outlives destroy() and any new instance until removePushListener is called.
     */
    private static PushEventListener mPushListener; // 收到或移除推送消息时回调

    public static synchronized NotifyWSManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotifyWSManager();
        }
        return mInstance;
    }

    @Override
    protected Thread createThread() {
        return new Thread() {
            @Override
            public void run() {
                while (true) {
                    if (Util.isNetworkAvailableEx()) {
                        ServerListData serverListData = YKHttpEngine.getInstance().getNotifyServerSite();
                        // Only the code is checked here: a null list keeps the previous mSiteArr,
                        // and an empty one leaves the connection loop skipped.
                        if (serverListData.getCode() == 200) {
                            ArrayList<ServerData> list = serverListData.getServerList();
                            if (list != null) {
                                NotifyWSManager.this.mSiteArr = new String[list.size()];
                                for (int i = 0; i < mSiteArr.length; i++) {
                                    ServerData serverData = list.get(i);
                                    mSiteArr[i] = serverData.getHost() + ":" + serverData.getPort();
                                }
                            }
                            // mSiteArr stays null on the first pass if the list was null, so both
                            // the host pick and the loop are guarded.
                            if (mSiteArr != null && mSiteArr.length > 0) {
                                NotifyWSManager.this.mHost = mSiteArr[mCurrentSiteIndex];
                            }
                            // Each pass pulls refresh data and messages, then connects;
                            // socketConnect blocks in Looper.loop. Because the array is not
                            // reassigned inside the loop, it ends only when an interrupted sleep
                            // returns from run.
                            while (mSiteArr != null && mSiteArr.length > 0) {
                                getNotifyRefreshData();
                                getNotifyMessageData();
                                socketConnect(mWebSocketHandler);
                                try {
                                    Thread.sleep(SOCKET_CONNECT_TIME_DELAY);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // The host rotates after every connection attempt, whatever its
                                // outcome: with three hosts the index runs 0, 1, 2, 0.
                                switchServer();
                                try {
                                    Thread.sleep(RELOGIN_TIME_DELAY);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }

                        try {
                            sleep(GET_SERVER_TIME_DELAY);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        // With no network the thread blocks on its own monitor until notified or
                        // interrupted; an interrupt ends the thread.
                        synchronized (this) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void doGetDataAction(final JSONObject object) {
        DebugFlag.logInfo("NotifyWSManager", "onTextMessage:" + object.toString());
        // optString returns an empty string when type is absent, which falls to the default branch
        // and does nothing.
        final String type = object.optString("type");
        // The pulls block on network calls, so each frame's work runs on its own new thread.
        new Thread() {
            @Override
            public void run() {
                switch (type) {
                    case "system":
                        // A system refresh runs at once only when the network is up and an
                        // activity is visible; otherwise a pending flag is stored in Config
                        // instead.
                        if (Util.isNetworkAvailableEx() && GKApplication.getInstance().isActivityVisible()) {
                            getNotifyRefreshData();
                        } else {
                            Config.setNeedNotifySystem(GKApplication.getInstance(), true);
                        }
                        break;
                    case "member":
                        getNotifyMessageData();
                        break;
                    // compare frames are accepted but trigger no work.
                    case "compare":
                        break;
                    default:
                        break;
                }
            }
        }.start();
    }

    @Override
    protected String getOnOpenJsonString() {
        int memberId = YKHttpEngine.getInstance().getMemberId();
        String token = YKHttpEngine.getInstance().getToken();

        ArrayList<Integer> orgList = new ArrayList<Integer>();
        // The org ids are gathered into orgList; null is passed for the other list.
        CompareMananger.getMountAndOrgIds(null, orgList);

        ArrayList<Integer> entList = CompareMananger.getAllEntIds();
        Gson gson = new Gson();
        // The open frame carries the token, an empty list, the org ids, the ent ids and the member
        // id.
        return gson.toJson(new NotifyConnectData(token, new ArrayList(), orgList, entList, memberId));
    }

    @Override
    public void checkForReStart(Context context) {
        if (Config.isAccountBind(context)) {
            if (mThread != null && mThread.isAlive()) {
                reconnect();
            } else {
                if (mThread != null) {
                    mThread.interrupt();
                    mThread = null;
                    initThread();
                } else {
                    initThread();
                }
            }
        }
    }

    /**
     * Static, so it can run from the connection thread or a frame thread without an instance. The
     * saved count rises by the list size before any other check, so it grows even when push alerts
     * are off or the message is self-triggered. With 2 saved and 3 new, 5 is stored and used in
     * the title.
     */
    public static void getNotifyMessageData() {
        MessageListData messageListData = YKHttpEngine.getInstance().getNotifyMessage();
        if (messageListData != null) {
            ArrayList<MessageData> list = messageListData.getList();
            if (list.size() > 0) {
                int count = Config.getPushMessageCount(GKApplication.getInstance());
                count += list.size();
                Config.savePushMessageCount(GKApplication.getInstance(), count);

                // When push alerts are disabled in settings, only the count is updated.
                if (!Config.getSettingAccessPushMessage(GKApplication.getInstance())) {
                    return;
                }

                // Only the first message in the list becomes the notification; the rest count only
                // toward the total.
                MessageData messageData = list.get(0);
                // 自己触发的 19、16 类消息不提醒
                if (YKHttpEngine.getInstance().getMemberId() == messageData.getMemberId() && (messageData.getAct() == 19 || messageData.getAct() == 16)) {
                    return;
                }

                // With more than one unread, the member name is replaced by a count title, so the
                // notification reads as a summary.
                if (count > 1) {
                    String title = String.format(GKApplication.getInstance().getString(R.string.notification_title_format_message_count), count);
                    messageData.setMemberName(title);
                }

                // The main screen refreshes its message status only if it currently exists.
                if (MainViewActivity.getInstance() != null) {
                    MainViewActivity.getInstance().refreshMessageStatus();
                }

                NotifyManager.getInstance().addNotificationMessage(messageData);
                NotifyManager.getInstance().updateNotification();

                if (mPushListener != null) {
                    mPushListener.onReceiveMessage();
                }
            }
        }
    }

    /**
     * Static; only entries of type 3 are handled, and each is dispatched by its text path. Other
     * types and unknown paths are skipped.
     */
    public static void getNotifyRefreshData() {
        NotifyRefreshListData notifyRefreshListData = YKHttpEngine.getInstance().getNotifyRefreshContent();
        if (notifyRefreshListData != null) {
            ArrayList<NeedRefreshData> list = notifyRefreshListData.getList();
            for (NeedRefreshData data : list) {
                if (data.getType() == 3) {
                    if (data.getText().equals("/1/account/info")) {//用户信息
                        DebugFlag.logInfo("userinfo", "=========================>refresh userinfo");
                        AccountInfoData accountInfoData = YKHttpEngine.getInstance().getAccountInfo(GKApplication.getInstance());
                        if (accountInfoData != null) {
                            // The UI is refreshed only when account info came back non-null.
                            MainViewActivity.refreshUserInfoCrossThread();
                        }
                    } else if (data.getText().equals("/1/team/groups_and_members")) {//组信息
                        DebugFlag.logInfo("userinfo", "=========================>refresh groups_and_members");
                        // Offset into the member list; it advances by the page size of 500.
                        int start = 0;

                        ArrayList<GroupAndMemberData> groupMembers = new ArrayList<GroupAndMemberData>();

                        // 每次最多取 500 条，分页直到取完
                        while (true) {
                            // The ent id is looked up again for every page from the entry's org
                            // id.
                            int entId = CompareMananger.getEntIdFromOrgId(data.getOrgId());
                            GroupAndMemberListData groupAndMemberListData = YKHttpEngine.getInstance().getGroupMembers(data.getOrgId(), entId, start);
                            if (groupAndMemberListData != null && groupAndMemberListData.getCode() == 200) {
                                groupMembers.addAll(groupAndMemberListData.getList());
                                // A page shorter than 500 is the last one. For 1200 members, pages
                                // start at 0, 500 and 1000, return 500, 500 and 200, and all 1200
                                // are saved once.
                                if (groupAndMemberListData.getList().size() < 500) {
                                    MemberDataManager.getInstance().saveMemberData(data.getOrgId(), groupMembers);

                                    break;
                                } else {
                                    start += 500;
                                }
                            } else {
                                // A failed page ends paging without saving, so members gathered so
                                // far are dropped.
                                break;
                            }
                        }
                        // The member view and chat map refresh whether or not a save happened.
                        MemberFragment.notifyToMemberView();
                        ChatFragment.refreshHashMap();
                    } else if (data.getText().equals("/1/account/mount")) {//挂载信息
                        DebugFlag.logInfo("userinfo", "=========================>refresh initmound");
                        // The sliding menu refreshes only when initMountsAndEnt reports true.
                        boolean refreshMount = YKHttpEngine.getInstance().initMountsAndEnt();
                        if (refreshMount) {
                            MainViewActivity.refreshSlidingMenuCrossThread();
                        }
                    }
                }
            }
        }
    }

    public static void setPushListener(PushEventListener listener) {
        // Replaces any listener already set; only one is held at a time.
        mPushListener = listener;
    }

    public static void removePushListener() {
        mPushListener = null;
    }

    /**
     * Only tells the listener that messages were removed; no stored count is changed here.
     */
    public static void refreshMessage() {
        if (mPushListener != null) {
            mPushListener.onRemoveMessage();
        }
    }

    public static void destroy() {
        if (mInstance != null) {
            mInstance.release();
            mInstance = null;
        }
    }

    /**
     * Callers implement this to react when push messages arrive or are removed.
     */
    public interface PushEventListener {
        public void onReceiveMessage();

        public void onRemoveMessage();
    }


}
