/*
 * On start the application points the cloud-drive Config at WXConfig and initialises the shared
 * ImageLoader. It then installs CrashKeeper in front of whatever uncaught-exception handler is
 * already set. The static fields carry picks between screens for the life of the process; nothing
 * in this class clears them, so they keep a value until a screen overwrites it.
 */
package com.bralarex.vps;

import android.app.Activity;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bralarex.vps.bean.ExcepBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.LogInterceptor;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.WXConfig;
import com.velvovik.cloud.GKApplication;
import com.velvovik.library.Config;
import com.velvovik.library.data.FileData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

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

    /**
     * instance comes from GKApplication; the cast holds only because this class is the
     * application.
     */
    public static VPSApp getInstance() {
        return (VPSApp) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cloud drive keeps its token where the teacher screens save it (per user, AES-encoded).
        Config.setIMethod(WXConfig.getInstance());
        // The loader is initialised once here, before any screen calls
        // ImageLoader.getInstance().displayImage or similar.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The instanceof check stops a second onCreate from wrapping one CrashKeeper in another,
        // which would store each crash twice.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashKeeper)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashKeeper(Thread.getDefaultUncaughtExceptionHandler()));
        }
    }

    /** Keeps a crash, with the last request, as an ExcepBean; the main screen uploads it at its next start. */
    private static class CrashKeeper implements Thread.UncaughtExceptionHandler {
        /**
         * The handler that was set before this one; it may be null.
         */
        private final Thread.UncaughtExceptionHandler system;

        CrashKeeper(Thread.UncaughtExceptionHandler system) {
            this.system = system;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            StringWriter stack = new StringWriter();
            // The full stack trace is turned into text so it can be stored in the bean.
            e.printStackTrace(new PrintWriter(stack));
            // The write happens on the crashing thread before the crash is passed on, so the
            // record exists before the process goes. The uri is LogInterceptor.preUrl, and appType
            // is "T".
            new BeanDao<ExcepBean>(getInstance(), ExcepBean.class).create(new ExcepBean()
                    .setUuid(UUID.randomUUID().toString()).setUri(LogInterceptor.preUrl).setExceptionStack(stack.toString())
                    .setVersion(Utils.getVersionName(getInstance())).setDeviceType("android").setDevice(Build.MODEL)
                    .setSystemVersion(Build.VERSION.RELEASE).setAppType("T").setExceptionTime(DateStrUtil.dateToStrSS(new Date())));
            // Passing the crash on keeps whatever the earlier handler does; when there was none,
            // the crash is only stored.
            if (system != null) {
                system.uncaughtException(thread, e);
            }
        }
    }
}
