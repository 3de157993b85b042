/*
 * Holds one content entry with an int content type, text and extra text, a creation date, a
 * portrait URL and a duration. All of them are set and read through plain accessors, with no
 * logic.
 */
package com.bralarex.vps.upoc.bean;

public class VideoPunchDetailsBean {
    /**
     * This is an int, so it reads 0 when never set, which cannot be told apart from a type value
     * of 0.
     */
    private int contentType;
    private String contentText;
    private String contentExt;
    private String createDate;
    private String studentHeadPortraitURL;
    /**
     * duration is a String, so any arithmetic on it needs parsing and handling of null or
     * non-numeric text.
     */
    private String duration;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentExt() {
        return contentExt;
    }

    public void setContentExt(String contentExt) {
        this.contentExt = contentExt;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStudentHeadPortraitURL() {
        return studentHeadPortraitURL;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
