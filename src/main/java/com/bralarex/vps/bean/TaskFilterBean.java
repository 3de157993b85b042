/*
 * Carries a teacher's nickname, avatar URL and member user id as a filter choice, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor move
 * the three strings in the same fixed order, and CREATOR rebuilds the object from that stream.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskFilterBean implements Parcelable {

    private String nickname;
    private String teacherHeadPortraitURL;
    private String memberUserId;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTeacherHeadPortraitURL() {
        return teacherHeadPortraitURL;
    }

    public void setTeacherHeadPortraitURL(String teacherHeadPortraitURL) {
        this.teacherHeadPortraitURL = teacherHeadPortraitURL;
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    @Override
    public String toString() {
        return "TaskFilterBean{" +
                "nickname='" + nickname + '\'' +
                ", teacherHeadPortraitURL='" + teacherHeadPortraitURL + '\'' +
                ", memberUserId='" + memberUserId + '\'' +
                '}';
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor; swapping two lines on
     * one side would put each value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.teacherHeadPortraitURL);
        dest.writeString(this.memberUserId);
    }

    public TaskFilterBean() {
    }

    protected TaskFilterBean(Parcel in) {
        this.nickname = in.readString();
        this.teacherHeadPortraitURL = in.readString();
        this.memberUserId = in.readString();
    }

    /**
     * Android's Parcelable mechanism needs this static CREATOR to rebuild instances and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<TaskFilterBean> CREATOR = new Parcelable.Creator<TaskFilterBean>() {
        @Override
        public TaskFilterBean createFromParcel(Parcel source) {
            return new TaskFilterBean(source);
        }

        @Override
        public TaskFilterBean[] newArray(int size) {
            return new TaskFilterBean[size];
        }
    };
}
