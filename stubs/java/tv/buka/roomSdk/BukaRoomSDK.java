// Stand-in for the Buka live-class SDK, not the library: the Buka service can't be reached, so every call reports failure.
package tv.buka.roomSdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.functions.Consumer;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.sdk.listener.ReceiptListener;

public class BukaRoomSDK {
    private static final String UNAVAILABLE = "直播服务不可用";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void connect(Context context, String loginId, String nickName, final ReceiptListener listener) {
        MAIN.post(() -> listener.onError(UNAVAILABLE));
    }

    public static void selectRoomInfo(int type, String roomId, Consumer<String> onResult, final Consumer<Throwable> onError) {
        MAIN.post(() -> {
            try {
                onError.accept(new IllegalStateException(UNAVAILABLE));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static void jumpUriRoom(Context context, CourseEntity course, int role, String loginId, String token) {
        ToastUtils.showToast(context, UNAVAILABLE);
    }
}
