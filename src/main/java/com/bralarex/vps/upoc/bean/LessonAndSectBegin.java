/*
 * Holds one lesson entry's text, number and section begin and end values as strings;
 * GetResShareClassItem.getList builds instances of it from JSON text, either as an array or as a
 * single object.
 */
package com.bralarex.vps.upoc.bean;

import java.io.Serializable;

/***
 * 课时和章节的实体类
 */
public class LessonAndSectBegin implements Serializable {
    /**
     * Each field is null until its setter runs.
     */
    private String LessonText;
    private String LessonNO;
    private String SectBegin;
    private String SectEnd;

    public String getSectEnd() {
        return SectEnd;
    }

    public void setSectEnd(String sectEnd) {
        SectEnd = sectEnd;
    }

    public String getLessonText() {
        return LessonText;
    }

    public void setLessonText(String lessonText) {
        LessonText = lessonText;
    }

    public String getLessonNO() {
        return LessonNO;
    }

    public void setLessonNO(String lessonNO) {
        LessonNO = lessonNO;
    }

    public String getSectBegin() {
        return SectBegin;
    }

    public void setSectBegin(String sectBegin) {
        SectBegin = sectBegin;
    }
}
