/*
 * Builds cache file paths under Config.getRootPath() and saves or loads app objects there as Gson
 * JSON text. Each setter turns its object into JSON with objectToJson and writes it through
 * UtilFile in UTF-8. Each getter rebuilds the same path, returns null when the file is absent, and
 * parses the text back with Gson. User info is handled differently: it sits beside the cache
 * folder rather than inside it, and its text passes through Util.strEnDecodeXor both before
 * writing and after reading. A setter and its getter must build identical names, so the path
 * pieces are shared constants.
 */
package com.velvovik.library.util;

import com.velvovik.library.Config;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.ContactAndGroupListData;
import com.velvovik.library.data.FileListData;
import com.velvovik.library.data.MessageListData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;

/**
 * 离线工具类
 */
public class UtilOffline {

    public static final String CACHEPATH_CONTACTS_AND_GROUP = ".contacts_and_group/";
    /**
     * Wrapped in slashes so that getCachePath() yields the root followed by /cache/, ready for the
     * relative folder names below to be appended.
     */
    private static final String CACHEPATH = "/cache/";

    /**
     * CACHEPATH_FILE and CACHE_FILE + "/" name the same folder, so the message, recent-modified,
     * smart-folder and storage caches all land in <root>/cache/file/.
     */
    private static final String CACHEPATH_FILE = "file/";
    private static final String CACHEPATH_ZIP_TEMP = "zips/";
    private static final String CACHEPATH_TEMP = ".temp/";

    public static final String CACHE_OPEN_TEMP_PATH = "open_temp_path/";
    public static final String CACHE_THUMNAIL = ".thumbnail/";
    public static final String CACHE_FILE = "file";


    private static final String CACHEPATH_FILENAME_CACHE = "last_message";

    private static final String CACHE_FILENAME_RECENT_MODIFIES = "recent_modified";
    private static final String CACHE_FILENAME_USERINFO = "userinfo";
    private static final String CACHE_FILENAME_CONTACTS_AND_GROUP = "contacts_and_group";

    public static String getCachePath() {
        return Config.getRootPath() + CACHEPATH;
    }

    public static String getCacheTempPath() {
        // Nests the temp folder inside the cache folder as <root>/cache/.temp/. getZipCachePath
        // extends it to <root>/cache/.temp/zips/.
        return Config.getRootPath() + CACHEPATH + CACHEPATH_TEMP;
    }

    public static String getOpenTempPath() {
        return Config.getRootPath() + CACHEPATH + CACHE_OPEN_TEMP_PATH;
    }

    public static String getZipCachePath() {
        return getCacheTempPath() + CACHEPATH_ZIP_TEMP;
    }

    public static void delCache() {
        // Passes the cache folder itself. The userinfo file sits outside it at <root>/userinfo and
        // is removed separately by delUserInfo.
        Util.deleteFile(Config.getRootPath() + CACHEPATH);
    }

    public static void delUserInfo() {
        Util.deleteFile(Config.getRootPath() + File.separator + CACHE_FILENAME_USERINFO);
    }

    public static void delUserAppPath() {
        Util.deleteFile(Config.getUserPath());
    }

    public static void clearUserChatDb() {
        // Joins the chat database name from UtilSQLite directly onto Config.getUserPath() without
        // inserting a separator.
        Util.deleteFile(Config.getUserPath() + UtilSQLite.DB_NAME_CHAT);
    }

    /**
     * 对象转换为json
     */
    public static String objectToJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * 缓存userinfo数据
     */
    public static void setUserInfoData(AccountInfoData data) {
        // Serialises first, then passes the JSON through Util.strEnDecodeXor. getUserInfoData
        // applies the same call to the text it reads before parsing, so the two sides must stay in
        // step.
        String resultString = Util.strEnDecodeXor(objectToJson(data));
        String fileName = Config.getRootPath() + File.separator + CACHE_FILENAME_USERINFO;
        DebugFlag.logInfo("UtilOffline", "fileName:" + fileName);
        UtilFile.writeFileData(fileName, resultString, "UTF-8");
    }

