/*
 * Holds one chat message read from the server's JSON, plus display state set on the client. create
 * copies each field through opt accessors, so missing keys become 0 or "" instead of throwing.
 * status and showDateLine are never read from JSON; only their setters change them.
 * getJsonMetaData parses the stored metadata text on every call and returns a new ChatMetaData
 * each time.
 */
package com.velvovik.library.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A chat message of a library's room. receiver is the org id; time is in milliseconds; type is
 * "text" or "file", whose metadata (JSON) names the file.
 */
public class ChatMessageData {
    private long time;
    private String sender;
    private int senderId;
    private String receiver;
    private String type;
    private String content;
    /**
     * Kept as raw JSON text and parsed only when getJsonMetaData is called.
     */
    private String meteData;
    /**
     * Stays 0 after create, so a message built from JSON counts as delivered until setStatus
     * changes it.
     */
    private int status;
    private String from;
    /**
     * Display flag for a date separator above this message. It starts false.
     */
    private boolean showDateLine;

    public static ChatMessageData create(JSONObject json) {
        ChatMessageData data = new ChatMessageData();
        data.time = json.optLong("time");
        data.sender = json.optString("sender");
        data.senderId = json.optInt("sender_id");
        data.receiver = json.optString("receiver");
        data.type = json.optString("type");
        data.content = json.optString("content");
        data.meteData = json.optString("metadata");
        data.from = json.optString("from");
        return data;
    }

    /** The file a "file" message is about, or null. */
    public ChatMetaData getJsonMetaData() {
        // An absent "metadata" key (stored as "") and a value set to null through setMeteData both
        // return null here.
        if (TextUtils.isEmpty(meteData)) {
            return null;
        }
        try {
            return ChatMetaData.create(new JSONObject(meteData));
        } catch (Exception e) {
            return null;
        }
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMeteData() {
        return meteData;
    }

    public void setMeteData(String meteData) {
        this.meteData = meteData;
    }

    /** 0 delivered; other values mark a message still being sent or failed. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isShowDateLine() {
        return showDateLine;
    }

    public void setShowDateLine(boolean showDateLine) {
        this.showDateLine = showDateLine;
    }
}
