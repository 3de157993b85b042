/*
 * Holds one sub-task as string fields plus a list of TaskRecords, and can be passed between
 * Android components as a Parcelable. The Parcel constructor reads the nine strings and then the
 * list in the order writeToParcel writes them, so the two must change together. content,
 * taskScheduler and the list start with defaults, while the other fields start null.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SubMockTaskBean implements Parcelable {

    /**
     * Leaves content empty, taskScheduler at 3 and taskRecordsList as a new empty list, so
     * getTaskRecordsList returns a non-null list until a setter replaces it.
     */
    public SubMockTaskBean() {
    }

    protected SubMockTaskBean(Parcel in) {
        beginDate = in.readString();
        content = in.readString();
        endDate = in.readString();
        status = in.readString();
        subTaskId = in.readString();
        taskOrder = in.readString();
        taskScheduler = in.readString();
        taskType = in.readString();
        taskYunpan = in.readString();
        // Builds a new list from the Parcel with TaskRecords.CREATOR, replacing the initializer's
        // empty list; if a null list was written, the result is null.
        taskRecordsList = in.createTypedArrayList(TaskRecords.CREATOR);
    }

    private String beginDate;
    private String content="";
    private String endDate;
    private String status;
    private String subTaskId;
    private String taskOrder;
    /**
     * The default 3 applies when neither a setter nor a Parcel supplies another value.
     */
    private String taskScheduler="3";
    private String taskType;
    private String taskYunpan;
    private List<TaskRecords> taskRecordsList=new ArrayList<>();

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getTaskOrder() {
        return taskOrder;
    }

    public void setTaskOrder(String taskOrder) {
        this.taskOrder = taskOrder;
    }

    public String getTaskScheduler() {
        return taskScheduler;
    }

    public void setTaskScheduler(String taskScheduler) {
        this.taskScheduler = taskScheduler;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskYunpan() {
        return taskYunpan;
    }

    public void setTaskYunpan(String taskYunpan) {
        this.taskYunpan = taskYunpan;
    }

    public List<TaskRecords> getTaskRecordsList() {
        return taskRecordsList;
    }

    /**
     * Stores the given reference itself, so later changes to the caller's list show up in this
     * bean, and passing null makes getTaskRecordsList return null.
     */
    public void setTaskRecordsList(List<TaskRecords> taskRecordsList) {
        this.taskRecordsList = taskRecordsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beginDate);
        dest.writeString(content);
        dest.writeString(endDate);
        dest.writeString(status);
        dest.writeString(subTaskId);
        dest.writeString(taskOrder);
        dest.writeString(taskScheduler);
        dest.writeString(taskType);
        dest.writeString(taskYunpan);
        // writeTypedList writes the size and then each element, and it must stay last to match the
        // constructor; a null list is written as null and read back as null.
        dest.writeTypedList(taskRecordsList);
    }
    public static final Creator<SubMockTaskBean> CREATOR = new Creator<SubMockTaskBean>() {
        @Override
        public SubMockTaskBean createFromParcel(Parcel in) {
            return new SubMockTaskBean(in);
        }

        @Override
        public SubMockTaskBean[] newArray(int size) {
            return new SubMockTaskBean[size];
        }
    };
}
