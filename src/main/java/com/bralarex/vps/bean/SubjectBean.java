/*
 * One subject choice that is both an ORMLite row and a Parcelable and Serializable object, so it
 * can be stored and also passed between components. It uses the same five-string layout as
 * ScreenAreaBean: id, groupId, code, name, userId. userId defaults to the stored "user_id"
 * preference.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Rows are stored per group with id groupId + subjectCode.
 */
public class SubjectBean implements Parcelable, Serializable {

    /**
     * Primary key, so at most one row per id value; two subjects given the same id would share one
     * row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String subjectCode;
    @DatabaseField
    private String subjectName;
    /**
     * Looked up from preferences on every construction, including ORMLite loads and Parcel reads,
     * and then overwritten by the stored or parcelled value.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    /**
     * ORMLite needs this no-argument constructor to create rows before it fills in their columns.
     */
    public SubjectBean() {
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

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Must read id, groupId, subjectCode, subjectName, userId in the same order writeToParcel
     * writes them, or every later field would take a neighbour's value.
     */
    protected SubjectBean(Parcel in) {
        id = in.readString();
        groupId = in.readString();
        subjectCode = in.readString();
        subjectName = in.readString();
        userId = in.readString();
    }

    public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {
        @Override
        public SubjectBean createFromParcel(Parcel in) {
            return new SubjectBean(in);
        }

        @Override
        public SubjectBean[] newArray(int size) {
            return new SubjectBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are parcelled and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupId);
        dest.writeString(subjectCode);
        dest.writeString(subjectName);
        dest.writeString(userId);
    }
}
