package com.bralarex.vps;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bralarex.vps.yunpan.WXConfig;
import com.velvovik.cloud.GKApplication;
import com.velvovik.library.Config;
import com.velvovik.library.data.FileData;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the cloud-drive module's GKApplication, plus the state the teacher screens share.
 */
public class VPSApp extends GKApplication {

    /** The cloud file the user attached to a homework, task or check-in; null when none. */
    public static FileData sendfileData;
    /** The cloud file last opened for preview. */
    public static FileData mFileData;
    /** The cloud-drive screens opened to pick a file. */
    public static List<Activity> list = new ArrayList<>();
    /** Codes of the classes that start checked when a homework is sent again. */
    public static List<String> reClassCode = new ArrayList<>();

    public static VPSApp getInstance() {
        return (VPSApp) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cloud drive keeps its token where the teacher screens save it (per user, AES-encoded).
        Config.setIMethod(WXConfig.getInstance());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
