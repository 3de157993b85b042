/*
 * Maps a named marker on a task repository entry to an ORMLite table keyed by
 * taskRepositoryMarkerId, and is Serializable for passing around whole. All ids and the owner type
 * are primitive ints, so unset values read as 0, not null.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 任务仓库标记
 */

public class TaskRepositoryMarkerBean implements Serializable {
    /**
     * Primary key. Since it is an int, a marker that is never assigned an id has id 0, and two
     * such markers share that key.
     */
    @DatabaseField(id = true)
    private int taskRepositoryMarkerId;
    @DatabaseField
    private int ownerId;
    @DatabaseField
    private int ownerType;
    @DatabaseField
    private String markName;
    /**
     * A plain int column named explicitly, not an ORMLite foreign field, so loading a marker gives
     * only the repository id, never the repository object.
     */
    @DatabaseField(columnName = "taskRepositoryId")
    private int taskRepositoryId; // 外键

    public int getTaskRepositoryMarkerId() {
        return taskRepositoryMarkerId;
    }

    public void setTaskRepositoryMarkerId(int taskRepositoryMarkerId) {
        this.taskRepositoryMarkerId = taskRepositoryMarkerId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public int getTaskRepositoryId() {
        return taskRepositoryId;
    }

    public void setTaskRepositoryId(int taskRepositoryId) {
        this.taskRepositoryId = taskRepositoryId;
    }

    /**
     * Leaves out taskRepositoryId, so two markers on different repositories can print the same
     * way.
     */
    @Override
    public String toString() {
        return "TaskRepositoryMarkerBean{" +
                "taskRepositoryMarkerId=" + taskRepositoryMarkerId +
                ", ownerId=" + ownerId +
                ", ownerType=" + ownerType +
                ", markName='" + markName + '\'' +
                '}';
    }
}
