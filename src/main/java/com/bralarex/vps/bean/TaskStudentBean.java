/*
 * Holds one student's completion state for a generated task, including a link to open, with every
 * value kept as a string. There are no persistence annotations and no parceling, and setters store
 * values as given.
 */
package com.bralarex.vps.bean;

/**
 * 任务生成学生Bean
 */

public class TaskStudentBean {

    private String taskStudentCompleteId;

    private String studentNumber;

    /**
     * completeStatus, isReason and refuseStatus are raw status strings; the class never interprets
     * or checks them.
     */
    private String completeStatus;

    private String isReason;

    private String studentName;

    private String refuseStatus;

    /**
     * Stored unchanged; callers that open it must handle null, because no default is set.
     */
    private String skipUrl;



    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getIsReason() {
        return isReason;
    }

    public void setIsReason(String isReason) {
        this.isReason = isReason;
    }

    public String getTaskStudentCompleteId() {
        return taskStudentCompleteId;
    }

    public void setTaskStudentCompleteId(String taskStudentCompleteId) {
        this.taskStudentCompleteId = taskStudentCompleteId;
    }

    public String getRefuseStatus() {
        return refuseStatus;
    }

    public void setRefuseStatus(String refuseStatus) {
        this.refuseStatus = refuseStatus;
    }
}
