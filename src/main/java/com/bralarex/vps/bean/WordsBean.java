/*
 * Models one common-phrase entry as an ORMLite row keyed by wordsId, which can also be passed
 * between Android components as a Parcel. Field initializers give each new instance the current
 * time as createTime, the "user_id" preference as userId and "a" as liftFlag. These run before
 * every constructor body, including the one ORMLite uses and the Parcel one. Only wordsId,
 * content, isMy, liftFlag and userId cross a Parcel, in that fixed order. So createTime is reset
 * to the moment of unparceling, and wordsTypeId, isSyn and generalId come back null.
 */
package com.bralarex.vps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class WordsBean implements Parcelable {


    /**
     * The userId argument replaces the preference value set by the initializer. createTime still
     * takes the moment of construction, and wordsTypeId and generalId stay null.
     */
    public WordsBean(String wordsId, String content, String isMy, String liftFlag, String userId, String isSyn) {
        this.wordsId = wordsId;
        this.content = content;
        this.isMy = isMy;
        this.liftFlag = liftFlag;
        this.userId = userId;
        this.isSyn = isSyn;
    }


    @Override
    public String toString() {
        // createTime, wordsTypeId and generalId are left out of this text.
        return "WordsBean{" +
                "wordsId='" + wordsId + '\'' +
                ", content='" + content + '\'' +
                ", isMy='" + isMy + '\'' +
                ", liftFlag='" + liftFlag + '\'' +
                ", userId='" + userId + '\'' +
                ", isSyn='" + isSyn + '\'' +
                '}';
    }

    /**
     * ORMLite calls this constructor, which first runs the initializers (a preference read and a
     * date format). Each stored column value then overwrites the default.
     */
    public WordsBean() {
    }

    //创建时间
    @DatabaseField
    private String createTime = DateStrUtil.dateToStrSS(new Date(System.currentTimeMillis()));
    //常用语id
    @DatabaseField(id = true)
    private String wordsId;

    // 常用语类型id
    @DatabaseField
    private String wordsTypeId;

    @DatabaseField
    private String isSyn;//1表示是同步到服务器的，0表示不是同步到服务器的


    //生成的id，用于本地数据鉴别，与服务器无关联
    @DatabaseField
    private String generalId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGeneralId() {
        return generalId;
    }

    public void setGeneralId(String generalId) {
        this.generalId = generalId;
    }

    public String getWordsTypeId() {
        return wordsTypeId;
    }

    public void setWordsTypeId(String wordsTypeId) {
        this.wordsTypeId = wordsTypeId;
    }

    public String getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(String isSyn) {
        this.isSyn = isSyn;
    }

    /**
     * 用户id
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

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
    private String liftFlag = "a";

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
        // 0 means the written data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in WordsBean(Parcel). A field added to only
        // one side, or at a different position, would shift later strings into the wrong fields.
        dest.writeString(this.wordsId);
        dest.writeString(this.content);
        dest.writeString(this.isMy);
        dest.writeString(this.liftFlag);
        dest.writeString(this.userId);
    }

    protected WordsBean(Parcel in) {
        // Reads the five strings back in the order writeToParcel wrote them.
        this.wordsId = in.readString();
        this.content = in.readString();
        this.isMy = in.readString();
        this.liftFlag = in.readString();
        this.userId = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WordsBean> CREATOR = new Parcelable.Creator<WordsBean>() {
        @Override
        public WordsBean createFromParcel(Parcel source) {
            return new WordsBean(source);
        }

        @Override
        public WordsBean[] newArray(int size) {
            return new WordsBean[size];
        }
    };
}
