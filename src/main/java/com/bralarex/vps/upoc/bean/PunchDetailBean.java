/*
 * Pairs a student's homework submission with the teacher's marking. Each side has its own text,
 * time, image list and audio list, and the bean also holds a record id, a status and the student
 * avatar. The two sides sit in separate fields, and nothing here copies or checks anything between
 * them. Unlike the other beans, this class is not Serializable.
 */
package com.bralarex.vps.upoc.bean;

import java.util.List;

/***
 * 作业的图片评论和音频评论合集
 */
public class PunchDetailBean {
    //作业打卡的id
    private String lessonFileRecordId;

    //作业批改的状态
    private String recordStatus;

    //作业提交的时间
    private String ssCreatTime;

    //作业提交的正文
    private String ssContent;

    //作业提交的图片集合列表
    private List<RecordPicBean> ssRecordPicBeanList;

    //作业提交的语音集合列表
    private List<RecordAudioBean> ssRecordAudioBeanList;

    //作业老师批改正文
    private String teacherContent;

    //作业老师批改时间
    private String teacherCreatTime;

    //作业老师批改图片集合列表
    private List<RecordPicBean> teacherRecordPicBeanList;

    //作业老师批改声音集合列表
    private List<RecordAudioBean> teacherRecordAudioBeanList;

    //学生头像
    private String studentHeadPortraitURL;

    public String getLessonFileRecordId() {
        return lessonFileRecordId;
    }

    public void setLessonFileRecordId(String lessonFileRecordId) {
        this.lessonFileRecordId = lessonFileRecordId;
    }

    /**
     * Kept as text, so status checks compare strings.
     */
    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    /**
     * Times are strings as given, so ordering submission time against marking time needs parsing
     * first.
     */
    public String getSsCreatTime() {
        return ssCreatTime;
    }

    public void setSsCreatTime(String ssCreatTime) {
        this.ssCreatTime = ssCreatTime;
    }

    public String getSsContent() {
        return ssContent;
    }

    public void setSsContent(String ssContent) {
        this.ssContent = ssContent;
    }

    /**
     * List getters return the stored list itself, so adding to it changes this bean; each list is
     * null until its setter runs.
     */
    public List<RecordPicBean> getSsRecordPicBeanList() {
        return ssRecordPicBeanList;
    }

    /**
     * Keeps the caller's list without copying it, so later changes made by the caller show up
     * here.
     */
    public void setSsRecordPicBeanList(List<RecordPicBean> ssRecordPicBeanList) {
        this.ssRecordPicBeanList = ssRecordPicBeanList;
    }

    public List<RecordAudioBean> getSsRecordAudioBeanList() {
        return ssRecordAudioBeanList;
    }

    public void setSsRecordAudioBeanList(List<RecordAudioBean> ssRecordAudioBeanList) {
        this.ssRecordAudioBeanList = ssRecordAudioBeanList;
    }

    public String getTeacherContent() {
        return teacherContent;
    }

    public void setTeacherContent(String teacherContent) {
        this.teacherContent = teacherContent;
    }

    public String getTeacherCreatTime() {
        return teacherCreatTime;
    }

    public void setTeacherCreatTime(String teacherCreatTime) {
        this.teacherCreatTime = teacherCreatTime;
    }

    /**
     * A separate list from ssRecordPicBeanList; passing the same list to both setters would make
     * edits to one show in the other.
     */
    public List<RecordPicBean> getTeacherRecordPicBeanList() {
        return teacherRecordPicBeanList;
    }

    public void setTeacherRecordPicBeanList(List<RecordPicBean> teacherRecordPicBeanList) {
        this.teacherRecordPicBeanList = teacherRecordPicBeanList;
    }

    public List<RecordAudioBean> getTeacherRecordAudioBeanList() {
        return teacherRecordAudioBeanList;
    }

    public void setTeacherRecordAudioBeanList(List<RecordAudioBean> teacherRecordAudioBeanList) {
        this.teacherRecordAudioBeanList = teacherRecordAudioBeanList;
    }

    public String getStudentHeadPortraitURL() {
        return studentHeadPortraitURL;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }
}
