/*
 * Animates by redrawing itself. Each onDraw while started draws the rings for the current frame,
 * advances frame and schedules the next draw after FRAME_DELAY ms. One ring therefore lives 60
 * frames (1.8 s), and a new one appears every 600 ms. stop simply lets the loop end at the next
 * draw.
 */
package com.bralarex.vps.upoc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording indicator: while started, rings spread out from a filled core circle and fade as they
 * grow, one new ring every WAVE_GAP frames.
 */
public class DiffuseView extends View {
    private static final int COLOR = 0xFF31ADFF;
    private static final int FRAME_DELAY = 30;
    private static final int WAVE_FRAMES = 60;
    private static final int WAVE_GAP = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isDiffuse;
    private int frame;

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(COLOR);
    }

    public void start() {
        isDiffuse = true;
        frame = 0;
        invalidate();
    }

    public void stop() {
        isDiffuse = false;
        invalidate();
    }

    public boolean isDiffuse() {
        return isDiffuse;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        float coreRadius = maxRadius / 2;
        if (isDiffuse) {
            // Ring ages are frame modulo 20 plus steps of 20 below 60, capped at frame so the
            // first rings appear one by one. Frame 10 draws age 10; frame 45 draws ages 5, 25 and
            // 45.
            for (int age = frame % WAVE_GAP; age < WAVE_FRAMES && age <= frame; age += WAVE_GAP) {
                // Age 30 gives alpha 255*30/60 = 127 in integer math.
                paint.setAlpha(255 * (WAVE_FRAMES - age) / WAVE_FRAMES);
                canvas.drawCircle(cx, cy, coreRadius + (maxRadius - coreRadius) * age / WAVE_FRAMES, paint);
            }
            frame++;
            postInvalidateDelayed(FRAME_DELAY);
        }
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, coreRadius, paint);
    }
}
