/*
 * Keeps a chat session in sync over a websocket. A background thread picks a chat server and logs
 * in, pulls missed messages over HTTP, then keeps reopening the socket while a chat token exists.
 * Fetching resumes from a stored timestamp, mMaxDateline, which is saved through Config and sent
 * in the socket's opening payload. A socket message with a time at or past that mark starts
 * another fetch. Fetched messages go to ChatDataManager, whose notification callback feeds
 * NotifyManager until release detaches the listener.
 */
package com.velvovik.cloud.websocket;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.data.ChatConnectData;
import com.velvovik.cloud.notification.NotifyManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatMessageListData;
import com.velvovik.library.data.ChatNotificationData;
import com.velvovik.library.data.ChatOauthData;
import com.velvovik.library.data.ServerData;
import com.velvovik.library.data.ServerListData;
import com.velvovik.library.net.ChatDataManager;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChatWSManager extends WebSocketManager implements ChatDataManager.ChatNotificationListener {
    /**
     * Appended to the chat scheme and the current mHost to form the message-fetch URL.
     */
    private static final String URL_API_GET_MESSAGE = "/get-message";

    private static ChatWSManager mInstance;
    /**
     * Timestamp of the newest fetched message; it is raised only when a page ends later, and is
     * saved each time it changes.
     */
    private long mMaxDateline = 0;

    /**
     * Builds the shared instance on first call under the class lock; destroy clears it so a later
     * call builds a new one.
     */
    public static synchronized ChatWSManager getInstance() {
        if (mInstance == null) {
            mInstance = new ChatWSManager();
        }
        return mInstance;
    }

    public ChatWSManager() {
        // Restoring the saved mark lets fetching resume where the last run stopped, rather than
        // from zero.
        mMaxDateline = Config.getChatMessageDateline(GKApplication.getInstance());
    }

    @Override
    public void release() {
        super.release();
        // Detaches from ChatDataManager so chat notifications stop reaching this object once it is
        // released.
        ChatDataManager.getInstance().removeNotificationListener();
    }

    /**
     * Sends a GET with the chat token and time, making at most three requests. The first 401
     * refreshes the token before retrying; a second 401 retries with the current token and no
     * refresh. The result of the last request is returned, and callers handle null.
     */
    private ChatMessageListData chatGetMessage(long time) {
        String url = YKHttpEngine.URL_CHAT_SCHEME + mHost + URL_API_GET_MESSAGE;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", YKHttpEngine.getInstance().getChatToken()));
        params.add(new BasicNameValuePair("time", time + ""));
        Bundle bundle = NetConnection.sendRequest(url, "GET", params, null);
        ChatMessageListData chatMessageListData = ChatMessageListData.create(bundle);
        if (chatMessageListData != null && chatMessageListData.getCode() == 401) {
            YKHttpEngine.getInstance().refreshToken();
            // The list is rebuilt because the token it held may have changed through the refresh.
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("token", YKHttpEngine.getInstance().getChatToken()));
            params.add(new BasicNameValuePair("time", time + ""));
            bundle = NetConnection.sendRequest(url, "GET", params, null);
            chatMessageListData = ChatMessageListData.create(bundle);
        }
        if (chatMessageListData != null && chatMessageListData.getCode() == 401) {
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("token", YKHttpEngine.getInstance().getChatToken()));
            params.add(new BasicNameValuePair("time", time + ""));
            bundle = NetConnection.sendRequest(url, "GET", params, null);
            chatMessageListData = ChatMessageListData.create(bundle);
        }
        return chatMessageListData;
    }

    /**
     * Synchronized so fetches from socket callbacks and from the worker thread cannot overlap
     * their updates to mMaxDateline. Pages are chained: any page of 50 or more messages triggers
     * another request from the raised mark. For example, 120 pending messages would come back as
     * 50, 50 and 20, three requests in all.
     */
    private synchronized void getMessage(ArrayList<ChatMessageData> chatMessageData) {
        ChatMessageListData chatMessageListData = chatGetMessage(mMaxDateline);
        if (chatMessageListData == null) {
            return;
        }
        if (chatMessageListData.getCode() == 200) {
            ArrayList<ChatMessageData> messageDataArrayList = chatMessageListData.getList();
            DebugFlag.logInfo("longConnect", "getMessage:ok,listsize:" + messageDataArrayList.size());
            if (messageDataArrayList.size() > 0) {
                chatMessageData.addAll(messageDataArrayList);

                // The last message's time is taken as the page's newest, so the next request
                // starts there.
                long time = messageDataArrayList.get(messageDataArrayList.size() - 1).getTime();

                if (mMaxDateline < time) {
                    mMaxDateline = time;
                    Config.saveChatMessageDateline(GKApplication.getInstance(), mMaxDateline);
                }
            }

            if (messageDataArrayList.size() >= 50) {
                getMessage(chatMessageData);
            }
        } else if (chatMessageListData.getCode() == 40101
                || chatMessageListData.getCode() == 40102
                || chatMessageListData.getCode() == 40310) {
            // These codes restart the worker thread, which makes it fetch the server list and log
            // in again; nothing happens if no thread exists.
            if (mThread != null) {
                mThread.interrupt();
                mThread = null;
                initThread();
            }
        }
    }

    @Override
    public void webSocketConnect() {
        super.webSocketConnect();
        // Listens for chat notifications only after the socket connection has begun.
        ChatDataManager.getInstance().addChatNotificationListener(this);
    }

    @Override
    protected Thread createThread() {
        // Outer loop: while the network is up, fetch the server list, then log in and connect.
        // Otherwise wait on this thread's monitor until it is notified or interrupted. Any
        // interrupt during a sleep or wait ends run, which is how the restart paths stop an old
        // thread.
        return new Thread() {
            @Override
            public void run() {
                while (true) {
                    if (Util.isNetworkAvailableEx()) {
                        ServerListData serverListData = YKHttpEngine.getInstance().getChatServerSite();
                        if (serverListData.getCode() == 200 && serverListData.getServerList() != null
                                && !serverListData.getServerList().isEmpty()) {
                            ArrayList<ServerData> list = serverListData.getServerList();
                            if (list != null) {
                                // The host list is rebuilt as "host:port" entries, in server-list
                                // order.
                                ChatWSManager.this.mSiteArr = new String[list.size()];
                                for (int i = 0; i < mSiteArr.length; i++) {
                                    ServerData serverData = list.get(i);
                                    mSiteArr[i] = serverData.getHost() + ":" + serverData.getPort();
                                }
                            }
                            ChatWSManager.this.mHost = mSiteArr[mCurrentSiteIndex];
                            // Each pass logs in to mHost. If the login returns any result, missed
                            // messages are fetched first. A 200 then keeps calling socketConnect
                            // every SOCKET_CONNECT_TIME_DELAY while a token exists; any other code
                            // calls switchServer.
                            while (mSiteArr.length > 0) {
                                ChatOauthData oauthData = YKHttpEngine.getInstance().chatLogin(mHost);
                                if (oauthData != null) {
                                    try {
                                        getMessageAndInsert();
                                    } catch (ExceptionInInitializerError exceptionInInitializerError) {
                                        // Catching this error keeps a failed fetch from ending the
                                        // worker thread, so the login loop continues.
                                        exceptionInInitializerError.printStackTrace();
                                    }
                                    if (oauthData.getCode() == 200) {
                                        while (isChatLogin()) {
                                            socketConnect(mWebSocketHandler);
                                            try {
                                                Thread.sleep(SOCKET_CONNECT_TIME_DELAY);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                return;
                                            }

                                        }
                                    } else {
                                        switchServer();
                                    }
                                }

                                try {
                                    // Pause before trying to log in again after the session loop
                                    // ends or the login fails.
                                    Thread.sleep(RELOGIN_TIME_DELAY);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }

                        try {
                            // Delay before requesting the server list again.
                            sleep(GET_SERVER_TIME_DELAY);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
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


    private boolean isChatLogin() {
        // Logged in means the chat token is non-empty.
        return !TextUtils.isEmpty(YKHttpEngine.getInstance().getChatToken());
    }

    public static void destroy() {
        // Releases the shared instance and clears it, so the next getInstance call builds a fresh
        // one.
        if (mInstance != null) {
            mInstance.release();
            mInstance = null;
        }
    }

    @Override
    protected void doGetDataAction(final JSONObject object) {
        DebugFlag.logInfo("ChatWSManager", "onTextMessage:" + object.toString());
        long time = object.optLong("time", 0);
        // Fetches only for a positive time at or past the mark. With a mark of 1000, times 1000
        // and 1500 fetch, while 999 or a missing time (0) do not. The HTTP work runs on a new
        // thread, outside the socket callback.
        if (time > 0 && mMaxDateline <= time) {
            new Thread() {
                @Override
                public void run() {
                    getMessageAndInsert();
                }
            }.start();
        }
    }

    @Override
    protected String getOnOpenJsonString() {
        Gson gson = new Gson();
        // Opening payload holds the token, a fixed client tag and the mark, each read when the
        // socket opens.
        return gson.toJson(new ChatConnectData(YKHttpEngine.getInstance().getChatToken(), "GK_ANDROID", mMaxDateline));
    }

    @Override
    public synchronized void checkForReStart(Context context) {
        if (Config.isAccountBind(context)) {
            if (isChatLogin()) {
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

    public void getMessageAndInsert() {
        // Gathers every page into one list, then makes a single insert call, even when nothing was
        // fetched.
        ArrayList<ChatMessageData> list = new ArrayList<ChatMessageData>();
        getMessage(list);
        ChatDataManager.getInstance().insertMessageData(list);
    }

    @Override
    public void onReceiveChatMessage(ChatNotificationData chatData) {
        NotifyManager.getInstance().addNotificationChat(chatData);
        // The notification is queued first, then the displayed notification is refreshed.
        NotifyManager.getInstance().updateNotification();
    }

    public AsyncTask chatPostMessage(ChatMessageData chatMessageData, HttpEngine.DataListener listener) {
        // Posts through whichever chat host is current when this is called.
        return YKHttpEngine.getInstance().chatPostMessage(chatMessageData, listener, mHost);
    }
}
