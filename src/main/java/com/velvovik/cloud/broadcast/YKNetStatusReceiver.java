/*
 * Resumes the paused sync manager when network status calls back. Sync stays paused only while the
 * "SynLowPowerFlag" setting is on, the device is on low power and it is not charging. The chat
 * re-login callback does nothing.
 */
package com.velvovik.cloud.broadcast;

import android.content.Context;

import com.velvovik.cloud.GKApplication;
import com.velvovik.library.Config;
import com.velvovik.library.services.SyncService;
import com.velvovik.library.transinterface.INetStatusReceiver;

public class YKNetStatusReceiver implements INetStatusReceiver {

    @Override
    public void syncResume(Context context) {
        // All three conditions must hold to keep sync paused; with the flag off, low power alone
        // does not block the resume.
        if (Config.getSyncMountCheck(context, "SynLowPowerFlag") && SyncService.IS_LOW_POWDER
                && !SyncService.IS_CHARGING) {
            // low power mode is on and the device is not charging: keep sync paused
        } else {
            if (GKApplication.getInstance().syncIsPause()) {
                GKApplication.getInstance().resumeSyncManager();
            }
        }
    }

    @Override
    public void chatReLogin(Context context) {

    }
}
