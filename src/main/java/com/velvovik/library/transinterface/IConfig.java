/*
 * Lets the app choose how the access token is stored and read back; each call is given a Context.
 */
package com.velvovik.library.transinterface;

import android.content.Context;

/**
 * The app's side of Config: where the access token is kept.
 */
public interface IConfig {
    void saveToken(Context context, String token);

    String getToken(Context context);
}
