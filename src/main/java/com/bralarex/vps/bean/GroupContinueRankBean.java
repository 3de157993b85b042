/*
 * Describes one member's row in a group ranking of consecutive homework completion and task
 * completion. It is persisted as a table row through ORMLite and is Serializable, so it can be
 * passed as a whole. Rank, counts and rates are Strings as received, with continueRateFloat as the
 * only numeric copy of the continue rate. No method computes or checks anything; the bean only
 * stores what callers set.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class GroupContinueRankBean implements Serializable {

    /**
     * Kept as text, so comparing ranks as Strings puts "10" before "2"; a numeric order needs
     * parsing first.
     */
    @DatabaseField
    private String rank;
    @DatabaseField
    private String teacherName;
    @DatabaseField
    private String teacherCode;
    @DatabaseField
    private String teacherHeadPortraitURL;
    @DatabaseField
    private String todayCount;
    @DatabaseField
    private String continueNum;
    @DatabaseField
    private String total;
    /**
     * This text rate and continueRateFloat are set separately, and nothing here keeps them equal.
     */
    @DatabaseField
    private String continueRate;
    @DatabaseField
    private String totalTask;
    @DatabaseField
    private String completedNum;
    /**
     * Stored as set: taskRate is not derived from completedNum and totalTask here.
     */
    @DatabaseField
    private String taskRate;
    @DatabaseField
    private String dateString;
    /**
     * Filled once at construction from the "user_id" value read through SharePrefUtil, with no
     * accessor in this class.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    /**
     * The primary key is memberUserId alone, so groupId and dateString do not tell rows apart. A
     * second row for the same member either replaces or clashes with the first, depending on the
     * DAO call used.
     */
    @DatabaseField(id = true)
    private String memberUserId;
    @DatabaseField
    private String groupId;

    /**
     * A boxed Float, so it is null when unset, and unboxing that null for arithmetic throws
     * NullPointerException.
     */
    @DatabaseField
    private Float continueRateFloat;// 连续做完率

    public Float getContinueRateFloat() {
        return continueRateFloat;
    }

    public void setContinueRateFloat(Float continueRateFloat) {
        this.continueRateFloat = continueRateFloat;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public String getTeacherHeadPortraitURL() {
        return teacherHeadPortraitURL;
    }

    public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
        this.teacherHeadPortraitURL = teacherHeadPortraitURL;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }

    public String getContinueNum() {
        return continueNum;
    }

    public void setContinueNum(String continueNum) {
        this.continueNum = continueNum;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getContinueRate() {
        return continueRate;
    }

    public void setContinueRate(String continueRate) {
        this.continueRate = continueRate;
    }

    public String getTotalTask() {
        return totalTask;
    }

    public void setTotalTask(String totalTask) {
        this.totalTask = totalTask;
    }

    public String getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(String completedNum) {
        this.completedNum = completedNum;
    }

    public String getTaskRate() {
        return taskRate;
    }

    public void setTaskRate(String taskRate) {
        this.taskRate = taskRate;
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    /**
     * Omits userId, dateString and continueRateFloat.
     */
    @Override
    public String toString() {
        return "GroupContinueRankBean{" +
                "memberUserId='" + memberUserId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", rank='" + rank + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", teacherCode='" + teacherCode + '\'' +
                ", teacherHeadPortraitURL='" + teacherHeadPortraitURL + '\'' +
                ", todayCount='" + todayCount + '\'' +
                ", continueNum='" + continueNum + '\'' +
                ", total='" + total + '\'' +
                ", continueRate='" + continueRate + '\'' +
                ", totalTask='" + totalTask + '\'' +
                ", completedNum='" + completedNum + '\'' +
                ", taskRate='" + taskRate + '\'' +
                '}';
    }
}
