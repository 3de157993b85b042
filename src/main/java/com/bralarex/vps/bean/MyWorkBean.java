/*
 * Holds one sent state as the server lists it: its text, sender and time, the photos that go with
 * it and the students it reached. It has no database annotations and no behaviour, so it is only
 * filled by parsing and read by the screens. MyworkStudentBean is the same type used for stored
 * students.
 */
package com.bralarex.vps.bean;

import java.util.ArrayList;

/**
 * A sent state with its photos and students, as the server lists it.
 */
public class MyWorkBean {

    private String sendBatch;
    private String teacherName;
    private String content;
    private String updateTime;
    /**
     * The string fields hold the server's values exactly as received, so flags such as
     * isShowDetele and isAllStudents need a string comparison rather than a boolean test.
     */
    private String stateType;
    private String isShowDetele;
    private String isAllStudents;
    private ArrayList<MyworkPhotoBean> photo;
    private ArrayList<MyworkStudentBean> students;

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getIsShowDetele() {
        return isShowDetele;
    }

    public void setIsShowDetele(String isShowDetele) {
        this.isShowDetele = isShowDetele;
    }

    public String getIsAllStudents() {
        return isAllStudents;
    }

    public void setIsAllStudents(String isAllStudents) {
        this.isAllStudents = isAllStudents;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing photos through it changes
     * this bean. It is null when nothing set it.
     */
    public ArrayList<MyworkPhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<MyworkPhotoBean> photo) {
        this.photo = photo;
    }

    /**
     * Like getPhoto, this hands out the live list and may return null.
     */
    public ArrayList<MyworkStudentBean> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<MyworkStudentBean> students) {
        this.students = students;
    }
}
