/*
 * Groups one class's knowledge entries under its name and code. getData returns the stored list
 * itself, not a copy, so changes made through it change this bean, and it is null until set.
 */
package com.bralarex.vps.bean;

import java.util.List;

public class AllKnowledgeBean {

    private String className;
    private String classCode;
    private List<KnowledgeBean> data;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public List<KnowledgeBean> getData() {
        return data;
    }

    public void setData(List<KnowledgeBean> data) {
        this.data = data;
    }
}
