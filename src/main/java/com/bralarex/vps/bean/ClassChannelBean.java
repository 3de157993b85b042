/*
 * Pairs a channel identifier with its channel text in a plain holder with no persistence mapping;
 * both fields stay null until set.
 */
package com.bralarex.vps.bean;

public class ClassChannelBean {

    private String channelId;
    private String channel;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
