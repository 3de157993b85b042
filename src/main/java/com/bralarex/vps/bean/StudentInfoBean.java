/*
 * Holds a student's profile as one ORMLite row. It covers personal details, several phone numbers,
 * the channel the student came from, the school and the home address, plus the userId of the
 * account that stored it. Every field is a plain string with a getter and setter. None is checked,
 * parsed or derived from another, so keeping related fields consistent is left to the caller.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * The profile of a student, stored per studentNumber.
 */
public class StudentInfoBean {

    /**
     * Primary key, so each studentNumber maps to exactly one row in the table.
     */
    @DatabaseField(id = true)
    private String studentNumber;
    @DatabaseField
    private String name;
    @DatabaseField
    private String gender;
    /**
     * Kept as text with no format enforced, so sorting or comparing on this column compares
     * strings, not dates.
     */
    @DatabaseField
    private String birthDate;
    /**
     * The student's own phone and the two parent phones are independent columns; nothing here
     * requires any of them to be set or to differ.
     */
    @DatabaseField
    private String phone;
    @DatabaseField
    private String fatherPhone;
    @DatabaseField
    private String motherPhone;
    @DatabaseField
    private String preference;
    @DatabaseField
    private String firstContact;
    @DatabaseField
    private String remark;
    @DatabaseField
    private String classCardNumber;
    /**
     * channel and channelId are set separately, and nothing keeps the two in step when one of them
     * changes.
     */
    @DatabaseField
    private String channel;
    @DatabaseField
    private String channelId;
    /**
     * The school is identified three ways (id, code and name), each set on its own.
     */
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String schoolCode;
    @DatabaseField
    private String schoolName;
    /**
     * Each school location level, province, city and area, is stored twice: as a plain field and
     * as a matching ...Name field. A setter changes only one half of a pair, so a caller must
     * update both halves to keep them in step.
     */
    @DatabaseField
    private String schoolProvince;
    @DatabaseField
    private String schoolCity;
    @DatabaseField
    private String schoolArea;
    @DatabaseField
    private String schoolProvinceName;
    @DatabaseField
    private String schoolCityName;
    @DatabaseField
    private String schoolAreaName;
    /**
     * Holds the address text. The province, city and area pairs below follow the same two-field
     * pattern as the school location.
     */
    @DatabaseField
    private String address;
    @DatabaseField
    private String addressProvince;
    @DatabaseField
    private String addressCity;
    @DatabaseField
    private String addressArea;
    @DatabaseField
    private String addressProvinceName;
    @DatabaseField
    private String addressCityName;
    @DatabaseField
    private String addressAreaName;
    /**
     * Filled from the "user_id" preference when the implicit constructor runs, then replaced by
     * the stored column when ORMLite loads a row.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFatherPhone() {
        return fatherPhone;
    }

    public void setFatherPhone(String fatherPhone) {
        this.fatherPhone = fatherPhone;
    }

    public String getMotherPhone() {
        return motherPhone;
    }

    public void setMotherPhone(String motherPhone) {
        this.motherPhone = motherPhone;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getFirstContact() {
        return firstContact;
    }

    public void setFirstContact(String firstContact) {
        this.firstContact = firstContact;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getClassCardNumber() {
        return classCardNumber;
    }

    public void setClassCardNumber(String classCardNumber) {
        this.classCardNumber = classCardNumber;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolProvince() {
        return schoolProvince;
    }

    public void setSchoolProvince(String schoolProvince) {
        this.schoolProvince = schoolProvince;
    }

    public String getSchoolCity() {
        return schoolCity;
    }

    public void setSchoolCity(String schoolCity) {
        this.schoolCity = schoolCity;
    }

    public String getSchoolArea() {
        return schoolArea;
    }

    public void setSchoolArea(String schoolArea) {
        this.schoolArea = schoolArea;
    }

    public String getSchoolProvinceName() {
        return schoolProvinceName;
    }

    public void setSchoolProvinceName(String schoolProvinceName) {
        this.schoolProvinceName = schoolProvinceName;
    }

    public String getSchoolCityName() {
        return schoolCityName;
    }

    public void setSchoolCityName(String schoolCityName) {
        this.schoolCityName = schoolCityName;
    }

    public String getSchoolAreaName() {
        return schoolAreaName;
    }

    public void setSchoolAreaName(String schoolAreaName) {
        this.schoolAreaName = schoolAreaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public String getAddressProvinceName() {
        return addressProvinceName;
    }

    public void setAddressProvinceName(String addressProvinceName) {
        this.addressProvinceName = addressProvinceName;
    }

    public String getAddressCityName() {
        return addressCityName;
    }

    public void setAddressCityName(String addressCityName) {
        this.addressCityName = addressCityName;
    }

    public String getAddressAreaName() {
        return addressAreaName;
    }

    public void setAddressAreaName(String addressAreaName) {
        this.addressAreaName = addressAreaName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
