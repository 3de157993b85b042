// Stand-in for the Buka room SDK's ToastUtils, not the library.
package tv.buka.roomSdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
