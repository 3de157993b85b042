/*
 * Carries one teacher's reply to a task as plain strings, plus a list of attached media items,
 * each a TaskRespondMedia. The fields are only stored and returned and are never checked.
 */
package com.bralarex.vps.bean;

import java.util.ArrayList;

public class TaskRespondBean {

    private String teacherName;
    private String teacherHeadPortraitURL;
    private String content;
    private String createTime;
    /**
     * createTime and refuseStatus are kept as unparsed text, so callers must parse or compare them
     * themselves.
     */
    private String refuseStatus;
    private ArrayList<TaskRespondMedia> recordMedia;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherHeadPortraitURL() {
        return teacherHeadPortraitURL;
    }

    public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
        this.teacherHeadPortraitURL = teacherHeadPortraitURL;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRefuseStatus() {
        return refuseStatus;
    }

    public void setRefuseStatus(String refuseStatus) {
        this.refuseStatus = refuseStatus;
    }

    /**
     * Returns the held list itself, so changes made through it show in this bean. It is null until
     * setRecordMedia is called.
     */
    public ArrayList<TaskRespondMedia> getRecordMedia() {
        return recordMedia;
    }

    public void setRecordMedia(ArrayList<TaskRespondMedia> recordMedia) {
        this.recordMedia = recordMedia;
    }
}
