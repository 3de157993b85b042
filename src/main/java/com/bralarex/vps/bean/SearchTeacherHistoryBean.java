/*
 * ORMLite row that remembers a teacher found by a search: contact details, teacher id, portrait
 * URL and when the entry was added. Each row is tagged with the userId from preferences. The class
 * only holds getters and setters and has no parceling. ORMLite builds rows through the implicit
 * no-argument constructor.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * A teacher found by search, kept as history per memberUserId; addTime orders the history.
 */
public class SearchTeacherHistoryBean {

    /**
     * Primary key, so the table keeps one row per member; the same teacher stored again under this
     * key cannot form a second entry.
     */
    @DatabaseField(id = true)
    private String memberUserId;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String email;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String teacherId;
    @DatabaseField
    private String teacherHeadPortraitURL;
    /**
     * A primitive long, so it is 0 when never set, and such a row sorts before any real timestamp
     * in ascending order.
     */
    @DatabaseField
    private long addTime;
    /**
     * Read from the "user_id" preference at construction, then replaced by the column value when
     * ORMLite loads a row.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherHeadPortraitURL() {
        return teacherHeadPortraitURL;
    }

    public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
        this.teacherHeadPortraitURL = teacherHeadPortraitURL;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
