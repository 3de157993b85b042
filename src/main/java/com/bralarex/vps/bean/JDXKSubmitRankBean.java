/*
 * Holds the course, teacher and share-link details of a ranking as an ORMLite row keyed by
 * jdxkRankId, together with an in-memory list of SubmitRankBean entries. userId comes from the
 * shared-preference "user_id" entry at construction, and the class has no setter for it. A row
 * read from the database has its userId replaced by the stored column.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

public class JDXKSubmitRankBean {
    @DatabaseField(id = true)
    private String jdxkRankId;
    @DatabaseField
    private String userId=SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String courseId;
    @DatabaseField
    private String courseImg;
    @DatabaseField
    private String courseTitle;
    @DatabaseField
    private String teacherName;
    @DatabaseField
    private String teacherHeadPortraitURL;

    /**
     * Without a DatabaseField annotation this list is not stored, so a bean loaded from the
     * database has it null until setSubmitRankBeanLists is called.
     */
    private List<SubmitRankBean> submitRankBeanLists;
    @DatabaseField
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setJdxkRankId(String jdxkRankId) {
        this.jdxkRankId = jdxkRankId;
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

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
        this.teacherHeadPortraitURL = teacherHeadPortraitURL;
    }

    public void setSubmitRankBeanLists(List<SubmitRankBean> submitRankBeanLists) {
        this.submitRankBeanLists = submitRankBeanLists;
    }

    public String getJdxkRankId() {
        return jdxkRankId;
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

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherHeadPortraitURL() {
        return teacherHeadPortraitURL;
    }

    /**
     * userId can only be read here; no setter exists, so it changes only through construction or
     * ORMLite loading a row.
     */
    public String getUserId() {
        return userId;
    }

    public List<SubmitRankBean> getSubmitRankBeanLists() {
        return submitRankBeanLists;
    }
}
