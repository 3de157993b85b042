/*
 * Holds one school entry that ORMLite stores with schoolId as the primary key and schoolName,
 * pinyin and countyCode as columns. sortLetters is an extra value kept only in memory.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class RankSchoolBean implements Serializable{

    /**
     * Saving two beans with the same schoolId addresses one row.
     */
    @DatabaseField(id = true)
    private String schoolId;
    @DatabaseField
    private String schoolName;
    @DatabaseField
    private String pinyin;
    @DatabaseField
    private String countyCode;

    private String sortLetters;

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
