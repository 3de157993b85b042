// Stand-in for the Buka live-class SDK, not the library: connects with the login it is given, answers the room asked
// for (a course of the kind its own room screen opens, encryption 3) and opens that room as the SDK's room screen would
// be started: an intent with the action ROOM and the room's id, role, login and token as extras.
package tv.buka.roomSdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Consumer;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.sdk.listener.ReceiptListener;

public class BukaRoomSDK {
    public static final String ROOM = "tv.buka.roomSdk.ROOM";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void connect(Context context, String loginId, String nickName, final ReceiptListener listener) {
        MAIN.post(() -> listener.onSuccess(loginId));
    }

    public static void selectRoomInfo(int type, String roomId, Consumer<String> onResult, final Consumer<Throwable> onError) {
        MAIN.post(() -> {
            try {
                onResult.accept(new JSONObject().fluentPut("room_id", roomId).fluentPut("course_chapter_encryption", 3).toJSONString());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static void jumpUriRoom(Context context, CourseEntity course, int role, String loginId, String token) {
        context.startActivity(new Intent(ROOM).putExtra("room_id", course.getRoom_id()).putExtra("role", role)
                .putExtra("login_id", loginId).putExtra("token", token));
    }
}
