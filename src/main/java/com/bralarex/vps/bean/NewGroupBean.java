/*
 * Describes a group as an ORMLite row keyed by groupId and also as an Android Parcelable so it can
 * be passed between components. Only the annotated strings are stored in the database; checked,
 * the grade, subject, area, admin and tag lists, and shareUrl live only in memory. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order: eight strings, the
 * checked byte, five typed lists, then isDefault. shareUrl is not written to the parcel, so a copy
 * rebuilt from a parcel has it null.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

public class NewGroupBean implements Parcelable {
    @DatabaseField(id = true)
    private String groupId;
    @DatabaseField
    private String groupName;
    @DatabaseField
    private String qrcodeAddress;
    @DatabaseField
    private String myRole;
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    @DatabaseField
    private String completeCount;
    @DatabaseField
    private String totalCount;
    @DatabaseField
    private String isDefault;
    /**
     * checked is not a column, so it is lost on save and load, but it does travel through a parcel
     * as one byte.
     */
    private boolean checked;

    /**
     * These lists are not stored by ORMLite; they cross parcels through each element type's
     * CREATOR, so every element class must be Parcelable.
     */
    private List<GradeBean> grade;
    private List<SubjectBean> subject;
    private List<ScreenAreaBean> area;
    private ArrayList<ChooseAdminBean> chooseAdminBeanArrayList;
    private List<GroupTagBean> customTag;
    private String shareUrl;

    @DatabaseField
    private String searchStr;

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getQrcodeAddress() {
        return qrcodeAddress;
    }

    public void setQrcodeAddress(String qrcodeAddress) {
        this.qrcodeAddress = qrcodeAddress;
    }

    public String getMyRole() {
        return myRole;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public void setGrade(List<GradeBean> grade) {
        this.grade = grade;
    }

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public void setSubject(List<SubjectBean> subject) {
        this.subject = subject;
    }

    public List<ScreenAreaBean> getArea() {
        return area;
    }

    public void setArea(List<ScreenAreaBean> area) {
        this.area = area;
    }

    public ArrayList<ChooseAdminBean> getChooseAdminBeanArrayList() {
        return chooseAdminBeanArrayList;
    }

    public void setChooseAdminBeanArrayList(ArrayList<ChooseAdminBean> chooseAdminBeanArrayList) {
        this.chooseAdminBeanArrayList = chooseAdminBeanArrayList;
    }

    public List<GroupTagBean> getCustomTag() {
        return customTag;
    }

    public void setCustomTag(List<GroupTagBean> customTag) {
        this.customTag = customTag;
    }

    public NewGroupBean() {
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Reads must match writeToParcel exactly, because a parcel holds values only by position. If
     * one extra string were written before groupName, groupName would receive it and every later
     * field would shift by one.
     */
    protected NewGroupBean(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        qrcodeAddress = in.readString();
        myRole = in.readString();
        // The value from the parcel replaces the shared-preference default that the field
        // initializer set moments earlier.
        userId = in.readString();
        completeCount = in.readString();
        totalCount = in.readString();
        searchStr = in.readString();
        // Any nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
        checked = in.readByte() != 0;
        // When writeTypedList was given null, createTypedArrayList returns null, so a null list
        // stays null after the round trip.
        grade = in.createTypedArrayList(GradeBean.CREATOR);
        subject = in.createTypedArrayList(SubjectBean.CREATOR);
        area = in.createTypedArrayList(ScreenAreaBean.CREATOR);
        customTag = in.createTypedArrayList(GroupTagBean.CREATOR);
        chooseAdminBeanArrayList = in.createTypedArrayList(ChooseAdminBean.CREATOR);
        // isDefault is read last because writeToParcel writes it last, even though it is declared
        // among the earlier columns.
        isDefault=in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild NewGroupBean objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<NewGroupBean> CREATOR = new Parcelable.Creator<NewGroupBean>() {
        @Override
        public NewGroupBean createFromParcel(Parcel source) {
            return new NewGroupBean(source);
        }

        @Override
        public NewGroupBean[] newArray(int size) {
            return new NewGroupBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.qrcodeAddress);
        dest.writeString(this.myRole);
        dest.writeString(this.userId);
        dest.writeString(this.completeCount);
        dest.writeString(this.totalCount);
        dest.writeString(this.searchStr);
        // The boolean is written as a byte, 1 for true and 0 for false, and the Parcel constructor
        // decodes it with != 0.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.grade);
        dest.writeTypedList(this.subject);
        dest.writeTypedList(this.area);
        dest.writeTypedList(this.customTag);
        dest.writeTypedList(this.chooseAdminBeanArrayList);
        // Written last to match the read order in the Parcel constructor; moving it would shift
        // the fields on the reading side.
        dest.writeString(this.isDefault);
    }
}
