/*
 * ORMLite row for one repository task, keyed by an int id, with title, content and the owning
 * groupId as columns. The marker list lives only in memory on the object and is not stored in this
 * table.
 */
package com.bralarex.vps.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * A task of a group task repository. Its markers are stored as TaskRepositoryMarkerBean rows.
 */
public class TaskRepositoryBean implements Serializable {

    /**
     * A primitive int key, so an unset id is 0, and rows saved without setting it would all use
     * that same key.
     */
    @DatabaseField(id = true)
    private int taskRepositoryId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String groupId;
    /**
     * Has no DatabaseField, so this table never stores or loads it, and after a query it is null
     * until set. Because the class is Serializable, serializing an instance also serializes this
     * list, so its elements must be Serializable too.
     */
    private List<TaskRepositoryMarkerBean> taskRepositoryMarkerVoList;

    public int getTaskRepositoryId() {
        return taskRepositoryId;
    }

    public void setTaskRepositoryId(int taskRepositoryId) {
        this.taskRepositoryId = taskRepositoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public List<TaskRepositoryMarkerBean> getTaskRepositoryMarkerVoList() {
        return taskRepositoryMarkerVoList;
    }

    public void setTaskRepositoryMarkerVoList(List<TaskRepositoryMarkerBean> taskRepositoryMarkerVoList) {
        this.taskRepositoryMarkerVoList = taskRepositoryMarkerVoList;
    }
}
