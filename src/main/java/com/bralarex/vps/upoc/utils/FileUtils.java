/*
 * Gives the download folder path and a file's MIME type.
 */
package com.bralarex.vps.upoc.utils;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.bralarex.vps.utils.FileDirUtil;
import com.velvovik.library.util.UtilFile;

import java.io.File;

/**
 * 资料文件
 */
public class FileUtils {

    /** The app's download folder; "" while there is no external storage. */
    public static String getDownloadDir() {
        // MEDIA_MOUNTED means mounted with read and write access; any other state returns ""
        // without asking FileDirUtil.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return new FileDirUtil().getDownloadDir();
    }

    /** MIME type by the file's extension; any type when it is unknown. */
    public static String getMIMEType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(UtilFile.getExtension(file.getName()));
        // MimeTypeMap returns null for an extension it has no mapping for.
        return type == null ? "*/*" : type;
    }
}
