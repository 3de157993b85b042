/*
 * Maps a file type to an icon through UtilFile, prefixing a dot and using the app instance as the
 * context.
 */
package com.bralarex.vps.upoc.utils;

import com.bralarex.vps.VPSApp;
import com.velvovik.library.util.UtilFile;

/**
 * 资料类型
 */
public class Constants {

    /** Icon of a resource by its file type ("pdf", "png", ...), as the cloud drive shows that type. */
    public static int getDrawableId(String fileType) {
        return UtilFile.getExtensionIcon(VPSApp.getInstance(), "." + fileType);
    }
}
