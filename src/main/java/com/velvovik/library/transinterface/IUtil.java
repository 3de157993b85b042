/*
 * Declares the account, log-out, note-viewing and update-download calls that Util only forwards
 * through its static sMethod. An implementation must be registered with Util.setMethod before any
 * of those Util methods run.
 */
package com.velvovik.library.transinterface;

import android.content.Context;
import android.net.Uri;

import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.VersionData;

/**
 * The app's side of Util: accounts, log-out, notes and the update download.
 */
public interface IUtil {
    void clearAccount();

    boolean checkToken(Context context);

    String getMetaValue(Context context, String metaKey);

    boolean isAccountBinded(Context context);

    void viewGKnote(Context context, Uri uri);

    void viewMDnote(Context context, Uri uri);

    void logOutWithAction(Context context, CallBack callBack);

    void downloadApk(Context context, VersionData data);

    void logOut(Context context, boolean needClearChat);
}
