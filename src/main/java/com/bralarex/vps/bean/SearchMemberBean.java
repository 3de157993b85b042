/*
 * Holds the state of one paged member search: current page, total pages, the search key and the
 * result list, each with a chaining setter that returns this.
 */
package com.bralarex.vps.bean;

import java.util.ArrayList;

/**
 * 成员查询bean
 */
public class SearchMemberBean {
    private String     page;                //页数
    private String     pageTotal;           //总页数
    private String     key;                 //关键字
    /**
     * The setter stores the list reference itself, so changes made through the caller's list or
     * through getAdminBeans are seen by both; it is null until set.
     */
    private ArrayList<ChooseAdminBean> adminBeans;          //显示人员数据集

    public String getPage() {
        return page;
    }

    public SearchMemberBean setPage(String page) {
        this.page = page;
        return this;
    }

    public String getPageTotal() {
        return pageTotal;
    }

    public SearchMemberBean setPageTotal(String pageTotal) {
        this.pageTotal = pageTotal;
        return this;
    }

    public String getKey() {
        return key;
    }

    public SearchMemberBean setKey(String key) {
        this.key = key;
        return this;
    }

    public ArrayList<ChooseAdminBean> getAdminBeans() {
        return adminBeans;
    }

    public SearchMemberBean setAdminBeans(ArrayList<ChooseAdminBean> adminBeans) {
        this.adminBeans = adminBeans;
        return this;
    }
}
