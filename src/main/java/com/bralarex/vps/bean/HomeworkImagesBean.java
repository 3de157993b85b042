/*
 * Stores one picture of a homework as an ORMLite row: the full picture, its thumbnail and a
 * compressed local path, tied to a send batch, a homework and a student, and stamped with the user
 * id. It is Serializable, so it can also travel in an Intent or a Bundle without going through the
 * database.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A picture of a homework, stored per id (sendBatch + position).
 */
public class HomeworkImagesBean implements Serializable {

    /**
     * The id is not composed here; callers must build it before saving, and two pictures given the
     * same id collapse into one row.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * sendBatch and homeworkId are both separate columns, so rows can be queried by either one.
     */
    @DatabaseField
    private String sendBatch;
    @DatabaseField
    private String homeworkId;
    @DatabaseField
    private String studentName;
    @DatabaseField
    private String pic;
    @DatabaseField
    private String thumbnailPic;
    /**
     * compressPath is independent of pic and thumbnailPic; nothing here fills it from them.
     */
    @DatabaseField
    private String compressPath;
    /**
     * Set from SharePrefUtil.getStr("user_id") when the bean is created.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.thumbnailPic = thumbnailPic;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
