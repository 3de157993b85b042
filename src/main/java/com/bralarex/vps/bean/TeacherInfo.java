/*
 * Holds a teacher's profile: school, codes, contact details, type, avatar and names, each as a
 * string. Every setter stores its value unchanged and returns the object, so a profile can be
 * filled by chaining calls. There are no persistence annotations, no serialization support and no
 * defaults: every field is null until set.
 */
package com.bralarex.vps.bean;

public class TeacherInfo {

    private String schoolId;
    private String teacherCode;
    /**
     * Unlike the other beans that prefill userId from SharePrefUtil, this one starts null and is
     * set only through setUserId.
     */
    private String userId;
    private String phone;
    private String nickName;
    private String teacherType;
    private String iconAddress;   //教师头像
    private String email;
    private String source;
    /**
     * Kept as a string, so code that branches on it must compare text, not a boolean.
     */
    private String isTest;
    private String schoolName;
    private String teacherName;

    public String getEmail() {
        return email;
    }

    /**
     * Returns this so further setters can follow in the same expression, e.g. new
     * TeacherInfo().setEmail(e).setPhone(p).
     */
    public TeacherInfo setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public TeacherInfo setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public TeacherInfo setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public TeacherInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public TeacherInfo setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public TeacherInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public TeacherInfo setTeacherType(String teacherType) {
        this.teacherType = teacherType;
        return this;
    }

    public String getIconAddress() {
        return iconAddress;
    }

    public TeacherInfo setIconAddress(String iconAddress) {
        this.iconAddress = iconAddress;
        return this;
    }

    public String getSource() {
        return source;
    }

    public TeacherInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public String getIsTest() {
        return isTest;
    }

    public TeacherInfo setIsTest(String isTest) {
        this.isTest = isTest;
        return this;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public TeacherInfo setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        return this;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public TeacherInfo setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }
}
