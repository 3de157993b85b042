/*
 * Maps one template marker to an ORMLite row holding its name and the id of its template.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A tag of a task template; templateId links it to its template.
 */
public class TemplateMarkerBean implements Serializable {

    /**
     * Primary key supplied by the caller, not generated.
     */
    @DatabaseField(id = true)
    private int templateMarkerId;
    @DatabaseField
    private String markerName;
    /**
     * A plain int column rather than a foreign object, so ORMLite never loads the template itself.
     * Markers of a template are found by querying on this column name.
     */
    @DatabaseField(columnName = "templateId")
    private int templateId;

    public int getTemplateMarkerId() {
        return templateMarkerId;
    }

    public void setTemplateMarkerId(int templateMarkerId) {
        this.templateMarkerId = templateMarkerId;
    }

    public String getMarkerName() {
        return markerName;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
