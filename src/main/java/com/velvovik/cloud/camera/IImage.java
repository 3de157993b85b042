/*
 * One gallery picture, which provides its content Uri and a small thumbnail bitmap.
 */
package com.velvovik.cloud.camera;

import android.graphics.Bitmap;
import android.net.Uri;

/** A picture of the device's gallery. */
public interface IImage {
    Uri fullSizeImageUri();

    Bitmap miniThumbBitmap();
}
