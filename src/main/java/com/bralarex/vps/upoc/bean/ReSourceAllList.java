/*
 * Holds a result made of a list of resource entries plus one domain string, and defines the entry
 * type as a nested class. Every value in an entry is kept as a String with plain get and set
 * pairs, so nothing here parses, checks or derives any field. Instances are filled and read
 * through the setters and getters in any order, and no state is shared beyond the fields of each
 * object.
 */
package com.bralarex.vps.upoc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds a list and a domain to what BaseResult holds. Both stay null until their setters are
 * called, so readers must handle a null list as well as an empty one.
 */
public class ReSourceAllList extends BaseResult implements Serializable {
    private List<ResourceItem> data;
    /**
     * One domain string for the whole result, held beside the list rather than inside each entry.
     */
    private String domain;

    /**
     * Returns the stored list reference itself, and setData stores the caller's list as given. A
     * change made through either side therefore shows in the other.
     */
    public List<ResourceItem> getData() {
        return data;
    }

    public void setData(List<ResourceItem> data) {
        this.data = data;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }


    /**
     * A static nested type, so an entry holds no reference to an outer ReSourceAllList and can be
     * built or serialized on its own. It declares no constructor, so every field starts as null.
     */
    public static class ResourceItem implements Serializable {
        private String title;
        private String introduce;
        /**
         * This count, downloadCount, memberCount and the other count fields are plain text. A
         * caller that needs a number must parse it and cope with null or non-numeric values.
         */
        private String viewCount;
        /**
         * Date and time are two separate strings, createdDate and createdTime, and neither is
         * parsed or format-checked here.
         */
        private String createdDate;
        private String createdTime;
        private String downloadCount;
        /**
         * id and resId are two independent fields, and neither is derived from the other.
         */
        private String id;
        private String classification;
        private String resourceName;
        private String memberCount;
        private String resourceSize;
        private String resourcePath;
        private String creator;
        private String userType;
        /**
         * viewedCount is a separate field from viewCount and is never copied from it, so each
         * needs its own setter call.
         */
        private String viewedCount;
        private String viewRate;
        private String praisedCount;
        private String resId;
        private String systemName;
        private String schoolID;
        private String resourceType;
        private String commentedCount;
        private String mediaType;
        /**
         * resourceBaseUrl, resourcePath and sharePath are separate strings. This class never joins
         * them into one address, so any combining happens in the caller.
         */
        private String resourceBaseUrl;
        private String sharePath;
        private String sharedDate;

        /**
         * Reads fileSize, a field declared just below these two methods rather than with the
         * others. It is distinct from resourceSize, and neither is filled from the other.
         */
        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        private String fileSize;

        /**
         * Both are held as Strings, not booleans, so any test on them is a string comparison, and
         * an unset one is null.
         */
        private String isConvert;
        private String isShareToTeacherHome;

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public String getResourceBaseUrl() {
            return resourceBaseUrl;
        }

        public void setResourceBaseUrl(String resourceBaseUrl) {
            this.resourceBaseUrl = resourceBaseUrl;
        }

        public String getIsShareToTeacherHome() {
            return isShareToTeacherHome;
        }

        public void setIsShareToTeacherHome(String isShareToTeacherHome) {
            this.isShareToTeacherHome = isShareToTeacherHome;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getViewedCount() {
            return viewedCount;
        }

        public void setViewedCount(String viewedCount) {
            this.viewedCount = viewedCount;
        }

        public String getResourcePath() {
            return resourcePath;
        }

        public void setResourcePath(String resourcePath) {
            this.resourcePath = resourcePath;
        }

        public String getIsConvert() {
            return isConvert;
        }

        public void setIsConvert(String isConvert) {
            this.isConvert = isConvert;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getClassification() {
            return classification;
        }

        public void setClassification(String classification) {
            this.classification = classification;
        }

        public String getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(String memberCount) {
            this.memberCount = memberCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSchoolID() {
            return schoolID;
        }

        public void setSchoolID(String schoolID) {
            this.schoolID = schoolID;
        }

        public String getViewRate() {
            return viewRate;
        }

        public void setViewRate(String viewRate) {
            this.viewRate = viewRate;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getResourceSize() {
            return resourceSize;
        }

        public void setResourceSize(String resourceSize) {
            this.resourceSize = resourceSize;
        }

        public String getSystemName() {
            return systemName;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getCommentedCount() {
            return commentedCount;
        }

        public void setCommentedCount(String commentedCount) {
            this.commentedCount = commentedCount;
        }

        public String getDownloadCount() {
            return downloadCount;
        }

        public void setDownloadCount(String downloadCount) {
            this.downloadCount = downloadCount;
        }

        public String getPraisedCount() {
            return praisedCount;
        }

        public void setPraisedCount(String praisedCount) {
            this.praisedCount = praisedCount;
        }

        public String getSharedDate() {
            return sharedDate;
        }

        public void setSharedDate(String sharedDate) {
            this.sharedDate = sharedDate;
        }

        public String getSharePath() {
            return sharePath;
        }

        public void setSharePath(String sharePath) {
            this.sharePath = sharePath;
        }
    }
}
