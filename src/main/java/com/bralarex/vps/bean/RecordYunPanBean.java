/*
 * Describes one cloud-disk file attached to a record, filled through plain setters. Its toString
 * builds the JSON text sent with a request, so changing that method changes what the request
 * carries.
 */
package com.bralarex.vps.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A cloud-disk file attached to a record.
 */
public class RecordYunPanBean {

    private String fileName;
    private String fileType;
    private String fileSize;
    private String url;
    /**
     * ccId and status are held here but left out of the toString text.
     */
    private String ccId;
    private String status;
    private String fullPath;
    private String fileHash;
    private String downloadPath;
    private String mountId;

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

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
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

    /**
     * The yunpanData text sent with a request: a JSON object of the file, its size under "size".
     */
    @Override
    public String toString() {
        // fastjson's JSONObject is backed by a HashMap here, so the keys in the output need not
        // follow the order of the put calls.
        JSONObject json = new JSONObject();
        json.put("fileName", fileName);
        json.put("fileType", fileType);
        // fileSize goes out under the key "size". It is put as a string, so "2048" is written as
        // "size":"2048" with quotes rather than as a number.
        json.put("size", fileSize);
        json.put("url", url);
        json.put("fullPath", fullPath);
        json.put("fileHash", fileHash);
        json.put("downloadPath", downloadPath);
        json.put("mountId", mountId);
        // With fastjson's default settings, keys whose value is null are left out. A bean with
        // only fileName "a.pdf" set gives {"fileName":"a.pdf"}.
        return json.toJSONString();
    }
}
