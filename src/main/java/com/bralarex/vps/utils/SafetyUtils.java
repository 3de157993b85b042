/*
 * Checks a package file against the running app through PackageManager, comparing its package name
 * first and then its list of signatures against the installed one.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

/**
 * 安全校验
 */
public class SafetyUtils {

    /**
     * Anti-repackaging check of a downloaded update: true only when the package file carries this app's
     * package name and exactly the signatures of the installed app.
     */
    public static boolean checkPagakgeName(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // This is null when the file cannot be read as a package, and the check then fails.
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
