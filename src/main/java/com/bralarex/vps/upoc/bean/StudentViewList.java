/*
 * Adds a list of StudentViewBean rows to what BaseResult holds. The list is null until setData is
 * called.
 */
package com.bralarex.vps.upoc.bean;

import java.util.List;

public class StudentViewList extends BaseResult {
    private List<StudentViewBean> data;

    public List<StudentViewBean> getData() {
        return data;
    }

    public void setData(List<StudentViewBean> data) {
        this.data = data;
    }
}
