/*
 * Describes one media file attached to a completed assignment, stored by ORMLite as a table row
 * with one column per annotated field. Values come in only through the setters, unchecked and
 * unconverted, and mediaId is the primary key.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * 作业媒体文件
 */

public class SubmitMedia {

    /**
     * Filled from SharePrefUtil.getStr("user_id") when the object is constructed. ORMLite builds
     * loaded rows with the no-arg constructor and then sets the stored columns, so a row read back
     * keeps its saved value.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    /**
     * Primary key: two objects with the same mediaId refer to the same row, and ORMLite id lookups
     * and updates go by this value.
     */
    @DatabaseField(id = true)
    private String mediaId;//文件ID
    @DatabaseField
    private String mediaType;//视频 音频 文档 图片
    @DatabaseField
    private String taskCompleteId;//作业完成ID
    @DatabaseField
    private String createTime;
    @DatabaseField
    private String mediaAddress;
    @DatabaseField
    private String thumbnailAddress;

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setThumbnailAddress(String thumbnailAddress) {
        this.thumbnailAddress = thumbnailAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getTaskCompleteId() {
        return taskCompleteId;
    }

    public void setTaskCompleteId(String taskCompleteId) {
        this.taskCompleteId = taskCompleteId;
    }

    public void setMediaAddress(String mediaAddress) {
        this.mediaAddress = mediaAddress;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getThumbnailAddress() {
        return thumbnailAddress;
    }

    public String getMediaAddress() {
        return mediaAddress;
    }
}
