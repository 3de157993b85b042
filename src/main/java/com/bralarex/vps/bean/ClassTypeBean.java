/*
 * Carries a class type code and name between Android components as a Parcelable. writeToParcel
 * writes the code and then the name, and CREATOR rebuilds the bean through the Parcel constructor,
 * which reads them back in that same order.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassTypeBean implements Parcelable {

    private String classTypeCode;
    private String classTypeName;

    /**
     * Empty constructor for building a bean through the setters; the Parcel constructor is the
     * only other way in.
     */
    public ClassTypeBean() {
    }

    public String getClassTypeCode() {
        return classTypeCode;
    }

    public void setClassTypeCode(String classTypeCode) {
        this.classTypeCode = classTypeCode;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    /**
     * The reads must follow the write order in writeToParcel; swapping them would put the name
     * into classTypeCode.
     */
    protected ClassTypeBean(Parcel in) {
        classTypeCode = in.readString();
        classTypeName = in.readString();
    }

    public static final Creator<ClassTypeBean> CREATOR = new Creator<ClassTypeBean>() {
        @Override
        public ClassTypeBean createFromParcel(Parcel in) {
            return new ClassTypeBean(in);
        }

        @Override
        public ClassTypeBean[] newArray(int size) {
            return new ClassTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classTypeCode);
        dest.writeString(classTypeName);
    }
}
