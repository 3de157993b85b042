/*
 * Maps a city row for ORMLite, keyed by areaCode and pointing to its province through
 * provinceCode; isLeaf is kept as text, not as a boolean.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

public class CityBean {

    /**
     * Primary key: two beans with the same areaCode address one row, so the later write wins.
     */
    @DatabaseField(id = true)
    private String areaCode;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String isLeaf;
    @DatabaseField
    private String provinceCode;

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

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
