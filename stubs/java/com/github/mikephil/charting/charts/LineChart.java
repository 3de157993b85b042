// Stand-in for MPAndroidChart 2.x's LineChart, not the library: draws the lines, axes, legend and marker of LineData, and highlights the value touched.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The chart always shows every value, so there is nothing to drag or zoom; both y axes share the
 * range of the left one.
 */
public class LineChart extends View {
    private static final int LABEL_COUNT = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private MarkerView markerView;
    private String description = "Description";
    private String noDataTextDescription;
    private boolean highlightEnabled = true;
    private boolean highlightPerDrag = true;
    private boolean touchEnabled = true;
    private boolean drawGridBackground = true;
    private Highlight highlight;
    private float phaseX = 1f;
    private float left, top, right, bottom, yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * The flag is ignored here because this chart never drags; in MPAndroidChart it turns dragging
     * of the chart on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * The flag is ignored here and the chart never scales; in MPAndroidChart it turns zooming on
     * both axes on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * The flag is ignored here; in MPAndroidChart it lets a pinch zoom both axes together instead
     * of each one on its own.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * The value is ignored here because there is no fling to slow down; in MPAndroidChart it sets
     * how quickly a dragged chart comes to rest.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Draws the lines from left to right over the given time; 0 draws them at once.
     */
    public void animateX(int durationMillis) {
        if (durationMillis <= 0) {
            phaseX = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void text(float sizeDp, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sizeDp * density);
        paint.setColor(color);
    }

    private float px(int xIndex) {
        int n = data.getXVals().size();
        return n <= 1 ? (left + right) / 2 : left + xIndex * (right - left) / (n - 1);
    }

    private float py(float value) {
        return bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
    }

    private String label(int i) {
        return axisLeft.getFormattedLabel(yMin + i * (yMax - yMin) / (LABEL_COUNT - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            text(12, Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() * 1.5f, paint);
            }
            return;
        }
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        }
        if (yMin > yMax || axisLeft.isStartAtZeroEnabled()) {
            yMin = Math.min(0, yMin > yMax ? 0 : yMin);
        }
        if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
            yMax = axisLeft.getAxisMaxValue();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        text(axisLeft.getTextSize(), axisLeft.getTextColor());
        float labelWidth = 0;
        for (int i = 0; i < LABEL_COUNT; i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(label(i)));
        }
        float textHeight = paint.getTextSize();
        left = gap + (axisLeft.isEnabled() ? labelWidth + gap : 0);
        right = getWidth() - gap - (axisRight.isEnabled() ? labelWidth + gap : 0);
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        text(xAxis.getTextSize(), xAxis.getTextColor());
        float xText = paint.getTextSize() + gap;
        top = gap + textHeight / 2 + (xAxis.isEnabled() && xOnTop ? xText : 0);
        bottom = getHeight() - gap - textHeight / 2 - (xAxis.isEnabled() && !xOnTop ? xText : 0)
                - (legend.isEnabled() ? legend.getTextSize() * density + gap : 0);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawXAxis(canvas, xOnTop, gap);
        drawYAxis(canvas, axisLeft, left, Paint.Align.RIGHT, left - gap);
        drawYAxis(canvas, axisRight, right, Paint.Align.LEFT, right + gap);
        int lastIndex = (int) Math.ceil(phaseX * (data.getXVals().size() - 1));
        for (LineDataSet set : data.getDataSets()) {
            drawLine(canvas, set, lastIndex);
        }
        drawHighlight(canvas);
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.isEnabled()) {
            text(legend.getTextSize(), legend.getTextColor());
            float x = left;
            float size = paint.getTextSize();
            for (LineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, getHeight() - gap - size, x + size, getHeight() - gap, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x + size * 1.5f, getHeight() - gap, paint);
                x += size * 3f + paint.measureText(set.getLabel());
            }
        }
        if (description != null && !description.isEmpty()) {
            text(9, Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - gap, getHeight() - gap, paint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean onTop, float gap) {
        if (!xAxis.isEnabled()) {
            return;
        }
        List<String> labels = data.getXVals();
        text(xAxis.getTextSize(), xAxis.getTextColor());
        String longest = "";
        for (String l : labels) {
            longest = l.length() > longest.length() ? l : longest;
        }
        StringBuilder room = new StringBuilder(longest);
        for (int i = 0; i < xAxis.getSpaceBetweenLabels(); i++) {
            room.append('h');
        }
        int step = Math.max(1, (int) Math.ceil(labels.size() * paint.measureText(room.toString()) / (right - left)));
        float y = onTop ? top - gap : bottom + gap + paint.getTextSize();
        for (int i = 0; i < labels.size(); i += step) {
            canvas.drawText(labels.get(i), px(i), y, paint);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px(i), top, px(i), bottom, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, onTop ? top : bottom, right, onTop ? top : bottom, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float textX) {
        if (!axis.isEnabled()) {
            return;
        }
        text(axis.getTextSize(), axis.getTextColor());
        paint.setTextAlign(align);
        for (int i = 0; i < LABEL_COUNT; i++) {
            float y = py(yMin + i * (yMax - yMin) / (LABEL_COUNT - 1));
            canvas.drawText(label(i), textX, y + paint.getTextSize() / 3, paint);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, top, x, bottom, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private void drawLine(Canvas canvas, LineDataSet set, int lastIndex) {
        path.reset();
        boolean first = true;
        for (Entry e : set.getEntries()) {
            if (e.getXIndex() <= lastIndex) {
                if (first) {
                    path.moveTo(px(e.getXIndex()), py(e.getVal()));
                } else {
                    path.lineTo(px(e.getXIndex()), py(e.getVal()));
                }
                first = false;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        text(data.getValueTextSize(), data.getValueTextColor());
        float r = set.getCircleSize() * density;
        DecimalFormat format = new DecimalFormat("0.#");
        // A circle and a value label are drawn for every entry up to lastIndex, however many there
        // are. MPAndroidChart stops drawing value labels once a chart holds as many entries as its
        // max visible count, which is 100 by default.
        for (Entry e : set.getEntries()) {
            if (e.getXIndex() > lastIndex) {
                continue;
            }
            float x = px(e.getXIndex()), y = py(e.getVal());
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, r, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, r / 2, paint);
            }
            paint.setColor(data.getValueTextColor());
            canvas.drawText(format.format(e.getVal()), x, y - r - 2 * density, paint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
            return;
        }
        LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        Entry e = set.getEntryForXIndex(highlight.getXIndex());
        if (e == null) {
            return;
        }
        float x = px(e.getXIndex()), y = py(e.getVal());
        paint.setStrokeWidth(density);
        paint.setColor(set.getHighLightColor());
        canvas.drawLine(x, top, x, bottom, paint);
        canvas.drawLine(left, y, right, y, paint);
        if (markerView != null) {
            markerView.refreshContent(e, highlight);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            markerView.measure(unspecified, unspecified);
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            canvas.save();
            canvas.translate(x + markerView.getXOffset(), y + markerView.getYOffset());
            markerView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightEnabled || data == null || right <= left) {
            return false;
        }
        int action = event.getActionMasked();
        // Here the highlight moves on ACTION_DOWN, and a second tap on the same value leaves it in
        // place. MPAndroidChart highlights on a tap and clears the highlight when the value
        // already highlighted is tapped again.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE && highlightPerDrag) {
            int n = data.getXVals().size();
            int xIndex = n <= 1 ? 0 : Math.round((event.getX() - left) / (right - left) * (n - 1));
            xIndex = Math.max(0, Math.min(n - 1, xIndex));
            Highlight best = null;
            float bestDistance = Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSets().size(); i++) {
                Entry e = data.getDataSets().get(i).getEntryForXIndex(xIndex);
                if (e != null && Math.abs(py(e.getVal()) - event.getY()) < bestDistance) {
                    bestDistance = Math.abs(py(e.getVal()) - event.getY());
                    best = new Highlight(xIndex, i);
                }
            }
            highlight = best;
            invalidate();
        }
        return true;
    }
}
