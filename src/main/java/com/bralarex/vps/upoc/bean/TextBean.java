/*
 * Holds a type, a type name and a student view bean. StudentBindingAdapter starts a new header
 * whenever typeName differs from the previous bean's, and reads the name and portrait from
 * studentBean.
 */
package com.bralarex.vps.upoc.bean;

/**
 * A cell of the binding grid: a group title (typeName) or a student, with its type.
 */
public class TextBean {

    private long type;
    private String typeName;
    private StudentViewBean studentBean;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public StudentViewBean getStudentBean() {
        return studentBean;
    }

    public void setStudentBean(StudentViewBean studentBean) {
        this.studentBean = studentBean;
    }
}
