/*
 * Builds a view intent for the file with its MIME type and starts it from the application context.
 */
package com.bralarex.vps.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bralarex.vps.VPSApp;
import com.bralarex.vps.upoc.utils.FileUtils;

import java.io.File;

/**
 * 用手机上的应用打开文件
 */
public class OpenFileUtils {

    /** Hands the file to the app that views its type; a toast says so when there is none. */
    public void openFiles(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is needed because the intent is started from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), FileUtils.getMIMEType(file));
        try {
            VPSApp.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().showMyToast("没有可以打开该文件的应用");
        }
    }
}
