/*
 * Summarises one score sheet for a class and exam as an ORMLite row keyed by scoreListId, also
 * Serializable, with submitted, unsubmitted and absent counts held as strings. userId is filled
 * through SharePrefUtil when the object is created and creatTime starts as an empty string, while
 * every other field starts null. Accessors only store and return values; nothing ties the counts
 * together or checks them.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ScoreListBean implements Serializable {
    /**
     * Read through SharePrefUtil.getStr with the key user_id each time an instance is built;
     * setUserId replaces it afterwards.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    /**
     * Starts as an empty string rather than null, so a bean whose creation time was never set
     * still gives a non-null value from getCreatTime.
     */
    @DatabaseField
    private String creatTime = "";
    @DatabaseField
    private String schoolId;
    /**
     * Counts are strings, so totals need parsing: for commit "20" and uncommit "5", concatenation
     * would give "205" rather than 25.
     */
    @DatabaseField
    private String absentCount;//缺考人数
    @DatabaseField
    private String commitCount;//提交人数
    @DatabaseField
    private String uncommitCount;//未提交人数
    @DatabaseField
    private String examName;//考试名称
    @DatabaseField
    private String examType;//考试类型 id
    @DatabaseField
    private String isSend;//是否发送
    /**
     * Primary key column, so each score sheet is one row identified by scoreListId.
     */
    @DatabaseField(id = true)
    private String scoreListId;//成绩单编号
    @DatabaseField
    private String classCode;//班级编号
    @DatabaseField
    private String testDate;//考试日期

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getCommitCount() {
        return commitCount;
    }

    public void setCommitCount(String commitCount) {
        this.commitCount = commitCount;
    }

    public String getUncommitCount() {
        return uncommitCount;
    }

    public void setUncommitCount(String uncommitCount) {
        this.uncommitCount = uncommitCount;
    }

    public String getAbsentCount() {
        return absentCount;
    }

    public void setAbsentCount(String absentCount) {
        this.absentCount = absentCount;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getScoreListId() {
        return scoreListId;
    }

    public void setScoreListId(String scoreListId) {
        this.scoreListId = scoreListId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
