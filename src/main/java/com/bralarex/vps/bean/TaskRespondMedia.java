/*
 * Describes one media attachment of a reply: its kind, where the file and its thumbnail are, and a
 * voice length, all kept as unparsed strings.
 */
package com.bralarex.vps.bean;

public class TaskRespondMedia {

    private String mediaType;
    private String mediaAddress;
    private String thumbnailAddress;
    /**
     * voiceTime is text, not a number, so a caller that needs a duration must parse it and handle
     * a null or empty value.
     */
    private String voiceTime;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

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

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }
}
