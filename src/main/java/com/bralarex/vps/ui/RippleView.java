/*
 * Animates a fading filled circle from the last touch-down point over the children. Each
 * dispatchDraw draws one frame, advances the counter and schedules the next redraw until FRAMES
 * frames are shown.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.bralarex.vps.R;

/**
 * RelativeLayout that draws a ripple spreading from the touch point when it is pressed. Clicks are
 * delivered at once, as on any clickable view.
 */
public class RippleView extends RelativeLayout {
    private static final int FRAME_DELAY = 10;
    /**
     * 20 frames 10 ms apart, about 200 ms plus drawing time.
     */
    private static final int FRAMES = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x, y;
    /**
     * Starts at FRAMES, so nothing is drawn before the first press.
     */
    private int frame = FRAMES;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.rippelColor));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
            frame = 0;
            invalidate();
        }
        // Clicks and press state are still handled by the parent class.
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (frame < FRAMES) {
            // Grows to the view's diagonal: frame 0 has 1/20 of it at alpha 160, and frame 19 has
            // all of it at alpha 8.
            float radius = (float) Math.hypot(getWidth(), getHeight()) * (frame + 1) / FRAMES;
            paint.setAlpha(160 * (FRAMES - frame) / FRAMES);
            canvas.drawCircle(x, y, radius, paint);
            frame++;
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
