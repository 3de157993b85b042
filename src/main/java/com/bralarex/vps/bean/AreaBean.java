/*
 * Only the three fields marked @DatabaseField become ORMLite columns; the rest live only in memory
 * and come back null or zero from the table. The class is Serializable so an area can travel in a
 * Bundle between screens.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 地区: rows from the area request are cached keyed by areaCode; the other fields come from the
 * local area database.
 */
public class AreaBean implements Serializable {

    /**
     * areaCode is the id column, so two rows with the same code cannot both be kept; caching by
     * code relies on this.
     */
    @DatabaseField(id = true)
    private String areaCode;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String isProvince;
    /**
     * This and the fields after it are not database fields, so ORMLite neither stores nor reads
     * them; they are filled only from the local area database.
     */
    private int id;
    private String provinceid;
    private String cityid;
    private String areaid;
    private String area;
    private String father;
    private String schoolId;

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

    public String getIsProvince() {
        return isProvince;
    }

    public void setIsProvince(String isProvince) {
        this.isProvince = isProvince;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
