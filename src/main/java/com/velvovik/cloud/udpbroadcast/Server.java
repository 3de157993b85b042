package com.velvovik.cloud.udpbroadcast;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.velvovik.library.Config;
import com.velvovik.library.data.SendData;
import com.velvovik.library.data.UdpData;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class Server {
    private static final String        LOG_TAG              = "UdpbroadcastService";
    private static final String        SOCKET_HOST          = "255.255.255.255";
    private static final int           MSG_RECEIVE_DATA     = 1;
    private Handler                    mHandler;
    private UdpServerDataListener           mlistener;
    /**
     * Static and created lazily by getBroadcastSocket, so every SendTask run reuses one unbound
     * socket.
     */
    private static DatagramSocket      mBroadcastSocket;
    private static DatagramSocket      mReceiveSocket;

    /**
     * Static, so a second start replaces this reference, and destroy can cancel only the latest
     * timer.
     */
    private static Timer               mTimer;
    /**
     * Volatile so that destroy setting it to null ends the receive loop on its next check.
     */
    private volatile Thread            mReceiveThread;

    public void start(UdpServerDataListener listener) {
        mlistener = listener;
        // Binds to the calling thread's Looper, so start needs a thread that has one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_RECEIVE_DATA:
                        if (mlistener != null) {
                            mlistener.onUdpServerReceivedData(msg.obj);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        mTimer = new Timer();//定时发送数据
        // The first run comes after 1000 ms, and later runs follow every 10000 ms on the Timer's
        // own thread.
        mTimer.schedule(new SendTask(), 1000, 10000);//每隔10s
        Thread thread = new Thread(mRunnable);
        mReceiveThread = thread;
        thread.start();
    }

    /**
     * The host is resolved in the background, so a host name or a dotted address works; any
     * failure is only logged.
     */
    public void send(final String host) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // An unbound socket gets an ephemeral source port, so a reply to it does not
                    // come back on 8080.
                    DatagramSocket socket = new DatagramSocket();
                    SendData sendData = new SendData("send", 8080, Config.getPhoneName(),
                            22579);
                    InetAddress serverAddress = InetAddress.getByName(host);
                    Gson gson = new Gson();
                    byte[] data = gson.toJson(sendData).getBytes();
                    DatagramPacket dp = new DatagramPacket(data, data.length, serverAddress, 8080);
                    socket.send(dp);
                    socket.close();
                    DebugFlag.logInfo(LOG_TAG, "ACTOR_SEND");
                } catch (Exception e) {
                    DebugFlag.logException(LOG_TAG, "send: error:" + e.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
            }
        }.execute();
    }

    public void destroy() {
        mlistener = null;
        // Clearing the thread field before closing the sockets lets the loop see the change once
        // the closed socket makes receive throw.
        mReceiveThread = null;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_RECEIVE_DATA);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mBroadcastSocket != null) {
            mBroadcastSocket.close();
            mBroadcastSocket = null;
        }
        if (mReceiveSocket != null) {
            mReceiveSocket.close();
            mReceiveSocket = null;
        }
    }

    /**
     * Returns null if socket creation throws, because the exception is swallowed here;
     * broadcastData then logs the failure.
     */
    private static DatagramSocket getBroadcastSocket() {
        if (mBroadcastSocket == null) {
            try {
                mBroadcastSocket = new DatagramSocket();
            } catch (Exception e) {
            }
        }
        return mBroadcastSocket;
    }

    public void broadcastData() {
        try {
            DatagramSocket  socket = getBroadcastSocket();
            SendData sendData = new SendData("broadcast", 8080, Config.getPhoneName(), 22579);
            InetAddress serverAddress = InetAddress.getByName(SOCKET_HOST);
            Gson gson = new Gson();
            byte[] data = gson.toJson(sendData).getBytes();
            DatagramPacket dp = new DatagramPacket(data, data.length, serverAddress, 8080);
            // Broadcast must be enabled on the socket before sending to the limited broadcast
            // address 255.255.255.255.
            socket.setBroadcast(true);
            socket.send(dp);
            DebugFlag.logInfo(LOG_TAG, "ACTOR_BROADCAST");
        } catch (Exception e) {
            DebugFlag.logException(LOG_TAG, "broadcastData: error:" + e.toString());
        }
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (Thread.currentThread() == mReceiveThread) {
                try {
                    // Reads Client's static socket instead of opening its own. If a Client loop
                    // runs at the same time, each datagram reaches only one of the two blocked
                    // receive calls.
                    DatagramSocket socket = Client.getReceiveSocket();
                    byte[] data = new byte[1024];
                    DatagramPacket dp = new DatagramPacket(data, data.length);
                    socket.receive(dp);

                    String host = dp.getAddress().getHostAddress();
                    // Drops the device's own broadcasts, which arrive on the same port 8080.
                    if (!host.equals(Util.intToIp(Util.getWifiIp()))) {
                        String receiveData = new String(dp.getData(), 0, dp.getLength());
                        UdpData udpData = UdpData.create(receiveData, host);

                        // Only "receive" replies are forwarded; "broadcast" and "send" packets are
                        // ignored here.
                        if (udpData.getActor().equals("receive")) {
                            DebugFlag.logInfo(LOG_TAG, "ACTOR_RECEIVE\n" + udpData.toString());
                            if (mHandler != null) {
                                Message msg = new Message();
                                msg.what = MSG_RECEIVE_DATA;
                                msg.obj = udpData;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugFlag.logException(LOG_TAG, "receive: error:" + e.toString());
                }
            }
        }
    };

    /**
     * Builds a fresh Server on each run. That Server never had start called, so its handler and
     * listener stay unset, but broadcastData needs only the static broadcast socket.
     */
    static class SendTask extends TimerTask {
        @Override
        public void run() {
            Server server = new Server();
            try {
                server.broadcastData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public interface UdpServerDataListener {
        /**
         * Receives the UdpData instance built from a "receive" reply.
         */
        public void onUdpServerReceivedData(Object data);
    }

}
