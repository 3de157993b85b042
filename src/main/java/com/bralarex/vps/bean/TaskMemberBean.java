/*
 * Describes one member of a task group: user id, nickname, avatar URL and role code, all as
 * unvalidated strings. It has no persistence annotations or Parcelable support, so it only travels
 * as an ordinary in-memory object.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;

/**
 * 任务组成员Bean
 */

public class TaskMemberBean {

    private String memberUserId;
    private String nickName;
    private String teacherHeadPortraitURL;
    private String userRole;//成员类型 0 指导老师 8 执教老师


    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTeacherHeadPortraitURL() {
        return teacherHeadPortraitURL;
    }

    public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
        this.teacherHeadPortraitURL = teacherHeadPortraitURL;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    /**
     * Filled from SharePrefUtil.getStr("user_id") each time an instance is constructed, before any
     * setter runs.
     */
    private String userId= SharePrefUtil.getStr("user_id");




}
