/*
 * Describes one published item that ORMLite stores as a table row. Each field marked
 * @DatabaseField becomes a column, statusId is the primary key, and yunPan, photos and
 * thumbnailAddressPhotos live only in memory. Several fields get defaults when the object is
 * built, among them userId, which is read from SharePrefUtil at that moment. A bean therefore
 * keeps the user id that was current when it was created. Apart from toString, the class only
 * stores and returns values.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class PublishBean {

    @DatabaseField
    private String subjectCode;
    @DatabaseField
    private String ownerName;
    @DatabaseField
    private String photo;
    @DatabaseField
    private String sendBatch;
    @DatabaseField
    private String content;
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String sendDate;
    @DatabaseField
    private String studentNumber;
    @DatabaseField
    private String userType;
    @DatabaseField
    private String status;
    /**
     * isShowDetele is a String rather than a boolean, and no set of allowed values is enforced
     * here.
     */
    @DatabaseField
    private String isShowDetele;
    @DatabaseField
    private String statusType;
    @DatabaseField
    private String orderNumber;
    /**
     * New beans start with liftFlag "a". When ORMLite loads a row, it builds the object with the
     * no-argument constructor and then sets each column field, so the stored value replaces this
     * default.
     */
    @DatabaseField
    private String liftFlag="a";
    @DatabaseField
    private String ccId;
    private String yunPan;
    private ArrayList<String> photos;

    //任务发布后服务端的statusId是个唯一的标识
    @DatabaseField(id = true)
    private String statusId;
    //是否同步
    @DatabaseField
    private String isSyn="1";
    //userId
    @DatabaseField
    private String userId=SharePrefUtil.getStr("user_id");
    //创建时间
    @DatabaseField
    private String createTime;

    @DatabaseField
    private String compressPath;

    /**
     * Width and height default to an empty string, not null, and are stored as text with no number
     * check.
     */
    @DatabaseField
    private String imageWidth="";

    @DatabaseField
    private String imageHeight="";

    /*图片压缩后的地址*/
    @DatabaseField
    private String thumbnailAddress;
    /**
     * This list is kept only in memory, and nothing in this class keeps it in step with the
     * thumbnailAddress column.
     */
    private ArrayList<String> thumbnailAddressPhotos;

    public String getIsShowDetele() {
        return isShowDetele;
    }

    public void setIsShowDetele(String isShowDetele) {
        this.isShowDetele = isShowDetele;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }


    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getLiftFlag() {
        return liftFlag;
    }

    public void setLiftFlag(String liftFlag) {
        this.liftFlag = liftFlag;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(String isSyn) {
        this.isSyn = isSyn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    /**
     * Returns the stored list itself, or null if none was set; edits made through it change this
     * bean.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public String getYunPan() {
        return yunPan;
    }

    public void setYunPan(String yunPan) {
        this.yunPan = yunPan;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getThumbnailAddress() {
        return thumbnailAddress;
    }

    public void setThumbnailAddress(String thumbnailAddress) {
        this.thumbnailAddress = thumbnailAddress;
    }

    public ArrayList<String> getThumbnailAddressPhotos() {
        return thumbnailAddressPhotos;
    }

    public void setThumbnailAddressPhotos(ArrayList<String> thumbnailAddressPhotos) {
        this.thumbnailAddressPhotos = thumbnailAddressPhotos;
    }

    @Override
    public String toString() {
        // Prints only content, photo, sendBatch, sendDate, statusType and photos. The key statusId
        // is left out, so two rows that differ only in their key print the same.
        return "PublishBean{" +
                "content='" + content + '\'' +
                ", photo='" + photo + '\'' +
                ", sendBatch='" + sendBatch + '\'' +
                ", sendDate='" + sendDate + '\'' +
                ", statusType='" + statusType + '\'' +
                ", photos=" + photos +
                '}';
    }
}
