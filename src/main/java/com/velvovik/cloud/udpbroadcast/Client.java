/*
 * Listens for UDP datagrams on port 8080 on a background thread and reacts to two kinds of
 * packets. A packet whose actor is "broadcast" gets an immediate JSON "receive" reply, sent back
 * to the sender's address on port 8080. A packet whose actor is "send" is posted through a
 * Handler, so the listener runs on the thread that called start. Packets from the device's own
 * Wi-Fi address are dropped. The receive socket is static and is shared with Server's receive
 * loop; destroy stops the loop and closes that socket.
 */
package com.velvovik.cloud.udpbroadcast;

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

public class Client {

    private static final String        LOG_TAG              = "UdpbroadcastClient";
    private static final int           MSG_SEND_DATA        = 1;
    private Handler                    mHandler;

    private UdpClientDataListener mlistener;
    /**
     * Static, so one socket bound to port 8080 serves every Client instance and Server's receive
     * loop as well; getReceiveSocket creates it lazily.
     */
    private static DatagramSocket      mReceiveSocket;
    /**
     * Volatile so the loop thread sees destroy clear this field and leaves its while check.
     */
    private volatile Thread            mThread;

    public void start(UdpClientDataListener listener) {
        mlistener = listener;
        // The no-argument Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SEND_DATA:
                        if (mlistener != null) {
                            mlistener.onUdpClientReceivedData(msg.obj);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        Thread thread = new Thread(mRunnable);
        // Assigned before the thread starts so that the loop condition already holds on its first
        // check.
        mThread = thread;
        thread.start();
    }

    public void destroy() {
        // Clearing mThread makes the loop condition false; closing the socket below makes a
        // blocked receive throw, and the loop then exits on its next check.
        mThread = null;
        mlistener = null;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SEND_DATA);
        }
        if (mReceiveSocket != null) {
            mReceiveSocket.close();
            mReceiveSocket = null;
        }
    }

    /**
     * Returns null when binding fails; the loop's receive call then throws, the exception is
     * logged, and the next pass tries to create the socket again.
     */
    public static DatagramSocket getReceiveSocket() {
        if (mReceiveSocket == null) {
            try {
                mReceiveSocket = new DatagramSocket(8080);
            } catch (Exception e) {
                DebugFlag.logException(LOG_TAG, "error:" + e.toString());
            }

        }
        return mReceiveSocket;
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (Thread.currentThread() == mThread) {
                try {
                    DatagramSocket socket = getReceiveSocket();
                    // Datagrams longer than 1024 bytes are cut to this buffer size.
                    byte[] data = new byte[1024];
                    DatagramPacket dp = new DatagramPacket(data, data.length);
                    socket.receive(dp);

                    String host = dp.getAddress().getHostAddress();
                    // Compares the sender with this device's Wi-Fi address so that the device
                    // ignores its own broadcasts.
                    if (!host.equals(Util.intToIp(Util.getWifiIp()))) {
                        // Decodes only the dp.getLength() bytes actually received, not the whole
                        // 1024-byte buffer.
                        String receiveData = new String(dp.getData(), 0, dp.getLength());
                        UdpData udpData = UdpData.create(receiveData, host);

                        if (udpData.getActor().equals("broadcast")) {
                            DebugFlag.logInfo(LOG_TAG, "ACTOR_BROADCAST\n" + udpData.toString());
                            InetAddress serverAddress = InetAddress.getByName(host);
                            // The reply's actor is "receive", which is the only actor that
                            // Server's loop forwards.
                            SendData sendData = new SendData("receive", 8080, Config.getPhoneName(),
                                    22579);
                            Gson gson = new Gson();
                            byte[] sendDataByte = gson.toJson(sendData).getBytes();
                            DatagramPacket dpReceive = new DatagramPacket(sendDataByte, sendDataByte.length, serverAddress,
                                    8080);
                            // Sent from the socket bound to 8080, so the reply's source port is
                            // 8080.
                            socket.send(dpReceive);
                        } else if (udpData.getActor().equals("send")) {
                            DebugFlag.logInfo(LOG_TAG, "ACTOR_SEND\n" + udpData.toString());
                            if (mHandler != null) {
                                // Passing the data through the Handler moves the listener call off
                                // the socket thread.
                                Message msg = new Message();
                                msg.what = MSG_SEND_DATA;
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

    public interface UdpClientDataListener {
        /**
         * Receives the UdpData instance built from a "send" packet.
         */
        public void onUdpClientReceivedData(Object data);
    }
}
