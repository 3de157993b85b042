/*
 * Holds a teacher together with the classes that can be picked as task objects. It has no logic:
 * the picks are made by flipping the checked flag of the NewClassBean items in classList.
 */
package com.bralarex.vps.bean;

import java.util.List;

/**
 * A teacher with the classes that can be picked as task objects.
 */
public class ObjectClassBean {

    private String memberId;
    private String name;
    private String teacherCode;
    private String teacherHeadPortraitURL;
    private String schoolId;
    /**
     * getClassList returns this list itself, so setting checked on its items changes what this
     * bean holds. The field is null until it is set.
     */
    private List<NewClassBean> classList;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public String getTeacherHeadPortraitURL() {
        return teacherHeadPortraitURL;
    }

    public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
        this.teacherHeadPortraitURL = teacherHeadPortraitURL;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public List<NewClassBean> getClassList() {
        return classList;
    }

    public void setClassList(List<NewClassBean> classList) {
        this.classList = classList;
    }
}
