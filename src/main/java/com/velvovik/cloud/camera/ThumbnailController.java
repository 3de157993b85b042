/*
 * Holds the last picture's Uri and thumbnail, shows them on an ImageView, and saves and restores
 * them through a small file. setData only marks the button as stale and updateDisplayIfNeeded
 * applies the change, so callers pair the two, as loadData does. The file holds the Uri as a
 * modified-UTF string followed by a PNG of the thumbnail; storeData writes this layout and
 * loadData reads it back.
 */
package com.velvovik.cloud.camera;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The button showing the last picture taken: its picture and the picture's Uri, kept in a file
 * between starts (storeData / loadData).
 */
public class ThumbnailController {
    private final Resources mResources;
    private final ImageView mButton;
    private final ContentResolver mContentResolver;
    private Uri mUri;
    private Bitmap mThumb;
    /**
     * Set by setData and cleared once the button shows the data, so repeated update calls do
     * nothing.
     */
    private boolean mShouldUpdate;

    public ThumbnailController(Resources resources, ImageView button, ContentResolver contentResolver) {
        mResources = resources;
        mButton = button;
        mContentResolver = contentResolver;
    }

    public void setData(Uri uri, Bitmap original) {
        mUri = uri;
        // The bitmap is kept by reference and shown at its own size, without scaling.
        mThumb = original;
        mShouldUpdate = true;
    }

    public Uri getUri() {
        return mUri;
    }

    public void updateDisplayIfNeeded() {
        if (!mShouldUpdate) {
            return;
        }
        mShouldUpdate = false;
        // If either part is missing, the button image is cleared.
        if (mUri == null || mThumb == null) {
            mButton.setImageDrawable(null);
        } else {
            mButton.setImageDrawable(new android.graphics.drawable.BitmapDrawable(mResources, mThumb));
        }
    }

    /** Keeps the Uri and the picture in the file at path; false when that failed. */
    public boolean storeData(String path) {
        if (mUri == null || mThumb == null) {
            return false;
        }
        try {
            File file = new File(path);
            // A path without a parent folder makes getParentFile() null, so this line throws and
            // the method returns false.
            file.getParentFile().mkdirs();
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            out.writeUTF(mUri.toString());
            // PNG is lossless, so the quality value of 100 has no effect.
            mThumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads what storeData kept, if the picture is still in the gallery; false otherwise. */
    public boolean loadData(String path) {
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(path));
            Uri uri = Uri.parse(in.readUTF());
            // The rest of the stream after the string is decoded as the bitmap. A failed decode
            // gives a null thumb, which still counts as a successful load and clears the button.
            Bitmap thumb = BitmapFactory.decodeStream(in);
            in.close();
            // Opening the Uri for reading checks that the gallery still has the picture. If it was
            // deleted, this throws and the saved data is ignored.
            mContentResolver.openFileDescriptor(uri, "r").close();
            setData(uri, thumb);
            updateDisplayIfNeeded();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
