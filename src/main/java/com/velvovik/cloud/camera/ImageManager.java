/*
 * Writes camera pictures to storage, registers them in MediaStore, and reads back the pictures of
 * one gallery bucket. addImage saves JPEG bytes or a compressed bitmap, reads the EXIF orientation
 * back from the file, and inserts a row with title, date, orientation, path, size and optional
 * location. makeImageList runs a single id query and wraps the cursor in an IImageList whose items
 * build Uris and thumbnails when asked. The caller owns that cursor through the list and must
 * close it. The path helpers build locations under the DCIM folder of external storage.
 */
package com.velvovik.cloud.camera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The camera's pictures in the device's gallery (MediaStore): storing a new one and listing
 * those of the camera folder.
 */
public class ImageManager {
    public enum DataLocation {
        NONE, INTERNAL, EXTERNAL, ALL
    }

    /** makeImageList: the oldest first. */
    public static final int SORT_ASCENDING = 1;

    public static final String CAMERA_IMAGE_BUCKET_NAME =
            Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    /** The gallery's bucket id of the camera folder: the hash of its lower-case path. */
    public static final String CAMERA_IMAGE_BUCKET_ID = String.valueOf(CAMERA_IMAGE_BUCKET_NAME.toLowerCase().hashCode());

    /** Where the thumbnail of the last picture is kept between starts. */
    public static String getLastImageThumbPath() {
        return Environment.getExternalStorageDirectory().toString() + "/DCIM/.thumbnails/image_last_thumb";
    }

    /** Computers expect pictures in a DCIM subfolder such as 100ANDRO. */
    public static void ensureOSXCompatibleFolder() {
        // mkdirs also creates missing parents and does nothing when the folder already exists; its
        // result is ignored.
        new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/100ANDRO").mkdirs();
    }

    /** The nearest of 0, 90, 180 and 270. */
    public static int roundOrientation(int orientation) {
        // Adding 45 before the integer division rounds to the nearest multiple of 90, and the
        // modulo folds 360 back to 0. For example, 44 gives 0, 45 gives 90, and 316 gives 360,
        // which becomes 0.
        return ((orientation + 45) / 90 * 90) % 360;
    }

    /** inclusion: images only; sort: SORT_ASCENDING or newest first. */
    public static IImageList makeImageList(final ContentResolver cr, DataLocation location, int inclusion, int sort,
                                           String bucketId) {
        // Only INTERNAL selects the internal store; every other value, NONE and ALL included,
        // queries external storage.
        final Uri base = location == DataLocation.INTERNAL ? MediaStore.Images.Media.INTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Fetches only the _ID column; Uris and thumbnails are built later from each id. The
        // bucket id is passed as a bound selection argument, and DATE_TAKEN orders the rows.
        final Cursor cursor = cr.query(base, new String[]{ImageColumns._ID}, ImageColumns.BUCKET_ID + "=?",
                new String[]{bucketId}, ImageColumns.DATE_TAKEN + (sort == SORT_ASCENDING ? " ASC" : " DESC"));
        return new IImageList() {
            @Override
            public int getCount() {
                // A null cursor counts as empty, so getImageAt is never reached for it through a
                // getCount-bounded loop.
                return cursor == null ? 0 : cursor.getCount();
            }

            @Override
            public IImage getImageAt(int index) {
                // All items share one cursor. The id is read at once and captured, so a returned
                // IImage stays valid after the cursor moves on.
                cursor.moveToPosition(index);
                final long id = cursor.getLong(0);
                return new IImage() {
                    @Override
                    public Uri fullSizeImageUri() {
                        return ContentUris.withAppendedId(base, id);
                    }

                    @Override
                    public Bitmap miniThumbBitmap() {
                        // Looked up in MediaStore on every call; nothing is cached.
                        return MediaStore.Images.Thumbnails.getThumbnail(cr, id,
                                MediaStore.Images.Thumbnails.MINI_KIND, null);
                    }
                };
            }

            @Override
            public void close() {
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
    }

    /**
     * Writes the JPEG to directory/filename and enters it into the gallery. degree[0] gets the
     * rotation noted in the picture.
     */
    public static Uri addImage(ContentResolver cr, String title, long dateTaken, Location location, String directory,
                               String filename, Bitmap source, byte[] jpegData, int[] degree) throws Exception {
        File dir = new File(directory);
        dir.mkdirs();
        File file = new File(dir, filename);
        FileOutputStream out = new FileOutputStream(file);
        // Raw JPEG bytes take precedence and are written unchanged. source is compressed at
        // quality 75 only when jpegData is null, so at least one of the two must be non-null.
        if (jpegData != null) {
            out.write(jpegData);
        } else {
            source.compress(Bitmap.CompressFormat.JPEG, 75, out);
        }
        out.close();
        // The stream was closed above, so the file is complete before its EXIF tag is read. The
        // rotation comes from the file itself, not from the caller, and it fills both degree[0]
        // and the ORIENTATION column. degree must have at least one element.
        degree[0] = exifDegree(file.getPath());

        ContentValues values = new ContentValues();
        values.put(ImageColumns.TITLE, title);
        values.put(ImageColumns.DISPLAY_NAME, filename);
        values.put(ImageColumns.DATE_TAKEN, dateTaken);
        values.put(ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(ImageColumns.ORIENTATION, degree[0]);
        values.put(ImageColumns.DATA, file.getPath());
        // Read after the close, so this is the final byte count.
        values.put(ImageColumns.SIZE, file.length());
        if (location != null) {
            values.put(ImageColumns.LATITUDE, location.getLatitude());
            values.put(ImageColumns.LONGITUDE, location.getLongitude());
        }
        // Always inserted into the external store, whatever directory the file was written to.
        // Returns the new row's Uri, or null if the provider does not insert it.
        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static int exifDegree(String path) throws Exception {
        // A missing tag reads as ORIENTATION_NORMAL. Flipped and transposed values also fall
        // through to 0.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
