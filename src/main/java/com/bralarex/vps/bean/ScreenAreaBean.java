/*
 * Describes one area choice that is both an ORMLite table row and an object handed between Android
 * components, through a Parcel or through Java serialization. Its five string fields always go
 * into and come out of a Parcel in one fixed order. userId is filled from the stored "user_id"
 * preference whenever an instance is built.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Rows are stored per group with id groupId + areaCode.
 */
public class ScreenAreaBean implements Parcelable, Serializable {

    /**
     * Primary key of the table, so the table keeps at most one row for each id value.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String areaCode;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    /**
     * ORMLite needs this no-argument constructor to create an instance before it fills in the
     * columns.
     */
    public ScreenAreaBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value. Field initializers run before this body, so the
     * preference lookup for userId still happens here and is then overwritten.
     */
    protected ScreenAreaBean(Parcel in) {
        id = in.readString();
        groupId = in.readString();
        areaCode = in.readString();
        areaName = in.readString();
        userId = in.readString();
    }

    public static final Creator<ScreenAreaBean> CREATOR = new Creator<ScreenAreaBean>() {
        @Override
        public ScreenAreaBean createFromParcel(Parcel in) {
            return new ScreenAreaBean(in);
        }

        @Override
        public ScreenAreaBean[] newArray(int size) {
            return new ScreenAreaBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupId);
        dest.writeString(areaCode);
        dest.writeString(areaName);
        dest.writeString(userId);
    }
}
