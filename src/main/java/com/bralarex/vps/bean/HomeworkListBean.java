/*
 * Stores one homework of a class list as an ORMLite row under homeworkId, and it is Serializable
 * so it can be passed between screens. Besides the listed values it keeps two local flags, isSend
 * and isRunning, whose defaults make a newly built bean look already sent and idle. It also keeps
 * a userId taken when the bean is created, and every value, counts included, is a string.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One homework of a class in the homework list, stored per homeworkId.
 */
public class HomeworkListBean implements Serializable {

    /**
     * Primary key; a homework created locally needs an id of its own before it can be saved.
     */
    @DatabaseField(id = true)
    private String homeworkId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String teacherName;
    @DatabaseField
    private String sendBatch;
    /**
     * date and createTime are separate columns; neither is derived from the other here.
     */
    @DatabaseField
    private String date;
    @DatabaseField
    private String createTime;
    /**
     * handWorkCount and studentTotalCount are text, so showing something like 12/30 means parsing
     * both, and a null count fails parsing.
     */
    @DatabaseField
    private String handWorkCount;
    @DatabaseField
    private String studentTotalCount;
    @DatabaseField
    private String homeworkType;
    // "1" once on the server; a homework made here starts "0" until sent
    @DatabaseField
    private String isSend = "1";
    // "1" while it is being sent
    @DatabaseField
    private String isRunning = "0";
    /**
     * Taken from SharePrefUtil.getStr("user_id") at creation, before any setter runs.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHandWorkCount() {
        return handWorkCount;
    }

    public void setHandWorkCount(String handWorkCount) {
        this.handWorkCount = handWorkCount;
    }

    public String getStudentTotalCount() {
        return studentTotalCount;
    }

    public void setStudentTotalCount(String studentTotalCount) {
        this.studentTotalCount = studentTotalCount;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    /**
     * Because the default is "1", a bean built for a local homework reads as sent until
     * setIsSend("0") is called; leaving out that call makes it look already delivered.
     */
    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getIsRunning() {
        return isRunning;
    }

    /**
     * Saved like any other column, so a "1" that is written to the table is still "1" after a
     * reload until it is set back.
     */
    public void setIsRunning(String isRunning) {
        this.isRunning = isRunning;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
