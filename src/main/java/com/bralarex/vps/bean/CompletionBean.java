/*
 * Describes the completion of one task: its title, shareUrl, name, type, status and begin time,
 * plus one row per member in data. Every value is text, beginTime included, so no date parsing
 * happens here.
 */
package com.bralarex.vps.bean;

import java.util.List;

public class CompletionBean {

    private String title;
    private String shareUrl;
    private String taskName;
    private String taskType;
    private String taskStatus;
    private String beginTime;
    /**
     * Null until setData is called, and the list passed in is kept as given, so the holder does
     * not tell a missing list from an empty one.
     */
    private List<CompletionMemberBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public List<CompletionMemberBean> getData() {
        return data;
    }

    public void setData(List<CompletionMemberBean> data) {
        this.data = data;
    }
}
