/*
 * Holds one teacher ranking entry that ORMLite maps to a table row keyed by rankBeanId, and that
 * Java serialization can carry because the class is Serializable. Counts and rates are kept as
 * Strings, and continueRateFloat alone is an int. userId is filled from SharePrefUtil when the
 * object is built. toString lists every persisted field except continueRateFloat.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

//排名
public class   RankBean implements Serializable {
    /**
     * With id = true this is the primary key, so two beans with the same rankBeanId address the
     * same row.
     */
    @DatabaseField(id = true)
    private String rankBeanId;
    /**
     * schoolId is a plain String column, not an ORMLite foreign field, so no school row is loaded
     * along with it.
     */
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String schoolName;
    @DatabaseField
    private String teacherName;
    @DatabaseField
    private String teacherCode;
    @DatabaseField
    private String teacherHeadPortraitURL;
    /**
     * rank, todayCount, continueCount, total and continueRate are Strings, so database ordering on
     * them is textual: "12" sorts before "3".
     */
    @DatabaseField
    private String rank;
    @DatabaseField
    private String todayCount;
    @DatabaseField
    private String continueCount;
    @DatabaseField
    private String total;
    /**
     * continueRate is stored as text exactly as set, and its format is not checked here.
     */
    @DatabaseField
    private String continueRate;
    //userId
    @DatabaseField
    private String userId=SharePrefUtil.getStr("user_id");
    //排名规则
    @DatabaseField
    private String rateRuleCode;
    //更新时间
    @DatabaseField
    private String updateTime;

    /**
     * Despite its name this is an int. Nothing in this class derives it from continueRate, so it
     * holds only what setContinueRateFloat or a loaded row put there.
     */
    @DatabaseField
    private int continueRateFloat;


    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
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

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }

    public String getContinueCount() {
        return continueCount;
    }

    public void setContinueCount(String continueCount) {
        this.continueCount = continueCount;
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

    public String getRateRuleCode() {
        return rateRuleCode;
    }

    public void setRateRuleCode(String rateRuleCode) {
        this.rateRuleCode = rateRuleCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRankBeanId() {
        return rankBeanId;
    }

    public void setRankBeanId(String rankBeanId) {
        this.rankBeanId = rankBeanId;
    }

    public int getContinueRateFloat() {
        return continueRateFloat;
    }

    public void setContinueRateFloat(int continueRateFloat) {
        this.continueRateFloat = continueRateFloat;
    }

    @Override
    public String toString() {
        // Covers all persisted String fields, userId included, but not continueRateFloat, so two
        // beans that differ only in that value print the same.
        return "RankBean{" +
                "schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", teacherCode='" + teacherCode + '\'' +
                ", teacherHeadPortraitURL='" + teacherHeadPortraitURL + '\'' +
                ", rank='" + rank + '\'' +
                ", todayCount='" + todayCount + '\'' +
                ", continueCount='" + continueCount + '\'' +
                ", total='" + total + '\'' +
                ", continueRate='" + continueRate + '\'' +
                ", userId='" + userId + '\'' +
                ", rateRuleCode='" + rateRuleCode + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", rankBeanId='" + rankBeanId + '\'' +
                '}';
    }
}
