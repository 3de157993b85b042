/*
 * Stores a school's lesson date within a month as an ORMLite row keyed by monthLessonInfoId.
 * userId is taken from the shared-preference "user_id" entry at construction and has a getter but
 * no setter.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class MonthLessonInfo {
    /**
     * Rows with the same monthLessonInfoId share one database row, so the caller must compose a
     * distinct id for each school, month and date entry it saves.
     */
    @DatabaseField(id = true)
    private String monthLessonInfoId;
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String month;
    @DatabaseField
    private String date;//日期
    /**
     * A value loaded from the database replaces this default after construction.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getUserId() {
        return userId;
    }

    public void setMonthLessonInfoId(String monthLessonInfoId) {
        this.monthLessonInfoId = monthLessonInfoId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonthLessonInfoId() {
        return monthLessonInfoId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getMonth() {
        return month;
    }

    public String getDate() {
        return date;
    }
}
