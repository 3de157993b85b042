/*
 * Wraps a file-storage web API for the app behind one shared instance: it builds parameter lists,
 * signs them, sends them through NetConnection.sendRequest and turns the returned Bundle into data
 * objects such as FileData, FileUrlData and FileOperationData. Each request carries a token from
 * getToken and a sign made by generateSignOrderByKey over the pairs added before it. Most calls
 * that get a 401 run refreshToken and resend with the new token, and some then require
 * Util.checkToken before one last attempt. Asynchronous variants run the same work in an AsyncTask
 * and report through DownloadListener, DataListener or CallBack, while synchronous ones block the
 * caller for the request. The access token, refresh token and account data are cached in the
 * instance and the tokens are persisted through Config.
 */
package com.velvovik.library;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.library.callback.CallBack;
import com.velvovik.library.data.AccountInfoData;
import com.velvovik.library.data.CompareListData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileOperationData;
import com.velvovik.library.data.FileUrlData;
import com.velvovik.library.data.OauthData;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilOffline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Not final and built through a protected constructor, so a subclass can extend the request
 * methods and reach the protected URL_API, token and account fields.
 */
public class HttpEngine{
    private static final String LOG_TAG = "HttpEngine";

    public static final int API_ID_VERSION = 0;
    /**
     * Given to listeners when Util.isNetworkAvailableEx reports no network; once a request has
     * actually run, the async paths report -1 instead.
     */
    public static final int ERRORID_NETDISCONNECT = 1;
    public static final int ERRORID_CHAT_SERVICE_NOT_LOGIN = 2;
    /**
     * Passed as apiId by getUrlByFileHash and getFileInfo so one DataListener can tell their
     * replies apart.
     */
    public static final int API_ID_GET_URL_BY_HASH = 49;
    public static final int API_ID_GET_FILE_INFO = 50;

    /**
     * Created by getInstance, replaceable through setInstance and cleared by releaseEngine; token
     * state lives in the instance, so replacing it drops the in-memory tokens.
     */
    private static HttpEngine mInstance;

    /**
     * URL_OAUTH is built from this once when the class loads, so assigning URL_API later does not
     * change URL_OAUTH.
     */
    protected static String URL_API = Config.URL_API_HOST;
    protected static String URL_OAUTH=URL_API+"/oauth2/token2";

    /**
     * Each request method appends one of these paths to URL_API.
     */
    private static final String URL_API_OPEN = "/2/file/open";
    private static final String URL_API_GET_FILE_INFO = "/2/file/info";
    private static final String URL_API_COMPARE = "/1/file/compare";
    protected static final String URL_API_DELETE = "/1/file/del";
    private static final String URL_API_CREATE_FOLDER = "/2/file/create_folder";
    private static final String URL_API_CREATE_FILE = "/2/file/create_file";
    private static final String URL_API_GET_URL_BY_FILEHASH = "/1/file/get_url_by_filehash";

    /**
     * token is sent with every request, refreshToken is exchanged for a new pair in
     * refreshToken(), and preToken keeps the access token replaced by the last successful refresh.
     */
    protected String token,refreshToken,preToken,mChatToken;

    /**
     * Non-null while a download runs; downloadFileAsync starts nothing while it is set, and
     * onPostExecute clears it.
     */
    private AsyncTask mDownloadTask;
    /**
     * Loaded lazily by getAccountInfoData from UtilOffline and kept for later calls.
     */
    protected AccountInfoData mAccountInfoData;

    /**
     * Protected so a subclass can be installed through setInstance while other code goes through
     * getInstance.
     */
    protected HttpEngine() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances; a new one is built
     * on the first call and on the first call after releaseEngine.
     */
    public static synchronized HttpEngine getInstance() {
        if (mInstance == null) {
            mInstance = new HttpEngine();
            DebugFlag.logInfo(LOG_TAG, "muti single instance");
        }
        return mInstance;
    }

    /**
     * Not synchronized with getInstance; every later getInstance returns the engine passed here.
     */
    public static void setInstance(HttpEngine engine) {
        DebugFlag.logInfo(LOG_TAG, "setInstance");
        mInstance = engine;
    }

