/*
 * Stores one knowledge point result as an ORMLite row keyed by level2Code. Besides cpName it keeps
 * the score, the class average, the star, the class, the student number, the subject and haveDate,
 * and it is stamped with userId. Every value is text, the scores included.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * A knowledge point result of a student, stored per level2Code.
 */
public class KnowledgeBean {

    /**
     * level2Code alone is the key. The same point saved for another studentNumber, classCode or
     * subjectCode replaces the first row instead of adding a new one, and userId does not keep the
     * rows apart either.
     */
    @DatabaseField(id = true)
    private String level2Code;
    @DatabaseField
    private String cpName;
    /**
     * score and classAverage are strings, so comparing "85" with "78.5" needs them parsed to
     * numbers; as text, "9" would sort above "85".
     */
    @DatabaseField
    private String score;
    @DatabaseField
    private String classAverage;
    /**
     * star is text too; no range or format is enforced here.
     */
    @DatabaseField
    private String star;
    @DatabaseField
    private String className;
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String haveDate;
    @DatabaseField
    private String studentNumber;
    @DatabaseField
    private String subjectCode;
    /**
     * Set from SharePrefUtil.getStr("user_id") when the bean is created.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getLevel2Code() {
        return level2Code;
    }

    public void setLevel2Code(String level2Code) {
        this.level2Code = level2Code;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getClassAverage() {
        return classAverage;
    }

    public void setClassAverage(String classAverage) {
        this.classAverage = classAverage;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getHaveDate() {
        return haveDate;
    }

    public void setHaveDate(String haveDate) {
        this.haveDate = haveDate;
    }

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
