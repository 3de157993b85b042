/*
 * Paints mosaic with a stroke Paint whose shader is a blocky, upscaled copy of the picture, so the
 * coarse picture shows wherever a stroke is drawn. load decodes the file, fits it into
 * sourceBitmap, builds that shader and clears both stroke lists. A touch builds currentPath, which
 * onDraw draws live; on finger up the path is added to savePath and baked into sourceBitmapCopy by
 * redrawStrokes. undo, recover and revocation all end in redrawStrokes, which repaints every saved
 * stroke from scratch and notifies the PathChangeListener. savePath and deletePath are static, so
 * all instances share one history and every load clears it.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture file, fitted into the given size, on which finger strokes paint mosaic: under a
 * stroke the picture shows in coarse blocks. Strokes are kept in savePath; undo moves the last one
 * to deletePath and recover brings it back. Once the view is on screen, message 3 goes to the
 * handler.
 */
public class MosaicImageView extends View {
    /**
     * The longer side of the picture is split into about this many mosaic blocks.
     */
    private static final int BLOCKS = 40;

    /**
     * These lists are static and shared by every MosaicImageView. savePath holds the visible
     * strokes in drawing order and deletePath the undone ones, newest last in both.
     */
    public static List<Path> savePath = new ArrayList<>();
    public static List<Path> deletePath = new ArrayList<>();

    /** The picture, fitted to the view size. */
    public Bitmap sourceBitmap;
    /** The strokes, drawn over the picture. */
    public Bitmap sourceBitmapCopy;

    private final Handler handler;
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;
    private float lastX, lastY;
    private PathChangeListener pathChangeListener;

    public interface PathChangeListener {
        void onPathChanged();
    }

    public MosaicImageView(Context context, AttributeSet attrs, String filePath, int ww, int hh, Handler handler) {
        super(context, attrs);
        this.handler = handler;
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        // A 20 dp stroke width, converted to pixels with the screen density.
        pathPaint.setStrokeWidth(20 * getResources().getDisplayMetrics().density);
        load(filePath, ww, hh);
    }

    public void setPathChangeListener(PathChangeListener listener) {
        pathChangeListener = listener;
    }

    private void load(String filePath, int ww, int hh) {
        savePath.clear();
        deletePath.clear();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        // Doubles inSampleSize while one more halving still leaves a side at or above its target.
        // For example, 4000x3000 into 1000x800 gives sample 2 at 2000/1500 and sample 4 at
        // 1000/750; 8 would give 500/375, both below target, so the decode uses 4.
        while (options.outWidth / (options.inSampleSize * 2) >= ww || options.outHeight / (options.inSampleSize * 2) >= hh) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
        // Fits the picture inside ww by hh while keeping its aspect ratio. For example, a 1000x750
        // decode into 1000x800 gives scale min(1.0, 1.067) = 1.0, so the picture stays 1000x750.
        float scale = Math.min(ww / (float) decoded.getWidth(), hh / (float) decoded.getHeight());
        int width = Math.max(1, Math.round(decoded.getWidth() * scale));
        int height = Math.max(1, Math.round(decoded.getHeight() * scale));
        sourceBitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
        // This is the block side in pixels. For a 1000x750 picture it is 1000 / 40 = 25, so the
        // picture shrinks to 40x30, and scaling back up without filtering turns each pixel into a
        // 25-pixel square.
        int block = Math.max(1, Math.max(width, height) / BLOCKS);
        Bitmap small = Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, width / block), Math.max(1, height / block), false);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, width, height, false);
        // The mosaic is exactly the picture's size, so a stroke at any point samples the mosaic at
        // the same spot as the picture underneath.
        pathPaint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A transparent layer that the saved strokes are baked into, drawn over sourceBitmap.
        sourceBitmapCopy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sent on every attach, so a view that is attached again sends the message again.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always exactly the fitted picture size, whatever the parent asks for, so
        // touch coordinates match bitmap pixels.
        setMeasuredDimension(sourceBitmap.getWidth(), sourceBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        // The drawing order is the picture, then the baked strokes, then the stroke still under
        // the finger.
        canvas.drawBitmap(sourceBitmapCopy, 0, 0, null);
        if (currentPath != null) {
            canvas.drawPath(currentPath, pathPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous point to the midpoint between it and the new one,
                // which smooths the stroke; lastX and lastY are updated after the switch for every
                // action.
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                currentPath.lineTo(x, y);
                savePath.add(currentPath);
                // A new stroke empties the redo list, so recover can only bring back strokes
                // undone since the last drawing.
                deletePath.clear();
                currentPath = null;
                redrawStrokes();
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void redrawStrokes() {
        // Erasing to transparent before repainting is what makes an undone stroke disappear; the
        // repaint cost grows with the number of saved strokes.
        sourceBitmapCopy.eraseColor(0);
        Canvas canvas = new Canvas(sourceBitmapCopy);
        for (Path path : savePath) {
            canvas.drawPath(path, pathPaint);
        }
        invalidate();
        if (pathChangeListener != null) {
            pathChangeListener.onPathChanged();
        }
    }

    public void undo() {
        if (!savePath.isEmpty()) {
            deletePath.add(savePath.remove(savePath.size() - 1));
            redrawStrokes();
        }
    }

    public void recover() {
        if (!deletePath.isEmpty()) {
            savePath.add(deletePath.remove(deletePath.size() - 1));
            redrawStrokes();
        }
    }

    /**
     * A new bitmap: background with foreground (when not null) drawn over it.
     */
    public Bitmap combineBitmap(Bitmap foreground, Bitmap background) {
        // The copy is a new mutable ARGB_8888 bitmap, so neither input is changed; foreground is
        // drawn unscaled at the top-left corner.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (foreground != null) {
            new Canvas(result).drawBitmap(foreground, 0, 0, null);
        }
        return result;
    }

    /**
     * Drops every stroke and shows the picture file again, fitted into ww by hh.
     */
    public void revocation(String filePath, int ww, int hh) {
        load(filePath, ww, hh);
        // load has already made a blank stroke layer and emptied both lists, so this only repaints
        // nothing and tells the listener that the history changed.
        redrawStrokes();
    }
}
