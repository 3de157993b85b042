/*
 * Box-blurs a bitmap with two calls to one helper. blurRows averages each row and writes the
 * result transposed, so calling it again with width and height swapped blurs the original columns
 * and transposes the result back into pix. Pixels beyond the border repeat the edge pixel.
 */
package com.bralarex.vps.ui;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in software with a box filter of the given radius, applied across rows and then
 * across columns.
 */
public class FastBlur {

    /**
     * @param canReuseInBitmap blur sentBitmap itself (it must be mutable) instead of a copy
     * @return the blurred bitmap, or null for a radius below 1
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        // The copy is made mutable because setPixels needs a mutable bitmap.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blurRows(pix, tmp, w, h, radius);
        // tmp holds the image transposed, h wide and w tall, so its rows are the original columns.
        blurRows(tmp, pix, h, w, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each row of src (w by h) over 2r+1 pixels and writes the result transposed into dst.
     */
    private static void blurRows(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // Seeds the window for x = 0 with indices -r..r clamped to the row, so the left edge
            // pixel counts r + 1 times.
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                // The unsigned shift keeps alpha in 0..255 even though the sign bit is set for
                // opaque pixels.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                // Slides the window one step: the pixel at x - r drops out and the one at x + r +
                // 1 comes in, both clamped to the row ends. For example, with r = 1 and div 3, the
                // window for x = 0 is p0, p0, p1, and moving to x = 1 drops p0 and adds p2.
                int out = src[row + Math.max(x - r, 0)];
                int in = src[row + Math.min(x + r + 1, w - 1)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
