// Stand-in for the Umeng analytics SDK's MobclickAgent, not the library: events are accepted and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onSocialEvent(Context context, UMPlatformData... data) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }
}