    /**
     * Tries the cached token, then the one saved by Config, and only when both are empty runs
     * refreshToken, which sends a network request, so a first call on a fresh instance can block.
     * If the refresh fails the returned value is still null or empty.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = Config.getToken(CustomApplication.getInstance());
            if (TextUtils.isEmpty(token)) {
                refreshToken();
            }
        }
        return token;
    }

    /**
     * Synchronized so concurrent first calls load the offline user info once; a null result is not
     * cached, so each later call tries again.
     */
    public synchronized AccountInfoData getAccountInfoData() {
        if(mAccountInfoData == null){
            mAccountInfoData = UtilOffline.getUserInfoData();
        }
        return mAccountInfoData;
    }

    /**
     * Returns 0 when no account info is available.
     */
    public int getMemberId(){
        mAccountInfoData = getAccountInfoData();

        if(mAccountInfoData != null){
            return mAccountInfoData.getMemberId();
        }else{
            return 0;
        }
    }

    /**
     * Returns an empty string rather than null when no account info is available.
     */
    public String getMemberName(){
        mAccountInfoData = getAccountInfoData();

        if(mAccountInfoData != null){
            return mAccountInfoData.getMemberName();
        }else{
            return "";
        }
    }

    /**
     * Encodes each path segment on its own so the slashes survive, and the split limit of -1 keeps
     * trailing empty segments. For "a/b/" the parts are "a", "b" and "", giving "/" + encoded "a"
     * + "/" + encoded "b" + "/", which is "/a/b/" when the letters need no escaping. Every
     * segment, empty or not, adds exactly one leading slash.
     */
    protected String decodeRequestUri(String request_uri) {
        String[] arr_uri = request_uri.split("/", -1);

        String uri = "";

        for (String temp : arr_uri) {
            if (temp.length() > 0) {
                uri += "/" + URLEncoder.encodeUTF8(temp);
            } else {
                uri += "/";
            }
        }

        return uri;
    }

    /**
     * Signs with Config.CLIENT_SECRET and URL-encodes the digest, the form every request in this
     * class puts in its sign parameter.
     */
    protected String generateSignOrderByKey(ArrayList<NameValuePair> nameValuePairs) {
        return generateSignOrderByKey(nameValuePairs, Config.CLIENT_SECRET, true);
    }

    /**
     * Orders pairs by name only; Collections.sort is stable, so pairs sharing a name keep their
     * insertion order.
     */
    private Comparator<NameValuePair> comparator = new Comparator<NameValuePair>() {
        @Override
        public int compare(NameValuePair d1, NameValuePair d2) {
            return d1.getName().compareTo(d2.getName());
        }
    };

    /**
     * Sorts the caller's list in place by name, joins the values with newlines and takes the
     * HMAC-SHA1 of that text keyed with clientSecret through Util.getHmacSha1. For token=t,
     * mount_id=5, fullpath=p, hid=h the order becomes fullpath, hid, mount_id, token and the
     * signed text is "p\nh\n5\nt". Names are not in the signed text, only their order. An empty
     * list signs the empty string. Because the list is reordered, a sign pair appended afterwards
     * lands at the end and is not itself signed.
     */
    public String generateSignOrderByKey(ArrayList<NameValuePair> nameValuePairs, String clientSecret, boolean needEncode) {
        Collections.sort(nameValuePairs, comparator);

        int arrLen = nameValuePairs.size();

        String string_to_sign = "";

        // The loop stops one short so the last value is added without a newline after it.
        if (arrLen > 0) {
            for (int i = 0; i < arrLen - 1; i++) {
                string_to_sign += nameValuePairs.get(i).getValue() + "\n";
            }
            string_to_sign += nameValuePairs.get(arrLen - 1).getValue();
        }

        // With needEncode false the digest is returned exactly as Util.getHmacSha1 produced it.
        return needEncode?URLEncoder.encodeUTF8(Util.getHmacSha1(string_to_sign, clientSecret)):(Util.getHmacSha1(string_to_sign, clientSecret));
    }

