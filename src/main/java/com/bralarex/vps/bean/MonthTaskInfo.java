/*
 * Maps one stored row of a group's task days in a month to an ORMLite table, keyed by
 * monthTaskInfoId. The fields are only set and read through plain accessors, with no logic of
 * their own.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * The task days of a group in one month (date holds them as JSON).
 */
public class MonthTaskInfo {

    /**
     * Primary key: saving an object with an existing monthTaskInfoId through createOrUpdate
     * replaces that row instead of adding a second one.
     */
    @DatabaseField(id = true)
    private String monthTaskInfoId;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String month;
    @DatabaseField
    private String date;
    /**
     * Filled from SharePrefUtil.getStr("user_id") when the object is built. Each new row therefore
     * carries the value held at that moment unless setUserId changes it before saving.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getMonthTaskInfoId() {
        return monthTaskInfoId;
    }

    public void setMonthTaskInfoId(String monthTaskInfoId) {
        this.monthTaskInfoId = monthTaskInfoId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
