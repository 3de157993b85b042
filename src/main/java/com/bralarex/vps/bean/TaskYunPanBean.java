/*
 * Adds a task id to a file record of the parent class and lets the whole record travel in a
 * Parcel. writeToParcel writes eleven strings, and the Parcel constructor reads them back in the
 * same order through the parent's setters, ending with taskId. CREATOR is the hook Android uses to
 * reach that constructor.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cloud-disk file of a task.
 */
public class TaskYunPanBean extends RecordYunPanBean implements Parcelable {

    private String taskId;

    /**
     * Empty constructor for callers that fill the record through setters.
     */
    public TaskYunPanBean() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Reads must follow writeToParcel field for field. A field added to only one side shifts every
     * later value into the wrong property.
     */
    protected TaskYunPanBean(Parcel in) {
        setFileName(in.readString());
        setFileType(in.readString());
        setFileSize(in.readString());
        setUrl(in.readString());
        setCcId(in.readString());
        setStatus(in.readString());
        setFullPath(in.readString());
        setFileHash(in.readString());
        setDownloadPath(in.readString());
        setMountId(in.readString());
        taskId = in.readString();
    }

    public static final Creator<TaskYunPanBean> CREATOR = new Creator<TaskYunPanBean>() {
        @Override
        public TaskYunPanBean createFromParcel(Parcel in) {
            return new TaskYunPanBean(in);
        }

        @Override
        public TaskYunPanBean[] newArray(int size) {
            return new TaskYunPanBean[size];
        }
    };

    /**
     * Returns 0 because the record holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getFileName());
        dest.writeString(getFileType());
        dest.writeString(getFileSize());
        dest.writeString(getUrl());
        dest.writeString(getCcId());
        dest.writeString(getStatus());
        dest.writeString(getFullPath());
        dest.writeString(getFileHash());
        dest.writeString(getDownloadPath());
        dest.writeString(getMountId());
        dest.writeString(taskId);
    }
}
