/*
 * One task in a task list. ORMLite stores it as a row keyed by taskId, and it is Serializable, so
 * a whole task can be placed in an Intent or Bundle. All fifteen task fields are strings,
 * including the dates and the counts, so no parsing or arithmetic happens here. Callers that
 * compare dates or compute progress must convert the values themselves. userId defaults to the
 * stored "user_id" preference.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A task of the task list, stored per taskId.
 */
public class TaskBean implements Serializable {

    /**
     * Primary key, so the table keeps one row per taskId.
     */
    @DatabaseField(id = true)
    private String taskId;
    @DatabaseField
    private String taskName;
    @DatabaseField
    private String taskType;
    @DatabaseField
    private String role;
    @DatabaseField
    private String status;
    @DatabaseField
    private String shareUrl;
    @DatabaseField
    private String creatorName;
    @DatabaseField
    private String content;
    /**
     * Both dates are stored as text in whatever form they were given, and nothing checks that
     * beginDate comes before endDate.
     */
    @DatabaseField
    private String beginDate;
    @DatabaseField
    private String endDate;
    @DatabaseField
    private String qrcodeAddress;
    @DatabaseField
    private String refuseStatus;
    /**
     * Both counts are strings. For example, "3" and "10" must each be parsed before a ratio such
     * as 3 of 10 can be shown, and Integer.parseInt throws on null or non-numeric text.
     */
    @DatabaseField
    private String totalCount;
    @DatabaseField
    private String completeCount;
    @DatabaseField
    private String taskCompleteStatus;
    /**
     * Read from the "user_id" preference when the implicit constructor runs, then replaced by the
     * stored column when ORMLite loads a row.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getQrcodeAddress() {
        return qrcodeAddress;
    }

    public void setQrcodeAddress(String qrcodeAddress) {
        this.qrcodeAddress = qrcodeAddress;
    }

    public String getRefuseStatus() {
        return refuseStatus;
    }

    public void setRefuseStatus(String refuseStatus) {
        this.refuseStatus = refuseStatus;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getTaskCompleteStatus() {
        return taskCompleteStatus;
    }

    public void setTaskCompleteStatus(String taskCompleteStatus) {
        this.taskCompleteStatus = taskCompleteStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
