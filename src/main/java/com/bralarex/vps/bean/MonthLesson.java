/*
 * Plain holder, with no ORMLite annotations, for one month's lesson figures: the month, a date,
 * and the finished and total counts. Each setter returns the same object so several can be
 * chained, e.g. new MonthLesson().setMonth(m).setTotal(t).
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;

public class MonthLesson {
    private String month;
    private String date;
    private String finish;
    private String total;
    private String userId = SharePrefUtil.getStr("user_id");

    public String getDate() {
        return date;
    }

    public MonthLesson setDate(String date) {
        this.date = date;
        return this;
    }

    public String getTotal() {
        return total;
    }

    /**
     * total and finish are kept as strings, and nothing here checks them, so callers must parse
     * them before any arithmetic.
     */
    public MonthLesson setTotal(String total) {
        this.total = total;
        return this;
    }

    public String getFinish() {
        return finish;
    }

    public MonthLesson setFinish(String finish) {
        this.finish = finish;
        return this;
    }

    public String getMonth() {
        return month;
    }

    public MonthLesson setMonth(String month) {
        this.month = month;
        return this;
    }
}
