/*
 * Describes one member in a completion listing with identity, display fields, a status and
 * completion counts, all as Strings with plain getters and setters. No value is validated or
 * derived, so any unset field reads as null.
 */
package com.bralarex.vps.bean;

public class CompletionMemberBean {

    private String memberUserId;
    private String nickname;
    private String className;
    private String status;
    private String teacherHeadPortraitURL;
    /**
     * Both counts are text, so a reader comparing them must parse both, and Integer.parseInt
     * throws on a null or non-numeric value.
     */
    private String completeCount;
    private String totalCount;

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTeacherHeadPortraitURL() {
        return teacherHeadPortraitURL;
    }

    public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
        this.teacherHeadPortraitURL = teacherHeadPortraitURL;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Prints every field except userId, so two objects that differ only in userId print the same.
     */
    @Override
    public String toString() {
        return "CompletionMemberBean{" +
                "memberUserId='" + memberUserId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", className='" + className + '\'' +
                ", teacherHeadPortraitURL='" + teacherHeadPortraitURL + '\'' +
                ", status='" + status + '\'' +
                ", completeCount='" + completeCount + '\'' +
                ", totalCount='" + totalCount + '\'' +
                '}';
    }

    /**
     * Independent of memberUserId and set through its own setter; neither value is copied into the
     * other.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
