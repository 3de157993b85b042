/*
 * Holds one notice entry as listed by the server, with every field kept as a string. It has no
 * database mapping and no equals, so unlike PushMessageBean two entries with the same messageId
 * are different objects to any collection.
 */
package com.bralarex.vps.bean;

public class PushMssageListBean {

    private String messageId;
    private String messageType;
    private String content;
    private String className;
    private String isRead;
    private String operStatus;
    /**
     * Kept as the raw string received and not parsed here. Any structure inside it has to be read
     * by the caller.
     */
    private String data;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getOperStatus() {
        return operStatus;
    }

    public void setOperStatus(String operStatus) {
        this.operStatus = operStatus;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
