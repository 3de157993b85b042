/*
 * Holds the library's build-wide constants and every persisted setting. The hosts and client keys
 * come from system properties with built-in defaults, and the derived hosts strip the scheme and
 * then the port from the API host. The storage helpers build folders under the external storage
 * root and create them on each call; the account folder is cached in sUserPath until release
 * clears it. All settings live in one private preference file written with commit, except the
 * login token, which goes through the IConfig set by setIMethod; that must happen before saveToken
 * or getToken is called.
 */
package com.velvovik.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.velvovik.library.callback.ParamsCallBack;
import com.velvovik.library.transinterface.IConfig;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilOffline;

import java.io.File;

/**
 * Hosts, keys and the stored settings of the cloud-drive library. The API host is the setting
 * "vps.cloud_url" (scheme included); the paths such as /1/file/ls hang below it.
 */
public class Config {

    public enum Channel {
        RELEASE, DEMO, DEV, BETA
    }

    /**
     * Read once when the class loads; a property set later has no effect on this or on the
     * constants derived from it.
     */
    public static final String URL_API_HOST = System.getProperty("vps.cloud_url", "http://127.0.0.1:8765");
    /** Host (and port) of the web pages, without the scheme. */
    public static final String URL_HOST = URL_API_HOST.replaceFirst("^[a-z]+://", "");
    public static final String URL_VELVOVIK_SITE = URL_HOST.replaceFirst(":\\d+$", "");
    /** url (encoded), token, t, n, sign */
    public static final String URL_OSS_WEBSITE = URL_API_HOST + "/oss?url=%s&token=%s&t=%s&n=%d&sign=%s";
    public static final String URL_USER_AVATAR_FORMAT_BY_NAME = URL_API_HOST + "/avatar/%s";
    /** hash, filehash, extension, mount id */
    public static final String FILE_THUMBNAIL_FORMAT = URL_API_HOST + "/thumb/%s/%s.%s?mount_id=%s";

    /**
     * Like the host, these can be overridden through system properties and are read once at class
     * load.
     */
    public static final String CLIENT_ID = System.getProperty("vps.cloud_client_id", "vps_cloud_android");
    public static final String CLIENT_SECRET = System.getProperty("vps.cloud_client_secret", "vps-cloud-secret");
    /** 16-byte key of the passwords handed over in ykp:// links. */
    public static final String AES_PRIVATE_KEY = System.getProperty("vps.cloud_aes_key", "vpkUlsgvLwhUjo34");

    public static final Channel UPDATE_CHANNEL = Channel.RELEASE;
    /** The self-update host is an outside service; the check stays off. */
    public static final boolean UPDATE_ABLE = false;
    public static final boolean PASSWORD_ABLE = true;

    /**
     * Resolved at class load; every local folder built below hangs from this path.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final String PREFS = "velvovik_config";
    private static final String ROOT_DIR = "/velvovik";
    private static final String LOCAL_FILE_DIR = "/localfile/";
    private static final String OFFLINE_DIR = "/offline/";
    private static final String THUMB_DIR = "/cache/" + UtilOffline.CACHE_THUMNAIL;

    /**
     * Set by setIMethod. saveToken and getToken call it without a null check, so it must be set
     * before either is used.
     */
    private static IConfig sMethod;
    /**
     * Cached account folder; null means it is not built yet or was cleared by release.
     */
    private static String sUserPath;

    public static void setIMethod(IConfig method) {
        sMethod = method;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Creates the folder and any missing parents, then returns the path unchanged whether or not
     * creation worked; callers append file names to it.
     */
    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }

    public static String getRootPath() {
        return dir(SDCARD_PATH + ROOT_DIR);
    }

    /** The signed-in account's folder, ending in "/". */
    public static synchronized String getUserPath() {
        if (sUserPath == null) {
            // Read through the application instance, so no caller context is needed; account 0 is
            // used until an id has been saved.
            int accountId = sp(CustomApplication.getInstance()).getInt("account_id", 0);
            sUserPath = dir(getRootPath() + "/" + accountId + "/");
        }
        return sUserPath;
    }

    /**
     * Example: mount 7 of account 42 gives the account folder followed by 7/, created if missing.
     */
    public static String getMountDBPath(int mountId) {
        return dir(getUserPath() + mountId + "/");
    }

