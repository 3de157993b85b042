/*
 * Holds one row of text values: school, class and lesson fields, lesson begin and end dates, video
 * ids and a name, a creation date, two student counts and a percentage. Every field is a String
 * set and read through plain void setters and getters, with no logic between them.
 */
package com.bralarex.vps.upoc.bean;

public class VideoPunch {
    private String schoolId;
    private String classCode;
    private String lessonNo;
    /**
     * lessonNoText is stored beside lessonNo and is not derived from it, so both must be set for
     * them to agree.
     */
    private String lessonNoText;
    /**
     * The begin and end dates are independent strings, and nothing here checks that the begin date
     * is not after the end date.
     */
    private String lessonBeginDate;
    private String lessonEndDate;
    private String videoId;
    private String videoName;
    private String classVideoId;
    private String createDate;
    /**
     * Both counts are text, so a caller computing a ratio must parse them and handle a total of 0
     * before dividing.
     */
    private String signInStudentCount;
    private String totalStudentCount;
    /**
     * signinPercentum is not computed from signInStudentCount and totalStudentCount here. It holds
     * whatever string was set, so the three can disagree if only some of them are updated.
     */
    private String signinPercentum;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getLessonNoText() {
        return lessonNoText;
    }

    public void setLessonNoText(String lessonNoText) {
        this.lessonNoText = lessonNoText;
    }

    public String getLessonBeginDate() {
        return lessonBeginDate;
    }

    public void setLessonBeginDate(String lessonBeginDate) {
        this.lessonBeginDate = lessonBeginDate;
    }

    public String getLessonEndDate() {
        return lessonEndDate;
    }

    public void setLessonEndDate(String lessonEndDate) {
        this.lessonEndDate = lessonEndDate;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getClassVideoId() {
        return classVideoId;
    }

    public void setClassVideoId(String classVideoId) {
        this.classVideoId = classVideoId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSignInStudentCount() {
        return signInStudentCount;
    }

    public void setSignInStudentCount(String signInStudentCount) {
        this.signInStudentCount = signInStudentCount;
    }

    public String getTotalStudentCount() {
        return totalStudentCount;
    }

    public void setTotalStudentCount(String totalStudentCount) {
        this.totalStudentCount = totalStudentCount;
    }

    public String getSigninPercentum() {
        return signinPercentum;
    }

    public void setSigninPercentum(String signinPercentum) {
        this.signinPercentum = signinPercentum;
    }
}
