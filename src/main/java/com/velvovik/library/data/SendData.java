/*
 * Gson serializes the private fields by name, so renaming one changes the JSON key, and UdpData on
 * the receiving side would no longer read it.
 */
package com.velvovik.library.data;

/**
 * A packet of the LAN discovery, sent as JSON (Gson): actor is "broadcast", "receive" or "send".
 */
public class SendData {
    private final String actor;
    private final int port;
    private final String name;
    private final int servicePort;

    public SendData(String actor, int port, String name, int servicePort) {
        this.actor = actor;
        this.port = port;
        this.name = name;
        this.servicePort = servicePort;
    }
}
