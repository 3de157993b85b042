/*
 * One comment on a task: its id, the author's member id and name, the text and a revoke flag. A
 * plain holder with no persistence or parceling.
 */
package com.bralarex.vps.bean;

public class TaskCommentBean {

    private String commentId;
    private String memberUserId;
    private String memberName;
    private String content;
    /**
     * A primitive boolean, so it reads false when never set rather than null.
     */
    private boolean revoke;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRevoke() {
        return revoke;
    }

    public void setRevoke(boolean revoke) {
        this.revoke = revoke;
    }
}