    /**
     * Downloads remoteLocation to localFilePath in the background. With no network the listener
     * hears failure with ERRORID_NETDISCONNECT at once; while an earlier download is still
     * running, the call returns without doing anything and the listener is never called. filesize
     * is only used to turn bytes read into a percentage.
     */
    public void downloadFileAsync(final String remoteLocation,
                                  final String localFilePath,
                                  final DownloadListener listener, final long filesize) {
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onFileDownload(false, ERRORID_NETDISCONNECT);
            }
            return;
        } else if (mDownloadTask == null) {
            mDownloadTask = new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... params) {
                    File outputFile = new File(localFilePath);

                    // Creates missing parent folders, then deletes any old file so the download
                    // starts from a new empty file.
                    if (!outputFile.getParentFile().exists()) {
                        outputFile.getParentFile().mkdirs();
                    }

                    if (outputFile.exists()) {
                        outputFile.delete();
                    }

                    // Only a createNewFile failure ends the task here, returning false before any
                    // request is sent.
                    if (!outputFile.exists()) {
                        try {
                            outputFile.createNewFile();
                        } catch (IOException e) {
                            DebugFlag.logNet(LOG_TAG, "download(): Exception is: " + e.toString());
                            return false;
                        }
                    }

                    boolean result = false;
                    final HttpParams httpParams = new BasicHttpParams();

                    // Both the connect timeout and the socket read timeout are 3000 ms, so a
                    // three-second stall between reads fails the download.
                    HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                    HttpConnectionParams.setSoTimeout(httpParams, 3000);

                    final HttpClient httpClient = new DefaultHttpClient(httpParams);
                    final HttpGet method = new HttpGet(remoteLocation);
                    HttpResponse response;
                    InputStream is = null;
                    FileOutputStream outputStream = null;

                    try {
                        response = httpClient.execute(method);

                        int statusCode = response.getStatusLine().getStatusCode();

                        // Any status other than 200 removes the empty file and reports failure.
                        if (statusCode != HttpStatus.SC_OK) {
                            outputFile.delete();
                            return false;
                        }

                        HttpEntity entity = response.getEntity();

                        if (null != entity) {
                            is = entity.getContent();

                            byte[] buf = new byte[2048];
                            int len = 0;
                            long count = 0;
                            // count is still 0 here, so this first report is 0 percent.
                            if (null != listener) {
                                listener.onProgress((int) ((count / filesize)));
                            }

                            outputStream = new FileOutputStream(localFilePath);

                            // Progress is count*100/filesize in integer math, multiplied first so
                            // the fraction is not lost: after 4096 of 8192 bytes it reports 50.
                            // These calls run on the background thread, not through
                            // publishProgress.
                            while ((len = is.read(buf)) > 0) {
                                count += len;
                                outputStream.write(buf, 0, len);
                                if (null != listener) {
                                    listener.onProgress((int) (((count * 100) / filesize)));
                                }
                            }

                            // Success means the stream ended; the bytes read are not compared with
                            // filesize.
                            result = true;
                        } else {
                            outputFile.delete();
                        }
                    } catch (Exception e) {
                        // Any failure during the request or the copy deletes the partial file and
                        // leaves result false.
                        DebugFlag.logNet(LOG_TAG, "download(): Exception is: " + e.toString());
                        outputFile.delete();
                    } finally {
                        if (null != is) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                DebugFlag.logNet(LOG_TAG, "download(): Exception is: " + e.toString());
                            }
                        }

                        if (null != outputStream) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                DebugFlag.logNet(LOG_TAG, "download(): Exception is: " + e.toString());
                            }
                        }

                        // Each download builds its own client, so shutting down its connection
                        // manager frees only this download's connections.
                        httpClient.getConnectionManager().shutdown();
                    }

                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);

                    if (null != listener) {
                        listener.onFileDownload(result, -1);
                    }

                    mDownloadTask = null;
                }
            }.execute("");
        }
    }

    /**
     * Only records the upload with NetManager.addUploadInfo using the application context; no
     * request is sent from here.
     */
    public void uploadFile(int mountId, String fullPath, Uri uri, long filesize, int version, String filehash, long create_dateline) {
        NetManager.addUploadInfo(CustomApplication.getInstance(), uri, mountId, fullPath, filesize, version, filehash, create_dateline);
    }

    /**
     * Starts preparing an upload of uri to fullPath on mountId and returns true as soon as the
     * task is started, before knowing whether it worked; returns false and starts nothing when
     * mountId is not positive. The outcome comes later on the UI thread: callBack.call on success,
     * a toast otherwise.
     */
    public boolean uploadShareFile(final String fullPath, final Uri uri, final Context context, final int mountId, final CallBack callBack, final boolean isOverwrite) {
        DebugFlag.logUI(LOG_TAG,"uploadShareFile()");

        if (mountId>0){
            new AsyncTask<Void, Void, Boolean>(){
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Passes the current Unix time from Util.getUnixDateline along with
                    // isOverwrite.
                    return FileDataBaseManager.getInstance().preUploadFile(context, uri, mountId, fullPath, false, Util.getUnixDateline(), isOverwrite);
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    if(success) {
                        callBack.call();
                    } else {
                        UtilDialog.showNormalToast(R.string.upload_avartar_select_crop_tools);
                     }
                }
            }.execute();

            // Runs right after the task is queued, not after it finishes.
            DebugFlag.logUI(LOG_TAG, "uploadShareFile(): uri is: " + uri.toString());

            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches file info in the background and calls the listener on the UI thread with
     * API_ID_GET_FILE_INFO and errorId -1; a FileData carrying an error code other than 401 is
     * passed on unchanged.
     */
    public void getFileInfo(final String fullPath, final int mountId, final String hid, final DataListener listener, final Context context) {
        new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                FileData result = getFileInfoSync(fullPath, mountId,hid);
                if(null != result) {
                    // A first 401 is retried after a token refresh. A second 401 must pass
                    // Util.checkToken before the last attempt. The listener receives null when
                    // there was no network or checkToken failed.
                    if (result.getCode() == 401) {
                        refreshToken();
                        result = getFileInfoSync(fullPath, mountId,hid);
                        if (null == result) {
                            return null;
                        }
                    }

                    if (result.getCode() == 401) {
                        if (!Util.checkToken(context)) {
                            return null;
                        }
                        // The result of this third attempt is returned as is, even if it is null
                        // or still 401.
                        result = getFileInfoSync(fullPath, mountId,hid);
                    }
                } else {
                    return null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object obj) {
                super.onPostExecute(obj);
                if (null != listener) {
                    listener.onReceivedData(API_ID_GET_FILE_INFO, obj, -1);
                }
            }
        }.execute("");
    }

    /**
     * Blocking lookup of download URLs for a path. Returns null when there is no network, the
     * server's urls on code 200, and an empty array on any other code, so callers must handle both
     * null and empty. A 401 gets one retry after refreshToken.
     */
    public String[] getDownloadFileUrlByPath(int mountId, String fullPath,String hid) {
        String[] urls = null;
        if (!Util.isNetworkAvailableEx()) {
        } else {
            String strUrlTemp = URL_API + URL_API_OPEN;

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("token", getToken()));
            nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
            nameValuePairs.add(new BasicNameValuePair("fullpath", fullPath));
            nameValuePairs.add(new BasicNameValuePair("hid", hid));
            // sign must be added last, because generateSignOrderByKey sorts and signs only the
            // pairs already in the list.
            nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));

            Bundle result = NetConnection.sendRequest(strUrlTemp, "GET", nameValuePairs, null);
            FileUrlData fileUrlData = new FileUrlData(result);

            if (fileUrlData.getCode() == 401) {
                refreshToken();
                // A fresh list is needed because the old one was sorted and holds the old token
                // and sign, so the retry sends and signs the new token.
                nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("token", getToken()));
                nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                nameValuePairs.add(new BasicNameValuePair("fullpath", fullPath));
                nameValuePairs.add(new BasicNameValuePair("hid",hid));
                nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));
                result = NetConnection.sendRequest(strUrlTemp, "GET", nameValuePairs, null);
                fileUrlData = new FileUrlData(result);
            }

            if (fileUrlData.getCode() == 200) {
                urls = fileUrlData.getUrls();
            } else {
                urls = new String[]{};
            }
        }

        return urls;
    }

    /**
     * Returns the started AsyncTask so the caller can cancel it, or null when offline, in which
     * case the listener has already been called on the calling thread with apiId 0 and
     * ERRORID_NETDISCONNECT.
     */
    public AsyncTask getUrlByFileHash(final int mountId, final String fileHash, final String net, final DataListener listener, final Context context) {
        AsyncTask asyncTask = null;
        if (!Util.isNetworkAvailableEx()) {
            if (null != listener) {
                listener.onReceivedData(0, null, ERRORID_NETDISCONNECT);
            }
        } else {
            asyncTask = new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... params) {
                    // Stays null only when the final token check fails; otherwise the listener
                    // gets the last FileUrlData whatever its code.
                    FileUrlData fileUrl = null;

                    String strUrlTemp = URL_API + URL_API_GET_URL_BY_FILEHASH;

                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("token", getToken()));
                    nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                    nameValuePairs.add(new BasicNameValuePair("filehash", fileHash));
                    // net is sent and signed as given; its value is not checked here.
                    nameValuePairs.add(new BasicNameValuePair("net",net));
                    nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));

                    Bundle result = NetConnection.sendRequest(strUrlTemp, "GET", nameValuePairs, null);
                    FileUrlData fileUrlData = new FileUrlData(result);

                    if (fileUrlData.getCode() == 401) {
                        refreshToken();
                        nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("token", getToken()));
                        nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                        nameValuePairs.add(new BasicNameValuePair("filehash", fileHash));
                        nameValuePairs.add(new BasicNameValuePair("net",net));
                        nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));
                        result = NetConnection.sendRequest(strUrlTemp, "GET", nameValuePairs, null);
                        fileUrlData = new FileUrlData(result);
                    }

                    // Still 401 after a refresh: Util.checkToken must pass before one last try,
                    // and if it fails the task yields null.
                    if (fileUrlData.getCode() == 401) {
                        if (!Util.checkToken(context)) {
                            return fileUrl;
                        }
                        nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("token", getToken()));
                        nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                        nameValuePairs.add(new BasicNameValuePair("filehash", fileHash));
                        nameValuePairs.add(new BasicNameValuePair("net",net));
                        nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));
                        result = NetConnection.sendRequest(strUrlTemp, "GET", nameValuePairs, null);
                        fileUrlData = new FileUrlData(result);
                    }

                    fileUrl = fileUrlData;

                    return fileUrl;
                }

                @Override
                protected void onPostExecute(Object data) {
                    super.onPostExecute(data);

                    if (null != listener) {
                        listener.onReceivedData(API_ID_GET_URL_BY_HASH, data, -1);
                    }
                }
            }.execute("");
        }

        return asyncTask;
    }

    /**
     * Blocking single request with no 401 retry; returns null when offline, otherwise whatever
     * FileData.create makes of the Bundle. String.valueOf turns a null fullPath or hid into the
     * text "null", which is then sent and signed.
     */
    public FileData getFileInfoSync(String fullPath, int mountId, String hid) {
        FileData fileData = null;
        if (!Util.isNetworkAvailableEx()) {

        } else {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
            nameValuePairs.add(new BasicNameValuePair("fullpath", String.valueOf(fullPath)));
            nameValuePairs.add(new BasicNameValuePair("hid", String.valueOf(hid)));
            // The token comes after the path fields here, but the order of adding does not change
            // the sign because signing sorts by name.
            nameValuePairs.add(new BasicNameValuePair("token", getToken()));
            nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));

            String strUrlTemp = URL_API + URL_API_GET_FILE_INFO;

            Bundle result = NetConnection.sendRequest(strUrlTemp, "GET", nameValuePairs, null);
            fileData = FileData.create(result);

        }

        return fileData;
    }

    /**
     * Registers a file or folder on the server. A fullpath ending in "/" is a folder and goes to
     * create_folder without hash and size; anything else goes to create_file. Returns null when
     * offline, when FileOperationData.create gives null, or when the final token check fails. A
     * 401 is retried once after refreshToken and again only if Util.checkToken passes.
     */
    public FileOperationData addFile(int mountId, String fullpath, String filehash, long filesize, Context context, long create_dateline) {
        if (!Util.isNetworkAvailableEx()) {
            return null;
        } else {
            boolean isDir = fullpath.endsWith("/");

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
            nameValuePairs.add(new BasicNameValuePair("fullpath", fullpath));
            // Build.BRAND, the device brand, is sent as machine and is among the signed fields.
            nameValuePairs.add(new BasicNameValuePair("machine", android.os.Build.BRAND));
            nameValuePairs.add(new BasicNameValuePair("token", getToken()));

            // A create_dateline of 0 means none, so the field is neither sent nor signed.
            if(create_dateline != 0) {
                nameValuePairs.add(new BasicNameValuePair("create_dateline", String.valueOf(create_dateline)));
            }
            
            nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));

            // filehash and filesize are appended after sign is computed, so they are sent but not
            // covered by the signature; each retry below repeats this order.
            if (!isDir) {
                nameValuePairs.add(new BasicNameValuePair("filehash", filehash));
                nameValuePairs.add(new BasicNameValuePair("filesize", String.valueOf(filesize)));
            }

            // For example "docs/" selects URL_API_CREATE_FOLDER and "docs/a.txt" selects
            // URL_API_CREATE_FILE.
            String strUrlTemp = URL_API + (isDir ? URL_API_CREATE_FOLDER : URL_API_CREATE_FILE);

            Bundle result = NetConnection.sendRequest(strUrlTemp, "POST", nameValuePairs, null);
            FileOperationData fileOperationData = FileOperationData.create(result,mountId,fullpath);
            if (null == fileOperationData) {
                return fileOperationData;
            } else {
                if (fileOperationData.getCode() == 401) {
                    refreshToken();

                    nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                    nameValuePairs.add(new BasicNameValuePair("fullpath", fullpath));
                    nameValuePairs.add(new BasicNameValuePair("machine", android.os.Build.BRAND));
                    nameValuePairs.add(new BasicNameValuePair("token", getToken()));
                    if(create_dateline != 0) {
                        nameValuePairs.add(new BasicNameValuePair("create_dateline", String.valueOf(create_dateline)));
                    }
                    nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));

                    if (!isDir) {
                        nameValuePairs.add(new BasicNameValuePair("filehash", filehash));
                        nameValuePairs.add(new BasicNameValuePair("filesize", String.valueOf(filesize)));
                    }

                    result = NetConnection.sendRequest(strUrlTemp, "POST", nameValuePairs, null);
                    fileOperationData = FileOperationData.create(result,mountId,fullpath);
                }

                // The null check is needed here because the retry above may have produced null.
                if (null != fileOperationData && fileOperationData.getCode() == 401) {
                    if (!Util.checkToken(context)) {
                        return null;
                    }
                    nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
                    nameValuePairs.add(new BasicNameValuePair("fullpath", fullpath));
                    nameValuePairs.add(new BasicNameValuePair("machine", android.os.Build.BRAND));
                    nameValuePairs.add(new BasicNameValuePair("token", getToken()));
                    if(create_dateline != 0) {
                        nameValuePairs.add(new BasicNameValuePair("create_dateline", String.valueOf(create_dateline)));
                    }
                    nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));
                    if (!isDir) {
                        nameValuePairs.add(new BasicNameValuePair("filehash", filehash));
                        nameValuePairs.add(new BasicNameValuePair("filesize", String.valueOf(filesize)));
                    }
                    result = NetConnection.sendRequest(strUrlTemp, "POST", nameValuePairs, null);
                    fileOperationData = FileOperationData.create(result,mountId,fullpath);
                }
            }

            return fileOperationData;
        }
    }

    /**
     * Blocking fetch of the change list for fullPath since version and dateline, with no network
     * check and no 401 retry. init is passed as given; a size of 0 becomes 1000 and any other
     * value is sent unchanged. The Bundle and fullPath go to CompareListData.create.
     */
    public CompareListData compareSync(String fullPath, int mountId, int version, long dateline,int init,int size) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("mount_id", String.valueOf(mountId)));
        nameValuePairs.add(new BasicNameValuePair("version", String.valueOf(version)));
        nameValuePairs.add(new BasicNameValuePair("dateline", String.valueOf(dateline)));
        nameValuePairs.add(new BasicNameValuePair("fullpath", String.valueOf(fullPath)));
        nameValuePairs.add(new BasicNameValuePair("init", String.valueOf(init)));
        nameValuePairs.add(new BasicNameValuePair("size", String.valueOf(size==0?1000:size)));
        nameValuePairs.add(new BasicNameValuePair("token", getToken()));
        nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));

        String strUrlTemp = URL_API + URL_API_COMPARE;

        Bundle result = NetConnection.sendRequest(strUrlTemp, "GET", nameValuePairs, null);
        return CompareListData.create(result, fullPath);
    }

    /**
     * Exchanges the refresh token for a new pair at URL_OAUTH and returns whether that worked.
     * With no refresh token in memory or in Config it sends nothing and returns the result of
     * Util.checkToken instead. It is not synchronized, so concurrent callers can each send a
     * refresh.
     */
    public boolean refreshToken(){
        if(refreshToken==null){
              String string=Config.getRefreshToken(CustomApplication.getInstance());
            if(string==null) return Util.checkToken(CustomApplication.getInstance());
            else refreshToken=string;
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("grant_type", "refresh_token"));
        nameValuePairs.add(new BasicNameValuePair("refresh_token", refreshToken));
        nameValuePairs.add(new BasicNameValuePair("info", Util.osInfo()));
        nameValuePairs.add(new BasicNameValuePair("device", Util.deviceUniqueId()));
        nameValuePairs.add(new BasicNameValuePair("client_id", Config.CLIENT_ID));
        nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));

        // Unlike other requests this one carries no access token; client_id and sign are sent with
        // the refresh token instead.
        Bundle result= NetConnection.sendRequest(URL_OAUTH, "POST", nameValuePairs, null);

        OauthData data=OauthData.create(result);

        if(null!=data){
            if(data.getCode()==200){
                // preToken keeps the token being replaced, and both new values are saved through
                // Config so they outlive this instance.
                this.preToken=this.token;
                this.token=data.getToken();
                this.refreshToken=data.getRefresh_token();
                DebugFlag.logBugTracer("token refreshed");
                Config.saveToken(this.token, CustomApplication.getInstance());
                Config.saveRefreshToken(CustomApplication.getInstance(), this.refreshToken);
                return true;
            }else{
                // These four error codes show the server's message and log the user out; any other
                // error only logs and returns false.
                if(data.getError().equals("invalid_client")||
                        data.getError().equals("invalid_grant")||
                        data.getError().equals("unauthorized_client")||
                        data.getError().equals("access_denied")){
                    UtilDialog.showCrossThreadToast(data.getErrorDesc());
                    Util.logOut(CustomApplication.getInstance(),false);
                }
                DebugFlag.logInfo(LOG_TAG, "token refresh failed");
            }
        }
        return false;
    }

    /**
     * Blocking delete with no network check and no 401 retry; the caller gets whatever
     * FileOperationData.create returns, which may carry an error code.
     */
    public FileOperationData deleteFileSync(int mountId, String fullpath){
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("token", getToken()));
        nameValuePairs.add(new BasicNameValuePair("fullpath", fullpath));
        nameValuePairs.add(new BasicNameValuePair("mount_id", ""+mountId));
        nameValuePairs.add(new BasicNameValuePair("sign", generateSignOrderByKey(nameValuePairs)));

        String strUrlTemp= URL_API+URL_API_DELETE;
        Bundle result = NetConnection.sendRequest(strUrlTemp, "POST", nameValuePairs, null);

        FileOperationData data=FileOperationData.create(result,mountId,fullpath);

        return data;
    }

    /**
     * Drops the shared instance so the next getInstance builds a fresh one with no cached token or
     * account data; a reference already held elsewhere keeps working.
     */
    public static void releaseEngine() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * Callbacks for downloadFileAsync: onFileDownload runs on the UI thread with errorId -1 after
     * a task, or on the calling thread with ERRORID_NETDISCONNECT when offline; onProgress runs on
     * the download thread with a percentage.
     */
    public interface DownloadListener {
        void onFileDownload(boolean success, int errorId);

        void onProgress(int process);
    }

    /**
     * Callback for the async requests: apiId tells which call answered, 0 in the offline case of
     * getUrlByFileHash, and errorId is -1 or ERRORID_NETDISCONNECT.
     */
    public interface DataListener {
        void onReceivedData(int apiId, Object obj, int errorId);
    }
}
