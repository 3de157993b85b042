/*
 * Rebuilds a discovery packet from its JSON text with Gson and attaches the sender's address,
 * which is not part of the JSON.
 */
package com.velvovik.library.data;

import com.google.gson.Gson;

/**
 * A received packet of the LAN discovery (the JSON of SendData) and the address it came from.
 */
public class UdpData {
    private String actor;
    private int port;
    private String name;
    private int servicePort;
    /**
     * transient makes Gson skip this field, so a packet cannot set it; it is always the address
     * passed to create.
     */
    private transient String host;

    /** An unreadable packet gives an empty actor. */
    public static UdpData create(String json, String host) {
        UdpData data = null;
        try {
            data = new Gson().fromJson(json, UdpData.class);
        } catch (Exception e) {
        }
        if (data == null) {
            data = new UdpData();
        }
        if (data.actor == null) {
            data.actor = "";
        }
        data.host = host;
        return data;
    }

    public String getActor() {
        return actor;
    }

    public String getHost() {
        return host;
    }

    @Override
    public String toString() {
        return "actor:" + actor + " host:" + host + " port:" + port + " name:" + name + " servicePort:" + servicePort;
    }
}
