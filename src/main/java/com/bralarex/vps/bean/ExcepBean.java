/*
 * Records one captured exception with the device and app context around it, for storage through
 * ORMLite with uuid as the primary key. Every setter returns this, so a record can be built in one
 * chain, e.g. new ExcepBean().setUuid(id).setExceptionStack(trace).
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class ExcepBean {

    /**
     * Each record needs a distinct uuid; two records with the same value address the same stored
     * row.
     */
    @DatabaseField(id = true)
    private String uuid;
    /**
     * Starts as an empty string rather than null, so it has a value even if setExt is never
     * called.
     */
    @DatabaseField
    private String ext = "";
    /**
     * Taken from the "user_id" value through SharePrefUtil at construction; this class has no
     * getter or setter for it, so it never changes here.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    /**
     * The whole trace is kept in this one String column.
     */
    @DatabaseField
    private String exceptionStack;//具体的异常信息
    @DatabaseField
    private String uri;
    @DatabaseField
    private String version;//版本号
    @DatabaseField
    private String deviceType;//设备类型
    @DatabaseField
    private String device;//设备名称
    @DatabaseField
    private String systemVersion;//系统版本
    @DatabaseField
    private String appType;//教师或者学生端：T / S
    /**
     * Stored as text; no format is enforced here.
     */
    @DatabaseField
    private String exceptionTime;//异常的时间


    public String getUuid() {
        return uuid;
    }

    public ExcepBean setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public ExcepBean setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public String getExceptionStack() {
        return exceptionStack;
    }

    public ExcepBean setExceptionStack(String exceptionStack) {
        this.exceptionStack = exceptionStack;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public ExcepBean setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ExcepBean setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public ExcepBean setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getDevice() {
        return device;
    }

    public ExcepBean setDevice(String device) {
        this.device = device;
        return this;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public ExcepBean setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    public String getAppType() {
        return appType;
    }

    public ExcepBean setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public String getExceptionTime() {
        return exceptionTime;
    }

    public ExcepBean setExceptionTime(String exceptionTime) {
        this.exceptionTime = exceptionTime;
        return this;
    }
}
