// Stand-in for the Umeng analytics SDK's social event data, not the library: nothing is recorded.
package com.umeng.analytics.social;

public class UMPlatformData {

    public enum UMedia {TENCENT_QQ, WEIXIN_FRIENDS, WEIXIN_CIRCLE}

    public enum GENDER {MALE}

    public UMPlatformData(UMedia media, String usid) {
    }

    public void setGender(GENDER gender) {
    }

    public void setWeiboId(String weiboId) {
    }
}
