/*
 * Holds one homework answer as an ORMLite row keyed by homeworkAnswerId, together with a list of
 * HomeworkAnswerBean items that lives only on the object.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class StudentExcellentHomework {
    @DatabaseField(id = true)
    private String homeworkAnswerId;
    @DatabaseField
    private String homeworkId;

    public void setHomeworkAnswerId(String homeworkAnswerId) {
        this.homeworkAnswerId = homeworkAnswerId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setMedias(ArrayList<HomeworkAnswerBean> medias) {
        this.medias = medias;
    }

    @DatabaseField
    private String studentName;

    private ArrayList<HomeworkAnswerBean> medias;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkAnswerId() {
        return homeworkAnswerId;
    }

    public String getStudentName() {
        return studentName;
    }

    public ArrayList<HomeworkAnswerBean> getMedias() {
        return medias;
    }

    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getUserId() {
        return userId;
    }

    @DatabaseField
    private String studentHeadPortraitURL;

    /**
     * Returns the stored value unchanged, with no base URL prefix.
     */
    public String getStudentHeadPortraitURL() {
        return studentHeadPortraitURL;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }

    @DatabaseField
    private String studentNumber;

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }
}
