/*
 * Holds one logged-in user's fields as plain Strings with setters and getters, and is Serializable
 * so that the whole object can be stored in a Bundle or stream; no setter checks or transforms its
 * input.
 */
package com.bralarex.vps.yunpan;

import java.io.Serializable;

public class LoginBean implements Serializable {
    /**
     UserId
     string	用户Id
     NickName
     string	用户昵称
     HideMobile
     string	隐藏手机号码（调用email reset 接口用）
     隐藏居中四位
     HideEmail
     string	隐藏邮箱（调用mobile reset 接口用）
     隐藏前两位和@符前两位显示
     Mobile
     string	用户手机（用于动态密码登陆）
     Email
     string	用户邮箱（用于动态密码登陆）
     AccessToken
     string	用户登陆后的accesstoken
     AccessTokenExpireTime
     string	用户登陆后的accesstoken的过期时间
     */
    private static final long serialVersionUID = 1L;

    private String UserId;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserId() {
        return UserId;
    }

    private String NickName;

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getNickName() {
        return NickName;
    }


    /**
     * Stores the already-masked value exactly as given; this class does no masking, and the full
     * number is kept separately in Mobile.
     */
    private String HideMobile;

    public void setHideMobile(String hideMobile) {
        HideMobile = hideMobile;
    }

    public String getHideMobile() {
        return HideMobile;
    }


    private String HideEmail;

    public void setHideEmail(String hideEmail) {
        HideEmail = hideEmail;
    }

    public String getHideEmail() {
        return HideEmail;
    }


    private String Mobile;

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getMobile() {
        return Mobile;
    }


    private String Email;

    public void setEmail(String email) {
        Email = email;
    }

    public String getEmail() {
        return Email;
    }


    /**
     * The token and its expiry are stored unchecked; nothing here compares the expiry with the
     * clock or clears an expired token.
     */
    private String AccessToken;

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getAccessToken() {
        return AccessToken;
    }


    /**
     * Kept as a String, so any parsing into a time must happen outside this class.
     */
    private String AccessTokenExpireTime;

    public void setAccessTokenExpireTime(String accessTokenExpireTime) {
        AccessTokenExpireTime = accessTokenExpireTime;
    }

    public String getAccessTokenExpireTime() {
        return AccessTokenExpireTime;
    }
}
