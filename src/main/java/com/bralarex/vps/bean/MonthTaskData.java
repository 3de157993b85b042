/*
 * Links a task to a group and a date for the month view as an ORMLite row keyed by monthTaskId.
 * The key is not taskId, so several rows may share one taskId, and userId is stamped from
 * SharePrefUtil when the bean is created.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * A task of a group on one day of the month calendar.
 */
public class MonthTaskData {

    /**
     * The key is set by callers; nothing here builds it from taskId or taskDate.
     */
    @DatabaseField(id = true)
    private String monthTaskId;
    @DatabaseField
    private String taskId;
    @DatabaseField
    private String groupId;
    /**
     * taskDate is text, so sorting or grouping by day depends on its format, which is not checked
     * here.
     */
    @DatabaseField
    private String taskDate;
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getMonthTaskId() {
        return monthTaskId;
    }

    public void setMonthTaskId(String monthTaskId) {
        this.monthTaskId = monthTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
