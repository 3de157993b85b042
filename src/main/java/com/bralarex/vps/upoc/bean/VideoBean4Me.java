/*
 * Holds one video entry with ids, a name, a lesson, dates, image addresses, a size and counts,
 * almost all as Strings. Most setters return this, so an entry can be built in one chained
 * expression. setVideoStatus and setThumbnail return void, so they can only end such a chain or be
 * called on their own. No field is derived from another, and no value is parsed or checked.
 */
package com.bralarex.vps.upoc.bean;

/**
 * 我的视频item
 */
public class VideoBean4Me {

    /**
     * videoId, classVideoId and ccId are three independent id strings, and none is filled from
     * another.
     */
    private String videoId;
    private String classVideoId;
    private String videoName;
    private String lessonNo;
    /**
     * validBeginDate and createdDate are kept as plain text with no date parsing. Comparing them
     * as strings only orders them correctly if both use the same fixed-width format.
     */
    private String validBeginDate;
    /**
     * status is the only int field, so it reads 0 until set. It is separate from the String
     * videoStatus, and setting one never updates the other.
     */
    private int status;
    /**
     * imgUrl and thumbnail are separate image address strings, set through different setters.
     */
    private String imgUrl;
    private String ccId;
    private String videoType;
    /**
     * These counts and the rate are text, not numbers, so any sum, comparison or sort on them
     * needs parsing first. For example, compared as strings, "9" sorts after "10".
     */
    private String memberCount;
    private String schoolId;
    private String viewCount;
    private String viewRate;
    /**
     * fileSize is a String, so its unit and format are whatever the source supplied, and nothing
     * here converts it.
     */
    private String fileSize;
    private String viewedCount;
    private String praisedCount;
    private String commentedCount;
    private String createdDate;
    private String videoStatus;
    private String thumbnail;

    public String getFileSize() {
        return fileSize;
    }

    public VideoBean4Me setFileSize(String fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public String getViewRate() {
        return viewRate;
    }

    public VideoBean4Me setViewRate(String viewRate) {
        this.viewRate = viewRate;
        return this;
    }

    public String getViewCount() {
        return viewCount;
    }

    public VideoBean4Me setViewCount(String viewCount) {
        this.viewCount = viewCount;
        return this;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public VideoBean4Me setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public VideoBean4Me setMemberCount(String memberCount) {
        this.memberCount = memberCount;
        return this;
    }

    public String getVideoType() {
        return videoType;
    }

    public VideoBean4Me setVideoType(String videoType) {
        this.videoType = videoType;
        return this;
    }

    public String getPraisedCount() {
        return praisedCount;
    }

    public VideoBean4Me setPraisedCount(String praisedCount) {
        this.praisedCount = praisedCount;
        return this;
    }

    public String getViewedCount() {
        return viewedCount;
    }

    public VideoBean4Me setViewedCount(String viewedCount) {
        this.viewedCount = viewedCount;
        return this;
    }

    public String getCommentedCount() {
        return commentedCount;
    }

    public VideoBean4Me setCommentedCount(String commentedCount) {
        this.commentedCount = commentedCount;
        return this;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public VideoBean4Me setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
        return this;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoBean4Me setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getVideoName() {
        return videoName;
    }

    public VideoBean4Me setVideoName(String videoName) {
        this.videoName = videoName;
        return this;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public VideoBean4Me setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
        return this;
    }

    public String getClassVideoId() {
        return classVideoId;
    }

    public VideoBean4Me setClassVideoId(String classVideoId) {
        this.classVideoId = classVideoId;
        return this;
    }

    public String getValidBeginDate() {
        return validBeginDate;
    }

    public VideoBean4Me setValidBeginDate(String validBeginDate) {
        this.validBeginDate = validBeginDate;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public VideoBean4Me setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public VideoBean4Me setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getCcId() {
        return ccId;
    }

    public VideoBean4Me setCcId(String ccId) {
        this.ccId = ccId;
        return this;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
