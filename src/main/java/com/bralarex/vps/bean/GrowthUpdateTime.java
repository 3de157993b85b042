/*
 * Stores one update time per updataId as an ORMLite row; updataId is the primary key, so each id
 * has at most one row, and both values are kept as plain strings.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

public class GrowthUpdateTime {

    @DatabaseField(id = true)
    private String updataId;
    @DatabaseField
    private String updataTime;

    public GrowthUpdateTime() {
    }

    public GrowthUpdateTime(String updataId, String updataTime) {
        this.updataId = updataId;
        this.updataTime = updataTime;
    }

    public String getUpdataId() {
        return updataId;
    }

    public void setUpdataId(String updataId) {
        this.updataId = updataId;
    }

    public String getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(String updataTime) {
        this.updataTime = updataTime;
    }
}
