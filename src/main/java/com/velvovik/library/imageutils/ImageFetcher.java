/*
 * Each load first cancels any earlier task for the same view, then serves the picture from memory
 * if it can. Otherwise it shows a placeholder and starts a BitmapTask, which waits while work is
 * paused, reads or downloads the file into the folder cache, decodes it downsampled and stores it
 * in memory. mTasks ties each view to its latest task, so a slow older result never replaces a
 * newer one. addImageCache must run first: without it, lookups miss and every task returns null.
 */
package com.velvovik.library.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.velvovik.library.util.SHA1;
import com.velvovik.library.util.UtilOffline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads thumbnails from their URL into ImageViews, scaled to imageSize, through a memory cache
 * and a folder cache (addImageCache). While a view waits it shows the default picture of its
 * kind: the view's tag 2 is an ai file, 1 a psd file, anything else an image.
 */
public class ImageFetcher {
    private final int mImageSize;
    private final Object mPauseLock = new Object();
    /**
     * Weak keys let a discarded ImageView drop out of the map without an explicit removal.
     */
    private final Map<ImageView, BitmapTask> mTasks = new WeakHashMap<ImageView, BitmapTask>();
    private LruCache<String, Bitmap> mMemoryCache;
    private File mCacheDir;
    /**
     * Guarded by mPauseLock, on which tasks wait while this is true.
     */
    private boolean mPauseWork;
    private boolean mExitTasksEarly;
    private int mAiRes;
    private int mPsdRes;
    private int mImgRes;

    public ImageFetcher(Context context, int imageSize) {
        mImageSize = imageSize;
    }

    /** cachePath: a folder below the app's cache folder, e.g. ".thumbnail/". */
    public void addImageCache(Context context, String cachePath) {
        // The budget is one eighth of the VM's maximum heap in bytes, measured per entry by the
        // bitmap's byte count; a 256 MB heap, for example, gives 32 MB.
        mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // The folder path is joined by plain concatenation, so cachePath needs its trailing
        // separator.
        mCacheDir = new File(UtilOffline.getCachePath() + cachePath);
        mCacheDir.mkdirs();
    }

    public void setDefaultSourceId(int aiRes, int psdRes, int imgRes) {
        mAiRes = aiRes;
        mPsdRes = psdRes;
        mImgRes = imgRes;
    }

    /** original: keep the picture's own size instead of scaling it to imageSize. */
    public void loadImage(String url, ImageView imageView, boolean original) {
        // In recycled list rows, cancelling the view's previous task keeps the old URL's picture
        // from arriving after the new one.
        BitmapTask old = mTasks.remove(imageView);
        if (old != null) {
            old.cancel(true);
        }
        Bitmap cached = mMemoryCache == null ? null : mMemoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        Object tag = imageView.getTag();
        // The tag is compared by Integer equality, so a tag that is the string "2" falls through
        // to mImgRes.
        int res = Integer.valueOf(2).equals(tag) ? mAiRes : Integer.valueOf(1).equals(tag) ? mPsdRes : mImgRes;
        // A zero resource means no default was set, so the view keeps whatever it showed.
        if (res != 0) {
            imageView.setImageResource(res);
        }
        BitmapTask task = new BitmapTask(imageView, url, original);
        mTasks.put(imageView, task);
        task.execute();
    }

    /** While paused, waiting loads hold back (e.g. while a list is flung). */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseLock) {
            mPauseWork = pauseWork;
            if (!pauseWork) {
                // Waking every waiting task lets each one recheck the flag and its own
                // cancellation.
                mPauseLock.notifyAll();
            }
        }
    }

    /** Loads still waiting end without result (e.g. when the screen goes). */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
        // Unpausing lets tasks blocked in wait reach the exit check and return.
        setPauseWork(false);
    }

    /** Drops the pictures held in memory; the folder cache stays. */
    public void flushCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
    }

    public void closeCache() {
        flushCache();
        // After this, loads skip the memory cache entirely, since both the lookup and the put
        // check it for null.
        mMemoryCache = null;
    }

    private Bitmap fetch(String url, boolean original) throws Exception {
        // The file name is the SHA1 hex of the URL, so the same URL always maps to the same cached
        // file.
        File file = new File(mCacheDir, SHA1.hex_sha1(url));
        if (!file.exists()) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                // Writing to a .tmp file and then renaming it keeps a partly downloaded file from
                // passing the exists() check as cached.
                File temp = new File(mCacheDir, file.getName() + ".tmp");
                FileOutputStream out = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                temp.renameTo(file);
            } finally {
                connection.disconnect();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (!original) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            // The sample doubles while halving the shorter side once more would still reach
            // mImageSize. For 1600x1200 with mImageSize 200, the test gives 600, then 300, then
            // 150 (which stops it), so the sample is 4 and the result is about 400x300.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= mImageSize) {
                sample *= 2;
            }
            // A fresh Options keeps inJustDecodeBounds from the bounds pass out of the real
            // decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private class BitmapTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView mImageView;
        private final String mUrl;
        private final boolean mOriginal;

        BitmapTask(ImageView imageView, String url, boolean original) {
            mImageView = imageView;
            mUrl = url;
            mOriginal = original;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            synchronized (mPauseLock) {
                // cancel(true) from loadImage interrupts this wait through the Future, which ends
                // the task with null.
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            if (mExitTasksEarly || isCancelled() || mCacheDir == null) {
                return null;
            }
            try {
                Bitmap bitmap = fetch(mUrl, mOriginal);
                // The field is read into a local, so a closeCache that nulls it between the check
                // and the put cannot cause a null dereference.
                LruCache<String, Bitmap> cache = mMemoryCache;
                if (bitmap != null && cache != null) {
                    cache.put(mUrl, bitmap);
                }
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Only the view's current task may set the picture, so a task replaced by a newer load
            // leaves the view alone.
            if (bitmap != null && mTasks.get(mImageView) == this) {
                mImageView.setImageBitmap(bitmap);
            }
            // Removing only its own entry keeps a newer task's mapping intact.
            if (mTasks.get(mImageView) == this) {
                mTasks.remove(mImageView);
            }
        }
    }
}
