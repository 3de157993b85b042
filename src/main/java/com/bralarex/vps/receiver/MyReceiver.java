/*
 * When a broadcast arrives and the device reports an active network, logs it and starts a sync
 * through the SynUtil singleton, passing the receiving context; without an active network nothing
 * happens.
 */
package com.bralarex.vps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SynUtil;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager consManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = consManager.getActiveNetworkInfo();
        // getActiveNetworkInfo yields null when there is no default network, so a null result
        // skips the sync.
        if (activeNetInfo != null) {
            LogUtil.d("SSS","来网");
            SynUtil.getInstance().syn(context);
        }
    }

}
