/*
 * Holds a list of like records on top of BaseResult, with each PraisedBean giving one record's
 * name, ids, user type, time, code and avatar fields as strings. Both types are Serializable, so
 * an instance can be passed whole where Java serialization is used, provided the list it holds is
 * itself serializable.
 */
package com.bralarex.vps.upoc.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 返回点赞列表数据集合
 */
public class GetPraisedStudentList extends BaseResult implements Serializable {
    //点赞列表数据集合
    private List<PraisedBean> data;

    /**
     * Returns the stored list itself, so edits through it change this object; it is null until
     * setData is called.
     */
    public List<PraisedBean> getData() {
        return data;
    }

    public void setData(List<PraisedBean> data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the default one is computed from the class shape, and
     * changing fields stops older serialized copies from being read back.
     */
    public static class PraisedBean implements Serializable {
        private String id;//id
        private String studentName;//点赞学生名字
        private String schoolId;//学校id
        private String userId;//点赞用户id
        private String userType;//点赞用户类型
        private String createTime;//点赞时间
        private String studentCode;//学生编码
        private String touxiangUrl;
        private String studentHeadPortraitURL;//学生头像

        public String getStudentHeadPortraitURL() {
            return studentHeadPortraitURL;
        }

        public PraisedBean setStudentHeadPortraitURL(String studentHeadPortraitURL) {
            this.studentHeadPortraitURL = studentHeadPortraitURL;
            return this;
        }

        public String getTouxiangUrl() {
            return touxiangUrl;
        }

        /**
         * Returns void, unlike the other PraisedBean setters, so it cannot be chained.
         */
        public void setTouxiangUrl(String touxiangUrl) {
            this.touxiangUrl = touxiangUrl;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns this so setters chain, as in new PraisedBean().setId("7").setUserType("2").
         */
        public PraisedBean setId(String id) {
            this.id = id;
            return this;
        }

        public String getStudentName() {
            return studentName;
        }

        public PraisedBean setStudentName(String studentName) {
            this.studentName = studentName;
            return this;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public PraisedBean setSchoolId(String schoolId) {
            this.schoolId = schoolId;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public PraisedBean setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public String getUserType() {
            return userType;
        }

        public PraisedBean setUserType(String userType) {
            this.userType = userType;
            return this;
        }

        public String getCreateTime() {
            return createTime;
        }

        public PraisedBean setCreateTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public String getStudentCode() {
            return studentCode;
        }

        public PraisedBean setStudentCode(String studentCode) {
            this.studentCode = studentCode;
            return this;
        }
    }
}
