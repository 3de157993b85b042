/*
 * Maps a county row for ORMLite, keyed by areaCode, with its parent code held in cityCode and the
 * name in areaName.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

public class CountyBean {

    /**
     * Primary key, so there is one row per areaCode.
     */
    @DatabaseField(id = true)
    private String areaCode;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String cityCode;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
