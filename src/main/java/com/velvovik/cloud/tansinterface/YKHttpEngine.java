/*
 * Client for a remote file and team service that builds a list of name/value parameters for each
 * request, appends a sign from generateSignOrderByKey, sends it with NetConnection.sendRequest and
 * parses the returned Bundle into a data object. Asynchronous methods do this work in an AsyncTask
 * and report to a DataListener on the main thread, tagged with an API_ID constant. Most calls that
 * send a token retry on HTTP 401 after refreshToken(), and many try once more if Util.checkToken
 * accepts. One lazily created engine holds the session tokens that all calls share. It also lists
 * local files and builds sign-on and share-link URLs.
 */
package com.velvovik.cloud.tansinterface;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.cloud.data.FindMemberListData;
import com.velvovik.cloud.data.RedirectData;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatOauthData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.CompareMountList;
import com.velvovik.library.data.EntListData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileListData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.GroupAndMemberListData;
import com.velvovik.library.data.HistoryDataList;
import com.velvovik.library.data.InviteInfoData;
import com.velvovik.library.data.LocalFileData;
import com.velvovik.library.data.MessageListData;
import com.velvovik.library.data.NotifyRefreshListData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.data.QuitLibData;
import com.velvovik.library.data.ServerListData;
import com.velvovik.library.data.VersionData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.MsMultiPartFormData;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilOffline;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Instances come from getInstance unless a subclass uses the protected constructor. token,
 * refreshToken, preToken, mChatToken and mAccountInfoData are not declared in this class; they
 * come from HttpEngine and are read and overwritten by the login, refresh and chat methods below,
 * so every user of the singleton sees the latest values.
 */
public class YKHttpEngine extends HttpEngine {
    private static final String LOG_TAG = YKHttpEngine.class.getSimpleName();

    /**
     * These ids are the first argument of DataListener.onReceivedData and let one listener tell
     * finished requests apart. The values are not consecutive, so a new id needs an unused number.
     * When the network is down, many methods report id 0 instead; the file list, copy, move,
     * search, permission, lock, exist, revert, exchange, link and chat-post calls report their own
     * id.
     */
    public static final int API_ID_LOGIN = 1;
    public static final int API_ID_ACCOUNT_INFO = 2;
    public static final int API_ID_MOUNTS_INFO = 3;
    public static final int API_ID_EXCHANGE_TOKEN = 4;

    public static final int API_ID_OTHER_METHOD_LOGIN = 51;

    public static final int API_ID_FILELOCAL = 19;

    public static final int API_ID_BATCH_DELETE = 34;
    public static final int API_ID_DELETE = 15;
    public static final int API_ID_FILERENAME = 12;
    public static final int API_ID_FILEADD = 11;

    public static final int API_ID_QUIT_TEAM = 87;
    public static final int API_ID_DELETE_LIB = 107;
    public static final int API_ID_UPDATE_LIB_INFO = 95;
    public static final int API_ID_GET_GROUPS_AND_MEMBERS = 86;

    public static final int API_ID_JOIN = 105;

    public static final int API_ID_INVITE = 102;
    public static final int API_ID_INVITE_INFO = 101;
    public static final int API_ID_KICK = 103;

    public static final int API_ID_REGISTER = 109;
    public static final int API_ID_FIND_PASSWORD = 110;

    public static final int API_ID_GET_MESSAGE = 91;
    public static final int API_ID_DO_MESSAGE_ACTION = 93;

    public static final int API_ID_CHAT_POST_MESSAGE = 99;

    public static final int API_ID_FIND_MEMBERS = 119;

    public static final int API_ID_FILE_BATCH_COPY = 112;
    public static final int API_ID_FILE_BATCH_MOVE = 113;
    public static final int API_ID_FILE_LIST = 115;
    public static final int API_ID_FILE_SEARCH = 116;

    public static final int API_ID_FILE_HISTORY = 117;

    public static final int API_ID_FILE_LINK = 118;

    public static final int API_ID_GKPUSH_BIND = 84;

    public static final int API_ID_SETINFO = 106;

    public static final int API_ID_FILE_EXIST = 123;
    public static final int API_ID_GET_PERMISSION_OF_LIST = 124;

    public static final int API_ID_LOCK = 120;
    public static final int API_ID_REVERT = 121;

    public static final int MESSAGE_SIZE = 50;

    /**
     * Each path below is appended to URL_API from HttpEngine, and the leading /1 or /2 is sent as
     * part of the path exactly as written.
     */
    private static final String URL_API_GET_ACCOUNT_INFO = "/1/account/info";
    private static final String URL_API_GET_ACCOUNT_MOUNT = "/1/account/mount";
    private static final String URL_API_GET_ACCOUNT_ENT = "/1/account/ent";
    private static final String URL_API_GET_SERVER_SITE = "/1/account/servers";

    private static final String URL_API_FILE_MOVE = "/1/file/move";
    private static final String URL_API_FILE_COPY = "/1/file/copy";
    private static final String URL_API_RENAME = "/1/file/rename";
    private static final String URL_API_FILE_SEARCH = "/1/file/search";
    private static final String URL_API_FILE_LIST = "/1/file/ls";
    private static final String URL_API_FILE_LINK = "/1/file/create_file_link";
    private static final String URL_API_LOCK = "/1/file/lock";
    private static final String URL_API_FILE_EXIST = "/2/file/exist";
    private static final String URL_API_REVERT = "/2/file/revert";

    /**
     * Exchange-token requests go to the same OAuth address as password login; only grant_type and
     * the other fields differ.
     */
    private static final String URL_API_EXCHANGE_TOKEN = HttpEngine.URL_OAUTH;

    /**
     * getUpdateContent posts both its sysmsg and updates requests to this one path and tells them
     * apart by the type parameter.
     */
    private static final String URL_API_POPUP = "/1/updates/popup";
    private static final String URL_API_GET_MESSAGE_LIST = "/1/updates/ls_newer";
    private static final String URL_API_DO_ACTION = "/1/updates/do_action";
    private static final String URL_API_SET_READ = "/1/updates/set_read";
    private static final String URL_API_GET_FILE_HISTORY = "/2/file/history";

    private static final String URL_API_TEAM_APPLY = "/1/team/apply";
    private static final String URL_API_QUIT_TEAM = "/1/team/quit";
    private static final String URL_API_DELETE_LIB = "/1/team/destroy";
    private static final String URL_API_INVITE = "/1/team/invite";
    private static final String URL_API_INVITE_DELETE = "/1/team/invite_delete";
    private static final String URL_API_INVITE_INFO = "/1/team/invite_info";
    private static final String URL_API_KICK = "/1/team/kick";
    private static final String URL_API_GROUP_MEMBERS = "/1/team/group_members";
    private static final String URL_API_FIND_MEMBER = "/1/account/find_member";

    private static final String URL_API_UPDATE_LIB_INFO = "/1/team/update_info";

    private static final String URL_API_SET_INFO = "/1/account/set_info";

    private static final String URL_API_PUSH_MESSAGE_GK_BIND = "/1/account/device";
    private static final String URL_API_FILE_DELETE = "/1/file/del";

    private static final String URL_API_REGISTER = "/1/account/regist";
    private static final String URL_API_FIND_PASSWORD = "/1/account/findpassword";

    /**
     * These two paths are not joined to URL_API but to a chat host passed in by the caller, behind
     * URL_CHAT_SCHEME.
     */
    private static final String URL_API_CHAT_LOGIN = "/login";
    private static final String URL_API_POST_MESSAGE = "/post-message";
    /** The chat hosts come from the server list without a scheme; they take the cloud API setting's one. */
    public static final String URL_CHAT_SCHEME = Config.URL_API_HOST.replaceFirst("://.*", "://");

    /**
     * Used by the key-based login methods instead of the OAuth address.
     */
    private static final String URL_API_CHECK_OAUTH = "/1/account/check_oauth";

    /**
     * Joined to a fixed software host in checkVersionSync rather than to URL_API.
     */
    private static final String URL_UPDATE_APP = "/update/app";

    /**
     * Sent as the size parameter by getFileListSync and fileList.
     */
    private static final int FILE_SIZE = 10000;
    /**
     * Sent as the size parameter only by getPermissionOfList.
     */
    private static final int FILE_SIZE_NONE = -1;

    /**
     * Holds the shared engine; getInstance fills it and realseEngine clears it.
     */
    private static YKHttpEngine instance = null;

    /**
     * Protected, so code outside this package and its subclasses has to go through getInstance.
     */
    protected YKHttpEngine() {
    }

    /**
     * Clears the credentials and cached account on the current instance before dropping it, so a
     * task still holding the old object sees null tokens, and the next getInstance call builds a
     * fresh engine. The tokens stored through Config are not touched here.
     */
    public static void realseEngine() {
        if (instance != null) {
            instance.token = null;
            instance.refreshToken = null;
            instance.mAccountInfoData = null;
            instance = null;
        }
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and create two engines.
     */
    public static synchronized YKHttpEngine getInstance() {
        if (instance == null) {
            instance = new YKHttpEngine();
        }

        return instance;
    }

    /**
     * Asks the update server, blocking the calling thread, whether a build newer than curVersion
     * exists. Returns null when offline or for any status other than 200 and 304; a 304 gives an
     * empty VersionData whose code is 304, and a 200 gives the parsed response body with code 200.
     */
    public VersionData checkVersionSync(String curVersion) {
        if (!Util.isNetworkAvailableEx()) {
            return null;
        }

        // The update check goes to its own fixed host over plain http, not to URL_API.
        String url = "http://software.example" + URL_UPDATE_APP;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("n", "app_android"));
        params.add(new BasicNameValuePair("v", curVersion));
        // t is the current Unix time from Util.getUnixDateline, sent as text.
        params.add(new BasicNameValuePair("t", Util.getUnixDateline() + ""));

        // The branch parameter follows the build's update channel: RELEASE sends an empty branch,
        // while DEMO, DEV and BETA send the enum name in lower case, so BETA becomes beta. A
        // channel matching no case adds no branch parameter at all.
        switch (Config.UPDATE_CHANNEL) {
            case RELEASE:
                params.add(new BasicNameValuePair("branch", ""));
                break;
            case DEMO:
            case DEV:
            case BETA:
                params.add(new BasicNameValuePair("branch", Config.UPDATE_CHANNEL.toString().toLowerCase()));
                break;
        }


        // No sign is added here, unlike the API calls below; the GET carries only n, v, t and
        // branch.
        Bundle b = NetConnection.sendRequest(url, "GET", params, null);

        // Bundle.getInt returns 0 when there is no code entry, which matches neither branch below
        // and leaves the result null.
        int code = b.getInt("code");
        VersionData data = null;

        // VersionData.create parses the response text, and setCode records the HTTP status so the
        // caller can tell a fresh version record from a 304 not-modified answer.
        if (code == 200) {
            data = VersionData.create(b.getString("response"));
            data.setCode(code);
        } else if (code == 304) {
            data = new VersionData();
            data.setCode(code);
        }

        return data;
    }

