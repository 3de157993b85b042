/*
 * Holds one public school of an area with the codes of its province, city and county. It only
 * carries parsed data, and every code is kept as a string.
 */
package com.bralarex.vps.bean;

/**
 * A public school of one area (NEW_GET_SCHOOL), with the codes of its province, city and county.
 */
public class PublicSchoolBean {
    private String schoolId;
    private String schoolName;
    private String provinceId;
    private String cityId;
    /**
     * The three area codes are kept exactly as received, so comparing them against a chosen area
     * needs string equality, not ==.
     */
    private String countyId;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }
}
