/*
 * Immutable holder for one notification's text fields, all set in the constructor.
 */
package com.velvovik.library.data;

/**
 * A new chat message to be shown as a notification.
 */
public class ChatNotificationData {
    private final String sender;
    private final String avatar;
    private final String content;
    private final String memberName;
    private final String receiver;

    /**
     * No argument is checked, so null values are stored and returned unchanged by the getters.
     */
    public ChatNotificationData(String sender, String avatar, String content, String memberName, String receiver) {
        this.sender = sender;
        this.avatar = avatar;
        this.content = content;
        this.memberName = memberName;
        this.receiver = receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getMemberName() {
        return memberName;
    }

    /** The org id of the room. */
    public String getReceiver() {
        return receiver;
    }
}
