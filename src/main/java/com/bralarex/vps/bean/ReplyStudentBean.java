/*
 * Holds one student-reply row for a homework. ORMLite stores it with ReStuId as the primary key
 * and the other fields as columns, and userId is read from SharePrefUtil when the object is built.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class ReplyStudentBean{

    /**
     * The key field's name starts with a capital letter, and ORMLite uses that same name for the
     * column it derives from the field.
     */
    @DatabaseField(id = true)
    private String ReStuId;
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String homeworkId;
    @DatabaseField
    private String studentName;
    @DatabaseField
    private String studentNumber;
    @DatabaseField
    private String studentNameShort;
    @DatabaseField
    private String studentHeadPortraitURL;
    @DatabaseField
    private String homeworkAnswerId;
    /**
     * userId has no setter, so after construction it changes only when ORMLite writes a loaded
     * row's value into the field.
     */
    @DatabaseField
    private String userId=SharePrefUtil.getStr("user_id");

    public String getReStuId() {
        return ReStuId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getUserId() {
        return userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public String getStudentNameShort() {
        return studentNameShort;
    }

    public String getStudentHeadPortraitURL() {
        return studentHeadPortraitURL;
    }

    public String getHomeworkAnswerId() {
        return homeworkAnswerId;
    }




    public void setReStuId(String reStuId) {
        // The parameter differs from the field only in case, so the plain assignment reaches the
        // field without needing this.
        ReStuId = reStuId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }
    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public void setStudentNameShort(String studentNameShort) {
        this.studentNameShort = studentNameShort;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }

    public void setHomeworkAnswerId(String homeworkAnswerId) {
        this.homeworkAnswerId = homeworkAnswerId;
    }
}
