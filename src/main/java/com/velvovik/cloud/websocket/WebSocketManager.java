/*
 * Base for the websocket managers: it holds one autobahn WebSocketConnection plus the shared host
 * list and index, and leaves subclasses to supply the connection thread, the open frame and frame
 * handling. webSocketConnect must run first, because it builds the handler that the subclass
 * threads pass to socketConnect and then starts the thread. Reconnects go through a main-looper
 * Handler, posted to either directly or from a Timer. When the socket opens, the subclass's JSON
 * is sent and any pending reconnect timer is cancelled.
 */
package com.velvovik.cloud.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketOptions;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebSocketManager {

    /**
     * Set only on a close when no one-more retry is pending, and cancelled on the next open.
     */
    protected Timer mReconnectTimer;

    private WebSocketOptions mOptions;

    private WebSocketConnection mWsc;
    protected WebSocketConnectionHandler mWebSocketHandler;

    protected String mHost = "";

    private static String LOG_TAG = WebSocketManager.class.getSimpleName();
    protected static final int MSG_RECONNECT = 1;

    /**
     * Entries are "host:port" strings, filled by subclass threads from the server list.
     */
    protected String[] mSiteArr;
    protected int mCurrentSiteIndex;

    protected boolean tryOnceMore;//断线重连标志位，如果断开，在断开后10秒重新连接
    protected Thread mThread;

    protected static final int SOCKET_CONNECT_TIME_DELAY = 10000;
    protected static final int GET_SERVER_TIME_DELAY = 10000;
    protected static final int RELOGIN_TIME_DELAY = 5000;

    private static final String URL_API_CONNECT = "/connect";
    /**
     * The task only posts MSG_RECONNECT, so reconnect always runs on the main looper, not on the
     * Timer thread.
     */
    protected TimerTask mReconnectTimeTask = new TimerTask() {
        @Override
        public void run() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_RECONNECT);
            }
        }
    };

    protected final Handler mHandler = new MyHandler(this);

    /**
     * Holds the manager through a WeakReference, so a pending delayed message does not keep a
     * released manager reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WebSocketManager> mManager;

        public MyHandler(WebSocketManager manager) {
            super(Looper.getMainLooper());
            mManager = new WeakReference<WebSocketManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            WebSocketManager manager = mManager.get();
            // If the manager has been collected, the message is dropped.
            if (manager == null) return;

            switch (msg.what) {
                case MSG_RECONNECT: {
                    manager.reconnect();
                    break;
                }
                default:
                    break;
            }
        }
    }

    public WebSocketManager() {
        mWsc = new WebSocketConnection();
    }

    protected WebSocketOptions getOption() {
        if (mOptions == null)
            mOptions = new WebSocketOptions();
        return mOptions;
    }

    /**
     * A WebSocketException is only logged; the caller goes on as if the connect was attempted.
     */
    private void connect(String wsuri, WebSocketConnectionHandler handler) {
        try {
            mWsc.connect(wsuri, handler, getOption());
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }

    protected void socketConnect(WebSocketConnectionHandler webSocketHandler) {
        final String wsuri = "ws://" + mHost + URL_API_CONNECT;
        // The calling thread is turned into a looper thread, and Looper.loop blocks it until that
        // looper quits, so this call does not return right after connecting.
        Looper.prepare();
        connect(wsuri, webSocketHandler);
        Looper.loop();
    }

    public void webSocketConnect() {
        mWebSocketHandler = new WebSocketConnectionHandler() {
            @Override
            public void onOpen() {
                super.onOpen();
                DebugFlag.logInfo(LOG_TAG, "onOpen");
                String jsonString = getOnOpenJsonString();
                send(jsonString);
                DebugFlag.logInfo(LOG_TAG, "send:" + jsonString);
                // A successful open arms one handler-driven retry for the next close and cancels
                // any timer-driven one.
                tryOnceMore = true;
                if (mReconnectTimer != null) {
                    mReconnectTimer.cancel();
                    mReconnectTimer = null;
                }
            }

            @Override
            public void onClose(int code, String reason) {
                super.onClose(code, reason);
                DebugFlag.logInfo(LOG_TAG, "onClose: code" + code + ":" + reason);
                // Network up with no armed retry schedules a Timer reconnect in 10 s. An armed
                // retry posts a delayed handler reconnect in 10 s and disarms itself. Otherwise,
                // with no network and nothing armed, the socket is disconnected.
                if (Util.isNetworkAvailableEx() && !tryOnceMore) {
                    mReconnectTimer = new Timer();
                    mReconnectTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mReconnectTimeTask.run();
                        }
                    }, SOCKET_CONNECT_TIME_DELAY);
                } else if (tryOnceMore) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_RECONNECT, SOCKET_CONNECT_TIME_DELAY);
                        tryOnceMore = false;
                    }
                } else {
                    disConnect();
                }
            }

            @Override
            public void onTextMessage(String payload) {
                super.onTextMessage(payload);
                JSONObject object;
                try {
                    object = new JSONObject(payload);
                    // optInt yields 0 when error_code is absent, so ordinary frames go to
                    // doGetDataAction.
                    int error_code = object.optInt("error_code");
                    // 40310 时重新启动连接线程
                    if (error_code == 40310) {
                        // mThread is nulled first because initThread starts a thread only when the
                        // field is null.
                        if (mThread != null) {
                            mThread.interrupt();
                            mThread = null;
                        }
                        initThread();
                    } else {
                        doGetDataAction(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRawTextMessage(byte[] payload) {
                super.onRawTextMessage(payload);
                DebugFlag.logInfo(LOG_TAG, "onRawTextMessage:" + new String(payload));
            }

            @Override
            public void onBinaryMessage(byte[] payload) {
                super.onBinaryMessage(payload);
                DebugFlag.logInfo(LOG_TAG, "onBinaryMessage:" + new String(payload));
            }
        };

        initThread();
    }

    protected void switchServer() {
        // Wraps around: with three hosts, index 2 advances to 0. mSiteArr must be non-null before
        // this is called.
        mCurrentSiteIndex++;
        if (mCurrentSiteIndex >= mSiteArr.length) {
            mCurrentSiteIndex = 0;
        }
        mHost = mSiteArr[mCurrentSiteIndex];
    }

    /**
     * Synchronized and null-guarded, so concurrent callers start at most one thread.
     */
    protected synchronized void initThread() {
        if (mThread == null) {
            mThread = createThread();
            mThread.start();
        }
    }

    public boolean isConnected() {
        return mWsc.isConnected() ? mWsc.isConnected() : false;
    }

    public void disConnect() {
        if (mWsc != null) {
            mWsc.disconnect();
        }
    }

    public void release() {
        // Disconnects first, then drops queued reconnect messages and interrupts the thread, so no
        // pending reconnect runs after release.
        disConnect();
        if (mWebSocketHandler != null) {
            mWebSocketHandler = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_RECONNECT);
        }
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    protected boolean reconnect() {
        // Returns false when there is no connection object; otherwise returns whatever the
        // library's reconnect reports.
        return mWsc != null ? mWsc.reconnect() : false;
    }

    protected void send(String text) {
        if (mWsc != null) {
            mWsc.sendTextMessage(text);
        }
    }

    protected abstract Thread createThread();

    protected abstract void doGetDataAction(JSONObject object);

    protected abstract String getOnOpenJsonString();

    public abstract void checkForReStart(Context context);
}
