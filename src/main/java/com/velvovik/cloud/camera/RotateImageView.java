/*
 * An ImageView that turns against the device's orientation with a 200 ms view animation.
 */
package com.velvovik.cloud.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that turns with the device, so it stays upright while the screen is fixed.
 */
public class RotateImageView extends ImageView {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** degree: the device's orientation (0, 90, 180, 270); the icon turns back by it. */
    public void setDegree(int degree) {
        float target = -degree;
        float current = getRotation() % 360;
        // Turns the shortest way by folding delta into the range -180 to 180. For example, from
        // -270 toward 0, delta 270 becomes -90, so the view animates to -360, which looks the same
        // as 0.
        float delta = (target - current) % 360;
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        animate().rotation(current + delta).setDuration(200).start();
    }
}
