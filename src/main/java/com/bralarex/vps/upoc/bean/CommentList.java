/*
 * Carries a list of comments with a state code, a data count and an error text as one response
 * object. The nested Comment type holds one entry. Its setters return the entry itself, so its
 * fields can be filled in one chained expression. Nothing here checks that DataCount matches the
 * size of data; both are stored as given.
 */
package com.bralarex.vps.upoc.bean;

import java.util.List;

public class CommentList {
    /**
     * Stays null until setData runs, so callers must check it before iterating; the list passed in
     * is kept as the same reference, not copied.
     */
    private List<Comment> data;
    /**
     * Int fields start at 0, so an unset state and an unset count both read as zero.
     */
    private int state;
    private int DataCount;
    private String Error;

    public void setData(List<Comment> data) {
        this.data = data;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The accessors getDataCount and getError decapitalize to the bean property names dataCount
     * and error, even though the fields start with capitals.
     */
    public void setDataCount(int DataCount) {
        this.DataCount = DataCount;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public List<Comment> getData() {
        return data;
    }

    public int getState() {
        return state;
    }

    public int getDataCount() {
        return DataCount;
    }

    public String getError() {
        return Error;
    }

    /**
     * One comment entry: int ids default to 0 and string fields to null until set. parentId,
     * replyTo and replyToUserId are only stored here, with no link checked between them.
     */
    public static class Comment {
        private int id;
        private int schoolId;
        private int sourceId;
        private int sourceType;
        private int parentId;
        /**
         * Kept as the raw string given, so any ordering or formatting of creation times is left to
         * callers.
         */
        private String createTime;
        private String comment;
        private String replyTo;
        private String replyToUserId;
        private String userName;
        private String userId;
        private String userCode;
        private String sourceAttribute;
        private String client;
        private int userType;
        private String iconAddress;//头像路径

        public String getTouxiangUrl() {
            return touxiangUrl;
        }

        /**
         * Unlike the other Comment setters this returns void, so it cannot sit in the middle of a
         * setter chain and must be called as its own statement.
         */
        public void setTouxiangUrl(String touxiangUrl) {
            this.touxiangUrl = touxiangUrl;
        }

        /**
         * Held apart from iconAddress; setting one leaves the other unchanged.
         */
        private String touxiangUrl;

        public int getUserType() {
            return userType;
        }

        /**
         * Returns this, so new Comment().setUserType(1).setId(5) yields one Comment with both
         * values set.
         */
        public Comment setUserType(int userType) {
            this.userType = userType;
            return this;
        }

        public int getParentId() {
            return parentId;
        }

        public Comment setParentId(int parentId) {
            this.parentId = parentId;
            return this;
        }

        public String getUserCode() {
            return userCode;
        }

        public Comment setUserCode(String userCode) {
            this.userCode = userCode;
            return this;
        }

        public int getSourceType() {
            return sourceType;
        }

        public Comment setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public String getComment() {
            return comment;
        }

        public Comment setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public String getUserName() {
            return userName;
        }

        public Comment setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public Comment setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public Comment setSchoolId(int schoolId) {
            this.schoolId = schoolId;
            return this;
        }

        public int getSourceId() {
            return sourceId;
        }

        public Comment setSourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Comment setCreateTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public String getReplyTo() {
            return replyTo;
        }

        public Comment setReplyTo(String replyTo) {
            this.replyTo = replyTo;
            return this;
        }

        public String getReplyToUserId() {
            return replyToUserId;
        }

        public Comment setReplyToUserId(String replyToUserId) {
            this.replyToUserId = replyToUserId;
            return this;
        }

        public int getId() {
            return id;
        }

        public Comment setId(int id) {
            this.id = id;
            return this;
        }

        public String getSourceAttribute() {
            return sourceAttribute;
        }

        public Comment setSourceAttribute(String sourceAttribute) {
            this.sourceAttribute = sourceAttribute;
            return this;
        }

        public String getClient() {
            return client;
        }

        public Comment setClient(String client) {
            this.client = client;
            return this;
        }

        public String getIconAddress() {
            return iconAddress;
        }

        public Comment setIconAddress(String iconAddress) {
            this.iconAddress = iconAddress;
            return this;
        }
    }
}
