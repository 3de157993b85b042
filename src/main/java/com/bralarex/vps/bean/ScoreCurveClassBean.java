/*
 * Maps one test score of a student in one subject, stored next to the class average and full mark,
 * to an ORMLite table that feeds the score curve. Rows are keyed by a database-generated id rather
 * than by any of their fields, so the same test can be stored more than once. Callers that reload
 * scores therefore need to clear the old rows first.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * One test score of a student with the class average, for the score curve.
 */
public class ScoreCurveClassBean {

    /**
     * Assigned by the database on insert, and no accessor exposes it; ORMLite sets it itself.
     * Because nothing else is unique, two creates of the same student, subject and test date give
     * two rows.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String studentNumber;
    @DatabaseField
    private String subjectCode;
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String className;
    @DatabaseField
    private String testType;
    @DatabaseField
    private String testDate;
    @DatabaseField
    private String examName;
    /**
     * score, fullMark and classAverage are all stored as text, so drawing the curve means parsing
     * them first. An empty or non-numeric value fails at that parse, not here.
     */
    @DatabaseField
    private String score;
    @DatabaseField
    private String fullMark;
    @DatabaseField
    private String classAverage;
    /**
     * Set from SharePrefUtil.getStr("user_id") at construction, so rows saved for one account can
     * be told apart from rows saved for another by this column.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getFullMark() {
        return fullMark;
    }

    public void setFullMark(String fullMark) {
        this.fullMark = fullMark;
    }

    public String getClassAverage() {
        return classAverage;
    }

    public void setClassAverage(String classAverage) {
        this.classAverage = classAverage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
