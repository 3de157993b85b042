/*
 * Holds one user's profile and token fields as an ORMLite row keyed by userId, with every field
 * kept as a String. Values go in through the constructor or setters and are stored exactly as
 * given. Only getNickName, getPhone and getEmail change what they return: each passes the stored
 * value through AESX3.aesDecode with Constant.U2AESKey on every call. All other getters return the
 * stored field directly, so a caller must know which fields hold encoded text.
 */
package com.bralarex.vps.bean;

import android.text.TextUtils;

import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.AESX3;
import com.j256.ormlite.field.DatabaseField;

public class UserBean {
    /**
     * userId is the primary key column, so ORMLite finds and updates this row by its value.
     */
    @DatabaseField(id = true)
    private String userId;
    @DatabaseField
    private String green;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String loginToken;
    @DatabaseField
    private String accessTokenExpireTime;
    @DatabaseField
    private String teacherCode;
    @DatabaseField
    private String accessToken;
    @DatabaseField
    private String red;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String isShowClassCode;
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String email;
    @DatabaseField
    private String returnSign;
    /**
     * 图标
     */
    @DatabaseField
    private String iconAddress;
    //用户类型 0：学生，1：教师	"userType": "0",
    @DatabaseField
    private String userType;

    //是否是自建群的群主	"isGroupAdmin": "0",
    @DatabaseField
    private String isGroupAdmin;


    //vps用户token
    @DatabaseField
    private String vpsToken;

    /**
     * ORMLite uses this no-argument constructor to make an empty instance, then sets each
     * annotated field from the row.
     */
    public UserBean() {
        super();
    }


    /**
     * Sets the fourteen fields passed in, and nickName, phone and email must arrive already in the
     * encoded form that their getters decode. iconAddress, userType, isGroupAdmin and vpsToken
     * stay null until their setters are called.
     */
    public UserBean(String userId, String green, String nickName,
                    String loginToken, String accessTokenExpireTime,
                    String teacherCode, String accessToken, String red,
                    String phone, String isShowClassCode, String schoolId,
                    String email, String returnSign, String tipsurl) {
        super();
        this.userId = userId;
        this.green = green;
        this.nickName = nickName;
        this.loginToken = loginToken;
        this.accessTokenExpireTime = accessTokenExpireTime;
        this.teacherCode = teacherCode;
        this.accessToken = accessToken;
        this.red = red;
        this.phone = phone;
        this.isShowClassCode = isShowClassCode;
        this.schoolId = schoolId;
        this.email = email;
        this.returnSign = returnSign;
        this.tipsurl = tipsurl;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so nickName, phone and email print in their stored, undecoded
        // form. tipsurl, iconAddress, userType, isGroupAdmin and vpsToken are not printed.
        return "UserBean{" +
                "userId='" + userId + '\'' +
                ", green='" + green + '\'' +
                ", nickName='" + nickName + '\'' +
                ", loginToken='" + loginToken + '\'' +
                ", accessTokenExpireTime='" + accessTokenExpireTime + '\'' +
                ", teacherCode='" + teacherCode + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", red='" + red + '\'' +
                ", phone='" + phone + '\'' +
                ", isShowClassCode='" + isShowClassCode + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", email='" + email + '\'' +
                ", returnSign='" + returnSign + '\'' +
                '}';
    }

    /**
     * This is an ordinary ORMLite column like the others, and the long constructor sets it.
     */
    @DatabaseField
    private String tipsurl;

    public String getTipsurl() {
        return tipsurl;
    }

    public void setTipsurl(String tipsurl) {
        this.tipsurl = tipsurl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGreen() {
        return green;
    }

    public void setGreen(String green) {
        this.green = green;
    }

    public String getNickName() {
        // Null and empty both give "" without calling the decoder, since TextUtils.isEmpty treats
        // null as empty. Any other value is decoded afresh on each call, and nothing is cached.
        return TextUtils.isEmpty(nickName) ? "" : AESX3.aesDecode(nickName, Constant.U2AESKey);
    }

    public void setNickName(String nickName) {
        // The value is stored unchanged, with no encoding. Passing getNickName's decoded result
        // back here would make the next read decode an already decoded value.
        this.nickName = nickName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getAccessTokenExpireTime() {
        return accessTokenExpireTime;
    }

    public void setAccessTokenExpireTime(String accessTokenExpireTime) {
        this.accessTokenExpireTime = accessTokenExpireTime;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getPhone() {
        // Uses the same null and empty check and the same decode step as getNickName.
        return TextUtils.isEmpty(phone) ? "" : AESX3.aesDecode(phone, Constant.U2AESKey);
    }

    public void setPhone(String phone) {
        // Like setNickName, this stores the value as given, so it must be the encoded form that
        // getPhone expects.
        this.phone = phone;
    }

    public String getIsShowClassCode() {
        return isShowClassCode;
    }

    public void setIsShowClassCode(String isShowClassCode) {
        this.isShowClassCode = isShowClassCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getEmail() {
        // Uses the same null and empty check and the same decode step as getNickName.
        return TextUtils.isEmpty(email) ? "" : AESX3.aesDecode(email, Constant.U2AESKey);
    }

    public void setEmail(String email) {
        // The value is stored unchanged, so it must be the encoded form that getEmail expects.
        this.email = email;
    }

    public String getReturnSign() {
        return returnSign;
    }

    public void setReturnSign(String returnSign) {
        this.returnSign = returnSign;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getVpsToken() {
        return vpsToken;
    }

    public void setVpsToken(String vpsToken) {
        this.vpsToken = vpsToken;
    }

    public String getIconAddress() {
        return iconAddress;
    }

    public void setIconAddress(String iconAddress) {
        this.iconAddress = iconAddress;
    }

    public String getIsGroupAdmin() {
        return isGroupAdmin;
    }

    public void setIsGroupAdmin(String isGroupAdmin) {
        this.isGroupAdmin = isGroupAdmin;
    }

}
