/*
 * On each connectivity broadcast, checks whether a network is available and, only then, calls the
 * registered callback's syncResume and then chatReLogin. A lost network triggers nothing here.
 */
package com.velvovik.library.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvovik.library.transinterface.INetStatusReceiver;
import com.velvovik.library.util.Util;

/**
 * Connectivity changes: once a network is usable again, the sync is resumed and the chat logs in
 * again through the app's INetStatusReceiver.
 */
public class NetStatusReceiver extends BroadcastReceiver {
    /**
     * The field is static, so one callback serves every receiver instance, and setIMethod must run
     * before the first broadcast arrives.
     */
    private static INetStatusReceiver sMethod;

    public static void setIMethod(INetStatusReceiver method) {
        sMethod = method;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Util.isNetworkAvailableEx(context)) {
            sMethod.syncResume(context);
            sMethod.chatReLogin(context);
        }
    }
}
