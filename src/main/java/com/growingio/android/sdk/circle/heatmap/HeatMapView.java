/*
 * Overlay view that draws heat-map dots as child views. A background thread started in init builds
 * a 256-entry colour table, a round dot and a tinted copy of the dot for each percent 0–100.
 * setData records the points and their largest value. updateViews turns the items from setItems
 * into dot views, choosing each bitmap by the item's value as a percent of that largest value.
 */
package com.growingio.android.sdk.circle.heatmap;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.circle.CircleBaseView;
import com.growingio.android.sdk.collection.AgentCore;
import com.growingio.android.sdk.models.HeatPoint;
import com.growingio.android.sdk.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HeatMapView extends CircleBaseView {
    private final int maxPercent = 100;
    private final int dotDiameter = 150;
    private final int dotRadius = dotDiameter / 2;
    private final int dotCenter = dotDiameter / 2;
    private final int gradientSize = 256;
    /**
     * Upper bound on each dot pixel's alpha in tintBitmap, so even the strongest spot stays partly
     * see-through.
     */
    private final int maxAlpha = 200;

    private Context context;

    private HeatPoint[] heatData;
    private int maxValue;
    private int[] gradientColors;
    private Bitmap dotBitmap;

    /**
     * setItems fills pendingItems; updateViews copies it into visibleItems and works on that copy.
     */
    private ArrayList<HeatMapItem> pendingItems = new ArrayList();
    private ArrayList<HeatMapItem> visibleItems = new ArrayList();
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap();
    private ArrayList<View> attachedViews = new ArrayList();
    private final int refreshDelay = 15;

    private Runnable initTask = new HeatMapAnimator(this);

    Runnable refreshTask = new RefreshRunnable(this);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HeatMapView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setBackgroundColor(Color.argb(51, 0, 0, 0));

        // Until a percent's bitmap is cached, getBitmapFor returns null and updateViews leaves
        // that item without a view, then tries again on its next pass.
        Thread thread = new Thread(initTask);
        thread.start();

        ThreadUtil.postDelayed(refreshTask, refreshDelay);
    }

    /**
     * Each item gets a view once its bitmap exists, is re-added if detached, and is laid out and
     * marked when shouldShow() is true; every attached dot left unmarked is then removed.
     */
    final void updateViews() {
        visibleItems.clear();
        visibleItems.addAll(pendingItems);

        int count = visibleItems.size();
        // Views touched in this pass carry this marker; the rest are removed below
        Object attachFlag = new Object();
        for (int i = 0; i < count; i++) {
            HeatMapItem item = visibleItems.get(i);
            if (item.view == null) {
                Bitmap bitmap = getBitmapFor(item);
                if (bitmap != null) {
                    item.createView(context, bitmap);
                    addDot(item.view);
                }
            }

            if (item.view != null && item.view.getParent() == null) {
                addDot(item.view);
            }

            // Items with a view that should not show get no marker, so the sweep below removes
            // them, and the check above adds them back on each pass until shouldShow() is true.
            if (item.view != null && item.shouldShow()) {
                item.updateLayout();
                item.view.setTag(84159249, attachFlag);
            }
        }

        int viewCount = attachedViews.size();
        for (int i = 0; i < viewCount; i++) {
            View view = attachedViews.get(i);
            // removeDot shrinks attachedViews, so i and viewCount step back to recheck the view
            // that moved into this slot: with three views and the second unmarked, the third is
            // examined next at index 1.
            if (view.getTag(84159249) != attachFlag) {
                removeDot(view);
                viewCount--;
                i--;
            }
        }
    }

    private void addDot(View dot) {
        attachedViews.add(dot);
        addView(dot);
    }

    private void removeDot(View dot) {
        attachedViews.remove(dot);
        removeView(dot);
    }

    public void setItems(ArrayList<HeatMapItem> items) {
        pendingItems.clear();
        pendingItems.addAll(items);
    }

    public void show2() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void clearData() {
        heatData = new HeatPoint[0];
        pendingItems.clear();
    }

    public void setData(HeatPoint[] data) {
        heatData = data;
        computeMaxValue();
        if (data.length == 0) {
            Toast.makeText(AgentCore
                    .getInstance().getForegroundActivity(), "当前页面尚无热图数据", Toast.LENGTH_SHORT).show();
        }
    }

    private void computeMaxValue() {
        maxValue = 0;
        int count = heatData.length;
        for (int i = 0; i < count; i++) {
            HeatPoint.HeatValue[] valueArray = heatData[i].getValues();
            for (HeatPoint.HeatValue v : valueArray) {
                int value = v.getValue();
                if (value > maxValue) {
                    maxValue = value;
                }
            }
        }
    }

    /**
     * Gives a value's share of maxValue as a whole percent, rounded down: with maxValue 200, a
     * value of 50 gives 25 and 199 gives 99; with maxValue 0, every value maps to key 50.
     */
    private int toAlphaPercent(int vz) {
        if (maxValue == 0) {
            return 50;
        }

        return vz * 100 / maxValue;
    }

    private Bitmap getBitmapFor(HeatMapItem point) {
        return bitmapCache.get(toAlphaPercent(point.value));
    }

    final void buildGradientTable() {
        Bitmap bitmap = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint gradientPaint = new Paint();
        // Colour stops sit at 25%, 55%, 85% and 100% of the width; CLAMP fills the first quarter
        // with the first colour, so faint pixels share it.
        LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 256.0F, 1.0F,
                new int[]{-16776961, -16711936, -256, -65536},
                new float[]{0.25F, 0.55F, 0.85F, 1.0F}, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawLine(0.0F, 0.0F, 256.0F, 1.0F, gradientPaint);
        canvas.save(31);
        canvas.restore();

        gradientColors = new int[256];
        bitmap.getPixels(gradientColors, 0, 256, 0, 0, 256, 1);
    }

    /**
     * Draws a 150-pixel round dot shaded by a radial gradient centred in it with radius 75;
     * tintBitmap later keeps only each pixel's alpha.
     */
    final void buildDotBitmap() {
        RadialGradient radialGradient = new RadialGradient(75.0F, 75.0F, 75.0F,
                new int[]{-16777216, -16777216, 0},
                new float[]{0.0F, 0.15F, 1.0F}, Shader.TileMode.CLAMP);
        Paint radialPaint = new Paint();
        radialPaint.setAntiAlias(true);
        radialPaint.setStyle(Paint.Style.FILL);
        radialPaint.setShader(radialGradient);
        RectF radialRect = new RectF(0.0F, 0.0F, 150.0F, 150.0F);

        dotBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dotBitmap);
        canvas.drawOval(radialRect, radialPaint);
    }

    void cacheBitmap(int percent) {
        // Maps percent 0–100 to a strength of 0.4–1.0: 0 gives 0.4, 50 gives 0.7 and 100 gives
        // 1.0, so the weakest point still shows.
        float alpha = 0.6F * ((float) percent / 100.0F) + 0.4F;
        if (!bitmapCache.containsKey(Integer.valueOf(percent))) {
            Bitmap bitmap = Bitmap.createBitmap(dotBitmap);
            bitmap = tintBitmap(bitmap, alpha);
            bitmapCache.put(Integer.valueOf(percent), bitmap);
        }
    }

    /**
     * Recolours each pixel by its scaled alpha: alpha 255 at strength 0.7 becomes 178, which picks
     * gradientColors[178] and keeps alpha 178; at strength 1.0 it becomes 255, which takes the
     * last colour, with alpha capped at 200.
     */
    private Bitmap tintBitmap(Bitmap bitmap, float destAlpha) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int count = w * h;
        int[] pixels = new int[count];

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < count; i++) {
            int color = pixels[i];
            int oldAlpha = color >> 24 & 255;
            int newAlpha = (int) ((float) oldAlpha * destAlpha);
            // The colour is looked up before the cap, so pixels above maxAlpha keep their own
            // colour; destAlpha of at most 1.0 keeps the index within 0–255.
            color = gradientColors[newAlpha] & 16777215;
            if (newAlpha > maxAlpha) {
                newAlpha = maxAlpha;
            }

            color |= newAlpha << 24;
            pixels[i] = color;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
