// Stand-in for the GrowingIO SDK's CircleConstants, not the library: the window type of its overlays.
package com.growingio.android.sdk.circle;

import android.view.WindowManager;

public class CircleConstants {
    public static int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
}
