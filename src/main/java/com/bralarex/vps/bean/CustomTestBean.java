/*
 * Describes one exam entry for a class, stored as a table row through ORMLite. Each @DatabaseField
 * marks a persisted column, and the field with id = true is the primary key. The bean is also
 * Serializable, so it can be passed whole in serialized form.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CustomTestBean implements Serializable {

    @DatabaseField
    private String classCode;
    @DatabaseField
    private String testType;
    @DatabaseField
    private String examName;
    @DatabaseField
    private String isDefault;
    /**
     * Field initializers run before any constructor body, so the no-argument constructor keeps the
     * value read through SharePrefUtil under "user_id", and the five-argument constructor replaces
     * it.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String hasScoreDates;//成绩单统计表日期（查分析表一开始需要的日期）
    @DatabaseField
    private int order;
    @DatabaseField
    private String isHasScore;// 0 有成绩,1没有成绩
    /**
     * Neither constructor sets this key, so it stays null until setId is called; objects with the
     * same id refer to the same stored row.
     */
    @DatabaseField(id = true)
    private String id;//以classCode examName TestType order组成   uuid也行

    /**
     * ORMLite uses this no-argument constructor to build instances when it reads rows.
     */
    public CustomTestBean() {
    }

    /**
     * Fills type, name, class code, user and default flag; order stays 0, and hasScoreDates,
     * isHasScore and id stay null.
     */
    public CustomTestBean(String type, String name, String billCode, String userId, String isDefault) {
        this.testType = type;
        this.examName = name;
        this.classCode = billCode;
        this.userId = userId;
        this.isDefault = isDefault;
    }

    /**
     * Leaves out id and isHasScore.
     */
    @Override
    public String toString() {
        return "CustomTestBean{" +
                "classCode='" + classCode + '\'' +
                ", testType='" + testType + '\'' +
                ", examName='" + examName + '\'' +
                ", userId='" + userId + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", order=" + order +
                ", hasScoreDates='" + hasScoreDates + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHasScoreDates() {
        return hasScoreDates;
    }

    public void setHasScoreDates(String hasScoreDates) {
        this.hasScoreDates = hasScoreDates;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String testName) {
        this.examName = testName;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIsHasScore() {
        return isHasScore;
    }

    public void setIsHasScore(String isHasScore) {
        this.isHasScore = isHasScore;
    }
}
