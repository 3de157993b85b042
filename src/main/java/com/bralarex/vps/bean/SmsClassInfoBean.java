/*
 * Holds text content, a total and a list of TeacherInfo, with setters that return the bean itself
 * so calls can be chained.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;

import java.util.List;

public class SmsClassInfoBean {

    private String content;
    private String total;
    /**
     * Filled from the saved "user_id" preference whenever a bean is built; no method of this class
     * reads or changes it afterwards.
     */
    private String userId = SharePrefUtil.getStr("user_id");
    private List<TeacherInfo> teacherinfos;

    public String getContent() {
        return content;
    }

    public SmsClassInfoBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getTotal() {
        return total;
    }

    public SmsClassInfoBean setTotal(String total) {
        this.total = total;
        return this;
    }

    public List<TeacherInfo> getTeacherinfos() {
        return teacherinfos;
    }

    public SmsClassInfoBean setTeacherinfos(List<TeacherInfo> teacherinfos) {
        this.teacherinfos = teacherinfos;
        return this;
    }
}
