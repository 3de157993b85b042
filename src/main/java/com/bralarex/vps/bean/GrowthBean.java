/*
 * Collects the values of one growth entry through setters alone. The class has no getters, so
 * nothing in it hands the values back out. Every field is text except photos, and month, day,
 * weekOfDay and sendDate are set independently.
 */
package com.bralarex.vps.bean;

import java.util.List;

/**
 * One growth entry of a student: a send batch with its text and photos, shared from the growth
 * track.
 */
public class GrowthBean {

    private String content;
    /**
     * month, day and weekOfDay are kept apart from sendDate, and nothing here keeps them
     * consistent with it.
     */
    private String month;
    private String day;
    private String weekOfDay;
    private String sendDate;
    private List<String> photos;
    private String ownerName;
    private String userType;
    private String statusType;

    public void setContent(String content) {
        this.content = content;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setWeekOfDay(String weekOfDay) {
        this.weekOfDay = weekOfDay;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    /**
     * The photo list is stored by reference; null and an empty list are both kept as passed.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }
}
