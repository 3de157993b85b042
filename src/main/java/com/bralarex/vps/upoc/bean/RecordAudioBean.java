/*
 * Holds an address, a duration and a media type as text, together with an id string and an int
 * play time, for one record item.
 */
package com.bralarex.vps.upoc.bean;

public class RecordAudioBean {
    private String mediaAddress;
    private String duration;
    private String mediaType;
    private String recordMediaId;
    /**
     * This is an int, so it reads 0 until setCurrentPlayTime is called, while the String fields
     * read null.
     */
    private int currentPlayTime;

    public String getMediaAddress() {
        return mediaAddress;
    }

    public void setMediaAddress(String mediaAddress) {
        this.mediaAddress = mediaAddress;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getRecordMediaId() {
        return recordMediaId;
    }

    /**
     * Only this setter and setCurrentPlayTime return this. A chained call must therefore begin or
     * continue with these two, since the other setters return void.
     */
    public RecordAudioBean setRecordMediaId(String recordMediaId) {
        this.recordMediaId = recordMediaId;
        return this;
    }

    public int getCurrentPlayTime() {
        return currentPlayTime;
    }

    public RecordAudioBean setCurrentPlayTime(int currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
        return this;
    }
}
