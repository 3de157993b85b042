/*
 * Holds one student's entry in an assignment's submission list, stored through ORMLite with rankId
 * as the primary key. It is also Serializable, so it can be passed as a whole object. Every value,
 * including flags, scores and ranks, is kept as a String exactly as set; nothing here parses or
 * checks it. readStatus is the only field whose setter returns the object, so calls can be chained
 * only from that setter.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 作业排序信息
 */

public class SubmitRankBean implements Serializable {

    /**
     * Set from SharePrefUtil.getStr("user_id") at construction. Java deserialization of this class
     * does not run field initializers, so a deserialized copy keeps the userId it was written
     * with, and setUserId can also replace it.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    /**
     * Primary key column. Both getRanktId and getRankId return this same value.
     */
    @DatabaseField(id = true)
    private String rankId;//作业对应的作业人员信息
    @DatabaseField
    private String jdxkRankId; //精点学科排名
    @DatabaseField
    private String studentName;//学生姓名
    @DatabaseField
    private String studentNumber;
    @DatabaseField
    private String studentHeadPortraitURL;//学生用户头像
    @DatabaseField
    private String handHomeWorkState;//是否交作业
    @DatabaseField
    private String handHomeWorkTime;//交作业时间
    @DatabaseField
    private String classCode;//班级编号
    @DatabaseField
    private String homeworkId;//作业ID
    @DatabaseField
    private String studentNameShort;//学生短名
    @DatabaseField
    private String homeworkName;//作业名称

    @DatabaseField
    private String isExcellentHomework;//该生作业是否为优秀作业
    @DatabaseField
    private String hasReplied;//当前老师是否指导过该生作业
    /**
     * accuracy and accuracyRank are plain strings; any sorting or arithmetic on them must parse
     * them first.
     */
    @DatabaseField
    private String accuracy;
    @DatabaseField
    private String accuracyRank;
    @DatabaseField
    private String isReject;//0：未退回;1：已退回
    @DatabaseField
    private String readStatus;


    /**
     * No-arg constructor, which ORMLite uses to create an instance before filling columns from a
     * row.
     */
    public SubmitRankBean() {
    }

    /**
     * Sets only these six values; the other columns stay null. userId still gets its value from
     * the field initializer, because that runs before this body.
     */
    public SubmitRankBean(String rankId, String studentName, String studentNumber, String studentHeadPortraitURL, String handHomeWorkState, String handHomeWorkTime) {
        this.rankId = rankId;
        this.studentName = studentName;
        this.studentNumber = studentNumber;
        this.studentHeadPortraitURL = studentHeadPortraitURL;
        this.handHomeWorkState = handHomeWorkState;
        this.handHomeWorkTime = handHomeWorkTime;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getJdxkRankId() {
        return jdxkRankId;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setJdxkRankId(String jdxkRankId) {
        this.jdxkRankId = jdxkRankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }

    public void setHandHomeWorkState(String handHomeWorkState) {
        this.handHomeWorkState = handHomeWorkState;
    }

    public void setHandHomeWorkTime(String handHomeWorkTime) {
        this.handHomeWorkTime = handHomeWorkTime;
    }

    /**
     * Same result as getRankId; both names read the one rankId field.
     */
    public String getRanktId() {
        return rankId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public String getStudentHeadPortraitURL() {
        return studentHeadPortraitURL;
    }

    public String getHandHomeWorkState() {
        return handHomeWorkState;
    }

    public String getHandHomeWorkTime() {
        return handHomeWorkTime;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setStudentNameShort(String studentNameShort) {
        this.studentNameShort = studentNameShort;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getStudentNameShort() {
        return studentNameShort;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public String getRankId() {
        return rankId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsExcellentHomework() {
        return isExcellentHomework;
    }

    public void setIsExcellentHomework(String isExcellentHomework) {
        this.isExcellentHomework = isExcellentHomework;
    }

    public String getHasReplied() {
        return hasReplied;
    }

    public void setHasReplied(String hasReplied) {
        this.hasReplied = hasReplied;
    }


    public String getAccuracyRank() {
        return accuracyRank;
    }

    public void setAccuracyRank(String accuracyRank) {
        this.accuracyRank = accuracyRank;
    }

    /**
     * Prints rankId under the label studentId and studentNumber under studentNum, and leaves out
     * every field after handHomeWorkTime, so log output does not show the full row.
     */
    @Override
    public String toString() {
        return "SubmitRankBean{" +
                "studentId='" + rankId + '\'' +
                ", studentName='" + studentName + '\'' +
                ", studentNum='" + studentNumber + '\'' +
                ", studentHeadPortraitURL='" + studentHeadPortraitURL + '\'' +
                ", handHomeWorkState='" + handHomeWorkState + '\'' +
                ", handHomeWorkTime='" + handHomeWorkTime + '\'' +
                '}';
    }

    public String getIsReject() {
        return isReject;
    }

    public void setIsReject(String isReject) {
        this.isReject = isReject;
    }


    public String getReadStatus() {
        return readStatus;
    }

    /**
     * Returns this so callers can chain further setters after marking the read status.
     */
    public SubmitRankBean setReadStatus(String readStatus) {
        this.readStatus = readStatus;
        return this;
    }
}
