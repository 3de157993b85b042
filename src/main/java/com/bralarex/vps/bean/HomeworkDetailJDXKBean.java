/*
 * Plain Serializable holder for a homework's class, school, owner and course fields, set and read
 * through getters and setters with no database mapping and no checks. userId is set from
 * SharePrefUtil.getStr("user_id") when the object is constructed and has no getter or setter, so
 * it can be reached only through serialization.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;

import java.io.Serializable;

public class HomeworkDetailJDXKBean implements Serializable {

    /**
     * Java deserialization restores this field from the stream instead of rerunning the
     * initializer, so a deserialized copy keeps the sender's userId.
     */
    private String userId= SharePrefUtil.getStr("user_id");
    /**
     * A single string; this class neither splits nor validates it.
     */
    private String classCodes;
    private String schoolId;
    private String sendBatch;
    private String ownerName;
    private String homeworkname;
    private String courseId;
    private String courseImg;
    private String courseTitle;

    public void setClassCodes(String classCodes) {
        this.classCodes = classCodes;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setHomeworkname(String homeworkname) {
        this.homeworkname = homeworkname;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getClassCodes() {
        return classCodes;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getHomeworkname() {
        return homeworkname;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getCourseTitle() {
        return courseTitle;
    }
}
