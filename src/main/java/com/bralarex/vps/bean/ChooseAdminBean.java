/*
 * A member is stored by ORMLite with memberUserId as its id, passed between screens as a
 * Parcelable, and compared by memberUserId alone. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so a field added to one must be added at the same place in
 * the other. checked is selection state for the screen: it travels in the Parcel but is not a
 * database column.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

/**
 * A teacher as a group or task member.
 */
public class ChooseAdminBean implements Parcelable {

    /**
     * This is the id column and also the only field equals and hashCode use, so changing it on a
     * bean held in a hash set makes the set lose track of it.
     */
    @DatabaseField(id = true)
    private String memberUserId;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String email;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String teacherHeadPortraitURL;
    @DatabaseField
    private String role;
    @DatabaseField
    private String teacherId;
    @DatabaseField
    private String schoolName;
    @DatabaseField
    private String className;
    @DatabaseField
    private String status;
    @DatabaseField
    private String pinyin;
    @DatabaseField
    private String isDelete;
    /**
     * Not a database field: it is false for every member read from the table.
     */
    private boolean checked;

    /**
     * ORMLite needs a no-argument constructor to build beans from table rows.
     */
    public ChooseAdminBean() {
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTeacherHeadPortraitURL() {
        return teacherHeadPortraitURL;
    }

    public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
        this.teacherHeadPortraitURL = teacherHeadPortraitURL;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The reads follow writeToParcel's order exactly; a mismatch would shift every later field
     * into the wrong place.
     */
    protected ChooseAdminBean(Parcel in) {
        memberUserId = in.readString();
        nickname = in.readString();
        email = in.readString();
        phone = in.readString();
        teacherHeadPortraitURL = in.readString();
        role = in.readString();
        teacherId = in.readString();
        schoolName = in.readString();
        className = in.readString();
        status = in.readString();
        pinyin = in.readString();
        isDelete = in.readString();
        // The byte written as 1 or 0 becomes true for any non-zero value.
        checked = in.readByte() != 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild beans from a Parcel.
     */
    public static final Creator<ChooseAdminBean> CREATOR = new Creator<ChooseAdminBean>() {
        @Override
        public ChooseAdminBean createFromParcel(Parcel in) {
            return new ChooseAdminBean(in);
        }

        @Override
        public ChooseAdminBean[] newArray(int size) {
            return new ChooseAdminBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberUserId);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(teacherHeadPortraitURL);
        dest.writeString(role);
        dest.writeString(teacherId);
        dest.writeString(schoolName);
        dest.writeString(className);
        dest.writeString(status);
        dest.writeString(pinyin);
        dest.writeString(isDelete);
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Members are the same when their memberUserId is, so a member picked twice (from a group and
     * from a search, or after a trip through a Parcel) is kept once.
     */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, so two members that both lack an id count as
        // the same member.
        return o instanceof ChooseAdminBean && TextUtils.equals(memberUserId, ((ChooseAdminBean) o).memberUserId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        return memberUserId == null ? 0 : memberUserId.hashCode();
    }
}
