// Stand-in for the GK live-room SDK's RoomUtils, not the library: the room service can't be reached, so entering says so.
package com.widget.Interface;

import android.content.Context;
import android.widget.Toast;

public class RoomUtils {

    public static void startClass(Context context, RoomParams params) {
        Toast.makeText(context, "直播服务不可用", Toast.LENGTH_SHORT).show();
    }

    public static void startPlayBackClass(Context context, RoomParams params) {
        Toast.makeText(context, "直播服务不可用", Toast.LENGTH_SHORT).show();
    }
}
