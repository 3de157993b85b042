/*
 * Works on photos by their path: decode samples large pictures down by powers of two, and rotate
 * turns them by the EXIF angle from readPictureDegree. The results are either shown by loadImg or
 * compressed into a file by revitionImageSizeHD. Bitmaps handed to views stay in a static list
 * until recycle() frees them, and every other bitmap in between is recycled as soon as it is
 * replaced.
 */
package com.bralarex.vps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片处理：rotation from the photo's EXIF, compression before upload, bitmaps written to files.
 */
public class ImageUp {

    /** Longest side of an uploaded picture. */
    private static final int MAX_SIDE = 1280;
    /** Longest side of a rotated picture shown by loadImg. */
    private static final int SHOW_SIDE = 800;
    /** Bitmaps that loadImg put on views, kept for recycle(). */
    private static final List<Bitmap> shown = new ArrayList<>();

    /** 0, 90, 180 or 270: how far the photo must turn to stand upright; 0 for anything that is not a local photo. */
    public static int readPictureDegree(String path) {
        try {
            // A photo without the orientation tag reads as normal and needs no turn.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            // A missing or unreadable file throws, and that counts as 0.
            return 0;
        }
    }

    /**
     * A photo that must turn is decoded, turned and shown here, and false is returned; otherwise true, and the
     * caller loads the picture itself.
     */
    public static boolean loadImg(ImageView imageView, String path, int degree) {
        if (degree == 0) {
            return true;
        }
        // Decoding down to 800 px on the longer side keeps the shown bitmap small.
        Bitmap bitmap = decode(path, SHOW_SIDE);
        if (bitmap == null) {
            return true;
        }
        bitmap = rotate(bitmap, degree);
        // The list lets recycle() free the bitmap later; call recycle() only once no view still
        // shows these bitmaps, because drawing a recycled bitmap fails.
        shown.add(bitmap);
        imageView.setImageBitmap(bitmap);
        return false;
    }

    public static void recycle() {
        for (Bitmap bitmap : shown) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        shown.clear();
    }

    /** Width and height of the picture in the file. */
    public static List<Integer> getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // inJustDecodeBounds reads only the header, and when the file holds no picture the sizes
        // are not above zero, which decode checks.
        return Arrays.asList(options.outWidth, options.outHeight);
    }

    /** Writes the bitmap as JPEG; null when the file cannot be written. */
    public static File bitmap2file(Bitmap bitmap, String path) {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG loss lowest, and an existing file is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The copy of a photo that is uploaded: at most 1280 px on its longer side, upright, compressed (PNG when
     * the target's name says so, JPEG otherwise), written to target.
     */
    public static File revitionImageSizeHD(String source, String target) throws IOException {
        Bitmap bitmap = decode(source, MAX_SIDE);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        // Rotation comes after the size reduction, so it works on the smaller bitmap.
        bitmap = rotate(bitmap, readPictureDegree(source));
        File file = new File(target);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 80 applies to JPEG only; PNG is lossless and ignores it.
            bitmap.compress(target.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    80, out);
        } finally {
            // The bitmap is recycled even when writing fails, since it is never returned.
            bitmap.recycle();
        }
        return file;
    }

    /** Decodes the file with the smallest power-of-two sampling that keeps both sides within maxSide. */
    private static Bitmap decode(String path, int maxSide) {
        List<Integer> size = getBitmapSize(path);
        if (size.get(0) <= 0 || size.get(1) <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Integer division: a 4000x3000 photo with maxSide 1280 gives 4000, then 2000, then 1000,
        // so inSampleSize ends at 4 and the bitmap is about 1000x750.
        while (Math.max(size.get(0), size.get(1)) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same bitmap, and recycling it then would destroy the result.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
