/*
 * Maps one past test to an ORMLite row under a caller-built string id, recording its class, test
 * type, date, exam name and owning user.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * A past test of a class, stored per id (testDate + testType + user).
 */
public class TestHistoryBean {

    /**
     * Taken as given. Two histories built with the same id address the same row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String testType;
    @DatabaseField
    private String testDate;
    @DatabaseField
    private String examName;
    /**
     * Filled from the saved user id every time an instance is constructed, including when ORMLite
     * builds one for a query. The stored column value then replaces it. setUserId overrides it for
     * another user's rows.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
