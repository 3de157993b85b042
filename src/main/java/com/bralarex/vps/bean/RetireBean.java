/*
 * Holds one withdrawal application as plain String fields, with a getter and a chaining setter for
 * every field except userId. Each setter returns the same instance, so a request can be built in
 * one expression such as new RetireBean().setApplyId(id).setApplyReason(reason). No field is
 * checked or converted, and nulls pass through unchanged.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;

/**
 * 退学申请bean
 */
public class RetireBean {
    /**
     * All fields are Strings, including dates, times and status codes, so any parsing, comparison
     * or date arithmetic is left to the code that reads them.
     */
    private String      studentName;// 学生姓名
    private String      studentPhone;// 学生电话号码


    private String      agreeDate;// 退学审核通过日期
    private String      agreeTime;// 同意退学时间

    private String      applyId;                //退学申请Id
    private String      applyReason;          // 退学原因
    /**
     * The status is kept as an opaque string; this class defines no allowed values and enforces no
     * order between statuses.
     */
    private String      applyStatus;            //申请状态
    private String      applyTime;              //申请时间
    private String      applyToken;             //退学申请标识
    private String      classCode;              //班级编码
    private String      className;              //班级名称
    private String      creatorId;              //申请人账号id
    private String      readStatus;             //已读状态
    private String      schoolId;               //学校id
    private String      studentNumber;          //学号
    private String      teacherName;            //老师姓名
    private String      updaterId;              //审核人账号id
    /**
     * Filled when the object is built, by SharePrefUtil.getStr with the key user_id, so each
     * instance takes the value returned at that moment; a later change to that stored value does
     * not reach an existing bean. This class has no getter or setter for it, and nothing here
     * changes it after this initializer.
     */
    private String      userId = SharePrefUtil.getStr("user_id");

    public String getStudentName() {
        return studentName;
    }

    /**
     * Stores the value and returns this rather than void, which is what lets the setters in this
     * class be chained.
     */
    public RetireBean setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public RetireBean setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
        return this;
    }

    public String getAgreeDate() {
        return agreeDate;
    }

    public RetireBean setAgreeDate(String agreeDate) {
        this.agreeDate = agreeDate;
        return this;
    }

    public String getAgreeTime() {
        return agreeTime;
    }

    public RetireBean setAgreeTime(String agreeTime) {
        this.agreeTime = agreeTime;
        return this;
    }

    public String getApplyId() {
        return applyId;
    }

    public RetireBean setApplyId(String applyId) {
        this.applyId = applyId;
        return this;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public RetireBean setApplyReason(String applyReason) {
        this.applyReason = applyReason;
        return this;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    /**
     * Any string is accepted, including null and a status that contradicts agreeDate or updaterId.
     */
    public RetireBean setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
        return this;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public RetireBean setApplyTime(String applyTime) {
        this.applyTime = applyTime;
        return this;
    }

    public String getApplyToken() {
        return applyToken;
    }

    public RetireBean setApplyToken(String applyToken) {
        this.applyToken = applyToken;
        return this;
    }

    public String getClassCode() {
        return classCode;
    }

    public RetireBean setClassCode(String classCode) {
        this.classCode = classCode;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public RetireBean setClassName(String className) {
        this.className = className;
        return this;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public RetireBean setCreatorId(String creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public RetireBean setReadStatus(String readStatus) {
        this.readStatus = readStatus;
        return this;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public RetireBean setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public RetireBean setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
        return this;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public RetireBean setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }

    public String getUpdaterId() {
        return updaterId;
    }

    /**
     * The reviewer account id is set independently of applyStatus, so keeping the two consistent
     * is up to the caller.
     */
    public RetireBean setUpdaterId(String updaterId) {
        this.updaterId = updaterId;
        return this;
    }
}
