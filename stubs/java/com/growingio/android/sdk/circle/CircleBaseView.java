// Stand-in for the GrowingIO SDK's CircleBaseView, not the library: the base of its overlay views.
package com.growingio.android.sdk.circle;

import android.content.Context;
import android.widget.FrameLayout;

public class CircleBaseView extends FrameLayout {

    public CircleBaseView(Context context) {
        super(context);
    }
}
