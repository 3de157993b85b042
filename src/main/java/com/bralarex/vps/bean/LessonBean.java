/*
 * Pairs a lesson list of ClassBean entries with an isDisplay value kept as text; the list is
 * stored by reference and both fields start null.
 */
package com.bralarex.vps.bean;

import java.util.List;

public class LessonBean {

    private List<ClassBean> lesson;
    private String isDisplay;

    public List<ClassBean> getLesson() {
        return lesson;
    }

    public void setLesson(List<ClassBean> lesson) {
        this.lesson = lesson;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }
}
