/*
 * Two callbacks, each given a Context, that the app implements for the moment the network returns.
 */
package com.velvovik.library.transinterface;

import android.content.Context;

/**
 * The app's side of NetStatusReceiver, called when the network comes back.
 */
public interface INetStatusReceiver {
    void syncResume(Context context);

    void chatReLogin(Context context);
}
