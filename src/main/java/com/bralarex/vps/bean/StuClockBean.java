/*
 * Holds four string fields with chained setters that each return this, so a bean can be filled in
 * one expression such as new StuClockBean().setClockNum(a).setTotalNum(b).
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;

public class StuClockBean {
    private String clockNum;
    private String totalNum;
    private String isDisplay;
    private String skipUrl;
    /**
     * The initializer runs on every construction, so each instance keeps what SharePrefUtil.getStr
     * returned for user_id at that moment, and later changes to that stored value do not reach
     * existing instances.
     */
    private String userId= SharePrefUtil.getStr("user_id");

    public String getClockNum() {
        return clockNum;
    }

    public StuClockBean setClockNum(String clockNum) {
        this.clockNum = clockNum;
        return this;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public StuClockBean setTotalNum(String totalNum) {
        this.totalNum = totalNum;
        return this;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public StuClockBean setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
        return this;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public StuClockBean setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
        return this;
    }
}
