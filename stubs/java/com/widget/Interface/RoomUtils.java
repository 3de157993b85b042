// Stand-in for the GK live-room SDK's RoomUtils, not the library: enters the room the params name as the SDK's own room
// screen would be started: an intent with the action CLASS (live) or PLAYBACK (recorded) and the params as extras.
package com.widget.Interface;

import android.content.Context;
import android.content.Intent;

public class RoomUtils {
    public static final String CLASS = "com.widget.Interface.CLASS";
    public static final String PLAYBACK = "com.widget.Interface.PLAYBACK";

    public static void startClass(Context context, RoomParams params) {
        start(context, CLASS, params);
    }

    public static void startPlayBackClass(Context context, RoomParams params) {
        start(context, PLAYBACK, params);
    }

    private static void start(Context context, String action, RoomParams params) {
        context.startActivity(new Intent(action).putExtra("classId", params.classId).putExtra("p", params.p)
                .putExtra("customer", params.customer).putExtra("isLocal", params.isLocal)
                .putExtra("isSupportEvaluate", params.isSupportEvaluate));
    }
}
