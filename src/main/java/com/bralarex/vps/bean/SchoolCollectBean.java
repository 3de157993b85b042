/*
 * Carries one per-student record, naming the student, a public school and a task completion id, as
 * String fields with plain getters and void setters. It has no ORMLite annotations and does not
 * implement Serializable, so it is neither stored in a table nor passed through Java serialization
 * as it stands. Every field starts null, and no value is validated or converted.
 */
package com.bralarex.vps.bean;

public class SchoolCollectBean {
    private String completeStatus;
    private String publicSchoolDistrict;
    private String publicSchoolId;
    private String publicSchoolName;
    /**
     * The link is kept exactly as given; nothing here resolves it against a base URL, unlike the
     * head-portrait getter in ScoreBean.
     */
    private String skipUrl;
    private String studentName;
    private String studentNumber;
    private String taskStudentCompleteId;
    /**
     * Kept as a string flag rather than a boolean, so callers compare it against the values the
     * source sends; an unset value is null, not false.
     */
    private String isReason;//是否填写拒签原因
    private String refuseStatus;//当前状态

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getPublicSchoolDistrict() {
        return publicSchoolDistrict;
    }

    public void setPublicSchoolDistrict(String publicSchoolDistrict) {
        this.publicSchoolDistrict = publicSchoolDistrict;
    }

    public String getPublicSchoolId() {
        return publicSchoolId;
    }

    public void setPublicSchoolId(String publicSchoolId) {
        this.publicSchoolId = publicSchoolId;
    }

    public String getPublicSchoolName() {
        return publicSchoolName;
    }

    public void setPublicSchoolName(String publicSchoolName) {
        this.publicSchoolName = publicSchoolName;
    }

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

    public String getTaskStudentCompleteId() {
        return taskStudentCompleteId;
    }

    public void setTaskStudentCompleteId(String taskStudentCompleteId) {
        this.taskStudentCompleteId = taskStudentCompleteId;
    }

    public String getIsReason() {
        return isReason;
    }

    public void setIsReason(String isReason) {
        this.isReason = isReason;
    }

    public String getRefuseStatus() {
        return refuseStatus;
    }

    public void setRefuseStatus(String refuseStatus) {
        this.refuseStatus = refuseStatus;
    }
}
