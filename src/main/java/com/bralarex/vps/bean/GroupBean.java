package com.bralarex.vps.bean;

import android.os.Parcel;

/**
 * A group of the older group list; the same data as NewGroupBean, stored in its own table.
 */
public class GroupBean extends NewGroupBean {

    public GroupBean() {
    }

    protected GroupBean(Parcel in) {
        super(in);
    }

    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel in) {
            return new GroupBean(in);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };
}
