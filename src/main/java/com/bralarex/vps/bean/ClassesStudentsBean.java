/*
 * Bundles a list of classes with a list of students in one holder; either list is null until set,
 * and the setter keeps the list it is given by reference, so later changes by the caller show up
 * here.
 */
package com.bralarex.vps.bean;

import java.util.List;

public class ClassesStudentsBean {

    private List<ClassBean> classes;
    private List<StudentBean> students;

    public List<ClassBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassBean> classes) {
        this.classes = classes;
    }

    public List<StudentBean> getStudents() {
        return students;
    }

    public void setStudents(List<StudentBean> students) {
        this.students = students;
    }
}
