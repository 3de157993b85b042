/*
 * Holds one teaching-assistant binding row that ORMLite maps to a table: a class code, the
 * assistant's phone, remark and id, and the owning login user. It has getters and setters only.
 * bindId is the primary key, so two instances with the same bindId refer to the same row.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

/**
 * 助教
 */
public class AssistantBean {
    //绑定Id
    @DatabaseField(id = true)
    private String bindId;
    //班级编码
    @DatabaseField
    private String classCode;
    //助教手机号
    @DatabaseField
    private String assiphone;
    //助教备注
    @DatabaseField
    private String assiRemark;
    //助教id
    @DatabaseField
    private String assiUserId;
    /**
     * Defaults to whatever SharePrefUtil returns for "user_id" when the instance is created,
     * including through the no-arg constructor. The six-argument constructor and setUserId
     * overwrite it.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public AssistantBean() {
    }

    /**
     * Sets all six columns, so userId comes from the argument and not from the stored preference.
     */
    public AssistantBean(String bindId, String classCode, String assiphone, String assiRemark, String assiUserId, String userId) {
        this.bindId = bindId;
        this.classCode = classCode;
        this.assiphone = assiphone;
        this.assiRemark = assiRemark;
        this.assiUserId = assiUserId;
        this.userId = userId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setAssiphone(String assiphone) {
        this.assiphone = assiphone;
    }

    public void setAssiRemark(String assiRemark) {
        this.assiRemark = assiRemark;
    }

    public void setAssiUserId(String assiUserId) {
        this.assiUserId = assiUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBindId() {
        return bindId;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getAssiphone() {
        return assiphone;
    }

    public String getAssiRemark() {
        return assiRemark;
    }

    public String getAssiUserId() {
        return assiUserId;
    }

    public String getUserId() {
        return userId;
    }
}
