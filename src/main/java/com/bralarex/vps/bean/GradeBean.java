/*
 * Holds a grade entry that is stored by ORMLite and can also be passed between components, either
 * as a Parcelable or as a Serializable. Every persisted field is also parcelled, in the order id,
 * groupId, gradeCode, gradeName, userId, and the Parcel constructor reads them back in that same
 * order.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Rows are stored per group with id groupId + gradeCode.
 */
public class GradeBean implements Parcelable, Serializable {

    /**
     * The key is not built here from groupId and gradeCode; callers must set it before saving.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String gradeCode;
    @DatabaseField
    private String gradeName;
    /**
     * Filled from SharePrefUtil.getStr("user_id") each time an instance is created, through either
     * constructor, so a bean carries the user id stored at that moment.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    /**
     * No-arg constructor, which ORMLite needs in order to build rows.
     */
    public GradeBean() {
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

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The field initializers run before this body, so the userId read from preferences is replaced
     * here by the parcelled value.
     */
    protected GradeBean(Parcel in) {
        id = in.readString();
        groupId = in.readString();
        gradeCode = in.readString();
        gradeName = in.readString();
        userId = in.readString();
    }

    public static final Creator<GradeBean> CREATOR = new Creator<GradeBean>() {
        @Override
        public GradeBean createFromParcel(Parcel in) {
            return new GradeBean(in);
        }

        @Override
        public GradeBean[] newArray(int size) {
            return new GradeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupId);
        dest.writeString(gradeCode);
        dest.writeString(gradeName);
        dest.writeString(userId);
    }
}
