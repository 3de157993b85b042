/*
 * Describes one row of a student's resource list: a type fixed at construction, a name and a
 * count, and a resource.
 */
package com.bralarex.vps.upoc.bean;

/**
 * A row of the resource list of a student: a resource, or (type SECTION) a group header with its
 * name and count.
 */
public class MyStudentInfo {

    private int type;
    private String name;
    private int num;
    private StudentResource.StudentResourceItem resource;

    /**
     * type has no setter, so a row's kind can't change after it is built. name, num and resource
     * stay null or 0 until set.
     */
    public MyStudentInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public StudentResource.StudentResourceItem getResource() {
        return resource;
    }

    public void setResource(StudentResource.StudentResourceItem resource) {
        this.resource = resource;
    }
}
