/*
 * Holds progress counts for one record, completed against total plus an order value, and passes
 * them between Android components as a Parcelable. The counts stay strings and are never parsed
 * here. The three fields are written and read back in the same order.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应答数对象(已完成作业数量，总共数量)
 */

public class TaskRecords implements Parcelable {
    private String completeCount; //已完成数量
    private String recordOrder; //顺序
    private String totalCount;  //总数

    public TaskRecords() {
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getRecordOrder() {
        return recordOrder;
    }

    public void setRecordOrder(String recordOrder) {
        this.recordOrder = recordOrder;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }


    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here (completeCount, recordOrder, totalCount) must match the Parcel constructor
     * exactly, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.completeCount);
        dest.writeString(this.recordOrder);
        dest.writeString(this.totalCount);
    }

    protected TaskRecords(Parcel in) {
        this.completeCount = in.readString();
        this.recordOrder = in.readString();
        this.totalCount = in.readString();
    }

    /**
     * Used by Android to rebuild an instance from a parcel and to make arrays for it.
     */
    public static final Creator<TaskRecords> CREATOR = new Creator<TaskRecords>() {
        @Override
        public TaskRecords createFromParcel(Parcel source) {
            return new TaskRecords(source);
        }

        @Override
        public TaskRecords[] newArray(int size) {
            return new TaskRecords[size];
        }
    };
}
