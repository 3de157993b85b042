/*
 * Application singleton that sets up app-wide behaviour. onCreate stores the instance, registers
 * an SD-card removal receiver, and installs this app's implementations into the library hooks of
 * Util, UtilDialog, NetStatusReceiver, Config and HttpEngine. Pausing an activity schedules a
 * delayed check through MyHandler that marks the app as locked if no activity is visible by then;
 * resuming shows the password or pattern screen when that mark is set. Resuming also checks
 * whether a file opened in an outside app has changed. The class keeps share URIs and version data
 * for other screens, and static helpers stop services or end the process.
 */
package com.velvovik.cloud;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.velvovik.cloud.activitys.FileModifyActivity;
import com.velvovik.cloud.activitys.LockPatternActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.PassActivity;
import com.velvovik.cloud.broadcast.YKNetStatusReceiver;
import com.velvovik.cloud.notification.NotifyManager;
import com.velvovik.cloud.services.ChatService;
import com.velvovik.cloud.services.CompareService;
import com.velvovik.cloud.services.DownloadService;
import com.velvovik.cloud.tansinterface.YKConfig;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.tansinterface.YKUtilDialog;
import com.velvovik.cloud.tansinterface.YkUtil;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.database.DataBaseHelper;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.NetStatusReceiver;
import com.velvovik.library.services.SyncService;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GKApplication extends CustomApplication {
    /**
     * These are message codes handled by MyHandler. CLICK_FROM_SETTING is compared with arg1 of
     * the update-dialog message.
     */
    public static final int MSG_DECTECT_LOCK = 0X00001;
    public static final int MSG_CROSS_THREAD_TOAST = 0X00002;
    public static final int MSG_CROSS_THREAD_CAN_UPDATE_DIALOG = 0X00003;
    public static final int MSG_DEBUG_MODE_CLICK = 0X00004;
    public static final int MSG_LONG_TIME_BACKGROUND = 0X00005;

    public static final int CLICK_FROM_SETTING = 0X00001;
    private static final String LOG_TAG = "GKApplication";

    /**
     * Holds the cached result of refreshInstalledState for "com.istone.xdf". It is static, so it
     * can be read without the instance.
     */
    private static boolean xdfAppInstalled = false;

    public static boolean isXdfAppInstalled() {
        return xdfAppInstalled;
    }

    public static void setXdfAppInstalled(boolean install) {
        xdfAppInstalled = install;
    }

    //用于判断版本更新的时候，是否是自动升级
    private boolean checked;
    private ArrayList<Uri> mShareUris = null;
    private VersionData mVersionData = null;

    /**
     * The handler is created together with the Application, on the main thread, so it uses the
     * main looper and every message below is handled there.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private boolean handledShare;

    /**
     * Holds the application through a weak reference and drops messages once the application is
     * gone.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<GKApplication> mApplication;

        public MyHandler(GKApplication application) {
            mApplication = new WeakReference<GKApplication>(application);
        }

        @Override
        public void handleMessage(Message msg) {
            GKApplication application = mApplication.get();
            if (application == null) {
                return;
            }

            switch (msg.what) {
                // Arrives 1000 ms after a pause. If no activity has become visible by then, the
                // lock status is saved so the next activityResumed shows the unlock screen. If the
                // user returns within that second, isActivityVisible is true and nothing is
                // locked.
                case MSG_DECTECT_LOCK:
                    if (!application.isActivityVisible()) {
                        DebugFlag.logInfo("GKApplication", "lock");
                        Config.saveCurrentLockStatus(getInstance(), true);
                    }
                    break;
                case MSG_CROSS_THREAD_TOAST:
                    // msg.obj must be non-null, because its toString is used as the toast text.
                    UtilDialog.showNormalToast(msg.obj.toString());
                    break;
                case MSG_CROSS_THREAD_CAN_UPDATE_DIALOG:
                    // Skipped when there is no version data, or when the dialog has already been
                    // shown and the request did not come from settings. A request with arg1 equal
                    // to CLICK_FROM_SETTING shows the dialog whenever version data exists.
                    if (application.mVersionData == null || (application.checked && msg.arg1 != CLICK_FROM_SETTING)) {
                        break;
                    }

                    // When msg.obj is null, MainViewActivity's instance is used as the dialog
                    // context.
                    final Context updateContext = ((Context) msg.obj) == null ? MainViewActivity.getInstance() : ((Context) msg.obj);
                    UtilDialog.showCanUpdateDialog(updateContext, new CustomAlertDialogCreater.DialogBtnListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            Util.downloadApk(updateContext, application.mVersionData);
                        }
                    }, application.mVersionData);
                    // Marks that the dialog has been shown, so later requests that do not come
                    // from settings are skipped.
                    application.checked = true;
                    break;
                case MSG_DEBUG_MODE_CLICK:
                    final Context c = (Context) msg.obj;
                    UtilDialog.showDebugLog(c);
                    break;
                case MSG_LONG_TIME_BACKGROUND:
                    // Sent 3000 ms after a pause; the refresh-on-wake flag is set only if the app
                    // is still in the background at that point.
                    if (!application.isActivityVisible()) {
                        Config.setNeedRefreshWhenWakeUp(getInstance(), true);
                    }
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return this.mHandler;
    }

    /**
     * Returns the instance stored in onCreate, cast to this class.
     */
    public static GKApplication getInstance() {
        return (GKApplication) instance;
    }

    /**
     * Both lock settings schedule the same check. removeMessages runs first, so repeated pauses
     * leave a single pending check that fires 1000 ms after the latest pause. The background
     * message is not removed, so each pause queues another one.
     */
    public void activityPaused() {
        super.activityPaused();
		 if (Config.getSettingPassWordLock(getInstance())) {
		 getHandler().removeMessages(MSG_DECTECT_LOCK);
		 getHandler().sendEmptyMessageDelayed(MSG_DECTECT_LOCK, 1000);
		 } else if(Config.getSettingPasswordLockPattern(getInstance())){
			  getHandler().removeMessages(MSG_DECTECT_LOCK);
		 	  getHandler().sendEmptyMessageDelayed(MSG_DECTECT_LOCK, 1000);
		 }
        // 退后台3s后执行
        getHandler().sendEmptyMessageDelayed(MSG_LONG_TIME_BACKGROUND, 3000);
    }

    @Override
    public void activityResumed() {
        super.activityResumed();
        // The password lock is checked before the pattern lock, and each clears the lock status
        // after starting its screen. If both settings are on and the status is set, only
        // PassActivity starts, because the pattern check then reads false.
        if (Config.getSettingPassWordLock(this)) {
            if (Config.getCurrentLockStatus(this)) {
                DebugFlag.logInfo("GKApplication", "lock action");
                Intent it = new Intent(this, PassActivity.class);
                // NEW_TASK is needed because the activity is started from the Application context,
                // not from an Activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                Config.saveCurrentLockStatus(this, false);
            }
        }
		if(Config.getSettingPasswordLockPattern(this)){
			if(Config.getCurrentLockStatus(this))
			{
				Intent patternIntent = new Intent(
						LockPatternActivity.ACTION_COMPARE_PATTERN, null,
						this, LockPatternActivity.class);
				patternIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				patternIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				patternIntent.putExtra("lock_pattern_no_title",true);
				startActivity(patternIntent);
				Config.saveCurrentLockStatus(this, false);
			}
		}
        // 处理外部打开的文件修改
        if (Config.getFileIsOutsideOpend(this)) {
            File f = new File(Config.getFileModifyPath(this));
            if (f.exists()) {
                if (Config.getFileModifyTime(this) != new File(
                        Config.getFileModifyPath(this)).lastModified()) {
                    Intent intent = new Intent(this, FileModifyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(Config
                            .getFileModifyPath(this)));
                    intent.putExtra("filemodify_uri", uri);
                    startActivity(intent);
                }
            } else {
                Config.setFileIsOutsideOpend(this, false);
            }
        }
    }

    /**
     * 重置红点状态和消息状态
     */
    public void resetMessage() {
        // The push count goes to zero and notifications are cleared; MainViewActivity is refreshed
        // only when its instance exists.
        Config.savePushMessageCount(this, 0);
        NotifyManager.getInstance().deleteAllNotitication();
        if (MainViewActivity.getInstance() != null) {
            MainViewActivity.getInstance().refreshMessageStatus();
        }
    }

    public VersionData getVersionData() {
        return mVersionData;
    }

    public void setVersionData(VersionData versionData) {
        this.mVersionData = versionData;
    }

    /**
     * The filter also matches unmounted and eject broadcasts, but only the removed and bad-removal
     * actions are handled here, using the path of the intent's data Uri.
     */
    BroadcastReceiver mSDCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_MEDIA_REMOVED.equals(intent.getAction())
                    || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(intent.getAction())) {
                onSDCardRemove(intent.getData().getPath());
                DebugFlag.logInfo("GKApplication", "onReceiver action is:" + Intent.ACTION_MEDIA_REMOVED);
            }
        }
    };

    @Override
    public void onCreate() {
        DebugFlag.logInfo("GKApplication", "onCreate");
        super.onCreate();
        instance = this;
        mShareUris = null;
        IntentFilter sdcardFilter = new IntentFilter();
        sdcardFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file Uri of the mount point, and the filter matches them only
        // when this scheme is declared.
        sdcardFilter.addDataScheme("file");
        registerReceiver(mSDCardReceiver, sdcardFilter);

        // refreshInstalledState runs after Util.setMethod, so the implementation installed into
        // Util is in place when it checks the package.
        Util.setMethod(new YkUtil());
        UtilDialog.setIMethod(new YKUtilDialog());
        NetStatusReceiver.setIMethod(new YKNetStatusReceiver());
        Config.setIMethod(new YKConfig());
        GKApplication.getInstance().refreshInstalledState();
        HttpEngine.setInstance(YKHttpEngine.getInstance());
    }

    /**
     * 删除目录
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    /**
     * 刷新 com.istone.xdf 的安装状态
     */
    public void refreshInstalledState() {
        xdfAppInstalled = Util.isPackageAvaliable(this, "com.istone.xdf") ;
    }

    /**
     * Clears the share URIs and the handled flag together, so a new share starts unhandled.
     */
    public void deleteShareData() {
        mShareUris = null;
        handledShare = false;
    }

    public ArrayList<Uri> getShareUris() {
        return mShareUris;
    }

    public void setShareUris(ArrayList<Uri> mShareUris) {
        this.mShareUris = mShareUris;
    }

    /**
     * Shows the toast only when the removed path equals the external storage root; other volumes
     * are ignored.
     */
    private static void onSDCardRemove(String path) {
        final String extStoragePath = Environment
                .getExternalStorageDirectory().toString();
        if (path.equals(extStoragePath)) {
            UtilDialog.showNormalToast(R.string.tip_sdcard_was_removed);
        }
    }

    /**
     * Stops the download, sync, compare and chat services, closes the databases and releases
     * CompareMananger. It then schedules System.exit(0) 10 ms later on a Handler for the calling
     * thread, which must have a Looper. Returns the postDelayed result, or false when there is no
     * instance.
     */
    public static boolean killApplicationMySelf() {
        if (GKApplication.getInstance() != null) {
            NotifyManager.getInstance().deleteAllNotitication();
            Intent downLoadService = new Intent();
            downLoadService.setClass(GKApplication.getInstance(),
                    DownloadService.class);
            GKApplication.getInstance().stopService(downLoadService);
            Intent syncService = new Intent();
            syncService.setClass(GKApplication.getInstance(), SyncService.class);
            GKApplication.getInstance().stopService(syncService);
            Intent compareService = new Intent();
            compareService.setClass(GKApplication.getInstance(),
                    CompareService.class);
            GKApplication.getInstance().stopService(compareService);

            Intent chatService = new Intent();
            chatService.setClass(GKApplication.getInstance(),
                    ChatService.class);
            GKApplication.getInstance().stopService(chatService);

            DataBaseHelper.closeAllDB();
            CompareMananger.release();
            return new Handler().postDelayed(new Runnable() {
                public void run() {
                    System.exit(0);
                }
            }, 10);
        }
        return false;
    }

    /**
     * Does the same teardown as killApplicationMySelf, except that the chat service keeps running
     * and the process is not ended. Returns true whenever an instance exists.
     */
    public static boolean killUnuseService() {
        if (GKApplication.getInstance() != null) {
            NotifyManager.getInstance().deleteAllNotitication();
            Intent downLoadService = new Intent();
            downLoadService.setClass(GKApplication.getInstance(),
                    DownloadService.class);
            GKApplication.getInstance().stopService(downLoadService);
            Intent syncService = new Intent();
            syncService.setClass(GKApplication.getInstance(), SyncService.class);
            GKApplication.getInstance().stopService(syncService);
            Intent compareService = new Intent();
            compareService.setClass(GKApplication.getInstance(),
                    CompareService.class);
            GKApplication.getInstance().stopService(compareService);
            DataBaseHelper.closeAllDB();
            CompareMananger.release();
            return true;
        }
        return false;
    }

    /**
     * Stops only ChatService; returns false when there is no instance.
     */
    public static boolean stopChatService() {
        if (GKApplication.getInstance() != null) {
            Intent chatService = new Intent();
            chatService.setClass(GKApplication.getInstance(),
                    ChatService.class);
            GKApplication.getInstance().stopService(chatService);
            return true;
        }
        return false;
    }

    /**
     * This flag is set by callers and reset to false by deleteShareData.
     */
    public boolean isHandledShare() {
        return handledShare;
    }

    public void setHandledShare(boolean handledShare) {
        this.handledShare = handledShare;
    }

}
