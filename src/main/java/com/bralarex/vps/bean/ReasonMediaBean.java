/*
 * Holds one media item's fields with getters and setters. Equality is defined by content alone, so
 * the other fields play no part in equals or hashCode.
 */
package com.bralarex.vps.bean;

public class ReasonMediaBean {

    private String mediaId;
    private String content;
    private String thumnail_address;
    private String fileAddress;
    private String mediaType;
    private String targetType;
    private String status;
    private String ccId;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * These three fields come after some accessors above; where fields are declared in a class has
     * no effect on behavior.
     */
    private String compressPath;
    private String imageType;
    private String pic;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumnail_address() {
        return thumnail_address;
    }

    public void setThumnail_address(String thumnail_address) {
        this.thumnail_address = thumnail_address;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Two beans are equal when their content strings match or are both null, whatever their other
     * fields hold. For example, beans with mediaId "1" and "2" but content "a" are equal, and a
     * HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass check, an instance of a subclass never equals an instance of
        // this class.
        if (o == null || getClass() != o.getClass()) return false;

        ReasonMediaBean that = (ReasonMediaBean) o;

        return content != null ? content.equals(that.content) : that.content == null;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing content only, with 0 for null. If content changes after the
        // bean is added to a hash set or map, the bean stays under its old hash and lookups miss
        // it.
        return content != null ? content.hashCode() : 0;
    }
}
