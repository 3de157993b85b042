/*
 * Wraps the student list of one task's class; the list stays null until set.
 */
package com.bralarex.vps.bean;

import java.util.List;

public class TaskClassStudent {

    private List<TaskStudentBean> student;

    public List<TaskStudentBean> getStudent() {
        return student;
    }

    public void setStudent(List<TaskStudentBean> student) {
        this.student = student;
    }
}
