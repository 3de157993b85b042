/*
 * Holds the detail of why a task was not finished: two status strings, the completion record's id,
 * the reason text and the media attached to it.
 */
package com.bralarex.vps.bean;

import java.util.List;

public class UnfinishReasonDetailBean {

    /**
     * status and completeStatus are separate text fields, and neither is interpreted here.
     */
    private String status;
    private String completeId;
    private String completeStatus;
    private String reason;
    /**
     * Null until setMedias is called; the getter hands back this same list.
     */
    private List<ReasonMediaBean> medias;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompleteId() {
        return completeId;
    }

    public void setCompleteId(String completeId) {
        this.completeId = completeId;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<ReasonMediaBean> getMedias() {
        return medias;
    }

    public void setMedias(List<ReasonMediaBean> medias) {
        this.medias = medias;
    }
}
