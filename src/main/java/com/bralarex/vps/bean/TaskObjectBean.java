/*
 * Holds the name, icon and reply marker of one task object. isReply is text rather than a boolean,
 * so callers compare its string value.
 */
package com.bralarex.vps.bean;

public class TaskObjectBean {

    private String name;
    private String icon;
    private String isReply;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }
}
