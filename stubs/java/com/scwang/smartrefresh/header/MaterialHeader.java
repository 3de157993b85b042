// Stand-in for SmartRefreshLayout's MaterialHeader, not the library: an arc that grows as the header is pulled into view.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MaterialHeader extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
    }

    /**
     * The arc takes the first colour.
     */
    public MaterialHeader setColorSchemeColors(int... colors) {
        // The library's header cycles through all the colours given while it spins.
        paint.setColor(colors[0]);
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (56 * getResources().getDisplayMetrics().density));
    }

    /**
     * The layout places the header's bottom edge at the pull distance, so the visible share of
     * the header is the pull progress.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float progress = Math.max(0, Math.min(1, (float) getBottom() / getHeight()));
        float r = getHeight() / 4f;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        // In this stub the arc only follows the pull and never spins during a refresh, unlike the
        // library's header, which animates its ring until the refresh finishes.
        canvas.drawArc(oval, -90, 300 * progress, false, paint);
    }
}
