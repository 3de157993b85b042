/*
 * Carries one class chosen for homework together with a list of SSBean entries, and moves between
 * Android components as a Parcel. The Parcel constructor reads eight strings and then the typed
 * list, in the order writeToParcel writes them, and it passes SSBean.CREATOR to the list reader so
 * each entry is rebuilt by its own type. Equality and hashing use classCode only, compared as it
 * is, without trimming.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SelectHomeworkClassBean implements Parcelable {
    private String schoolId;
    private String classCode;
    private String className;
    private String time;
    private String address;
    private String isSelectAllSs;
    private String ownerName;
    private String studentTotalCount;
    /**
     * The list starts empty rather than null. The Parcel constructor and setSsBeanList replace the
     * whole list, and a null list written by writeToParcel comes back as null, not as an empty
     * list.
     */
    private List<SSBean> ssBeanList = new ArrayList<>();

    public SelectHomeworkClassBean() {
    }

    protected SelectHomeworkClassBean(Parcel in) {
        schoolId = in.readString();
        classCode = in.readString();
        className = in.readString();
        time = in.readString();
        address = in.readString();
        isSelectAllSs = in.readString();
        ownerName = in.readString();
        studentTotalCount = in.readString();
        // This read must stay last to match writeTypedList in writeToParcel; the list built here
        // is a new ArrayList, not the default one from the field initializer.
        ssBeanList = in.createTypedArrayList(SSBean.CREATOR);
    }

    public static final Creator<SelectHomeworkClassBean> CREATOR = new Creator<SelectHomeworkClassBean>() {
        @Override
        public SelectHomeworkClassBean createFromParcel(Parcel in) {
            return new SelectHomeworkClassBean(in);
        }

        @Override
        public SelectHomeworkClassBean[] newArray(int size) {
            return new SelectHomeworkClassBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schoolId);
        dest.writeString(classCode);
        dest.writeString(className);
        dest.writeString(time);
        dest.writeString(address);
        dest.writeString(isSelectAllSs);
        dest.writeString(ownerName);
        dest.writeString(studentTotalCount);
        dest.writeTypedList(ssBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsSelectAllSs() {
        return isSelectAllSs;
    }

    public void setIsSelectAllSs(String isSelectAllSs) {
        this.isSelectAllSs = isSelectAllSs;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getStudentTotalCount() {
        return studentTotalCount;
    }

    public void setStudentTotalCount(String studentTotalCount) {
        this.studentTotalCount = studentTotalCount;

    }

    /**
     * Hands out the bean's own list, so adding or removing entries through it changes what this
     * bean holds and what gets parcelled.
     */
    public List<SSBean> getSsBeanList() {
        return ssBeanList;
    }

    public void setSsBeanList(List<SSBean> ssBeanList) {
        this.ssBeanList = ssBeanList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectHomeworkClassBean)) {
            return false;
        }
        SelectHomeworkClassBean classBean = (SelectHomeworkClassBean) obj;
        return classCode == null ? classBean.getClassCode() == null : classCode.equals(classBean.getClassCode());
    }

    @Override
    public int hashCode() {
        // classCode must be set before the bean is hashed, for example as a HashSet element or a
        // HashMap key: a null code throws NullPointerException here, while equals accepts it.
        return classCode.hashCode();
    }
}
