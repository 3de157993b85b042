/*
 * Holds one student's row of viewing data: ids, names, a portrait URL, a view count, a last view
 * date and an int sex value. Every setter returns this, so a row can be filled in one chained
 * expression in any order.
 */
package com.bralarex.vps.upoc.bean;

import java.io.Serializable;

public class StudentViewBean implements Serializable {
    private String userId;// 用户ID
    /**
     * schoolId, studentCode and classCode are held alongside userId, and no link between them is
     * checked here.
     */
    private String schoolId;
    /**
     * Stored and returned as given; the class does not check that it is a well-formed URL.
     */
    private String studentHeadPortraitURL;
    private String studentCode;
    private String classCode;
    private String studentName;// 用户名称
    /**
     * viewCount and sex are ints and default to 0 when never set, while the String fields default
     * to null. A 0 here may mean either unset or a real zero.
     */
    private int viewCount;
    private String lastViewDate;// 最后查看时间
    private int sex;

    public String getSchoolId() {
        return schoolId;
    }

    public StudentViewBean setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getStudentHeadPortraitURL() {
        return studentHeadPortraitURL;
    }

    public StudentViewBean setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
        return this;
    }

    public String getClassCode() {
        return classCode;
    }

    public StudentViewBean setClassCode(String classCode) {
        this.classCode = classCode;
        return this;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public StudentViewBean setStudentCode(String studentCode) {
        this.studentCode = studentCode;
        return this;
    }

    public String getStudentName() {
        return studentName;
    }

    public StudentViewBean setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public StudentViewBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public int getViewCount() {
        return viewCount;
    }

    public StudentViewBean setViewCount(int viewCount) {
        this.viewCount = viewCount;
        return this;
    }

    public String getLastViewDate() {
        return lastViewDate;
    }

    public StudentViewBean setLastViewDate(String lastViewDate) {
        this.lastViewDate = lastViewDate;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public StudentViewBean setSex(int sex) {
        this.sex = sex;
        return this;
    }
}