    /**
     * Local copies are shared by all accounts and named by file hash. Only the folder is created
     * here, not the file.
     */
    public static String getLocalFilePath(String filehash) {
        return dir(getRootPath() + LOCAL_FILE_DIR) + filehash;
    }

    public static String getOfflineFilePath() {
        return dir(getRootPath() + OFFLINE_DIR);
    }

    /**
     * Big thumbnails follow the same scheme as local copies: a shared folder, with files named by
     * hash.
     */
    public static String getBigThumbPath(String filehash) {
        return dir(getRootPath() + THUMB_DIR) + filehash;
    }

    public static String getPhoneName() {
        return Build.MODEL;
    }

    /** Forgets the account's folder; called on log-out. */
    public static synchronized void release() {
        sUserPath = null;
    }

    /**
     * release runs after saving, so the next getUserPath builds the folder from the new id.
     */
    public static void saveAccountId(Context context, int accountId) {
        sp(context).edit().putInt("account_id", accountId).commit();
        release();
    }

    /**
     * Both token methods go through sMethod instead of this class's own preference file.
     */
    public static void saveToken(String token, Context context) {
        sMethod.saveToken(context, token);
    }

    public static String getToken(Context context) {
        return sMethod.getToken(context);
    }

    public static void saveRefreshToken(Context context, String refreshToken) {
        sp(context).edit().putString("refresh_token", refreshToken).commit();
    }

    public static String getRefreshToken(Context context) {
        return sp(context).getString("refresh_token", null);
    }

    /**
     * An empty string when no key has been saved.
     */
    public static String getKey(Context context) {
        return sp(context).getString("key", "");
    }

    public static boolean isAccountBind(Context context) {
        return com.velvovik.library.util.Util.isAccountBinded(context);
    }

    /** The number lock is on while a password is stored. */
    public static boolean getSettingPassWordLock(Context context) {
        // An empty stored password means the lock is off. Example: saving "1234" turns it on, and
        // saving "" turns it off.
        return getSettingPasswordLockPwd(context).length() > 0;
    }

    public static String getSettingPasswordLockPwd(Context context) {
        return sp(context).getString("lock_pwd", "");
    }

    public static void saveSettingPasswrodLockPwd(Context context, String pwd) {
        sp(context).edit().putString("lock_pwd", pwd).commit();
    }

    public static boolean getSettingPasswordLockPattern(Context context) {
        return sp(context).getBoolean("lock_pattern", false);
    }

    public static void saveSettingPasswordLockPattern(Context context, boolean on) {
        sp(context).edit().putBoolean("lock_pattern", on).commit();
    }

    public static boolean getCurrentLockStatus(Context context) {
        return sp(context).getBoolean("lock_status", false);
    }

    public static void saveCurrentLockStatus(Context context, boolean locked) {
        sp(context).edit().putBoolean("lock_status", locked).commit();
    }

    /**
     * Starts at 0 and changes only through setErrorCount; nothing here resets it.
     */
    public static int getErrorCount(Context context) {
        return sp(context).getInt("error_count", 0);
    }

    public static void setErrorCount(Context context, int count) {
        sp(context).edit().putInt("error_count", count).commit();
    }

    /**
     * Push access and the ringtone default to on, while the other boolean settings here default to
     * false.
     */
    public static boolean getSettingAccessPushMessage(Context context) {
        return sp(context).getBoolean("access_push", true);
    }

    public static void saveSettingAcesssPushMessage(Context context, boolean access) {
        sp(context).edit().putBoolean("access_push", access).commit();
    }

    public static boolean getSettingRingtone(Context context) {
        return sp(context).getBoolean("ringtone", true);
    }

    public static void saveSettingRingtone(Context context, boolean ringtone) {
        sp(context).edit().putBoolean("ringtone", ringtone).commit();
    }

    public static int getPushMessageCount(Context context) {
        return sp(context).getInt("push_count", 0);
    }

    public static void savePushMessageCount(Context context, int count) {
        sp(context).edit().putInt("push_count", count).commit();
    }

    public static boolean getPushBindState(Context context) {
        return sp(context).getBoolean("push_bind", false);
    }

    public static void savePushBindState(Context context, boolean bound) {
        sp(context).edit().putBoolean("push_bind", bound).commit();
    }

