/*
 * Fetches one file's information from the library API with a signed POST, runs the request in an
 * AsyncTask and reports to a FileInfoListener. getInstance gives the one shared manager, and
 * getFileInfoAsync checks the network, builds and signs the parameters off the main thread, and
 * parses the reply into FileData. The listener learns the outcome on the main thread, in a fixed
 * order of calls.
 */
package com.velvovik.yunkuandroidsdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.R;
import com.velvovik.library.net.NetConnection;
import com.velvovik.library.util.Util;
import com.velvovik.yunkuandroidsdk.data.FileData;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Calls of the school library with the enterprise key: dateline, fullpath and org_client_id,
 * signed with the enterprise secret (HMAC-SHA1 over the values sorted by name).
 */
public class FileDataManager {
    private static final String URL_FILE_INFO = "/1/file/info";

    private static FileDataManager sInstance;

    public interface FileInfoListener {
        void onReceiveData(Object data);

        void onReceiveHttpResponse(int code);

        void onError(String errorMsg);

        void onHookError(HookCallback.HookType hookType);

        void onNetUnable();
    }

    /**
     * synchronized so two threads calling it first cannot each create an instance.
     */
    public static synchronized FileDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileDataManager();
        }
        return sInstance;
    }

    /** The FileData of fullpath reaches onReceiveData; the listener is called on the main thread. */
    public void getFileInfoAsync(final String fullPath, final FileInfoListener listener) {
        // Without a network, onNetUnable is called at once on the caller's thread and no task
        // starts.
        if (!Util.isNetworkAvailableEx()) {
            listener.onNetUnable();
            return;
        }
        // An AsyncTask must be created and executed from the main thread.
        new AsyncTask<Void, Void, FileData>() {
            @Override
            protected FileData doInBackground(Void... params) {
                ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new BasicNameValuePair("dateline", String.valueOf(Util.getUnixDateline())));
                pairs.add(new BasicNameValuePair("fullpath", fullPath));
                pairs.add(new BasicNameValuePair("org_client_id", Config.ORG_CLIENT_ID));
                // The sign is computed from the three pairs already in the list and then added as
                // the fourth, so it never signs itself.
                pairs.add(new BasicNameValuePair("sign",
                        HttpEngine.getInstance().generateSignOrderByKey(pairs, Config.ORG_CLIENT_SECRET, false)));
                Bundle bundle = NetConnection.sendRequest(Config.URL_API_HOST + URL_FILE_INFO, "POST", pairs, null);
                return FileData.create(bundle);
            }

            @Override
            protected void onPostExecute(FileData data) {
                // A null FileData means no parsable reply; the listener then gets only onError
                // with the connection-failed text.
                if (data == null) {
                    listener.onError(CustomApplication.getInstance().getString(R.string.tip_connect_server_failed));
                    return;
                }
                // The code is always reported first; a 200 then gives onReceiveData, and any other
                // code gives onError with the server's message.
                listener.onReceiveHttpResponse(data.getCode());
                if (data.getCode() == 200) {
                    listener.onReceiveData(data);
                } else {
                    listener.onError(data.getErrorMsg());
                }
            }
        }.execute();
    }
}
