/*
 * Maps a template's content and groupId to an ORMLite table keyed by templateId, and keeps its
 * markers in memory alongside.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * A task template of a group. Its markers are stored as TemplateMarkerBean rows.
 */
public class TemplateBean implements Serializable {

    /**
     * id = true makes templateId the primary key exactly as the caller sets it. ORMLite does not
     * generate it, so every template needs a distinct id before saving.
     */
    @DatabaseField(id = true)
    private int templateId;
    @DatabaseField
    private String content;
    @DatabaseField
    private String groupId;
    private List<TemplateMarkerBean> markers;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<TemplateMarkerBean> getMarkers() {
        return markers;
    }

    public void setMarkers(List<TemplateMarkerBean> markers) {
        this.markers = markers;
    }
}
