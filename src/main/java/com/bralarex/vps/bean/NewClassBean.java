/*
 * Carries one class that can be picked, together with a checked flag for the pick, and can be
 * passed between screens as a Parcelable. writeToParcel and the Parcel constructor must read and
 * write the same fields in the same order, because a Parcel has no field names.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used in the class lists of ObjectClassBean and NewGroupTaskBean. Its checked flag travels with
 * it, so a selection survives being handed to another screen.
 */
public class NewClassBean implements Parcelable {

    private String classCode;
    private String name;
    private String printTime;
    private String printAddress;
    private String userId;
    private boolean checked;

    public NewClassBean() {
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getPrintAddress() {
        return printAddress;
    }

    public void setPrintAddress(String printAddress) {
        this.printAddress = printAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Reads the five strings and then the flag in exactly the order writeToParcel writes them.
     * Adding a field means adding it at the same position in both methods.
     */
    protected NewClassBean(Parcel in) {
        classCode = in.readString();
        name = in.readString();
        printTime = in.readString();
        printAddress = in.readString();
        userId = in.readString();
        // The flag is written as one byte, 1 or 0, and any non-zero byte reads back as true.
        checked = in.readByte() != 0;
    }

    public static final Creator<NewClassBean> CREATOR = new Creator<NewClassBean>() {
        @Override
        public NewClassBean createFromParcel(Parcel in) {
            return new NewClassBean(in);
        }

        @Override
        public NewClassBean[] newArray(int size) {
            return new NewClassBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classCode);
        dest.writeString(name);
        dest.writeString(printTime);
        dest.writeString(printAddress);
        dest.writeString(userId);
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
    }
}
