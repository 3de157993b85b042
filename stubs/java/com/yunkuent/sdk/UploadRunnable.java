// Stand-in for the Yunku enterprise SDK's UploadRunnable, not the library: uploads one file to the cloud API's /1/file/create_file.
package com.yunkuent.sdk;

import android.util.Base64;

import com.yunkuent.sdk.upload.UploadCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The form carries org_client_id, dateline, fullpath, sign (HMAC-SHA1 with the client secret over
 * those values sorted by name and joined by "\n", in Base64) and the file as "file". HTTP 200
 * answers {"hash": ...}; an error answers error_msg. Run it on a worker thread; the callbacks come
 * on that thread.
 */
public class UploadRunnable implements Runnable {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String apiUrl;
    private final String orgClientId;
    private final String orgClientSecret;
    private final String fullpath;
    private final String localPath;
    private final UploadCallBack callBack;

    public UploadRunnable(String apiUrl, String orgClientId, String orgClientSecret, String fullpath, String localPath, UploadCallBack callBack) {
        this.apiUrl = apiUrl;
        this.orgClientId = orgClientId;
        this.orgClientSecret = orgClientSecret;
        this.fullpath = fullpath;
        this.localPath = localPath;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        final long id = Thread.currentThread().getId();
        final File file = new File(localPath);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("org_client_id", orgClientId);
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("fullpath", fullpath);
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.addFormDataPart(e.getKey(), e.getValue());
        }
        form.addFormDataPart("sign", sign(params.values()));
        form.addFormDataPart("file", file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long done = 0;
                try (Source source = Okio.source(file)) {
                    for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                        sink.flush();
                        done += n;
                        callBack.onProgress(id, (float) done / Math.max(1, file.length()));
                    }
                }
            }
        });
        try (Response response = CLIENT.newCall(new Request.Builder().url(apiUrl + "/1/file/create_file").post(form.build()).build()).execute()) {
            JSONObject body = new JSONObject(response.body().string());
            if (response.code() == 200) {
                callBack.onSuccess(id, body.optString("hash"));
            } else {
                callBack.onFail(id, body.optString("error_msg", "HTTP " + response.code()));
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            callBack.onFail(id, String.valueOf(e.getMessage()));
        }
    }

    private String sign(Iterable<String> values) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(orgClientSecret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(String.join("\n", values).getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
