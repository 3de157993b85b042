/*
 * Pairs a media address with a thumbnail address as two independent strings. Setting one never
 * changes the other, and both start as null.
 */
package com.bralarex.vps.upoc.bean;

public class RecordPicBean {
    private String mediaAddress;
    private String thumbnailAddress;

    public String getMediaAddress() {
        return mediaAddress;
    }

    public void setMediaAddress(String mediaAddress) {
        this.mediaAddress = mediaAddress;
    }

    public String getThumbnailAddress() {
        return thumbnailAddress;
    }

    public void setThumbnailAddress(String thumbnailAddress) {
        this.thumbnailAddress = thumbnailAddress;
    }
}
