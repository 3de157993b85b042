/*
 * Holds one teacher clock-in record: school, class, lesson and time. It fills userId from
 * SharePrefUtil at construction. Setters return the object so a record can be built in one chained
 * expression.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;

import java.io.Serializable;

/**
 * 服务器响应，教师打卡bean
 */

public class TeacherClockBean implements Serializable {

    private String schoolId;
    private String classCode;
    private String lesson;
    private String clockTime;
    /**
     * Set from SharePrefUtil.getStr("user_id") when constructed. Java deserialization skips this
     * initializer, so a deserialized copy keeps the serialized value.
     */
    private String userId= SharePrefUtil.getStr("user_id");

    public String getSchoolId() {
        return schoolId;
    }

    public TeacherClockBean setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getClassCode() {
        return classCode;
    }

    public TeacherClockBean setClassCode(String classCode) {
        this.classCode = classCode;
        return this;
    }

    public String getLesson() {
        return lesson;
    }

    public TeacherClockBean setLesson(String lesson) {
        this.lesson = lesson;
        return this;
    }

    public String getClockTime() {
        return clockTime;
    }

    public TeacherClockBean setClockTime(String clockTime) {
        this.clockTime = clockTime;
        return this;
    }
}
