/*
 * Shows one picture. load cancels any running task, shows the spinner and starts a background
 * task. For a cloud picture, that task first downloads into the thumb file, then decodes the file
 * scaled to about twice the screen's longer side. On the main thread, the bitmap, or a placeholder
 * icon when nothing decoded, is set on the PhotoView. Only the latest task is kept, so a reused
 * view shows only its newest picture.
 */
package com.velvovik.library.gallery.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.R;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.DebugFlag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable picture with a spinner while it loads. A cloud picture is kept as the big thumb of
 * its filehash (Config.getBigThumbPath) and fetched only when that file is missing.
 */
public class UrlTouchImageView extends FrameLayout {
    private final PhotoView mImageView;
    private final ProgressBar mProgressBar;
    private AsyncTask<Void, Void, Bitmap> mTask;

    public UrlTouchImageView(Context context) {
        this(context, null);
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new PhotoView(context);
        addView(mImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mProgressBar = new ProgressBar(context);
        // Added after the PhotoView, so it is drawn centered above the picture.
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The tap is taken from PhotoView's view-tap callback and reported with this frame as the
        // clicked view. Passing null clears it.
        mImageView.setOnViewTapListener(listener == null ? null : new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onClick(UrlTouchImageView.this);
            }
        });
    }

    /** A picture file on the device. */
    public void setLocalUrl(String path) {
        // With no FileData, a missing file is never fetched and ends in the placeholder.
        load(new File(path), null);
    }

    public void setUrl(FileData data) {
        load(new File(Config.getBigThumbPath(data.getFilehash())), data);
    }

    private void load(final File file, final FileData data) {
        if (mTask != null) {
            // A cancelled task skips onPostExecute, so a slow earlier load cannot overwrite the
            // newer picture.
            mTask.cancel(true);
        }
        mProgressBar.setVisibility(VISIBLE);
        // Using the longer side keeps the limit the same in portrait and landscape.
        final int size = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        // THREAD_POOL_EXECUTOR lets several pages load at once instead of queuing on AsyncTask's
        // serial default.
        mTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                if (!file.exists() && data != null) {
                    download(data, file);
                }
                // Checked again because download can fail and leave no file; null then shows the
                // placeholder.
                return file.exists() ? decode(file, size) : null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                mProgressBar.setVisibility(GONE);
                if (bitmap != null) {
                    mImageView.setImageBitmap(bitmap);
                } else {
                    mImageView.setImageResource(R.drawable.ic_img);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void download(FileData data, File file) {
        String[] urls = HttpEngine.getInstance().getDownloadFileUrlByPath(data.getMountId(), data.getFullpath(),
                data.getHid());
        if (urls == null || urls.length == 0) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Any other status writes nothing, so no file appears.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The file is written under a side name and renamed only after the copy finishes.
                // load treats any existing file as complete, so a failed copy never leaves a
                // partial file under the thumb name.
                File temp = new File(file.getPath() + ".tmp");
                InputStream in = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                temp.renameTo(file);
            }
            connection.disconnect();
        } catch (Exception e) {
            DebugFlag.logException("UrlTouchImageView", "download(): " + e);
        }
    }

    private static Bitmap decode(File file, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most twice size, keeping
        // powers of two for inSampleSize. With size 1920 and an 8000-pixel image, 8000 and 4000
        // both exceed 3840, so sample becomes 4 and the decode is about 2000 pixels.
        while (Math.max(options.outWidth, options.outHeight) / sample > size * 2) {
            sample *= 2;
        }
        // New options turn inJustDecodeBounds off, so this decode really reads the pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
