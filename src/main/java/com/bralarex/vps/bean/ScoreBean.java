/*
 * Represents one student's score as an ORMLite row keyed by scoreId, also Serializable. Every
 * field is a String, including score, full mark, rank and the flags, so any arithmetic or ordering
 * needs parsing by callers. Three fields start with defaults (liftFlag "a", isSyn "1", students
 * "1") and userId is read through SharePrefUtil whenever an instance is built; the 14-argument
 * constructor then overwrites liftFlag, isSyn and userId with its arguments.
 * getStudentHeadPortraitURL is the only accessor that does more than return its field.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ScoreBean implements Serializable {
    @DatabaseField
    private String liftFlag="a";//有效标志
    @DatabaseField
    private String isSyn="1";//是否上传成功
    /**
     * Primary key column, so rows are identified and updated by scoreId.
     */
    @DatabaseField(id = true)
    private String scoreId;//成绩编号
    @DatabaseField
    private String classCode;//班级编号
    @DatabaseField
    private String score;//成绩
    @DatabaseField
    private String classId;//班级编号
    @DatabaseField
    private String studentId;//学生编号
    @DatabaseField
    private String studentNumber;//学生学号
    @DatabaseField
    private String studentName;//学生姓名
    @DatabaseField
    private String testType;//考试类型
    @DatabaseField
    private String fullMark;//满分
    @DatabaseField
    private String testDate;//考试日期
    @DatabaseField
    private String allPinyin;//姓名全拼
    /**
     * The initializer calls SharePrefUtil.getStr every time a ScoreBean is created, even through
     * the 14-argument constructor, because field initializers run before the constructor body;
     * that constructor then replaces the value with its own userId argument.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    @DatabaseField
    private String isContinue;

    @DatabaseField
    private String phone;
    @DatabaseField
    private String studentHeadPortraitURL;

    @DatabaseField
    private String students="1";
    @DatabaseField
    private String preference;
    @DatabaseField
    private String updateTime;

    @DatabaseField
    private String rank;
    @DatabaseField
    private String absent;
    @DatabaseField
    private String isSystem;
    @DatabaseField
    private String isAdd;
    @DatabaseField
    private String examName;


    /**
     * Used when ORMLite builds instances from rows; leaves the field defaults in place.
     */
    public ScoreBean() {
    }


    /**
     * Arguments are not in field order: after fullMark come userId, liftFlag, testDate, isSyn and
     * allPinyin, so swapping two neighbouring strings still compiles. Fields not listed, such as
     * phone, rank or examName, stay null, and students stays "1".
     */
    public ScoreBean(String scoreId, String classCode, String score, String classId, String studentId, String studentNumber, String studentName, String testType, String fullMark, String userId, String liftFlag, String testDate, String isSyn, String allPinyin) {
        this.scoreId = scoreId;
        this.classCode = classCode;
        this.score = score;
        this.classId = classId;
        this.studentId = studentId;
        this.studentNumber = studentNumber;
        this.studentName = studentName;
        this.testType = testType;
        this.fullMark = fullMark;
        this.userId = userId;
        this.liftFlag = liftFlag;
        this.testDate = testDate;
        this.isSyn = isSyn;
        this.allPinyin = allPinyin;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getExamName() {
        return examName;
    }

    /**
     * The parameter is named testName but the value goes into examName, the field toString
     * reports; testType is a separate field.
     */
    public void setExamName(String testName) {
        this.examName = testName;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getAllPinyin() {
        return allPinyin;
    }

    public void setAllPinyin(String allPinyin) {
        this.allPinyin = allPinyin;
    }

    public String getLiftFlag() {
        return liftFlag;
    }

    public void setLiftFlag(String liftFlag) {
        this.liftFlag = liftFlag;
    }

    public String getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(String isSyn) {
        this.isSyn = isSyn;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getFullMark() {
        return fullMark;
    }

    public void setFullMark(String fullMark) {
        this.fullMark = fullMark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(String isContinue) {
        this.isContinue = isContinue;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Prefixes Constant.BASE_URL on every call: a stored "/head/1.png" comes back as BASE_URL
     * followed by "/head/1.png". A null field gives BASE_URL followed by the text null, and
     * passing the getter's result back to the setter would add the prefix twice.
     */
    public String getStudentHeadPortraitURL() {
        return Constant.BASE_URL+studentHeadPortraitURL;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }

    public String getStudents() {
        return students;
    }

    public void setStudents(String students) {
        this.students = students;
    }

    @Override
    public String toString() {
        // Only classCode, testDate, testType and examName are printed, so beans for different
        // students in the same exam print identical text.
        return "ScoreBean{" +
                "classCode='" + classCode + '\'' +
                ", testDate='" + testDate + '\'' +
                ", testType='" + testType + '\'' +
                ", examName='" + examName + '\'' +
                '}';
    }


    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }
}
