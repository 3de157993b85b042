// Stand-in for AutobahnAndroid's WebSocketConnection, not the library: hands on to OkHttp's WebSocket.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * As in Autobahn, the handler is called on the looper of the thread that called connect (the
 * main looper when that thread has none).
 */
public class WebSocketConnection {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private String mUri;
    private WebSocketConnectionHandler mHandler;
    private Handler mLooper;
    private WebSocket mSocket;
    private volatile boolean mConnected;

    /**
     * The options argument is never read here, so no frame size limits, timeouts or automatic
     * reconnect apply, unlike Autobahn, which configures the connection from it.
     */
    public void connect(String wsUri, WebSocketConnectionHandler handler, WebSocketOptions options) throws WebSocketException {
        if (mSocket != null) {
            throw new WebSocketException("already connected");
        }
        Looper looper = Looper.myLooper();
        mLooper = new Handler(looper != null ? looper : Looper.getMainLooper());
        mUri = wsUri;
        mHandler = handler;
        try {
            open();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException(e.getMessage());
        }
    }

    private synchronized void open() {
        mSocket = CLIENT.newWebSocket(new Request.Builder().url(mUri).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mConnected = true;
                mLooper.post(() -> mHandler.onOpen());
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                mLooper.post(() -> mHandler.onTextMessage(text));
            }

            @Override
            public void onMessage(WebSocket webSocket, final ByteString bytes) {
                mLooper.post(() -> mHandler.onBinaryMessage(bytes.toByteArray()));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(webSocket, WebSocketConnectionHandler.CLOSE_NORMAL, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed(webSocket, mConnected ? WebSocketConnectionHandler.CLOSE_CONNECTION_LOST
                        : WebSocketConnectionHandler.CLOSE_CANNOT_CONNECT, String.valueOf(t.getMessage()));
            }
        });
    }

    private synchronized void closed(WebSocket webSocket, final int code, final String reason) {
        if (webSocket != mSocket) {
            return;
        }
        mSocket = null;
        mConnected = false;
        mLooper.post(() -> mHandler.onClose(code, reason));
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void disconnect() {
        WebSocket socket = mSocket;
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    /**
     * Connects again to the last address, unless a connection is open or being opened.
     */
    public synchronized boolean reconnect() {
        if (mSocket != null || mUri == null) {
            return false;
        }
        open();
        return true;
    }

    public void sendTextMessage(String payload) {
        WebSocket socket = mSocket;
        if (socket != null) {
            socket.send(payload);
        }
    }
}
