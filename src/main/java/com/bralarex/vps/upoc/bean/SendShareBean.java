/*
 * Carries the values for one share request as Strings, set and read through plain accessors. The
 * class is Serializable and contains no logic.
 */
package com.bralarex.vps.upoc.bean;

import java.io.Serializable;

public class SendShareBean implements Serializable{
    /**
     * These fields start with an upper-case letter, while validBeginDate and every accessor use
     * lower camel case. Anything that reads fields by name therefore sees LessonNo, ClassCode and
     * so on, not the accessor names.
     */
    private String LessonNo;
    private String ClassCode;
    private String LimitViewCount;
    private String VideoId;
    private String Topic;
    private String validBeginDate;

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        // The parameter differs from the field only in case, so the bare field name assigns the
        // field without needing this.
        ClassCode = classCode;
    }

    public String getLessonNo() {
        return LessonNo;
    }

    public void setLessonNo(String lessonNo) {
        LessonNo = lessonNo;
    }

    public String getLimitViewCount() {
        return LimitViewCount;
    }

    public void setLimitViewCount(String limitViewCount) {
        LimitViewCount = limitViewCount;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    public String getValidBeginDate() {
        return validBeginDate;
    }

    public void setValidBeginDate(String validBeginDate) {
        this.validBeginDate = validBeginDate;
    }
}
