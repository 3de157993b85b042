/*
 * Represents a sent homework batch as an ORMLite row keyed by sendBatch, carrying class, teacher,
 * timing and status strings. Its photos and students are foreign collections that ORMLite fills
 * from child rows pointing back to this batch. The separate myworkPhotoBeans and
 * myworkStudentBeans lists are plain in-memory fields that are never stored. New instances start
 * with liftFlag "a", isSyn "1" and userId from the shared-preference "user_id" entry, and the
 * class is Serializable so it can also be passed as an object.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class MyworkDBBean implements Serializable {
    /**
     * sendBatch is the id column, and child rows store it as their foreign key, which is how the
     * photo and student collections find their parent.
     */
    @DatabaseField(id = true)
    private String sendBatch;

    public String getIsResend() {
        return isResend;
    }

    public void setIsResend(String isResend) {
        this.isResend = isResend;
    }

    @DatabaseField
    private String className;
    @DatabaseField
    private String createrId;
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String classTime;
    @DatabaseField
    private String statusId;
    @DatabaseField
    private String createTime;
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String teacherName;
    @DatabaseField
    private String sendDate;
    @DatabaseField
    private String content;
    @DatabaseField
    private String userType;
    @DatabaseField
    private String stateType;
    @DatabaseField
    private String isShowDetele;
    @DatabaseField
    private String isAllStudents;
    /**
     * liftFlag is "a" on every new instance until set; a row loaded from the database gets the
     * stored value instead.
     */
    @DatabaseField
    private String liftFlag ="a";
    /**
     * isSyn defaults to "1", as in HomeworkTeacherReplyBean.
     */
    @DatabaseField
    private String isSyn ="1";
    /**
     * Read from shared preferences at construction and replaced by the stored value when ORMLite
     * loads a row.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String isResend;

    /**
     * ORMLite fills this with the MyworkPhotoBean rows whose foreign column holds this batch's
     * sendBatch; MyworkPhotoBean declares that link on its myworkDBBean field. By default the
     * collection is lazy, so iterating it queries the photo table.
     */
    @ForeignCollectionField
    private Collection<MyworkPhotoBean> photo;
    /**
     * Filled the same way as photo, from MyworkStudentBean rows whose foreign field refers to this
     * batch; ORMLite requires that back-reference field in the child class.
     */
    @ForeignCollectionField
    private Collection<MyworkStudentBean> students;

    /**
     * Not annotated, so it is never saved or loaded; it holds photos only while the object lives
     * and is filled separately from the photo collection.
     */
    private ArrayList<MyworkPhotoBean> myworkPhotoBeans;

    public ArrayList<MyworkPhotoBean> getMyworkPhotoBeans() {
        return myworkPhotoBeans;
    }

    public void setMyworkPhotoBeans(ArrayList<MyworkPhotoBean> myworkPhotoBeans) {
        this.myworkPhotoBeans = myworkPhotoBeans;
    }

    public ArrayList<MyworkStudentBean> getMyworkStudentBeans() {
        return myworkStudentBeans;
    }

    public void setMyworkStudentBeans(ArrayList<MyworkStudentBean> myworkStudentBeans) {
        this.myworkStudentBeans = myworkStudentBeans;
    }

    /**
     * Like myworkPhotoBeans, this list is only in memory and is independent of the students
     * collection.
     */
    private ArrayList<MyworkStudentBean> myworkStudentBeans;


    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }


    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Collection<MyworkPhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(Collection<MyworkPhotoBean> photo) {
        this.photo = photo;
    }

    public Collection<MyworkStudentBean> getStudents() {
        return students;
    }

    public void setStudents(Collection<MyworkStudentBean> students) {
        this.students = students;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsAllStudents() {
        return isAllStudents;
    }

    public void setIsAllStudents(String isAllStudents) {
        this.isAllStudents = isAllStudents;
    }

    public String getIsShowDetele() {
        return isShowDetele;
    }

    public void setIsShowDetele(String isShowDetele) {
        this.isShowDetele = isShowDetele;
    }

    public String getLiftFlag() {
        return liftFlag;
    }

    public void setLiftFlag(String liftFlag) {
        this.liftFlag = liftFlag;
    }

    public String getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(String isSyn) {
        this.isSyn = isSyn;
    }

    @Override
    public String toString() {
        // Only className and the two foreign collections appear in the text, so the other columns
        // do not show up in logs built from it.
        return "MyworkDBBean{" +
                 "className='" + className + '\'' +
                ", photo=" + photo +
                ", students=" + students +
                '}';
    }

}
