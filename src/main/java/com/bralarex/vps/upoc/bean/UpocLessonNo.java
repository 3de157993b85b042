/*
 * Holds a lesson number with its begin and end times, all as Strings. Each setter returns this, so
 * the three can be set in one chain. Nothing checks that the begin time comes before the end time.
 */
package com.bralarex.vps.upoc.bean;

import java.io.Serializable;

public class UpocLessonNo implements Serializable{
    private String lessonBeginTime;
    private String lessonEndTime;
    private String lessonNo;

    public String getLessonBeginTime() {
        return lessonBeginTime;
    }

    public UpocLessonNo setLessonBeginTime(String lessonBeginTime) {
        this.lessonBeginTime = lessonBeginTime;
        return this;
    }

    public String getLessonEndTime() {
        return lessonEndTime;
    }

    public UpocLessonNo setLessonEndTime(String lessonEndTime) {
        this.lessonEndTime = lessonEndTime;
        return this;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public UpocLessonNo setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
        return this;
    }
}
