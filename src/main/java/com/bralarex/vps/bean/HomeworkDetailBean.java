/*
 * Holds one homework's detail for a student: text fields are stored as an ORMLite row keyed on
 * sendBatch. The lists of yunpan data, answers, images, teacher replies, excellent homework and
 * other replies carry no DatabaseField and exist only in memory or in Java serialization. Because
 * the class is Serializable, the whole object, lists included, can be put into an Intent or Bundle
 * extra, and Java serialization then requires each list's element type to be serializable as well.
 * getTeacherName and getHomeworkOtherAnswer replace absent values with empty ones, while the other
 * getters return fields as stored.
 */
package com.bralarex.vps.bean;

import android.text.TextUtils;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkDetailBean implements Serializable {

    /**
     * ORMLite builds rows through a no-arg constructor, and the userId field initializer runs on
     * each call before any column values are filled in.
     */
    public HomeworkDetailBean() {

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Unlike the other beans that default userId from SharePrefUtil, this one has a setter, so a
     * caller can assign a different user before saving.
     */
    @DatabaseField
    private String userId= SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String pubScope;

    public String getHomeworkId() {
        return homeworkId;
    }

    @DatabaseField
    private String teacherName;

    public String getTeacherName() {
        // TextUtils.isEmpty treats null and "" alike, so a missing name comes back as "" and
        // callers can display or concatenate it without a null check.
        return TextUtils.isEmpty(teacherName)?"": teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }


    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getHomeworkDesc() {
        return homeworkDesc;
    }

    public void setHomeworkDesc(String homeworkDesc) {
        this.homeworkDesc = homeworkDesc;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    @DatabaseField
    private String homeworkId;
    @DatabaseField
    private String homeworkName;
    @DatabaseField
    private String homeworkDesc;
    @DatabaseField
    private String isReject;
    @DatabaseField
    private String homeworkAnswerId;

    @DatabaseField
    private String studentName;
    /**
     * sendBatch, not homeworkId, is the primary key: two details for the same homework with
     * different send batches are separate rows, while one sendBatch holds only one row.
     */
    @DatabaseField(id = true)
    private String sendBatch;
    @DatabaseField
    private String className;
    @DatabaseField
    private String teacherIconAddress;


    /**
     * Neither this field nor the list fields below are annotated, so a bean loaded from the
     * database has all of them null.
     */
    private ArrayList<HomeworkYunpanDataBean> homeworkYunpanData;

    private ArrayList<HomeworkAnswerBean> homeworkAnswer;

    private ArrayList<HomeworkImagesBean> homeworkImages;

    private ArrayList<HomeworkTeacherReplyBean> teacherReply;
    private ArrayList<StudentExcellentHomework> studentExcellentHomeworks;//优秀作业列表
    private ArrayList<HomeworkTeacherReplyBean> homeworkOtherAnswer;//其他学生作业回复列表

    public ArrayList<HomeworkYunpanDataBean> getHomeworkYunpanData() {
        return homeworkYunpanData;
    }

    public void setHomeworkYunpanData(ArrayList<HomeworkYunpanDataBean> homeworkYunpanData) {
        this.homeworkYunpanData = homeworkYunpanData;
    }

    public ArrayList<HomeworkAnswerBean> getHomeworkAnswer() {
        return homeworkAnswer;
    }

    public void setHomeworkAnswer(ArrayList<HomeworkAnswerBean> homeworkAnswer) {
        this.homeworkAnswer = homeworkAnswer;
    }

    public ArrayList<HomeworkImagesBean> getHomeworkImages() {
        return homeworkImages;
    }

    public void setHomeworkImages(ArrayList<HomeworkImagesBean> homeworkImages) {
        this.homeworkImages = homeworkImages;
    }

    public ArrayList<HomeworkTeacherReplyBean> getTeacherReply() {
        return teacherReply;
    }

    public void setTeacherReply(ArrayList<HomeworkTeacherReplyBean> teacherReply) {
        this.teacherReply = teacherReply;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getHomeworkAnswerId() {
        return homeworkAnswerId;
    }

    public void setHomeworkAnswerId(String homeworkAnswerId) {
        this.homeworkAnswerId = homeworkAnswerId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public ArrayList<StudentExcellentHomework> getStudentExcellentHomeworks() {
        return studentExcellentHomeworks;
    }

    public void setStudentExcellentHomeworks(ArrayList<StudentExcellentHomework> studentExcellentHomeworks) {
        this.studentExcellentHomeworks = studentExcellentHomeworks;
    }

    public ArrayList<HomeworkTeacherReplyBean> getHomeworkOtherAnswer() {
        // A null list yields a new empty ArrayList that is not stored, so adding to the returned
        // list leaves the bean unchanged until setHomeworkOtherAnswer is called.
        return homeworkOtherAnswer==null?new ArrayList<HomeworkTeacherReplyBean>():homeworkOtherAnswer;
    }

    public void setHomeworkOtherAnswer(ArrayList<HomeworkTeacherReplyBean> homeworkOtherAnswer) {
        this.homeworkOtherAnswer = homeworkOtherAnswer;
    }


    public String getTeacherIconAddress() {
        return teacherIconAddress;
    }

    public void setTeacherIconAddress(String teacherIconAddress) {
        this.teacherIconAddress = teacherIconAddress;
    }

    public String getIsReject() {
        return isReject;
    }

    public void setIsReject(String isReject) {
        this.isReject = isReject;
    }


    public String getPubScope() {
        return pubScope;
    }

    public void setPubScope(String pubScope) {
        this.pubScope = pubScope;
    }
}
