/*
 * Stores one yunpan file attached to a homework as an ORMLite row keyed by id, and it is
 * Serializable. It keeps the file's name, type, size, url, paths, hash and mountId next to its
 * batch, homework, ccId, status and user. Because toString is overridden, string concatenation or
 * logging of the bean yields that JSON and not the default object text.
 */
package com.bralarex.vps.bean;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The cloud-disk file of a homework, stored per id (sendBatch + position).
 */
public class HomeworkYunpanDataBean implements Serializable {

    /**
     * The key is set by callers, and two files given the same id share one row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String sendBatch;
    @DatabaseField
    private String homeworkId;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String fileType;
    /**
     * size is text and is copied into the JSON as a string, so the receiver gets "1024" and not
     * the number 1024.
     */
    @DatabaseField
    private String size;
    @DatabaseField
    private String url;
    /**
     * ccId and status are stored but, as toString shows, are never put into the JSON.
     */
    @DatabaseField
    private String ccId;
    @DatabaseField
    private String status;
    @DatabaseField
    private String fullPath;
    @DatabaseField
    private String fileHash;
    /**
     * downloadPath and fullPath are separate columns, both sent; nothing here derives one from the
     * other.
     */
    @DatabaseField
    private String downloadPath;
    @DatabaseField
    private String mountId;
    /**
     * Set from SharePrefUtil.getStr("user_id") when the bean is created.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getMountId() {
        return mountId;
    }

    public void setMountId(String mountId) {
        this.mountId = mountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The yunpanData text sent with a request: a JSON object of the file, its size under "size".
     */
    @Override
    public String toString() {
        // A fresh JSONObject is built on every call, so toString changes no state.
        JSONObject json = new JSONObject();
        // Only the file properties go in; id, sendBatch, homeworkId, ccId, status and userId are
        // left out.
        json.put("fileName", fileName);
        json.put("fileType", fileType);
        json.put("size", size);
        json.put("url", url);
        json.put("fullPath", fullPath);
        json.put("fileHash", fileHash);
        json.put("downloadPath", downloadPath);
        json.put("mountId", mountId);
        // By default fastjson skips map entries whose value is null, so a bean with no mountId
        // yields JSON without that key and not "mountId":null.
        return json.toJSONString();
    }
}
