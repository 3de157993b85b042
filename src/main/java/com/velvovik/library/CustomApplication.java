/*
 * Keeps process-wide state that the rest of the library reads through the static instance.
 * Activities report resume and pause to drive the visibility flag, and each change is passed to at
 * most one listener. The pool and sync pause flags are independent of each other. Pausing only
 * sets a flag. Each resume clears its flag and then starts SyncService, so the service runs again
 * and sees the current state of both flags. getInstance returns null until onCreate has run.
 */
package com.velvovik.library;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.velvovik.library.services.SyncService;

/**
 * Base application of the cloud-drive library: the shared instance, whether an activity is in
 * front, and the pause flags of the upload pool (paused while files are queued) and the sync
 * (paused without network or on low battery); SyncService uploads while neither is paused.
 */
public abstract class CustomApplication extends Application {
    /** Message of getHandler(): a toast text from another thread. */
    public static final int MSG_CROSS_THREAD_TOAST = 0X00002;

    /**
     * Assigned in onCreate, so it is null before the platform creates the Application object.
     */
    protected static CustomApplication instance;

    private boolean activityVisible;
    private boolean poolManagerPaused;
    private boolean syncManagerPaused;
    /**
     * Only one listener is held: setting another replaces it, and null stops notifications.
     */
    private GKApplicationStatusListener statusListener;

    public interface GKApplicationStatusListener {
        void statChanged(boolean visiable);
    }

    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate() so getInstance() works for anything that runs after
        // application creation.
        instance = this;
    }

    public abstract Handler getHandler();

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public void activityResumed() {
        setVisible(true);
    }

    public void activityPaused() {
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        activityVisible = visible;
        // The listener is called on every resume or pause, even when the value does not change, so
        // two resumes in a row give two callbacks.
        if (statusListener != null) {
            statusListener.statChanged(visible);
        }
    }

    public void setStatusListener(GKApplicationStatusListener listener) {
        statusListener = listener;
    }

    public boolean poolManagerIsPause() {
        return poolManagerPaused;
    }

    public void pausePoolManager() {
        poolManagerPaused = true;
    }

    /** Lets the queued uploads go on (SyncService). */
    public void resumePoolManager() {
        poolManagerPaused = false;
        // Clearing the flag alone does not restart work; starting SyncService makes it run again.
        // Each call sends a new intent, even when the flag was already clear.
        startService(new Intent(this, SyncService.class));
    }

    public boolean syncIsPause() {
        return syncManagerPaused;
    }

    public void pauseSyncManager() {
        syncManagerPaused = true;
    }

    public void resumeSyncManager() {
        // Same order as resumePoolManager: clear the flag first so the started service sees sync
        // as running.
        syncManagerPaused = false;
        startService(new Intent(this, SyncService.class));
    }
}
