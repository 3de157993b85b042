// Stand-in for ShineButton, not the library: a star that is filled when checked, without the shine animation.
package com.sackcentury.shinebuttonlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * In this stub a tap does not toggle the star, unlike ShineButton, which checks and unchecks
 * itself on click, so only setChecked changes it.
 */
public class ShineButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private boolean checked;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library hangs its shine animation on the activity's window; there is no animation here.
     */
    public void init(Activity activity) {
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        star.reset();
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 5 * i - Math.PI / 2;
            float d = i % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (d * Math.cos(a)), y = cy + (float) (d * Math.sin(a));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        paint.setColor(checked ? Color.rgb(0xFF, 0xB4, 0x00) : Color.LTGRAY);
        canvas.drawPath(star, paint);
    }
}
