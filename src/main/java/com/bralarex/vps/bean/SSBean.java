/*
 * Holds a student that can be picked as homework scope, with flags for being selected and for
 * being deleted. It travels between screens as a Parcelable, and equals and hashCode use code
 * alone, so a selection restored from an earlier list matches the freshly loaded students.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A student that can be picked as homework scope.
 */
public class SSBean implements Parcelable {

    private String code;
    private String name;
    private String icon;
    /**
     * Both flags are written to the parcel, so selected and deleted states survive the handover,
     * but neither one takes part in equals.
     */
    private boolean select;
    private boolean delete;

    public SSBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * Reads three strings and then two flag bytes in the order writeToParcel writes them. Swapping
     * the two byte reads would swap select and delete.
     */
    protected SSBean(Parcel in) {
        code = in.readString();
        name = in.readString();
        icon = in.readString();
        select = in.readByte() != 0;
        delete = in.readByte() != 0;
    }

    public static final Creator<SSBean> CREATOR = new Creator<SSBean>() {
        @Override
        public SSBean createFromParcel(Parcel in) {
            return new SSBean(in);
        }

        @Override
        public SSBean[] newArray(int size) {
            return new SSBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeByte(select ? (byte) 1 : (byte) 0);
        dest.writeByte(delete ? (byte) 1 : (byte) 0);
    }

    /**
     * Students are the same when their code is, so a selection restored from an earlier list
     * still matches the freshly loaded students.
     */
    @Override
    public boolean equals(Object o) {
        // Two students with null codes compare equal.
        return o instanceof SSBean && TextUtils.equals(code, ((SSBean) o).code);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null code hashes to 0. Changing code while the bean is in a HashSet
        // makes it impossible to find there.
        return code == null ? 0 : code.hashCode();
    }
}
