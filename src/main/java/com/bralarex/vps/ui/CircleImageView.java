/*
 * Replaces ImageView's drawing entirely, since onDraw never calls super, so scaleType has no
 * effect. The image is painted through a BitmapShader whose matrix scales and centres the bitmap,
 * then clipped to a circle by drawing that circle with the shader. Drawables that are not
 * BitmapDrawable are rendered once into cachedBitmap and reused until a different drawable object
 * is set.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image center-cropped into a circle (used for head portraits), with an
 * optional text written in white across its middle.
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private final Matrix matrix = new Matrix();
    private Drawable cachedDrawable;
    private Bitmap cachedBitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Sized as 14 scaled pixels, so the text follows the user's font size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawImage(canvas);
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent plus descent lowers the baseline
            // until the glyphs sit centred. With ascent -30 and descent 8, the baseline lands 11
            // px below the middle.
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    private void drawImage(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        if (bitmap == null) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Taking the larger ratio lets the bitmap cover both sides. Example: a 200 by 100 bitmap
        // in a 100 by 100 box scales by max(0.5, 1) = 1 and shifts left by 50, cropping the sides.
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
                getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
        // A new shader is made on each draw, so it always wraps the current bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The radius is half the shorter side, so a non-square view still shows a circle, not an
        // oval.
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, paint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The cache is keyed by drawable identity. A drawable that changes its content while
        // staying the same object is not rendered again.
        if (drawable != cachedDrawable) {
            // Intrinsic sizes are -1 for drawables without one, such as a colour, so at least 1 by
            // 1 is used.
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            cachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(cachedBitmap));
            cachedDrawable = drawable;
        }
        return cachedBitmap;
    }
}
