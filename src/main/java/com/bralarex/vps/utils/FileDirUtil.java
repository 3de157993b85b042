/*
 * Every getter builds its path under the external storage root, such as the root followed by
 * "/VPSTeacher/images/", and calls mkdirs each time, so a folder removed in the meantime is made
 * again.
 */
package com.bralarex.vps.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件夹管理类: the app's folders on the external storage. Each path ends with "/" and exists once asked for.
 */
public class FileDirUtil {

    private static final String ROOT = "VPSTeacher";

    /** Compressed and edited pictures, recorded avatars and the blurred backgrounds. */
    public String getImagesDir() {
        return dir("images");
    }

    /** Pictures made for sharing (screenshots of the score sheets and curves). */
    public String getImagesDir2() {
        return dir("share");
    }

    /** Recorded and downloaded voice files. */
    public String getSoundsDir() {
        return dir("sounds");
    }

    /** Files saved by the user (pictures, task files). */
    public String getDownloadDir() {
        return dir("download");
    }

    public File[] getDownloadFiles() {
        // listFiles gives null when the folder cannot be read, for example without storage access.
        return new File(getDownloadDir()).listFiles();
    }

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT + File.separator + name);
        // mkdirs also creates the VPSTeacher folder itself when it is missing.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
