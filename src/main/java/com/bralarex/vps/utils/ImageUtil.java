/*
 * Writes a bitmap as a full-quality JPEG over the file and leaves any write failure to the caller
 * as an IOException; the caller still owns the bitmap.
 */
package com.bralarex.vps.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageUtil {

    /** Writes the bitmap into the file as JPEG of full quality. */
    public static void saveMyBitmap(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
    }
}
