/*
 * Describes one media item in a template task, with its file name, size, type, address, thumbnail
 * and status, all as strings. It is Serializable, so it can travel inside intents or bundles on
 * its own. Setters for fileName, fileSize, fileType and mediaId return nothing, while the rest
 * return the object for chaining.
 */
package com.bralarex.vps.bean;

import java.io.Serializable;

public class TemplateTaskMedia implements Serializable {

    private String content;
    private String fileName;
    private String status;
    private String targetType;
    private String mediaId;
    private String ccId;
    /**
     * Field and accessors keep the spelling thumnail_address, so any name-based mapping must use
     * that exact name.
     */
    private String thumnail_address;
    private String mediaType;
    /**
     * Kept as text; anything that compares or adds sizes must parse it first.
     */
    private String fileSize;
    private String fileAddress;
    private String fileType;

    public String getFileName() {
        return fileName;
    }

    /**
     * This setter returns void, so a chain of setters cannot pass through it.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    /**
     * From here on, setters return this, so chains can link mediaType, content, address, status
     * and ccId.
     */
    public TemplateTaskMedia setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public String getContent() {
        return content;
    }

    public TemplateTaskMedia setContent(String content) {
        this.content = content;
        return this;
    }

    public String getThumnail_address() {
        return thumnail_address;
    }

    public TemplateTaskMedia setThumnail_address(String thumnail_address) {
        this.thumnail_address = thumnail_address;
        return this;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public TemplateTaskMedia setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
        return this;
    }

    public String getTargetType() {
        return targetType;
    }

    public TemplateTaskMedia setTargetType(String targetType) {
        this.targetType = targetType;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public TemplateTaskMedia setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getCcId() {
        return ccId;
    }

    public TemplateTaskMedia setCcId(String ccId) {
        this.ccId = ccId;
        return this;
    }
}
