// Stand-in for xUtils 2's HttpUtils, not the library: downloads hand on to OkHttp.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * In this stub download returns nothing, unlike xUtils 2, whose download returns an
     * HttpHandler that can cancel the transfer, so onCancelled is never called here.
     */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, false, callBack);
    }

    /**
     * Saves the body of url to target. A partial download is not resumed and the name is kept as
     * given, so autoResume and autoRename have no effect here.
     */
    public void download(String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        callBack.onStart();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(e.getMessage(), e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new HttpException(response.code() + " " + response.message(), null));
                        return;
                    }
                    final File file = new File(target);
                    final long total = response.body().contentLength();
                    long current = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            final long done = current;
                            // In this stub progress is posted after every read, while xUtils
                            // spaces its onLoading calls by the callback's rate.
                            MAIN.post(() -> callBack.onLoading(total, done, false));
                        }
                    }
                    MAIN.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
                } catch (IOException e) {
                    fail(callBack, new HttpException(e.getMessage(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final RequestCallBack<File> callBack, final HttpException e) {
        MAIN.post(() -> callBack.onFailure(e, e.getMessage()));
    }
}
