/*
 * Runs doInBackground on a shared cached thread pool and posts the result to the main looper.
 * There, onPostExecute fires only if cancel was not called before the post runs. The Progress type
 * takes no part in anything here.
 */
package com.velvovik.library.imageutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A background task of the image helpers: doInBackground runs on a worker thread, onPostExecute
 * on the main thread unless the task was cancelled.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * All tasks share one pool and one main-thread handler, and a cached pool creates threads as
     * needed, so tasks never queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The flag is volatile because cancel may run on one thread while the worker reads it through
     * isCancelled.
     */
    private volatile boolean mCancelled;
    private Future<?> mFuture;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final boolean isCancelled() {
        return mCancelled;
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        mFuture = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked again on the main thread, so a task cancelled after
                        // doInBackground finished still skips onPostExecute.
                        if (!mCancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        // This returns false if execute was never called. The flag is set either way, so a later
        // execute would still skip onPostExecute.
        return mFuture != null && mFuture.cancel(mayInterruptIfRunning);
    }
}
