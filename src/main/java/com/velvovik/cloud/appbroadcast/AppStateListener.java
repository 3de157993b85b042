/*
 * A single-method callback that receives an installed or not-installed flag each time it is
 * notified.
 */
package com.velvovik.cloud.appbroadcast;

/**
 * Hears whether the app that called the cloud app (its package) is installed.
 */
public interface AppStateListener {
    void onChanged(boolean isInstalled);
}