    /**
     * Password login that blocks the calling thread and returns the new access token, or an empty
     * string when OauthData.create yields null. On success it overwrites the shared token and
     * refresh token and persists both through Config. Unlike loginSync it neither checks the
     * network nor sends a dateline.
     */
    public String getOauthToken(String account, String password) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("grant_type", "password"));
        params.add(new BasicNameValuePair("username", account));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("info", Util.osInfo()));
        params.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
        params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));

        // The sign is computed over the six parameters already in the list and appended last, so a
        // parameter added after this line would not be covered by it.
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        Bundle b = NetConnection.sendRequest(HttpEngine.URL_OAUTH, "POST", params, null);
        OauthData oauthData = OauthData.create(b);

        // An empty string rather than null marks failure.
        String res = "";
        if (oauthData != null) {
            token = oauthData.getToken();
            refreshToken = oauthData.getRefresh_token();
            Config.saveToken(token, CustomApplication.getInstance());
            Config.saveRefreshToken(CustomApplication.getInstance(), refreshToken);
            res = token;
        }
        return res;
    }

    /**
     * Logs in with a one-time key, blocking the caller. Outcome as in the password overload: token
     * saved and returned on success, empty string otherwise.
     */
    public String getOauthToken(String key) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("info", Util.osInfo()));
        params.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
        params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));

        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        // Key login goes to URL_API plus check_oauth, not to the OAuth address used for passwords.
        String requestUrl = URL_API + URL_API_CHECK_OAUTH;
        Bundle b = NetConnection.sendRequest(requestUrl, "POST", params, null);
        OauthData oauthData = OauthData.create(b);

        String oauthToken = "";
        if (oauthData != null) {
            token = oauthData.getToken();
            refreshToken = oauthData.getRefresh_token();
            Config.saveToken(token, CustomApplication.getInstance());
            Config.saveRefreshToken(CustomApplication.getInstance(), refreshToken);

            oauthToken = token;
        }
        return oauthToken;
    }

    /**
     * Runs loginSync on a background thread and reports API_ID_LOGIN. Returns the started task, or
     * null when offline, in which case the listener hears id 0 with ERRORID_NETDISCONNECT at once
     * on the calling thread.
     */
    public AsyncTask loginAsync(final String account, final String password, final DataListener listener) {
        AsyncTask result = null;

        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            result = new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... strings) {
                    // loginSync checks the network again and saves the tokens itself, so
                    // onPostExecute only has to forward the result.
                    return loginSync(account, password);
                }

                @Override
                protected void onPostExecute(Object object) {
                    super.onPostExecute(object);
                    if (listener != null) {
                        // The third callback argument is the code from OauthData when parsing
                        // worked and -1 when it did not, so a listener can separate a rejected
                        // login from a request that produced nothing.
                        if (object != null) {
                            OauthData data = (OauthData) object;
                            listener.onReceivedData(API_ID_LOGIN, object, data.getCode());
                        } else {
                            listener.onReceivedData(API_ID_LOGIN, object, -1);
                        }
                    }
                }
            }.execute("");
        }

        return result;
    }

    /**
     * Blocking password login. Returns null when offline or when the answer cannot be parsed;
     * otherwise it returns the OauthData, whose code the caller still has to check, after the
     * shared and persisted tokens have been replaced with its values.
     */
    public OauthData loginSync(String account, String password) {
        OauthData result = null;

        if (Util.isNetworkAvailableEx()) {
            String url = HttpEngine.URL_OAUTH;
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("grant_type", "password"));
            params.add(new BasicNameValuePair("username", account));
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("info", Util.osInfo()));
            params.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
            params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
            // dateline is the current time in whole seconds; it is added before the sign so the
            // sign covers it.
            params.add(new BasicNameValuePair("dateline", String.valueOf(System.currentTimeMillis() / 1000)));
            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

            Bundle b = NetConnection.sendRequest(url, "POST", params, null);
            result = OauthData.create(b);

            // The tokens are replaced for any non-null result; the code is not looked at here.
            if (result != null) {
                token = result.getToken();
                refreshToken = result.getRefresh_token();
                Config.saveToken(token, CustomApplication.getInstance());
                Config.saveRefreshToken(CustomApplication.getInstance(), refreshToken);
            }
        }

        return result;
    }

    /**
     * Key-based login started on a background thread; reports API_ID_OTHER_METHOD_LOGIN with the
     * server code, or -1 when nothing parsed. Returns null when offline.
     */
    public AsyncTask otherMethodToLoginAysnc(final String key, final DataListener listener) {

        AsyncTask result = null;

        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            String url = URL_API + URL_API_CHECK_OAUTH;

            // The parameters, sign included, are built on the calling thread and captured by the
            // task, while the URL travels through execute() into strings[0].
            final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("key", key));
            params.add(new BasicNameValuePair("info", Util.osInfo()));
            params.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
            params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

            result = new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... strings) {

                    OauthData oauthData = null;
                    // strings is empty only if execute is called without arguments; then no
                    // request is made and null is reported.
                    if (strings.length > 0) {
                        Bundle b = NetConnection.sendRequest(strings[0], "POST", params, null);
                        oauthData = OauthData.create(b);
                    }
                    return oauthData;
                }

                @Override
                protected void onPostExecute(Object object) {
                    super.onPostExecute(object);
                    // Token saving happens inside the listener check on the main thread, so the
                    // shared tokens change here only when a listener was given.
                    if (listener != null) {
                        if (object != null) {
                            OauthData data = (OauthData) object;
                            token = data.getToken();
                            refreshToken = data.getRefresh_token();
                            Config.saveToken(token, CustomApplication.getInstance());
                            Config.saveRefreshToken(CustomApplication.getInstance(), refreshToken);
                            listener.onReceivedData(API_ID_OTHER_METHOD_LOGIN, object, data.getCode());
                        } else {
                            listener.onReceivedData(API_ID_OTHER_METHOD_LOGIN, object, -1);
                        }
                    }
                }
            }.execute(url);
        }
        return result;
    }

    /**
     * Fetches account info in the background. A non-empty token argument selects
     * getAccountInfoWithToken, which leaves the cached account alone; an empty or null one uses
     * the session token through getAccountInfo, which also caches the result. The listener gets -1
     * as the code in both cases, so it must read the code from the returned object.
     */
    public void getAccountInfoAsync(final Context context, final DataListener listener, final String token) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... strings) {
                    Object object = null;
                    if (!TextUtils.isEmpty(token)) {
                        object = getAccountInfoWithToken(token);
                    } else {
                        object = getAccountInfo(context);
                    }
                    return object;
                }

                @Override
                protected void onPostExecute(Object object) {
                    super.onPostExecute(object);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_ACCOUNT_INFO, object, -1);
                    }
                }
            }.execute("");
        }
    }

    /**
     * Background wrapper around getMountsInfo that reports API_ID_MOUNTS_INFO with -1 as code;
     * getMountsInfo builds its own URL.
     */
    public void getMountsInfoAsync(final DataListener listener) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            String url = URL_API + URL_API_GET_ACCOUNT_MOUNT;
            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... strings) {
                    return getMountsInfo();
                }

                @Override
                protected void onPostExecute(Object object) {
                    super.onPostExecute(object);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_MOUNTS_INFO, object, -1);
                    }
                }
            }.execute(url);
        }
    }

    /**
     * Blocking GET of the account's mounts. Returns whatever CompareMountList.create makes of the
     * first answer; there is no 401 retry.
     */
    public CompareMountList getMountsInfo() {
        String url = URL_API + URL_API_GET_ACCOUNT_MOUNT;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        Bundle b = NetConnection.sendRequest(url, "GET", params, null);
        CompareMountList data = CompareMountList.create(b);

        return data;
    }

    /**
     * Blocking GET of the account's enterprise list, shaped like getMountsInfo and likewise
     * without a retry.
     */
    public EntListData getEntInfo() {
        String url = URL_API + URL_API_GET_ACCOUNT_ENT;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        Bundle b = NetConnection.sendRequest(url, "GET", params, null);
        EntListData data = EntListData.create(b);

        return data;
    }

    /**
     * Blocking account lookup with the session token. On 401 it calls refreshToken(); if that
     * reports failure the method returns null at once, otherwise it rebuilds and re-signs the
     * request with the new token and tries once more. A parse failure also gives null; any other
     * parsed answer is returned and cached in mAccountInfoData, including one with an error code.
     */
    public AccountInfoData getAccountInfo(Context context) {
        AccountInfoData result = null;
        String url = URL_API + URL_API_GET_ACCOUNT_INFO;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        Bundle b = NetConnection.sendRequest(url, "GET", params, null);
        AccountInfoData data = AccountInfoData.create(b);

        if (data != null) {
            //401
            if (data.getCode() == 401) {
                // Unlike most methods here, this one acts on refreshToken()'s boolean and does not
                // fall back to Util.checkToken.
                boolean tokenVali = refreshToken();

                if (tokenVali) {
                    // A new list is needed because the old one holds the stale token and a sign
                    // computed over it.
                    params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("token", getToken()));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
                    b = NetConnection.sendRequest(url, "GET", params, null);
                    data = AccountInfoData.create(b);
                } else {
                    return result;
                }
            }
            // Only a 200 answer stores the member id in Config and copies the account into the
            // offline store kept by UtilOffline.
            if (data != null && data.getCode() == 200) {
                Config.saveAccountId(context, data.getMemberId());
                UtilOffline.setUserInfoData(data);
            }

            mAccountInfoData = data;
            result = data;
        }

        return result;
    }

    /**
     * Checks an explicitly supplied token rather than the session one and does not cache the
     * result. On 401 it refreshes the session token and, if that succeeds, sends the request
     * again; returns null on a parse failure or a failed refresh.
     */
    public AccountInfoData getAccountInfoWithToken(String token) {
        AccountInfoData result = null;

        String url = URL_API + URL_API_GET_ACCOUNT_INFO;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        Bundle b = NetConnection.sendRequest(url, "GET", params, null);

        AccountInfoData data = AccountInfoData.create(b);

        if (data != null) {
            //401
            if (data.getCode() == 401) {
                boolean tokenVali = refreshToken();

                if (tokenVali) {
                    // The retry reuses the first parameter list, so it still carries the token
                    // argument that was passed in.
                    b = NetConnection.sendRequest(url, "GET", params, null);
                    data = AccountInfoData.create(b);
                } else {
                    return result;
                }
            }

            result = data;
        }

        return result;
    }

    /**
     * Walks a local tree depth first and appends one LocalFileData per leaf to mLocalList. With
     * isdepth true, directories are descended into and not listed themselves, so an empty
     * directory adds nothing; with isdepth false the given file or directory is added as one
     * entry.
     */
    protected void listFile(File f, boolean isdepth) {
        if (f.isDirectory() && isdepth) {
            File[] t = f.listFiles();
            for (int i = 0; i < t.length; i++) {
                listFile(t[i], isdepth);
            }
        } else {
            String filename = f.getPath();

            // String.replace removes every occurrence of the root path, turning a file under
            // mLocalPath into a path relative to it: with root /sdcard/dir, /sdcard/dir/a/b.txt
            // becomes /a/b.txt.
            String path = filename.replace(mLocalPath, "");

            LocalFileData mLocalFileData = new LocalFileData(path, f.length(),
                    f.getPath(), f.isDirectory(), f.lastModified());
            mLocalList.add(mLocalFileData);
        }
    }

    /**
     * Results of the current local listing; listFile appends to it, so getFileLocalListAsync puts
     * a fresh list here before each walk.
     */
    private ArrayList<LocalFileData> mLocalList;

    /**
     * Root of the current local listing, stripped from each path by listFile.
     */
    private String mLocalPath;

    /**
     * Lists every file under path in the background, sorts the list with FileComparator and
     * reports API_ID_FILELOCAL with -1 as code. The shared fields are set on the calling thread
     * before the task starts, and the list object itself is what the listener receives.
     */
    public void getFileLocalListAsync(String path, final int order, final DataListener listener) {
        mLocalList = new ArrayList<LocalFileData>();
        mLocalPath = path;
        new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... strings) {
                File f = new File(path);
                // File.list() returns null when path is not a directory or cannot be read; that
                // case is reported as a null result without walking.
                if (f.list() == null) {
                    return null;
                } else {
                    listFile(f, true);

                    // Sorting happens on the background thread after the whole walk, using the
                    // order code described in FileComparator.
                    FileComparator cfile = new FileComparator(order);
                    Collections.sort(mLocalList, cfile); // 排序

                    return mLocalList;
                }
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_FILELOCAL, object, -1);
                }
            }

        }.execute("");
    }

    /**
     * 文件列表排序 升/降序
     */
    public class FileComparator implements Comparator<Object> {
        /**
         * Order code chosen by the caller: 0 to 2 sort ascending by name, size or date, 3 to 5
         * sort by the same keys descending, and any other value sorts by name ascending.
         */
        int curOrder = 0;

        public FileComparator(int order) {
            curOrder = order;
        }

        @Override
        public int compare(Object object1, Object object2) {
            LocalFileData file1 = (LocalFileData) object1;
            LocalFileData file2 = (LocalFileData) object2;

            // The numeric cases return -1, 0 or 1 from explicit comparisons instead of narrowing a
            // long difference to int. For sizes 10 and 20, order 1 returns -1 so the smaller file
            // comes first, while order 4 swaps the operands, returns 1 and puts it last.
            switch (curOrder) {
                case 0:
                    // String.compareTo compares UTF-16 code units, so names starting with an
                    // uppercase letter sort before those starting with a lowercase one.
                    return file1.getFilename().compareTo(file2.getFilename());
                case 1:
                    return file1.getFilesize() < file2.getFilesize() ? -1 : (file1.getFilesize() == file2.getFilesize() ? 0 : 1);
                case 2:
                    return file1.getFiledate() < file2.getFiledate() ? -1 : (file1.getFiledate() == file2.getFiledate() ? 0 : 1);
                case 3:
                    // Each descending case repeats its ascending case with file2 and file1
                    // swapped.
                    return file2.getFilename().compareTo(file1.getFilename());
                case 4:
                    return file2.getFilesize() < file1.getFilesize() ? -1 : (file2.getFilesize() == file1.getFilesize() ? 0 : 1);
                case 5:
                    return file2.getFiledate() < file1.getFiledate() ? -1 : (file2.getFiledate() == file1.getFiledate() ? 0 : 1);
                // Unknown order codes fall back to ascending name order instead of failing.
                default:
                    return file1.getFilename().compareTo(file2.getFilename());
            }
        }
    }

    /**
     * Background wrapper around the inherited addFile that reports API_ID_FILEADD with -1 as code;
     * when offline it reports id 0 and returns null.
     */
    public AsyncTask addFileAsync(final int mountId, final String fullpath, final String filehash,
                                  final long filesize, final DataListener listener, final Context context) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                return addFile(mountId, fullpath, filehash, filesize, context, 0);
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_FILEADD, object, -1);
                }
            }
        }.execute("");

        return result;
    }

    /**
     * Renames a server file in the background and reports API_ID_FILERENAME. Up to three attempts
     * are made: the first, one after refreshToken() if the answer was 401, and one more if it is
     * still 401 and Util.checkToken accepts. Returns null when the first parse fails or the final
     * check rejects.
     */
    public AsyncTask renameFileAsync(final int mountId, final String fullpath,
                                     final String filename, final DataListener listener) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        // The endpoint is passed to execute and read back as strings[0] inside the task.
        String url = URL_API + URL_API_RENAME;

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                FileOperationData data = null;

                if (strings.length > 0) {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // machine is the device brand from Build.BRAND; the sign is appended after it
                    // so all five fields are covered.
                    params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                    params.add(new BasicNameValuePair("newname", filename));
                    params.add(new BasicNameValuePair("fullpath", fullpath));
                    params.add(new BasicNameValuePair("machine", Build.BRAND));
                    params.add(new BasicNameValuePair("token", getToken()));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                    Bundle b = NetConnection.sendRequest(strings[0], "POST", params, null);
                    data = FileOperationData.create(b, mountId, fullpath);
                    // A null first parse ends the task with null before any retry, so the 401
                    // checks below read the code of a parsed object.
                    if (data == null) {
                        return null;
                    } else {
                        //401 token无效 重置token后继续需求
                        if (data.getCode() == 401) {
                            // The boolean from refreshToken() is not consulted here; the request
                            // is rebuilt with getToken() and resent either way.
                            refreshToken();
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                            params.add(new BasicNameValuePair("newname", filename));
                            params.add(new BasicNameValuePair("fullpath", fullpath));
                            params.add(new BasicNameValuePair("machine", Build.BRAND));
                            params.add(new BasicNameValuePair("token", getToken()));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(strings[0], "POST", params, null);
                            data = FileOperationData.create(b, mountId, fullpath);
                        }

                        //仍然为401则说明帐号失效
                        if (data.getCode() == 401) {
                            // Util.checkToken receives the listener cast to Context, so a caller
                            // that can reach this branch must pass a listener that is also a
                            // Context; otherwise the cast throws ClassCastException on the
                            // background thread.
                            if (Util.checkToken((Context) listener)) {
                                params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                                params.add(new BasicNameValuePair("newname", filename));
                                params.add(new BasicNameValuePair("fullpath", fullpath));
                                params.add(new BasicNameValuePair("machine", Build.BRAND));
                                params.add(new BasicNameValuePair("token", getToken()));
                                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                                b = NetConnection.sendRequest(strings[0], "POST", params, null);
                                data = FileOperationData.create(b, mountId, fullpath);
                            } else {
                                return null;
                            }
                        }
                    }
                }
                return data;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_FILERENAME, object, -1);
                }
            }
        }.execute(url);

        return result;
    }

    /**
     * Deletes one path in the background through the inherited deleteFileSync, wrapped in the same
     * refresh-then-check sequence, and reports API_ID_DELETE. Unlike renameFileAsync it hands the
     * explicit context argument to Util.checkToken.
     */
    public AsyncTask deleteFileAsync(final int mountId, final String fullpath, DataListener listener, final Context context) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {

                FileOperationData data = null;
                // Each attempt calls deleteFileSync afresh rather than resending a stored request.
                data = deleteFileSync(mountId, fullpath);

                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        data = deleteFileSync(mountId, fullpath);
                    }
                    // A null first result skips every retry and is returned as null.
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            data = deleteFileSync(mountId, fullpath);
                        } else {
                            return null;
                        }
                    }
                }
                return data;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_DELETE, object, -1);
                }
            }
        }.execute("");

        return result;
    }

    /**
     * Deletes several paths of one mount with one POST and reports API_ID_BATCH_DELETE with a list
     * of one FileOperationData per path, or null. fullpaths is a |-separated string sent
     * unchanged; the split below only decides how many results are built.
     */
    public AsyncTask batchDeleteFileAsync(final int mountId, final String fullpaths, final DataListener listener) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        String url = URL_API + URL_API_FILE_DELETE;

        AsyncTask result = new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... strings) {
                FileOperationData data = null;
                Bundle b = null;

                if (strings.length > 0) {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("token", getToken()));
                    params.add(new BasicNameValuePair("fullpaths", fullpaths));
                    params.add(new BasicNameValuePair("mount_id", mountId + ""));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                    b = NetConnection.sendRequest(strings[0], "POST", params, null);
                    // The pipe is escaped because split takes a regular expression; a|b|c yields
                    // three entries, while a string without a pipe yields one.
                    String fullpathArray[] = fullpaths.split("\\|");
                    ArrayList<FileOperationData> fileDataList = new ArrayList<FileOperationData>();

                    // Every entry is parsed from the same Bundle but tied to its own path, so one
                    // server answer fans out into per-path results.
                    for (int i = 0; i < fullpathArray.length; i++) {
                        data = FileOperationData.create(b, mountId, fullpathArray[i]);
                        fileDataList.add(data);
                    }
                    //请求全部失败
                    for (int i = 0; i < fullpathArray.length; i++) {
                        // A null at any position discards the whole batch and reports null.
                        if (fileDataList.get(i) == null) {
                            return null;
                        }
                    }

                    //全部失败或部分失败的重新请求
                    for (int i = 0; i < fullpathArray.length; i++) {
                        // A 401 on an entry resends the whole batch after refreshToken() but
                        // re-parses only that entry from the new answer; with three entries all at
                        // 401 this refreshes and sends three times.
                        if (fileDataList.get(i).getCode() == 401) {
                            refreshToken();
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", getToken()));
                            params.add(new BasicNameValuePair("fullpaths", fullpaths));
                            params.add(new BasicNameValuePair("mount_id", mountId + ""));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(strings[0], "POST", params, null);
                            data = FileOperationData.create(b, mountId, fullpathArray[i]);
                            fileDataList.set(i, data);
                        }
                    }

                    for (int i = 0; i < fullpathArray.length; i++) {
                        // Each entry still at 401 runs Util.checkToken on the listener cast to
                        // Context and one more full resend; a rejected check turns the whole
                        // result into null.
                        if (fileDataList.get(i).getCode() == 401) {
                            if (Util.checkToken((Context) listener)) {
                                params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("token", getToken()));
                                params.add(new BasicNameValuePair("fullpaths", fullpaths));
                                params.add(new BasicNameValuePair("mount_id", mountId + ""));
                                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                                b = NetConnection.sendRequest(strings[0], "POST", params, null);
                                data = FileOperationData.create(b, mountId, fullpathArray[i]);
                                fileDataList.set(i, data);
                            } else {
                                return null;
                            }
                        }
                    }
                    // The list order matches the order of the paths in fullpaths.
                    return fileDataList;

                }
                return null;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_BATCH_DELETE, object, -1);
                }
            }
        }.execute(url);

        return result;
    }

    /**
     * Fetches the version history of one path in one mount in the background and reports
     * API_ID_FILE_HISTORY; the task is started without arguments because it builds its own URL.
     */
    public AsyncTask getHistory(final DataListener listener, final Context context, final int mountId, final String fullPath) {
        AsyncTask result = null;

        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                HistoryDataList result = null;

                String url = URL_API + URL_API_GET_FILE_HISTORY;
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                params.add(new BasicNameValuePair("fullpath", fullPath));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                HistoryDataList data = HistoryDataList.create(b);

                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        // Retries read the token field directly; refreshToken() has run just
                        // before, so whatever it left there is sent.
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                        params.add(new BasicNameValuePair("fullpath", fullPath));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = HistoryDataList.create(b);
                    }
                    // If the refreshed request is still 401, Util.checkToken decides between one
                    // last attempt and giving up with null.
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                            params.add(new BasicNameValuePair("fullpath", fullPath));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = HistoryDataList.create(b);
                        } else {
                            return null;
                        }
                    }

                    result = data;
                }

                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_FILE_HISTORY, object, -1);
                }
            }

        }.execute();

        return result;
    }

    /**
     * Marks the given message ids read with no listener: it returns nothing, does nothing when
     * offline, and the task's result is dropped. ids is sent as one string, with the same
     * refresh-then-check retry as the methods around it.
     */
    public void setRead(final Context context, final String ids) {
        if (!Util.isNetworkAvailableEx()) {
            return;
        }

        new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                BaseData result = null;

                String url = URL_API + URL_API_SET_READ;
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("ids", ids));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                BaseData data = BaseData.create(b);

                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("ids", ids));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = BaseData.create(b);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {

                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("ids", ids));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = BaseData.create(b);
                        } else {
                            return null;
                        }
                    }
                    result = data;
                }
                return result;
            }

        }.execute();

    }

    /**
     * Applies to join team orgId in the background and reports API_ID_JOIN; the request carries
     * only token and org_id besides the sign.
     */
    public AsyncTask joinAsync(final DataListener listener, final Context context, final int orgId, String code) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                BaseData result = null;

                String url = URL_API + URL_API_TEAM_APPLY;
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                BaseData data = BaseData.create(b);

                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = BaseData.create(b);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {

                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = BaseData.create(b);
                        } else {
                            return null;
                        }
                    }
                    result = data;
                }
                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_JOIN, object, -1);
                }
            }

        }.execute();

        return result;
    }

    /**
     * Blocking fetch of one page of groups and members, 500 per page from offset start, with
     * invite fixed at 1 and ent_id included. There is no 401 retry, so the caller gets whatever
     * the first answer parses to.
     */
    public GroupAndMemberListData getGroupMembers(final int orgId, final int entId, final int start) {

        String url = URL_API + URL_API_GROUP_MEMBERS;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
        params.add(new BasicNameValuePair("ent_id", String.valueOf(entId)));
        params.add(new BasicNameValuePair("invite", "1"));
        params.add(new BasicNameValuePair("size", String.valueOf(500)));
        params.add(new BasicNameValuePair("start", start + ""));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        Bundle b = NetConnection.sendRequest(url, "POST", params, null);
        GroupAndMemberListData data = GroupAndMemberListData.create(b);

        return data;

    }

    /**
     * Background fetch for the whole team, without paging or ent_id and with invite chosen by the
     * caller; reports API_ID_GET_GROUPS_AND_MEMBERS after the refresh-then-check retry.
     */
    public void getGroupAndMembersAsyn(final DataListener listener, final Context context, final int orgId, final int invite) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            new AsyncTask<String, Void, Object>() {

                @Override
                protected Object doInBackground(String... arg0) {
                    GroupAndMemberListData result = null;

                    String url = URL_API + URL_API_GROUP_MEMBERS;

                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("token", getToken()));
                    params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                    params.add(new BasicNameValuePair("invite", String.valueOf(invite)));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                    Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                    GroupAndMemberListData data = GroupAndMemberListData.create(b);

                    if (data != null) {
                        if (data.getCode() == 401) {
                            refreshToken();

                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                            params.add(new BasicNameValuePair("invite", String.valueOf(invite)));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = GroupAndMemberListData.create(b);
                        }
                        if (data.getCode() == 401) {
                            if (Util.checkToken(context)) {
                                params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("token", token));
                                params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                                params.add(new BasicNameValuePair("invite", String.valueOf(invite)));
                                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                                b = NetConnection.sendRequest(url, "POST", params, null);
                                data = GroupAndMemberListData.create(b);
                            } else {
                                return null;
                            }
                        }
                        result = data;
                    }

                    return result;
                }

                protected void onPostExecute(Object object) {
                    super.onPostExecute(object);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_GET_GROUPS_AND_MEMBERS, object, -1);
                    }
                }
            }.execute();
        }
    }

    /**
     * Leaves team orgId in the background and reports API_ID_QUIT_TEAM, retrying on 401 like the
     * methods above.
     */
    public AsyncTask quitLib(final DataListener listener, final Context context, final int orgId) {
        if (!Util.isNetworkAvailableEx()) {

            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                QuitLibData result = null;

                String url = URL_API + URL_API_QUIT_TEAM;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                // orgId is handed to QuitLibData.create on every parse, tying each result to the
                // team.
                QuitLibData data = QuitLibData.create(b, orgId);

                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = QuitLibData.create(b, orgId);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = QuitLibData.create(b, orgId);
                        } else {
                            return null;
                        }
                    }

                    result = data;
                }

                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_QUIT_TEAM, object, -1);
                }
            }
        }.execute("");

        return result;
    }

    /**
     * Same flow as quitLib against the destroy endpoint, reporting API_ID_DELETE_LIB; the result
     * is again a QuitLibData built with orgId.
     */
    public AsyncTask deleteLib(final DataListener listener, final Context context, final int orgId) {
        if (!Util.isNetworkAvailableEx()) {

            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                QuitLibData result = null;

                String url = URL_API + URL_API_DELETE_LIB;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                QuitLibData data = QuitLibData.create(b, orgId);

                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = QuitLibData.create(b, orgId);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = QuitLibData.create(b, orgId);
                        } else {
                            return null;
                        }
                    }

                    result = data;
                }

                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_DELETE_LIB, object, -1);
                }
            }
        }.execute("");

        return result;
    }

    /**
     * Changes the st_allow_notify setting of team orgId in the background and reports
     * API_ID_UPDATE_LIB_INFO with a CompareMount. Retries rebuild the request with getToken().
     */
    public AsyncTask changeNotifySetting(final DataListener listener, final Context context, final int orgId, final int notify) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                String url = URL_API + URL_API_UPDATE_LIB_INFO;
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("org_id", orgId + ""));
                params.add(new BasicNameValuePair("st_allow_notify", notify + ""));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                CompareMount data = CompareMount.create(b);
                // Returning null on a failed first parse keeps the following getCode call off a
                // null object.
                if (data == null) {
                    return null;
                }
                //401 token无效
                if (data.getCode() == 401) {
                    refreshToken();
                    params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("token", getToken()));
                    params.add(new BasicNameValuePair("org_id", orgId + ""));
                    params.add(new BasicNameValuePair("st_allow_notify", notify + ""));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                    b = NetConnection.sendRequest(url, "POST", params, null);
                    data = CompareMount.create(b);
                }

                if (data.getCode() == 401) {
                    if (Util.checkToken(context)) {
                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", getToken()));
                        params.add(new BasicNameValuePair("org_id", orgId + ""));
                        params.add(new BasicNameValuePair("st_allow_notify", notify + ""));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = CompareMount.create(b);
                    } else {
                        return null;
                    }
                }

                // The returned object is given the requested setting locally: notify 1 gives true,
                // any other value such as 0 gives false, whatever code the server returned.
                data.setAllowNotify(notify == 1 ? true : false);
                return data;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_UPDATE_LIB_INFO, object, -1);
                }
            }

        }.execute("");

        return result;
    }

    /**
     * Fetches invitation info for team orgId and reports API_ID_INVITE_INFO; sendType is not sent
     * to the server but passed to InviteInfoData.create on each parse.
     */
    public AsyncTask getInviteInfo(final int orgId, final Context context, final DataListener listener, final int sendType) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {

                InviteInfoData result = null;

                String url = URL_API + URL_API_INVITE_INFO;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                InviteInfoData data = InviteInfoData.create(b, sendType);

                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = InviteInfoData.create(b, sendType);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = InviteInfoData.create(b, sendType);
                        } else {
                            return null;
                        }
                    }
                    result = data;
                }

                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_INVITE_INFO, object, -1);
                }
            }

        }.execute();

        return result;
    }

    /**
     * Loads messages newer than dateline in the background and reports API_ID_GET_MESSAGE, with
     * the refresh-then-check retry.
     */
    public AsyncTask getMessageAysn(final Context context, final DataListener listener, final long dateline) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                MessageListData result = null;

                String url = URL_API + URL_API_GET_MESSAGE_LIST;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("dateline", dateline + ""));
                // direction 1 and size 50 are sent with the first request only; the retries below
                // send token and dateline.
                params.add(new BasicNameValuePair("direction", "1"));
                params.add(new BasicNameValuePair("size", "50"));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                MessageListData data = MessageListData.create(b);

                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("dateline", dateline + ""));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = MessageListData.create(b);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("dateline", dateline + ""));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = MessageListData.create(b);
                        } else {
                            return null;
                        }
                    }

                    // Only a request from dateline 0 is written to the offline message store;
                    // requests with any other dateline leave the stored content alone.
                    if (dateline == 0) {
                        UtilOffline.setMessageContent(data);
                    }
                    result = data;

                }

                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_GET_MESSAGE, object, -1);
                }
            }

        }.execute("");

        return result;
    }

    /**
     * Performs action opt on message id in the background and reports API_ID_DO_MESSAGE_ACTION.
     */
    public AsyncTask doMessageAction(final Context context, final DataListener listener, final String id, final String opt) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                BaseData result = null;

                String url = URL_API + URL_API_DO_ACTION;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("id", id));
                params.add(new BasicNameValuePair("opt", opt));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                BaseData data = BaseData.create(b);

                if (data != null) {
                    // id and opt are copied onto the result as obj and key after every parse, so
                    // the listener can match the answer to the message and action it asked for.
                    data.setObj(id);
                    data.setKey(opt);
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("id", id + ""));
                        params.add(new BasicNameValuePair("opt", opt));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = BaseData.create(b);
                        data.setObj(id);
                        data.setKey(opt);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("id", id + ""));
                            params.add(new BasicNameValuePair("opt", opt));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = BaseData.create(b);
                            data.setObj(id);
                            data.setKey(opt);
                        } else {
                            return null;
                        }
                    }

                    result = data;
                }

                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_DO_MESSAGE_ACTION, object, -1);
                }
            }

        }.execute();

        return result;
    }

    /**
     * Looks up servers of type chat through getServerSite; blocks the caller.
     */
    public ServerListData getChatServerSite() {
        return getServerSite("chat");
    }


    /**
     * Looks up servers of type notify2 through getServerSite; blocks the caller.
     */
    public ServerListData getNotifyServerSite() {
        return getServerSite("notify2");
    }

    /**
     * Blocking POST for the server list of one type. On 401 it retries after refreshToken(), then
     * once more if Util.checkToken accepts, using the application context because no caller
     * context is passed. A rejected check returns the 401 result rather than null.
     */
    private ServerListData getServerSite(String type) {
        String url = URL_API + URL_API_GET_SERVER_SITE;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        Bundle b = NetConnection.sendRequest(url, "POST", params, null);
        ServerListData data = ServerListData.create(b);
        // Every check tests data for null first, so an answer that cannot be parsed is returned as
        // null without a retry.
        if (data != null && data.getCode() == 401) {
            refreshToken();

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("token", getToken()));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

            b = NetConnection.sendRequest(url, "POST", params, null);
            data = ServerListData.create(b);
        }

        if (data != null && data.getCode() == 401) {
            if (Util.checkToken(CustomApplication.getInstance())) {
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("type", type));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                b = NetConnection.sendRequest(url, "POST", params, null);
                data = ServerListData.create(b);
            }

        }

        return data;
    }

    /**
     * Looks up servers of type doc through getServerSite; blocks the caller.
     */
    public ServerListData getPreviewServerSite() {
        return getServerSite("doc");
    }

    /**
     * Logs in to the chat host given by the caller and, on a 200 answer, stores its token in
     * mChatToken for chatPostMessage. Blocking; returns null when offline or when nothing parses.
     * Unlike the API calls, no sign is sent.
     */
    public ChatOauthData chatLogin(String host) {
        if (!Util.isNetworkAvailableEx()) {
            return null;
        }

        // The scheme comes from URL_CHAT_SCHEME, so for host h the address is that scheme, then h,
        // then /login.
        String url = URL_CHAT_SCHEME + host + URL_API_CHAT_LOGIN;
        DebugFlag.logInfo("longConnect", "chatLogin");

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", getToken()));
        // pre_token is sent only when the inherited preToken is non-empty, here and in both
        // retries.
        if (!TextUtils.isEmpty(preToken))
            params.add(new BasicNameValuePair("pre_token", preToken));

        Bundle b = NetConnection.sendRequest(url, "POST", params, null);
        ChatOauthData data = ChatOauthData.create(b);

        if (data != null) {
            //401
            if (data.getCode() == 401) {
                refreshToken();

                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                if (!TextUtils.isEmpty(preToken))
                    params.add(new BasicNameValuePair("pre_token", preToken));
                b = NetConnection.sendRequest(url, "POST", params, null);
                data = ChatOauthData.create(b);
            }

            if (data != null && data.getCode() == 401) {
                if (Util.checkToken(CustomApplication.getInstance())) {
                    params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("token", getToken()));
                    if (!TextUtils.isEmpty(preToken))
                        params.add(new BasicNameValuePair("pre_token", preToken));
                    b = NetConnection.sendRequest(url, "POST", params, null);
                    data = ChatOauthData.create(b);
                }
            }
        }

        // Only a 200 answer replaces mChatToken; a failed login keeps any earlier chat token.
        if (data != null && data.getCode() == 200) {
            mChatToken = data.getToken();
        }

        return data;
    }

    public String getChatToken() {
        return mChatToken;
    }

    /**
     * Posts one chat message to host in the background and reports API_ID_CHAT_POST_MESSAGE. It
     * depends on a prior successful chatLogin: without mChatToken it reports
     * ERRORID_CHAT_SERVICE_NOT_LOGIN and returns null.
     */
    public AsyncTask chatPostMessage(final ChatMessageData chatMessageData, final DataListener listener, final String host) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                // Unlike the other offline paths, the message object is reported instead of null,
                // together with this api id.
                listener.onReceivedData(API_ID_CHAT_POST_MESSAGE, chatMessageData, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        if (TextUtils.isEmpty(mChatToken)) {
            // This call has no null check, so listener must be non-null whenever the chat token is
            // empty.
            listener.onReceivedData(API_ID_CHAT_POST_MESSAGE, chatMessageData, ERRORID_CHAT_SERVICE_NOT_LOGIN);
            return null;
        } else {
            DebugFlag.logInfo("longConnect", "chatPostMessage");
            AsyncTask result = new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... strings) {
                    String url = URL_CHAT_SCHEME + host + URL_API_POST_MESSAGE;
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The request carries the chat token from chatLogin rather than the API token,
                    // and has no sign.
                    params.add(new BasicNameValuePair("receiver", chatMessageData.getReceiver() + ""));
                    params.add(new BasicNameValuePair("token", mChatToken));
                    params.add(new BasicNameValuePair("content", chatMessageData.getContent()));
                    params.add(new BasicNameValuePair("type", chatMessageData.getType()));
                    params.add(new BasicNameValuePair("metadata", chatMessageData.getMeteData()));

                    Bundle b = NetConnection.sendRequest(url, "POST", params, null);

                    // BaseData.create receives the message along with the Bundle; there is no 401
                    // retry.
                    return BaseData.create(b, chatMessageData);
                }

                @Override
                protected void onPostExecute(Object object) {
                    super.onPostExecute(object);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_CHAT_POST_MESSAGE, object, -1);
                    }
                }
            }.execute();
            return result;
        }
    }

    /**
     * Searches members by keyword within team orgId and reports API_ID_FIND_MEMBERS, with the
     * usual refresh-then-check retry.
     */
    public AsyncTask findMember(final DataListener listener, final Context context, final String keyWord, final int orgId) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {

                FindMemberListData result = null;

                String url = URL_API + URL_API_FIND_MEMBER;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("keyword", keyWord));
                params.add(new BasicNameValuePair("org_id", "" + orgId));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                FindMemberListData data = FindMemberListData.create(b);

                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("keyword", keyWord));
                        params.add(new BasicNameValuePair("org_id", "" + orgId));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = FindMemberListData.create(b);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("keyword", keyWord));
                            params.add(new BasicNameValuePair("org_id", "" + orgId));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = FindMemberListData.create(b);
                        } else {
                            return null;
                        }
                    }

                    result = data;

                }
                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_FIND_MEMBERS, object, -1);
                }
            }

        }.execute();

        return result;
    }

    /**
     * Invites a person to team orgId and reports API_ID_INVITE. The caller's GroupAndMemberData is
     * filled in from the answer and attached as obj, so the listener receives that member record
     * along with the status.
     */
    public AsyncTask inviteMember(final DataListener listener, final Context context, final int orgId, final String emails,
                                  final int memberId, final int memberType, final GroupAndMemberData param, final int entId) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                String url = URL_API + URL_API_INVITE;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                // emails joins target, member type and a flag with |: with no emails the member id
                // is used and the flag is 1, otherwise the emails text with flag 0. Member 42 of
                // type 2 gives 42|2|1, and an emails value E with type 2 gives E|2|0.
                if (TextUtils.isEmpty(emails)) {
                    params.add(new BasicNameValuePair("emails", memberId + "|" + memberType + "|1"));
                } else {
                    params.add(new BasicNameValuePair("emails", emails + "|" + memberType + "|0"));
                }

                params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                // The result is parsed with the extra guid argument, and its key is copied onto
                // the member as its guid just below.
                BaseData data = BaseData.create(b, "guid");

                if (data != null) {
                    param.setGuid(data.getKey());
                    // invited becomes true only when entId is 0; this flag and memberType are set
                    // after the first answer only, while the retries refresh just the guid and
                    // obj.
                    param.setInvited((entId == 0) ? true : false);
                    param.setMemberType(memberType);
                    data.setObj(param);
                    //401
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        if (TextUtils.isEmpty(emails)) {
                            params.add(new BasicNameValuePair("emails", memberId + "|" + memberType + "|1"));
                        } else {
                            params.add(new BasicNameValuePair("emails", emails + "|" + memberType + "|0"));
                        }
                        params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = BaseData.create(b, "guid");
                        param.setGuid(data.getKey());
                        data.setObj(param);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            if (TextUtils.isEmpty(emails)) {
                                params.add(new BasicNameValuePair("emails", memberId + "|" + memberType + "|1"));
                            } else {
                                params.add(new BasicNameValuePair("emails", emails + "|" + memberType + "|0"));
                            }
                            params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = BaseData.create(b, "guid");
                            param.setGuid(data.getKey());
                            data.setObj(param);
                        } else {
                            return null;
                        }
                    }
                }
                return data;

            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_INVITE, object, -1);
                }
            }

        }.execute();

        return result;
    }

    /**
     * Withdraws invitation guid from team orgId and reports under API_ID_KICK, the same id
     * kickMember uses; dataParam is attached as obj after every parse.
     */
    public AsyncTask inviteDelete(final DataListener listener, final Context context, final int orgId, final String guid,
                                  final GroupAndMemberData dataParam) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {

                BaseData result = null;

                String url = URL_API + URL_API_INVITE_DELETE;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("guid", guid));
                params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                BaseData data = BaseData.create(b);

                if (data != null) {
                    data.setObj(dataParam);
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("guid", guid));
                        params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = BaseData.create(b);
                        data.setObj(dataParam);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("guid", guid));
                            params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = BaseData.create(b);
                            data.setObj(dataParam);
                        } else {
                            return null;
                        }
                    }
                    result = data;
                }

                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_KICK, object, -1);
                }
            }

        }.execute();

        return result;
    }

    /**
     * Removes member memberId from team orgId in the background and returns no task. The result
     * carries dataParam as obj and is reported as API_ID_KICK.
     */
    public void kickMember(final DataListener listener, final Context context, final int orgId, final int memberId, final GroupAndMemberData dataParam) {
        if (!Util.isNetworkAvailableEx()) {

            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }

            return;
        }

        new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... arg0) {
                BaseData result = null;

                String url = URL_API + URL_API_KICK;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("kick_member_id", String.valueOf(memberId)));
                params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                BaseData data = BaseData.create(b);

                if (data != null) {
                    data.setObj(dataParam);
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", token));
                        params.add(new BasicNameValuePair("kick_member_id", String.valueOf(memberId)));
                        params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);
                        data = BaseData.create(b);
                        data.setObj(dataParam);
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", token));
                            params.add(new BasicNameValuePair("kick_member_id", String.valueOf(memberId)));
                            params.add(new BasicNameValuePair("org_id", String.valueOf(orgId)));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = BaseData.create(b);
                            data.setObj(dataParam);
                        } else {
                            return null;
                        }
                    }
                    result = data;
                }

                return result;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_KICK, object, -1);
                }
            }

        }.execute();
    }

    /**
     * Uploads a new avatar read from stream as multipart form data to set_info and reports
     * API_ID_SETINFO, with the refresh-then-check retry.
     */
    public AsyncTask uploadAvatar(final DataListener listener, final Context context, final InputStream stream) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                BaseData data = null;
                String url = URL_API + URL_API_SET_INFO;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                Bundle b = null;

                try {
                    // The stream is read into memory once because every attempt needs a fresh body
                    // and a stream cannot be rewound here; each attempt wraps the same bytes in a
                    // new ByteArrayInputStream.
                    byte[] avatarBytes = readStream(stream);
                    MsMultiPartFormData multipart = new MsMultiPartFormData(url, "UTF-8");
                    multipart.addFormField("token", getToken());
                    // The sign covers only a list holding the token, not the file part, and is
                    // computed again on each attempt from a rebuilt list.
                    multipart.addFormField("sign", generateSignOrderByKey(params));
                    multipart.addFilePart("file", new ByteArrayInputStream(avatarBytes), "avatar.png");
                    // finish() sends the form and returns the Bundle that BaseData.create parses.
                    b = multipart.finish();

                    data = BaseData.create(b);

                    if (data == null) {
                        return null;
                    }
                    //401
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", getToken()));
                        multipart = new MsMultiPartFormData(url, "UTF-8");
                        multipart.addFormField("token", getToken());
                        multipart.addFormField("sign", generateSignOrderByKey(params));
                        multipart.addFilePart("file", new ByteArrayInputStream(avatarBytes), "avatar.png");

                        data = BaseData.create(multipart.finish());
                    }
                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", getToken()));
                            multipart = new MsMultiPartFormData(url, "UTF-8");
                            multipart.addFormField("token", getToken());
                            multipart.addFormField("sign", generateSignOrderByKey(params));
                            multipart.addFilePart("file", new ByteArrayInputStream(avatarBytes), "avatar.png");

                            data = BaseData.create(multipart.finish());
                        } else {
                            return null;
                        }
                    }
                } catch (IOException e) {

                }
                // An IOException while reading or sending leaves data as last assigned, null if
                // nothing had been parsed yet, and is not reported otherwise.
                return data;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_SETINFO, object, -1);
                }
            }

        }.execute("");

        return result;
    }

    /**
     * Copies a stream into a byte array in 8192-byte chunks until read returns -1; an empty stream
     * gives an empty array. The stream is not closed here.
     */
    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Registers a new account with name, email and password in the background and reports
     * API_ID_REGISTER. No token is involved, so there is no 401 retry.
     */
    public AsyncTask registerAsyn(final DataListener listener, final String name, final String email, final String password) {
        if (!Util.isNetworkAvailableEx()) {

            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                String url = URL_API + URL_API_REGISTER;
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("name", name));
                params.add(new BasicNameValuePair("email", email));
                params.add(new BasicNameValuePair("password", password));
                params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                BaseData data = BaseData.create(b);

                if (data == null) {
                    return null;
                }
                return data;
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_REGISTER, object, -1);
                }
            }

        }.execute();

        return result;
    }

    /**
     * Requests a password reset for email and reports API_ID_FIND_PASSWORD; like registration it
     * is signed but carries no token.
     */
    public AsyncTask findPassword(final DataListener listener, final String email) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                String url = URL_API + URL_API_FIND_PASSWORD;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("email", email));
                params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST", params, null);
                BaseData data = BaseData.create(b);

                if (data == null) {
                    return null;
                } else {
                    return data;
                }
            }

            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_FIND_PASSWORD, object, -1);
                }
            }
        }.execute();

        return result;
    }

    /**
     * Casts getUpdateContent's result for the sysmsg type; null passes through.
     */
    public NotifyRefreshListData getNotifyRefreshContent() {
        return (NotifyRefreshListData) getUpdateContent("sysmsg");
    }

    /**
     * Casts getUpdateContent's result for the updates type; null passes through.
     */
    public MessageListData getNotifyMessage() {
        return (MessageListData) getUpdateContent("updates");
    }

    /**
     * Blocking poll of the popup endpoint for one type, resuming from the dateline stored for that
     * type. On a 200 answer the new dateline is saved in Config so the next poll starts there; any
     * other answer, or a type other than sysmsg and updates, gives null.
     */
    public Object getUpdateContent(final String type) {

        Context context = CustomApplication.getInstance();

        long dateline = 0;
        switch (type) {
            case "sysmsg":
                dateline = Config.getNotifyRefreshDateline(context);
                // With nothing stored yet, sysmsg starts from the current time instead of 0;
                // updates keeps 0 and sends it as is.
                if (dateline == 0) {
                    dateline = Util.getUnixDateline();
                }
                break;
            case "updates":
                dateline = Config.getNotifyMessageDateline(context);
                break;
        }

        String url = URL_API + URL_API_POPUP;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dateline", String.valueOf(dateline)));
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        Bundle b = NetConnection.sendRequest(url, "POST", params, null);

        BaseData data = null;
        switch (type) {
            case "sysmsg":
                data = NotifyRefreshListData.create(b);
                if (data != null) {
                    if (((NotifyRefreshListData) data).getCode() == 200) {
                        // sysmsg saves getDateline() while updates saves getNewDateline(), so each
                        // type keeps its own stored position.
                        Config.saveNotifyRefreshDateline(context, ((NotifyRefreshListData) data).getDateline());
                    } else {
                        // A non-200 answer becomes null and the stored dateline stays unchanged.
                        data = null;
                    }
                }

                break;
            case "updates":
                data = MessageListData.create(b);
                if (((MessageListData) data) != null) {
                    if (((MessageListData) data).getCode() == 200) {
                        Config.saveNotifyMessageDateline(context, ((MessageListData) data).getNewDateline());
                    } else {
                        data = null;
                    }
                }
                break;
        }

        return data;
    }

    /**
     * Lists the folder that holds fullPath in the background and wraps the answer in a
     * RedirectData carrying mountId, fullPath, dir, action and obj, so the listener gets its own
     * arguments back with the answer. Reports API_ID_GET_PERMISSION_OF_LIST.
     */
    public AsyncTask getPermissionOfList(final Context context, final DataListener listener, final int mountId, final String fullPath,
                                         final int dir, final int action, final Object obj) {

        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_GET_PERMISSION_OF_LIST, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        AsyncTask result = new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void[] voids) {

                String path = "";
                // When dir is not 1 the listing is for Util.getParentPath(fullPath); when dir is 1
                // it is for fullPath itself.
                if (dir != 1) {
                    path = Util.getParentPath(fullPath);
                } else {
                    path = fullPath;
                }

                String url = URL_API + URL_API_FILE_LIST;

                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
                parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                parameters.add(new BasicNameValuePair("fullpath", path));
                parameters.add(new BasicNameValuePair("token", getToken()));
                // This listing sends size -1 from FILE_SIZE_NONE, unlike the FILE_SIZE used by the
                // other listings.
                parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE_NONE)));
                parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                Bundle b = NetConnection.sendRequest(url, "GET",
                        parameters, null);

                // RedirectData is built from whatever the Bundle holds, so the result is null only
                // when Util.checkToken rejects.
                RedirectData data = new RedirectData(b, mountId, fullPath, dir, action, obj);
                //401
                if (data.getCode() == 401) {

                    refreshToken();
                    parameters = new ArrayList<NameValuePair>();
                    parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                    parameters.add(new BasicNameValuePair("fullpath", path));
                    parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE_NONE)));
                    parameters.add(new BasicNameValuePair("token", getToken()));
                    parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                    b = NetConnection.sendRequest(url, "GET", parameters, null);

                    data = new RedirectData(b, mountId, fullPath, dir, action, obj);
                }

                if (data.getCode() == 401) {
                    if (Util.checkToken(context)) {
                        parameters = new ArrayList<NameValuePair>();
                        parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                        parameters.add(new BasicNameValuePair("fullpath", path));
                        parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE_NONE)));
                        parameters.add(new BasicNameValuePair("token", getToken()));
                        parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                        b = NetConnection.sendRequest(url, "GET", parameters, null);

                        data = new RedirectData(b, mountId, fullPath, dir, action, obj);
                    } else {
                        return null;
                    }
                }

                return data;
            }

            protected void onPostExecute(Object object) {
                // No null check and no super call: listener must be non-null.
                listener.onReceivedData(API_ID_GET_PERMISSION_OF_LIST, object, -1);
            }
        }.execute();

        return result;
    }

    /**
     * Blocking listing of one folder with size FILE_SIZE. Returns null when the first parse fails
     * or when Util.checkToken rejects after two 401 answers.
     */
    public FileListData getFileListSync(final Context context, final int mountId, final String fullPath) {

        FileListData result = null;

        String url = URL_API + URL_API_FILE_LIST;

        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
        parameters.add(new BasicNameValuePair("fullpath", fullPath));
        parameters.add(new BasicNameValuePair("token", getToken()));
        parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE)));
        parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

        Bundle b = NetConnection.sendRequest(url, "GET", parameters, null);

        FileListData data = FileListData.create(b, fullPath, mountId);
        if (data != null) {
            if (data.getCode() == 401) {
                refreshToken();

                parameters = new ArrayList<NameValuePair>();
                parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                parameters.add(new BasicNameValuePair("fullpath", fullPath));
                parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE)));
                parameters.add(new BasicNameValuePair("token", getToken()));
                parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                b = NetConnection.sendRequest(url, "GET", parameters, null);

                data = FileListData.create(b, fullPath, mountId);
            }

            if (data.getCode() == 401) {
                if (Util.checkToken(context)) {
                    parameters = new ArrayList<NameValuePair>();
                    parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                    parameters.add(new BasicNameValuePair("fullpath", fullPath));
                    parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE)));
                    parameters.add(new BasicNameValuePair("token", getToken()));
                    parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                    b = NetConnection.sendRequest(url, "GET", parameters, null);
                    data = FileListData.create(b, fullPath, mountId);
                } else {
                    return null;
                }
            }

            result = data;
        }

        return result;

    }

    /**
     * Background version of getFileListSync with the same request and retries, reporting
     * API_ID_FILE_LIST; onPostExecute calls listener without a null check, so it must be non-null.
     */
    public AsyncTask fileList(final Context context, final DataListener listener, final int mountId, final String fullPath) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_FILE_LIST, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        AsyncTask result = new AsyncTask<Void, Void, FileListData>() {

            @Override
            protected FileListData doInBackground(Void[] voids) {
                FileListData result = null;

                String url = URL_API + URL_API_FILE_LIST;

                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
                parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                parameters.add(new BasicNameValuePair("fullpath", fullPath));
                parameters.add(new BasicNameValuePair("token", getToken()));
                parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE)));
                parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                Bundle b = NetConnection.sendRequest(url, "GET", parameters, null);

                FileListData data = FileListData.create(b, fullPath, mountId);
                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        parameters = new ArrayList<NameValuePair>();
                        parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                        parameters.add(new BasicNameValuePair("fullpath", fullPath));
                        parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE)));
                        parameters.add(new BasicNameValuePair("token", getToken()));
                        parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                        b = NetConnection.sendRequest(url, "GET", parameters, null);

                        data = FileListData.create(b, fullPath, mountId);
                    }

                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            parameters = new ArrayList<NameValuePair>();
                            parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                            parameters.add(new BasicNameValuePair("fullpath", fullPath));
                            parameters.add(new BasicNameValuePair("size", String.valueOf(FILE_SIZE)));
                            parameters.add(new BasicNameValuePair("token", getToken()));
                            parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                            b = NetConnection.sendRequest(url, "GET", parameters, null);
                            data = FileListData.create(b, fullPath, mountId);
                        } else {
                            return null;
                        }
                    }

                    result = data;
                }

                return result;
            }

            protected void onPostExecute(FileListData object) {
                listener.onReceivedData(API_ID_FILE_LIST, object, -1);
            }
        }.execute();

        return result;
    }

    /**
     * Copies the |-separated fullPaths of mountId into targetFullPath on targetMountId in the
     * background and reports API_ID_FILE_BATCH_COPY with a FileData; listener must be non-null.
     */
    public AsyncTask fileBatchCopy(final Context context, final DataListener listener, final int mountId,
                                   final String fullPaths, final int targetMountId, final String targetFullPath) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_FILE_BATCH_COPY, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        AsyncTask result = new AsyncTask<Void, Void, FileData>() {

            @Override
            protected FileData doInBackground(Void[] voids) {
                FileData result = null;

                String url = URL_API + URL_API_FILE_COPY;

                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
                parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                parameters.add(new BasicNameValuePair("fullpaths", fullPaths));
                parameters.add(new BasicNameValuePair("target_mount_id", String.valueOf(targetMountId)));
                parameters.add(new BasicNameValuePair("target_fullpath", targetFullPath));
                parameters.add(new BasicNameValuePair("token", getToken()));
                parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                Bundle b = NetConnection.sendRequest(url, "POST", parameters, null);

                FileData data = FileData.create(b);
                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        parameters = new ArrayList<NameValuePair>();
                        parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                        parameters.add(new BasicNameValuePair("fullpaths", fullPaths));
                        parameters.add(new BasicNameValuePair("target_mount_id", String.valueOf(targetMountId)));
                        parameters.add(new BasicNameValuePair("target_fullpath", targetFullPath));
                        parameters.add(new BasicNameValuePair("token", getToken()));
                        parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                        b = NetConnection.sendRequest(url, "POST", parameters, null);

                        data = FileData.create(b);
                    }

                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            parameters = new ArrayList<NameValuePair>();
                            parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                            parameters.add(new BasicNameValuePair("fullpaths", fullPaths));
                            parameters.add(new BasicNameValuePair("target_mount_id", String.valueOf(targetMountId)));
                            parameters.add(new BasicNameValuePair("target_fullpath", targetFullPath));
                            parameters.add(new BasicNameValuePair("token", getToken()));
                            parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                            b = NetConnection.sendRequest(url, "POST", parameters, null);
                            data = FileData.create(b);
                        } else {
                            return null;
                        }
                    }

                    result = data;
                }

                return result;
            }

            protected void onPostExecute(FileData object) {
                listener.onReceivedData(API_ID_FILE_BATCH_COPY, object, -1);
            }
        }.execute();

        return result;
    }

    /**
     * Move counterpart of fileBatchCopy that sends the same fields to the move endpoint and
     * reports a BaseData under API_ID_FILE_BATCH_MOVE; listener must be non-null.
     */
    public AsyncTask fileBatchMove(final Context context, final DataListener listener, final int mountId,
                                   final String fullPaths, final int targetMountId, final String targetFullPath) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_FILE_BATCH_MOVE, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        AsyncTask result = new AsyncTask<Void, Void, BaseData>() {

            @Override
            protected BaseData doInBackground(Void[] voids) {
                BaseData result = null;

                String url = URL_API + URL_API_FILE_MOVE;

                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
                parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                parameters.add(new BasicNameValuePair("fullpaths", fullPaths));
                parameters.add(new BasicNameValuePair("target_mount_id", String.valueOf(targetMountId)));
                parameters.add(new BasicNameValuePair("target_fullpath", targetFullPath));
                parameters.add(new BasicNameValuePair("token", getToken()));
                parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                Bundle b = NetConnection.sendRequest(url, "POST", parameters, null);

                BaseData data = BaseData.create(b);
                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        parameters = new ArrayList<NameValuePair>();
                        parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                        parameters.add(new BasicNameValuePair("fullpaths", fullPaths));
                        parameters.add(new BasicNameValuePair("target_mount_id", String.valueOf(targetMountId)));
                        parameters.add(new BasicNameValuePair("target_fullpath", targetFullPath));
                        parameters.add(new BasicNameValuePair("token", getToken()));
                        parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                        b = NetConnection.sendRequest(url, "POST", parameters, null);

                        data = BaseData.create(b);
                    }

                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            parameters = new ArrayList<NameValuePair>();
                            parameters.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                            parameters.add(new BasicNameValuePair("fullpaths", fullPaths));
                            parameters.add(new BasicNameValuePair("target_mount_id", String.valueOf(targetMountId)));
                            parameters.add(new BasicNameValuePair("target_fullpath", targetFullPath));
                            parameters.add(new BasicNameValuePair("token", getToken()));
                            parameters.add(new BasicNameValuePair("sign", generateSignOrderByKey(parameters)));

                            b = NetConnection.sendRequest(url, "POST", parameters, null);
                            data = BaseData.create(b);
                        } else {
                            return null;
                        }
                    }

                    result = data;
                }

                return result;
            }

            protected void onPostExecute(BaseData object) {
                listener.onReceivedData(API_ID_FILE_BATCH_MOVE, object, -1);
            }
        }.execute();

        return result;
    }

    /**
     * Searches mount mountId for condition in the background. Only a non-null result reaches the
     * listener, which receives the file list itself rather than the FileListData, under
     * API_ID_FILE_SEARCH; a failed or rejected search makes no callback.
     */
    public AsyncTask fileSearch(final Context context, final DataListener listener, final String condition, final int mountId) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_FILE_SEARCH, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        AsyncTask result = new AsyncTask<String, String, FileListData>() {

            @Override
            protected FileListData doInBackground(String... param) {
                FileListData result = null;

                String url = URL_API + URL_API_FILE_SEARCH;

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("token", getToken()));
                params.add(new BasicNameValuePair("condition", condition));
                params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                Bundle b = NetConnection.sendRequest(url, "POST",
                        params, null);

                // Search results are not tied to one folder, so they are parsed with an empty path
                // and mount 0.
                FileListData data = FileListData.create(b, "", 0);
                if (data != null) {
                    if (data.getCode() == 401) {
                        refreshToken();

                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("token", getToken()));
                        params.add(new BasicNameValuePair("condition", condition));
                        params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                        b = NetConnection.sendRequest(url, "POST", params, null);

                        data = FileListData.create(b, "", 0);
                    }

                    if (data.getCode() == 401) {
                        if (Util.checkToken(context)) {
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("token", getToken()));
                            params.add(new BasicNameValuePair("condition", condition));
                            params.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(url, "POST", params, null);
                            data = FileListData.create(b, "", 0);
                        } else {
                            return null;
                        }
                    }

                    result = data;
                }

                return result;
            }

            protected void onPostExecute(FileListData object) {
                super.onPostExecute(object);

                if (object != null) {
                    listener.onReceivedData(API_ID_FILE_SEARCH, object.getFileList(), -1);
                }
            }
        }.execute();

        return result;
    }

    /**
     * Binds the device id userId for push messages and reports API_ID_GKPUSH_BIND. The whole call
     * is skipped when Config already records a bind; this method does not set that record.
     */
    public void pushGkBind(final Context context, final String userId, final int method, final DataListener listener) {
        if (!Config.getPushBindState(context)) {
            if (!Util.isNetworkAvailableEx()) {
                if (listener != null) {
                    listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
                }
                return;
            }

            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... strings) {
                    BaseData result = null;

                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("device", userId));
                    params.add(new BasicNameValuePair("method", String.valueOf(method)));
                    // type is fixed at 2 and method is sent as given; the sign is computed into a
                    // local first and appended last.
                    params.add(new BasicNameValuePair("type", "2"));
                    params.add(new BasicNameValuePair("token", getToken()));

                    String sign = generateSignOrderByKey(params);

                    params.add(new BasicNameValuePair("sign", sign));

                    Bundle b = NetConnection.sendRequest(URL_API + URL_API_PUSH_MESSAGE_GK_BIND,
                            "POST", params, null);

                    BaseData data = BaseData.create(b);
                    if (data != null) {
                        //401
                        if (data.getCode() == 401) {
                            refreshToken();

                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("device", userId));
                            params.add(new BasicNameValuePair("method", String.valueOf(method)));
                            params.add(new BasicNameValuePair("type", "2"));
                            params.add(new BasicNameValuePair("token", getToken()));
                            params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                            b = NetConnection.sendRequest(URL_API + URL_API_PUSH_MESSAGE_GK_BIND,
                                    "POST", params, null);

                            data = BaseData.create(b);
                        }
                        if (data.getCode() == 401) {
                            if (Util.checkToken(context)) {
                                params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("device", userId));
                                params.add(new BasicNameValuePair("method", String.valueOf(method)));
                                params.add(new BasicNameValuePair("type", "2"));
                                params.add(new BasicNameValuePair("token", getToken()));
                                params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));
                                b = NetConnection.sendRequest(URL_API + URL_API_PUSH_MESSAGE_GK_BIND,
                                        "POST", params, null);

                                data = BaseData.create(b);
                            } else {
                                return null;
                            }
                        }

                        result = data;
                    }

                    return result;
                }

                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (listener != null) {
                        listener.onReceivedData(API_ID_GKPUSH_BIND, result, -1);
                    }
                }
            }.execute();
        }
    }

    /**
     * Blocking chain of account info, then mounts, then enterprises, each needing a 200. Returns
     * true only when all three succeed.
     */
    public boolean getAccountMountsInfo() {
        AccountInfoData data = getAccountInfo(CustomApplication.getInstance());
        boolean result = false;
        if (data != null && data.getCode() == 200) {
            result = initMountsAndEnt();
        }

        return result;
    }

    /**
     * The mount table is filled before enterprises are fetched, so if the enterprise call fails
     * the mount table is already updated while the method returns false.
     */
    public boolean initMountsAndEnt() {
        CompareMountList mountsInfo = getMountsInfo();

        if (mountsInfo != null && mountsInfo.getCode() == 200) {
            CompareMananger.initMountsTable(mountsInfo.getList());

            EntListData entList = getEntInfo();

            if (entList != null && entList.getCode() == 200) {
                CompareMananger.initEntsTable(entList.getList());

                return true;
            }
        }

        return false;
    }

    /**
     * Toggles the lock on one file in the background and reports API_ID_LOCK with the FileData
     * attached as obj. No 401 retry is made, and a null result makes no callback.
     */
    public AsyncTask lock(final String fullPath, final int mountId, final FileData data, final DataListener listener) {

        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_LOCK, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        String url = URL_API + URL_API_LOCK;

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                BaseData baseData = null;

                if (strings.length > 0) {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("fullpath", fullPath));
                    params.add(new BasicNameValuePair("mount_id", mountId + ""));
                    // The action follows the current state: getLock() above 0, such as 1, sends
                    // unlock, while 0 or less sends lock.
                    params.add(new BasicNameValuePair("lock", data.getLock() > 0 ? "unlock" : "lock"));
                    params.add(new BasicNameValuePair("token", getToken()));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                    Bundle b = NetConnection.sendRequest(strings[0], "POST", params, null);
                    baseData = BaseData.create(b);
                    if (baseData != null)
                        baseData.setObj(data);
                }
                return baseData;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    if (object != null) {
                        listener.onReceivedData(API_ID_LOCK, object, -1);
                    }
                }
            }
        }.execute(url);

        return result;
    }

    /**
     * Asks whether content with hash already exists in mountId and reports API_ID_FILE_EXIST with
     * a RedirectData that carries dir, a null path and action 0. No retry, and no callback when
     * the task yields null.
     */
    public AsyncTask fileExist(final String hash, final int mountId, final int dir, final DataListener listener) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_FILE_EXIST, null, ERRORID_NETDISCONNECT);
            }
            return null;
        }

        String url = URL_API + URL_API_FILE_EXIST;

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                RedirectData redirectData = null;
                if (strings.length > 0) {
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("hash", hash));
                    params.add(new BasicNameValuePair("mount_id", mountId + ""));
                    params.add(new BasicNameValuePair("token", getToken()));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                    Bundle b = NetConnection.sendRequest(strings[0], "POST", params, null);
                    redirectData = new RedirectData(b, mountId, null, dir, 0, null);
                }

                return redirectData;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    if (object != null) {
                        listener.onReceivedData(API_ID_FILE_EXIST, object, -1);
                    }
                }
            }
        }.execute(url);

        return result;
    }

    /**
     * Sends hid with fullPath and mountId to the revert endpoint in the background and reports
     * API_ID_REVERT only for a non-null result; no 401 retry.
     */
    public AsyncTask revert(final String fullPath, final int mountId, final String hid, final DataListener listener) {
        if (!Util.isNetworkAvailableEx()) {

            if (listener != null) {
                listener.onReceivedData(API_ID_REVERT, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        String url = URL_API + URL_API_REVERT;

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                BaseData baseData = null;
                if (strings.length > 0) {

                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("fullpath", fullPath));
                    params.add(new BasicNameValuePair("mount_id", mountId + ""));
                    params.add(new BasicNameValuePair("hid", hid));
                    params.add(new BasicNameValuePair("token", getToken()));
                    params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

                    Bundle b = NetConnection.sendRequest(strings[0], "POST", params, null);
                    baseData = BaseData.create(b);

                }

                return baseData;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    if (object != null)
                        listener.onReceivedData(API_ID_REVERT, object, -1);
                }
            }
        }.execute(url);

        return result;
    }

    /**
     * Exchange by token: forwards with null username and password, so only exchange_token is added
     * to the request.
     */
    public AsyncTask exchangeToken(String exchangeToken, String userId, String email, String domain, String auth,
                                   final DataListener listener, final boolean isLogin, boolean isRule) {
        return exchangeToken(exchangeToken, null, null, userId, email, domain, auth, listener, isLogin, isRule);
    }

    /**
     * Exchange by username and password: forwards with a null exchange token.
     */
    public AsyncTask exchangeToken(String username, String password, String userId, String email, String domain, String auth,
                                   final DataListener listener, final boolean isLogin, boolean isRule) {
        return exchangeToken(null, username, password, userId, email, domain, auth, listener, isLogin, isRule);
    }

    /**
     * Builds and signs the exchange request on the calling thread, then posts it in the background
     * and reports API_ID_EXCHANGE_TOKEN with the server code, or -1 when nothing parsed. Returns
     * null when offline.
     */
    private AsyncTask exchangeToken(String exchangeToken, String username, String password, String userId,
                                    String email, String domain, String auth, final DataListener listener, final boolean isLogin, boolean isRule) {

        if (!Util.isNetworkAvailableEx()) {

            if (listener != null) {
                listener.onReceivedData(API_ID_EXCHANGE_TOKEN, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        String url = URL_API_EXCHANGE_TOKEN;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("grant_type", "exchange_token"));
        // exchange_token is added only when it is non-empty.
        if (!TextUtils.isEmpty(exchangeToken)) {
            params.add(new BasicNameValuePair("exchange_token", exchangeToken));
        }
        // Credentials are added only when both are non-empty; the password is sent as Base64 of
        // its bytes in the platform default charset, so abc becomes YWJj.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", Base64.encodeBytes(password.getBytes())));
        }

        // isRule picks auth_type u2, otherwise u2test.
        if (isRule) {
            params.add(new BasicNameValuePair("auth_type", "u2"));
        } else {
            params.add(new BasicNameValuePair("auth_type", "u2test"));
        }

        params.add(new BasicNameValuePair("__userId", userId));
        params.add(new BasicNameValuePair("__email", email));
        params.add(new BasicNameValuePair("domain", domain));
        params.add(new BasicNameValuePair("auth", auth));
        params.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
        // The sign is appended last and covers only the optional fields that were actually added.
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                OauthData oauthData = null;
                if (strings.length > 0) {
                    Bundle b = NetConnection.sendRequest(strings[0], "POST", params, null);
                    oauthData = OauthData.create(b);
                }
                return oauthData;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    if (object != null) {
                        OauthData data = (OauthData) object;
                        // Returned tokens become the session only when isLogin is set, and, since
                        // this sits inside the listener check, only when a listener was given.
                        if (isLogin) {
                            token = data.getToken();
                            refreshToken = data.getRefresh_token();
                            Config.saveToken(token, CustomApplication.getInstance());
                            Config.saveRefreshToken(CustomApplication.getInstance(), refreshToken);
                        }
                        listener.onReceivedData(API_ID_EXCHANGE_TOKEN, object, data.getCode());
                    } else {
                        listener.onReceivedData(API_ID_EXCHANGE_TOKEN, object, -1);
                    }
                }
            }
        }.execute(url);
        return result;
    }

    /**
     * Builds a sign-on URL from Config.URL_OSS_WEBSITE for url, n and t. When no token is held it
     * calls refreshToken() first; if there is still none it returns an empty string.
     */
    public String getSsoUrl(String url, int n, long t) {
        String mResultUrl = "";
        if (token == null) {
            refreshToken();
        }

        if (token != null) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("url", url));
            params.add(new BasicNameValuePair("n", n + ""));
            params.add(new BasicNameValuePair("t", t + ""));
            params.add(new BasicNameValuePair("token", token));

            // The sign covers url unencoded, n, t and token, while the format arguments are the
            // URL-encoded url, token, t, n and the sign; the placeholders of URL_OSS_WEBSITE must
            // follow that argument order.
            mResultUrl = String.format(Config.URL_OSS_WEBSITE, URLEncoder.encodeUTF8(url), token, t + "",
                    n, generateSignOrderByKey(params));
        }
        return mResultUrl;
    }

    /**
     * Creates a share link for a file or folder in the background and reports API_ID_FILE_LINK
     * with a ShareLinkData that also carries shareLinkAction and the FileData. An empty path
     * returns null with no callback at all.
     */
    public AsyncTask getFileLink(final DataListener listener, final int shareLinkAction, final FileData data,
                                 final String deadline, final String auth, final String password, final String scope,
                                 final String day) {
        if (!Util.isNetworkAvailableEx()) {
            if (listener != null) {
                listener.onReceivedData(API_ID_FILE_LINK, null, ERRORID_NETDISCONNECT);
            }

            return null;
        }

        String fullPath = data.getFullpath();
        if (TextUtils.isEmpty(fullPath)) {
            return null;
        }

        // One trailing slash is removed, so /docs/ is sent as /docs.
        if (fullPath.endsWith("/")) {
            fullPath = fullPath.substring(0, fullPath.length() - 1);
        }

        String url = URL_API + URL_API_FILE_LINK;

        // The request is built and signed on the calling thread and captured by the task;
        // deadline, auth, password, scope and day are all sent as given.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mount_id", data.getMountId() + ""));
        params.add(new BasicNameValuePair("fullpath", fullPath));
        params.add(new BasicNameValuePair("deadline", deadline));
        params.add(new BasicNameValuePair("auth", auth));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("scope", scope));
        params.add(new BasicNameValuePair("day", day));
        params.add(new BasicNameValuePair("token", getToken()));
        params.add(new BasicNameValuePair("sign", generateSignOrderByKey(params)));

        AsyncTask result = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                ShareLinkData shareLinkData = null;
                if (strings.length > 0) {
                    Bundle b = NetConnection.sendRequest(strings[0], "POST", params, null);

                    shareLinkData = ShareLinkData.create(b, shareLinkAction, data);
                }
                return shareLinkData;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (listener != null) {
                    listener.onReceivedData(API_ID_FILE_LINK, object, -1);
                }
            }
        }.execute(url);

        return result;
    }

    /**
     * Builds a share URL locally without a request: memberId, mountId, urlHash and an expiry form
     * a payload signed with HMAC-SHA1, and the MAC plus payload are Base64-encoded, URL-encoded
     * and placed after /file/ on Config.URL_HOST.
     */
    public String generateShareLink(int mountId, int memberId, String urlHash) {

        // Expiry is the current Unix time plus 604800 seconds, narrowed to int; at time 1000 it is
        // 605800.
        int expire = (int) Util.getUnixDateline() + 604800;
        // Fields are separated by newlines: member 7, mount 3, hash ab and expiry 605800 give 7,
        // 3, ab and 605800 on four lines.
        String string_sign = String.format("%d\n%d\n%s\n%d", memberId, mountId, urlHash, expire);

        // The MAC key is the UTF-8 URL-encoding of a constant string, taken as platform-default
        // bytes.
        String secretKey = URLEncoder.encodeUTF8("SHARE_LINK_SECRET");
        byte[] text = new byte[0];
        // If the Mac cannot be created or initialised, the exception is printed and text stays
        // empty, so the link holds the payload alone.
        try {
            SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            text = mac.doFinal(string_sign.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The newline is prepended only after the MAC is computed, so it separates the MAC from
        // the payload in the output but is not itself signed.
        string_sign = "\n" + string_sign;


        byte[] sign_bytes = string_sign.getBytes();

        // The buffer holds the MAC first, 20 bytes for HMAC-SHA1, then the newline-prefixed
        // payload.
        byte[] destination = new byte[text.length + string_sign.getBytes().length];
        System.arraycopy(text, 0, destination, 0, text.length);
        System.arraycopy(sign_bytes, 0, destination, text.length, sign_bytes.length);

        // Base64 output may contain +, / and =; it is passed through URLEncoder.encodeUTF8 before
        // it goes into the path.
        String result = Base64.encodeBytes(destination);

        // This link is built on http and Config.URL_HOST, not on URL_API.
        return String.format("%s/file/%s", "http://" + Config.URL_HOST, URLEncoder.encodeUTF8(result));
    }
}
