/*
 * Describes one homework answer item, with picture, voice and image-size fields plus student and
 * read-state fields, stored by ORMLite keyed on id and passed between screens as a Parcelable. The
 * parcel round trip covers fourteen fields in a fixed order that writeToParcel and the Parcel
 * constructor share. updateTime, studentName, studentNameShort, studentHeadPortraitURL, imgWidth
 * and imgHeight are left out, so they arrive null on the receiving side. userId is parcelled, so
 * the receiver keeps the sender's value rather than the one its own initializer read from
 * SharePrefUtil.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class HomeworkAnswerBean implements Parcelable{

    public HomeworkAnswerBean() {
    }

    /**
     * Field initializers run before this body, so userId first holds the SharePrefUtil value and
     * is then replaced by the parcelled one.
     */
    protected HomeworkAnswerBean(Parcel in) {
        id = in.readString();
        homeworkId = in.readString();
        mediaId = in.readString();
        thumbnailPic = in.readString();
        pic = in.readString();
        // Overwrites the value set by the field initializer with the userId the sender wrote into
        // the parcel.
        userId = in.readString();
        sendBatch = in.readString();
        studentNum = in.readString();
        type = in.readString();
        voiceTime = in.readString();
        voiceUrl = in.readString();
        homeworkAnswerId = in.readString();
        isRead = in.readString();
        isExcellentHomework = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a bean from a Parcel, and newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<HomeworkAnswerBean> CREATOR = new Creator<HomeworkAnswerBean>() {
        @Override
        public HomeworkAnswerBean createFromParcel(Parcel source) {
            return new HomeworkAnswerBean(source);
        }

        @Override
        public HomeworkAnswerBean[] newArray(int size) {
            return new HomeworkAnswerBean[size];
        }
    };
    /**
     * Primary key column; ORMLite's id-based lookups and updates match on this value, so each id
     * maps to at most one stored answer.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String homeworkId;
    @DatabaseField
    private String mediaId;
    @DatabaseField
    private String thumbnailPic;
    @DatabaseField
    private String pic;
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String userId= SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String sendBatch;
    @DatabaseField
    private String studentNum;
    @DatabaseField
    private String type;
    @DatabaseField
    private String voiceTime;
    @DatabaseField
    private String voiceUrl;
    @DatabaseField
    private String homeworkAnswerId;
    @DatabaseField
    private String isRead;
    @DatabaseField
    private String isExcellentHomework;


    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.thumbnailPic = thumbnailPic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getHomeworkAnswerId() {
        return homeworkAnswerId;
    }

    public void setHomeworkAnswerId(String homeworkAnswerId) {
        this.homeworkAnswerId = homeworkAnswerId;
    }

    public String getVoiceTime() {
        // Maps a stored "0" to an empty string so no zero duration is shown: "0" gives "", "12"
        // gives "12", and a null voiceTime stays null.
        return "0".equals(voiceTime) ? "" : voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }


    public String getIsExcellentHomework() {
        return isExcellentHomework;
    }

    public void setIsExcellentHomework(String isExcellentHomework) {
        this.isExcellentHomework = isExcellentHomework;
    }


    public String getStudentName() {
        return studentName;
    }

    public String getStudentHeadPortraitURL() {
        return studentHeadPortraitURL;
    }

    public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
        this.studentHeadPortraitURL = studentHeadPortraitURL;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Stored as a column but not written to the parcel, so a copy rebuilt from a Parcel has no
     * student name even though the database row keeps it.
     */
    @DatabaseField
    private String studentName;

    @DatabaseField
    private String studentNameShort;
    @DatabaseField
    private String studentHeadPortraitURL;
    /**
     * Width and height are kept as strings; this class does not parse them, and a null or
     * non-numeric value passes through unchecked.
     */
    @DatabaseField
    private String imgWidth;
    @DatabaseField
    private String imgHeight;

    public String getStudentNameShort() {
        return studentNameShort;
    }

    public void setStudentNameShort(String studentNameShort) {
        this.studentNameShort = studentNameShort;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getImgWidth() {
        return imgWidth;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor field by field, and writeFlags is unused
     * because every value is written as a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int writeFlags) {
        dest.writeString(id);
        dest.writeString(homeworkId);
        dest.writeString(mediaId);
        dest.writeString(thumbnailPic);
        dest.writeString(pic);
        dest.writeString(userId);
        dest.writeString(sendBatch);
        dest.writeString(studentNum);
        dest.writeString(type);
        dest.writeString(voiceTime);
        dest.writeString(voiceUrl);
        dest.writeString(homeworkAnswerId);
        dest.writeString(isRead);
        dest.writeString(isExcellentHomework);
    }
}
