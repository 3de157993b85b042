/*
 * A RelativeLayout that cuts one side of the offered size so its box matches the picture's aspect
 * ratio, then measures its children against that exact box. setAspectRatio requests a new layout
 * only when the ratio actually changes.
 */
package com.velvovik.cloud.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The frame of the camera preview; it keeps the picture's aspect ratio inside the space given.
 */
public class PreviewFrameLayout extends RelativeLayout {
    private double mAspectRatio = 4.0 / 3.0;

    public PreviewFrameLayout(Context context) {
        super(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** width / height of the picture. */
    public void setAspectRatio(double ratio) {
        if (ratio > 0 && mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // The ratio is inverted for portrait space, so the box's long side lines up with the
        // picture's long side. For 4:3 in a 1080x1920 space, the ratio used is 0.75.
        double ratio = width > height ? mAspectRatio : 1 / mAspectRatio;
        // If either side is zero, the offered sizes are passed on unchanged as exact sizes.
        if (width > 0 && height > 0) {
            // The side that would overflow is cut, and adding .5 rounds to the nearest pixel. For
            // 1080x1920 at 0.75, 1080 is not greater than 1440, so height becomes 1080 / 0.75 =
            // 1440, giving a 1080x1440 box.
            if (width > height * ratio) {
                width = (int) (height * ratio + .5);
            } else {
                height = (int) (width / ratio + .5);
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
