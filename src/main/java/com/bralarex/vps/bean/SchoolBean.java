/*
 * Describes one school as an ORMLite table row keyed by schoolId, with name, pinyin and county
 * code as further columns. sortLetters has no @DatabaseField, so it is never written to the table
 * and stays null on beans read back from it until set.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SchoolBean implements Serializable {
    /**
     * id = true makes schoolId the primary key column, so two beans with the same schoolId refer
     * to the same row.
     */
    @DatabaseField(id = true)
    private String schoolId;                                     //学校编号
    @DatabaseField
    private String schoolName;                                   //学校名称
    @DatabaseField
    private String pinyin;                                       //拼音
    @DatabaseField
    private String countyCode;

    private String sortLetters;//显示拼音的首字母

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public SchoolBean() {
    }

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
