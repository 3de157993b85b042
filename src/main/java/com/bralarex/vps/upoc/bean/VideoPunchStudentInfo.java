/*
 * Carries a student's name, code, portrait address and user id, together with the sign-in record
 * id and status of one video punch. It is a plain holder with getters and setters and no checks.
 */
package com.bralarex.vps.upoc.bean;

/**
 * A student of a video punch with his sign-in status.
 */
public class VideoPunchStudentInfo {

    private String studentName;
    private String studentCode;
    private String studentHeadPortraitURL;
    private String userId;
    private String classVideoSigninId;
    /**
     * An int status with no constants here. It reads 0 until set, so a bean that was never filled
     * can't be told apart from one whose status is 0.
     */
    private int signinStatus;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public String getStudentHeadPortraitURL() {
        return studentHeadPortraitURL;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassVideoSigninId() {
        return classVideoSigninId;
    }

    public void setClassVideoSigninId(String classVideoSigninId) {
        this.classVideoSigninId = classVideoSigninId;
    }

    public int getSigninStatus() {
        return signinStatus;
    }

    public void setSigninStatus(int signinStatus) {
        this.signinStatus = signinStatus;
    }
}
