/*
 * Holds one class a user can pick, with its school, status, subject, project and the
 * teskTemplateType value. It is a plain mutable holder with no persistence annotations, so it is
 * not mapped to any table and every field starts null.
 */
package com.bralarex.vps.bean;

public class ChooseClassBean {

    private String classCode;
    private String className;
    private String schoolId;
    private String status;
    /**
     * The field keeps the spelling teskTemplateType, and its getter and setter follow it, so
     * bean-style mappers see the property under exactly that name.
     */
    private String teskTemplateType;
    private String subjectId;
    private String projectCode;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeskTemplateType() {
        return teskTemplateType;
    }

    public void setTeskTemplateType(String teskTemplateType) {
        this.teskTemplateType = teskTemplateType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }
}
