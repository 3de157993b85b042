// Stand-in for AutobahnAndroid's WebSocketConnectionHandler, not the library: the connection's callbacks, all empty here.
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {
    public static final int CLOSE_NORMAL = 1;
    public static final int CLOSE_CANNOT_CONNECT = 2;
    public static final int CLOSE_CONNECTION_LOST = 3;

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    /**
     * Never called by this stub's connection, unlike Autobahn, which calls it instead of
     * onTextMessage when raw text delivery is turned on in the options.
     */
    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }
}
