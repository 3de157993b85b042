/*
 * Holds a task's name and share url as a plain pair of fields with no logic; either is null until
 * set.
 */
package com.bralarex.vps.bean;

public class AddTaskBean {

    private String taskName;
    private String shareUrl;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
