/*
 * Models a common-phrase entry like WordsBean, but its database key is Id rather than wordsId and
 * its fields have no defaults, so each stays null until set. It can travel as a Parcel or through
 * Java serialization. The Parcel path carries only wordsId, content, isMy, liftFlag and userId, so
 * Id and wordsTypeId are null on the rebuilt copy. Java serialization writes every non-transient
 * field.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class WordsSysBean implements Parcelable, Serializable {
    @Override
    public String toString() {
        // Unlike the Parcel form, this text includes Id and wordsTypeId.
        return "WordsSysBean{" +
                "wordsId='" + wordsId + '\'' +
                ", wordsTypeId='" + wordsTypeId + '\'' +
                ", Id='" + Id + '\'' +
                ", content='" + content + '\'' +
                ", isMy='" + isMy + '\'' +
                ", liftFlag='" + liftFlag + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    /**
     * Id, the primary key, is not set here and stays null until setId, as do wordsTypeId and
     * userId.
     */
    public WordsSysBean(String wordsId, String content, String isMy, String liftFlag) {
        this.wordsId = wordsId;
        this.content = content;
        this.isMy = isMy;
        this.liftFlag = liftFlag;
    }

    public WordsSysBean() {
    }

    @DatabaseField
    private String wordsId;
    //常用语类型id
    @DatabaseField
    private String wordsTypeId;
    /**
     * Id is the primary key, while wordsId is a plain column here, so nothing stops two rows
     * sharing a wordsId.
     */
    @DatabaseField(id = true)
    private String Id;
    @DatabaseField
    private String content;
    @DatabaseField
    private String isMy;
     /*
        生命标志liftFlag，它是用来判断该条常用语是否合法的，
        如果是a，则表示合法，
        如果是d，则表示非法删除了。
        用来更新服务器
        */
    @DatabaseField
    private String liftFlag;

    //用户ID
    @DatabaseField
    private String userId;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        // This assigns the capitalised field Id. The parameter differs from it only in case, so no
        // "this." is needed.
        Id = id;
    }

    public String getWordsTypeId() {
        return wordsTypeId;
    }

    public void setWordsTypeId(String wordsTypeId) {
        this.wordsTypeId = wordsTypeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWordsId(String wordsId) {
        this.wordsId = wordsId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsMy(String isMy) {
        this.isMy = isMy;
    }

    public void setLiftFlag(String liftFlag) {
        this.liftFlag = liftFlag;
    }

    public String getWordsId() {
        return wordsId;
    }

    public String getContent() {
        return content;
    }

    public String getIsMy() {
        return isMy;
    }

    public String getLiftFlag() {
        return liftFlag;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matches WordsSysBean(Parcel) string for string, so the two sides must change
        // together.
        dest.writeString(this.wordsId);
        dest.writeString(this.content);
        dest.writeString(this.isMy);
        dest.writeString(this.liftFlag);
        dest.writeString(this.userId);
    }

    protected WordsSysBean(Parcel in) {
        this.wordsId = in.readString();
        this.content = in.readString();
        this.isMy = in.readString();
        this.liftFlag = in.readString();
        this.userId = in.readString();
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through CREATOR.
     */
    public static final Parcelable.Creator<WordsSysBean> CREATOR = new Parcelable.Creator<WordsSysBean>() {
        @Override
        public WordsSysBean createFromParcel(Parcel source) {
            return new WordsSysBean(source);
        }

        @Override
        public WordsSysBean[] newArray(int size) {
            return new WordsSysBean[size];
        }
    };
}
