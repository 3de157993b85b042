/*
 * Routes broadcasts by action. Connectivity changes always reach the abstract onReceiverConnect.
 * Transfer reports on ACTION_DOWNLOAD are split by their type extra. Subclasses override only the
 * transfer hooks they need, since the defaults do nothing. Any other action is ignored.
 */
package com.velvovik.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvovik.library.net.UIConstant;

/**
 * Splits connectivity changes and transfer broadcasts (UIConstant.ACTION_DOWNLOAD) into
 * callbacks; a finished upload goes to onReceiverUploadComplete, every download report to
 * onReceiverDownload.
 */
public abstract class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            onReceiverConnect(intent);
        } else if (UIConstant.ACTION_DOWNLOAD.equals(action)) {
            // A missing EXTRA_TYPE defaults to TYPE_DOWNLOAD, so an untyped report counts as a
            // download. Upload reports with any status other than STATUS_FINISHED are dropped.
            if (intent.getIntExtra(UIConstant.EXTRA_TYPE, UIConstant.TYPE_DOWNLOAD) == UIConstant.TYPE_UPLOAD) {
                if (intent.getIntExtra(UIConstant.EXTRA_STATUS, 0) == UIConstant.STATUS_FINISHED) {
                    onReceiverUploadComplete(intent);
                }
            } else {
                onReceiverDownload(intent);
            }
        }
    }

    public abstract void onReceiverConnect(Intent intent);

    public void onReceiverDownload(Intent intent) {
    }

    public void onReceiverUploadComplete(Intent intent) {
    }
}
