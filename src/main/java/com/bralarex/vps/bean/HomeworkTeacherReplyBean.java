/*
 * Holds one teacher reply to a received homework, both as an ORMLite-persisted row and as a
 * Serializable object. mediaId is the row key, and userId is filled from the shared-preference
 * "user_id" entry whenever an instance is built, so new replies carry the logged-in user unless
 * setUserId replaces it. The status flags are strings rather than booleans: isAnswer and isRunning
 * start as "0", isSyn starts as "1", and isRead and isExcellentHomework start as null. Every
 * getter returns its field as stored except getVoiceTime, which hides a "0" duration, and
 * setLocalContent returns the bean so calls can be chained.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 接收作业的老师回复作业
 */
public class HomeworkTeacherReplyBean implements Serializable {
   /**
    * mediaId is the ORMLite id column, so replies that share a mediaId address the same database
    * row.
    */
   @DatabaseField(id = true)
    private String mediaId;//语音id
    @DatabaseField
    private String type;
    /**
     * The initializer also runs when ORMLite builds an object for a row it reads, but the stored
     * column value is assigned afterwards and replaces it.
     */
    @DatabaseField
    private String userId=SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String from;
    @DatabaseField
    private String teacherName;//老师名字
    @DatabaseField
    private String studentNum;
    @DatabaseField
    private String isRead;//是否已阅读
    /**
     * isAnswer starts as "0" on each new instance, while isRead above has no default and stays
     * null until set.
     */
    @DatabaseField
    private String isAnswer = "0";//是否已答疑
    @DatabaseField
    private String isExcellentHomework;//是否优秀作业
    @DatabaseField
    private String isRunning = "0";//是否在运行
    /**
     * isSyn starts as "1" on every new instance, with or without a later save.
     */
    @DatabaseField
    private String isSyn ="1";

    @DatabaseField
    private String voiceTime;
    @DatabaseField
    private String replyId;

    @DatabaseField
    private String id;
    @DatabaseField
    private String homeworkId;
    @DatabaseField
    private String content;
    @DatabaseField
    private String homeworkAnswerId;
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String sendBatch;
    @DatabaseField
    private String localContent;

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHomeworkAnswerId() {
        return homeworkAnswerId;
    }

    public void setHomeworkAnswerId(String homeworkAnswerId) {
        this.homeworkAnswerId = homeworkAnswerId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(String isSyn) {
        this.isSyn = isSyn;
    }

    public String getVoiceTime() {
        // Only an exact "0" becomes an empty string; null and any other text pass through
        // unchanged, e.g. "12" returns "12" and null returns null.
        return "0".equals(voiceTime)?"":voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getIsExcellentHomework() {
        return isExcellentHomework;
    }

    public void setIsExcellentHomework(String isExcellentHomework) {
        this.isExcellentHomework = isExcellentHomework;
    }

    public String getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(String isRunning) {
        this.isRunning = isRunning;
    }

    public String getLocalContent() {
        return localContent;
    }

    /**
     * Unlike the other setters it returns this, so a caller can set localContent and keep using
     * the same bean in one expression.
     */
    public HomeworkTeacherReplyBean setLocalContent(String localContent) {
        this.localContent = localContent;
        return this;
    }
}
