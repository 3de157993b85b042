/*
 * Holds one tag of a template task (id, title, type), set through chaining setters that return the
 * object.
 */
package com.bralarex.vps.bean;

public class TemplateTaskTag {

    private String tagId;
    private String tagTitle;
    private String tagType;

    public String getTagId() {
        return tagId;
    }

    /**
     * Returns this so a tag can be built in one chained expression.
     */
    public TemplateTaskTag setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public TemplateTaskTag setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
        return this;
    }

    public String getTagType() {
        return tagType;
    }

    public TemplateTaskTag setTagType(String tagType) {
        this.tagType = tagType;
        return this;
    }
}