    /**
     * 获取缓存的UserInfo Data对象，解析失败则为空
     */
    public static AccountInfoData getUserInfoData() {
        // Must match the path built in setUserInfoData, or the cached account is never found.
        String fileName = Config.getRootPath() + File.separator + CACHE_FILENAME_USERINFO;
        DebugFlag.logInfo("UserInfo", fileName);
        File file = new File(fileName);
        if (!file.exists()) {
            DebugFlag.logInfo("UserInfo", "not exist");
            return null;
        }
        // Undoes the write-side Util.strEnDecodeXor step before Gson sees the text.
        String content = Util.strEnDecodeXor(UtilFile.readFileData(fileName, "UTF-8"));
        AccountInfoData data = null;
        // Malformed JSON is swallowed here, leaving data null, as the doc comment promises.
        try {
            Gson gson = new Gson();
            data = gson.fromJson(content, AccountInfoData.class);
        } catch (JsonSyntaxException e) {
        } catch (IllegalArgumentException e2) {
        }

        return data;
    }

    /**
     * 缓存最后获取的消息
     */
    public static void setMessageContent(MessageListData data) {
        // Resolves to <root>/cache/file/last_message.
        String fileName = getCachePath() + CACHE_FILE + "/" + CACHEPATH_FILENAME_CACHE;
        convertJsonToFile(fileName, data);
    }

    /**
     * 获取最后获取的消息
     */
    public static MessageListData getMessageContent() {
        String fileName = getCachePath() + CACHE_FILE + "/" + CACHEPATH_FILENAME_CACHE;
        MessageListData data = new MessageListData();
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }

        String content = UtilFile.readFileData(fileName, "UTF-8");
        // If Gson throws, the stack trace is printed and the empty MessageListData created above
        // is returned instead of null. Only a missing file gives null.
        try {
            Gson gson = new Gson();
            data = gson.fromJson(content, MessageListData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }

        return data;
    }

    /**
     * 缓存最近修改
     */
    public static void setRecentModified(FileListData data) {
        // Writes <root>/cache/file/recent_modified with no type suffix. getSmartFolder reads only
        // suffixed names, so it never loads this file.
        String fileName = getCachePath() + CACHEPATH_FILE + CACHE_FILENAME_RECENT_MODIFIES;
        convertJsonToFile(fileName, data);
    }

    /**
     * 获取智能文件夹缓存
     */
    public static FileListData getSmartFolder(int type) {
        FileListData data = new FileListData();
        // Example: type 3 reads <root>/cache/file/recent_modified_3, which is the file
        // setSmartFolder(data, 3) writes.
        String fileName = getCachePath() + CACHEPATH_FILE + CACHE_FILENAME_RECENT_MODIFIES + "_" + type;
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }

        String content = UtilFile.readFileData(fileName, "UTF-8");
        // On a parse error the empty FileListData built above is returned, not null.
        try {
            Gson gson = new Gson();
            data = gson.fromJson(content, FileListData.class);
        } catch (JsonSyntaxException e) {
        } catch (IllegalArgumentException e2) {
        }

        return data;
    }

    /**
     * 缓存智能文件夹
     */
    public static void setSmartFolder(FileListData data, int type) {
        String fileName = getCachePath() + CACHEPATH_FILE + CACHE_FILENAME_RECENT_MODIFIES + "_" + type;
        convertJsonToFile(fileName, data);
    }

    public static void setStorageData(FileListData data, int dir, int mountId, String path, int start, final int bool) {
        // An empty path is replaced by the literal %2F. Other paths go through
        // URLEncoder.encodeUTF8 so that they can sit inside a single file name.
        path = path.length() == 0 ? "%2F" : URLEncoder.encodeUTF8(path);
        String cacheFileName = mountId + "_" + path;
        // Every argument is part of the file name. For example, mountId 7, an empty path, dir 1,
        // start 0 and bool 2 give <root>/cache/file/7_%2F_1_0_2, so each combination gets its own
        // file.
        String fileName = getCachePath() + CACHEPATH_FILE + cacheFileName + "_" + dir + "_" + start + "_" + bool;
        convertJsonToFile(fileName, data);
    }

    /**
     * 成员与群组列表读写
     */
    public static void setContactAndGroupData(ContactAndGroupListData data) {
        // Uses its own .contacts_and_group/ folder inside the cache instead of file/.
        String fileName = getCachePath() + CACHEPATH_CONTACTS_AND_GROUP + CACHE_FILENAME_CONTACTS_AND_GROUP;
        convertJsonToFile(fileName, data);
    }

    /**
     * Shared write step for the plain-JSON setters. Unlike setUserInfoData, it adds no
     * Util.strEnDecodeXor pass.
     */
    private static void convertJsonToFile(String fileName, Object obj) {
        String content = objectToJson(obj);
        UtilFile.writeFileData(fileName, content, "UTF-8");
    }

}