    /**
     * 0 until a sort type has been saved.
     */
    public static int getListSortType(Context context) {
        return sp(context).getInt("sort_type", 0);
    }

    public static void saveListSortType(Context context, int type) {
        sp(context).edit().putInt("sort_type", type).commit();
    }

    /**
     * The mount and folder of a file last opened in another app, written by setCacheMoundId and
     * setCacheFullPath; the defaults are 0 and "".
     */
    public static int getCacheMountId(Context context) {
        return sp(context).getInt("cache_mount_id", 0);
    }

    public static void setCacheMoundId(Context context, int mountId) {
        sp(context).edit().putInt("cache_mount_id", mountId).commit();
    }

    public static String getCacheFullPath(Context context) {
        return sp(context).getString("cache_fullpath", "");
    }

    public static void setCacheFullPath(Context context, String fullPath) {
        sp(context).edit().putString("cache_fullpath", fullPath).commit();
    }

    public static boolean getFileIsOutsideOpend(Context context) {
        return sp(context).getBoolean("outside_opened", false);
    }

    public static void setFileIsOutsideOpend(Context context, boolean opened) {
        sp(context).edit().putBoolean("outside_opened", opened).commit();
    }

    public static String getFileModifyPath(Context context) {
        return sp(context).getString("modify_path", "");
    }

    public static long getFileModifyTime(Context context) {
        return sp(context).getLong("modify_time", 0);
    }

    /** Remembers a file handed to another app, so a change made there is noticed on return. */
    public static void saveFileModify(Context context, String path, long modifyTime) {
        // One commit writes the path, the time and the outside-opened flag together, so they are
        // never half saved.
        sp(context).edit().putString("modify_path", path).putLong("modify_time", modifyTime)
                .putBoolean("outside_opened", true).commit();
    }

    public static boolean getNeedRefreshWhenWakeUp(Context context) {
        return sp(context).getBoolean("refresh_wake_up", false);
    }

    public static void setNeedRefreshWhenWakeUp(Context context, boolean need) {
        sp(context).edit().putBoolean("refresh_wake_up", need).commit();
    }

    public static boolean getNeedNotifySystem(Context context) {
        return sp(context).getBoolean("notify_system", false);
    }

    public static void setNeedNotifySystem(Context context, boolean need) {
        sp(context).edit().putBoolean("notify_system", need).commit();
    }

    /**
     * The stored datelines read as 0 until first saved.
     */
    public static long getNotifyRefreshDateline(Context context) {
        return sp(context).getLong("notify_refresh_dateline", 0);
    }

    public static void saveNotifyRefreshDateline(Context context, long dateline) {
        sp(context).edit().putLong("notify_refresh_dateline", dateline).commit();
    }

    public static long getNotifyMessageDateline(Context context) {
        return sp(context).getLong("notify_message_dateline", 0);
    }

    public static void saveNotifyMessageDateline(Context context, long dateline) {
        sp(context).edit().putLong("notify_message_dateline", dateline).commit();
    }

    public static long getChatMessageDateline(Context context) {
        return sp(context).getLong("chat_dateline", 0);
    }

    public static void saveChatMessageDateline(Context context, long dateline) {
        sp(context).edit().putLong("chat_dateline", dateline).commit();
    }

    public static long getAvatarDateline(Context context) {
        return sp(context).getLong("avatar_dateline", 0);
    }

    public static void setAvatarDateline(Context context, long dateline) {
        sp(context).edit().putLong("avatar_dateline", dateline).commit();
    }

    /**
     * The key is chosen by the caller; a key never written reads as false.
     */
    public static boolean getSyncMountCheck(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static boolean getCompressUploadStatus(Context context) {
        return sp(context).getBoolean("compress_upload", false);
    }

    /** Hands the size in bytes of the cache folder to the callback, on the main thread. */
    public static void getApplicationCache(final ParamsCallBack callBack) {
        // Each call starts a new task. The size is counted in doInBackground, so a large cache
        // folder does not block the main thread.
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                return UtilFile.getFolderSize(new File(UtilOffline.getCachePath()));
            }

            @Override
            protected void onPostExecute(Long size) {
                callBack.callBack(size);
            }
        }.execute();
    }
}
