/*
 * Carries one student's identity, class, two picture addresses, and counts of resources and videos
 * next to how many of each were read or viewed. It is a plain holder with no checks. Nothing ties
 * resReadCount to resCount or videoViewCount to videoCount, so callers that compute shares must
 * guard against a zero total.
 */
package com.bralarex.vps.upoc.bean;

import java.io.Serializable;

/**
 * A student of the class ranking with the resources and videos he has seen.
 */
public class MyStudent implements Serializable {

    private String studentName;
    private String studentCode;
    private String classCode;
    private String userId;
    private String studentHeadPortraitURL;
    /**
     * touxiangUrl is a separate field from studentHeadPortraitURL; neither is filled from the
     * other here.
     */
    private String touxiangUrl;
    /**
     * The counts read 0 until they are set.
     */
    private int resCount;
    private int resReadCount;
    private int videoCount;
    private int videoViewCount;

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

    public String getStudentHeadPortraitURL() {
        return studentHeadPortraitURL;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }

    public String getTouxiangUrl() {
        return touxiangUrl;
    }

    public void setTouxiangUrl(String touxiangUrl) {
        this.touxiangUrl = touxiangUrl;
    }

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public int getResReadCount() {
        return resReadCount;
    }

    public void setResReadCount(int resReadCount) {
        this.resReadCount = resReadCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getVideoViewCount() {
        return videoViewCount;
    }

    public void setVideoViewCount(int videoViewCount) {
        this.videoViewCount = videoViewCount;
    }
}
