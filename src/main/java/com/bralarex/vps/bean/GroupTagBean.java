/*
 * Carries one tag entry, persisted by ORMLite with tagCode as its key and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle isAddBtn,
 * tagCode, tagName and isDelete in the same order. userId is not among those four, so an
 * unparcelled copy gets userId again from its field initializer. isDelete has no DatabaseField
 * annotation and exists only in memory and in parcels.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class GroupTagBean implements Parcelable{

    public GroupTagBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads would, for example, put
     * the tagCode string into isAddBtn.
     */
    protected GroupTagBean(Parcel in) {
        isAddBtn = in.readString();
        tagCode = in.readString();
        tagName = in.readString();
        isDelete = in.readString();
    }

    public static final Creator<GroupTagBean> CREATOR = new Creator<GroupTagBean>() {
        @Override
        public GroupTagBean createFromParcel(Parcel in) {
            return new GroupTagBean(in);
        }

        @Override
        public GroupTagBean[] newArray(int size) {
            return new GroupTagBean[size];
        }
    };

    @DatabaseField
    private String userId= SharePrefUtil.getStr("user_id");

    @DatabaseField
    private String isAddBtn;
    @DatabaseField(id = true)
    private String tagCode;
    @DatabaseField
    private String tagName;
    private String isDelete;

    public String getIsAddBtn() {
        return isAddBtn;
    }

    public void setIsAddBtn(String isAddBtn) {
        this.isAddBtn = isAddBtn;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public boolean equals(Object o) {
        // Two tags are equal when both tagName and isAddBtn match, whatever their tagCode: a tag
        // with name "A" and isAddBtn "1" equals any other with that same pair. Any object that is
        // not a GroupTagBean falls back to Object identity.
        return o instanceof GroupTagBean ? tagName.equals(((GroupTagBean) o).tagName)&&isAddBtn.equals(((GroupTagBean) o).isAddBtn) : super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isAddBtn);
        dest.writeString(tagCode);
        dest.writeString(tagName);
        dest.writeString(isDelete);
    }
}
