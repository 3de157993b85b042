/*
 * Sends POST requests through Retrofit and reports each outcome to an IDataCallBack, optionally
 * with a shared loading dialog and a SwipeRefreshLayout to stop. Each public entry first runs
 * netError and returns if that call has already reported a missing network; otherwise the request
 * is enqueued. A non-200 code or a transport failure reaches onServerDataErrorCallBack with a
 * toast, status -1 on a non-heartbeat URL opens LoginActivity, and any other status is parsed by
 * JsonUtil and passed to onServerDataCallBack. Only the Wait variants show the static
 * loadingDialog, yet every completion path dismisses whatever dialog it holds at that moment.
 */
package com.bralarex.vps.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.bralarex.vps.R;
import com.bralarex.vps.activity.LoginActivity;
import com.bralarex.vps.utils.DBCacheUtil;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.yunpan.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpUtil {

    /**
     * These timeouts go to RetrofitManager.getInstance. The form-post overloads default to
     * TIMEOUT_10 and the file overloads to TIMEOUT_30; TIMEOUT_60 is never a default here, so it
     * applies only when a caller passes it.
     */
    public static final int TIMEOUT_30 = 30 ;
    public static final int TIMEOUT_10 = 10 ;
    public static final int TIMEOUT_60 = 60;
    private static String baseUrl = Constant.BASE_URL ;    //不变的url头
    /**
     * One dialog is shared by all requests. The callbacks read this field when they run, not when
     * the request started, so a finishing post or postfile can dismiss a dialog that another
     * request's postWait opened.
     */
    private static LoadingDialog loadingDialog ;

    /**
     * Form post without a dialog, using TIMEOUT_10.
     */
    public static void post(final Context context, final SwipeRefreshLayout pullLayout, final String requestUrl, final Map<String, String> map, final IDataCallBack iDataCallBack) {

        post(context,pullLayout,requestUrl,map,iDataCallBack,TIMEOUT_10);
    }

    /**
     * Posts the map as form fields with no loading dialog. Results come back later through
     * iDataCallBack, and any dialog already shown by another request is still closed on
     * completion.
     */
    public static void post(final Context context, final SwipeRefreshLayout pullLayout, final String requestUrl, final Map<String, String> map, final IDataCallBack iDataCallBack, int timeout) {

        // netError has already shown the toast, stopped the refresh and called
        // onServerDataErrorCallBack(-1, ...), so returning here keeps the request from being sent
        // and a second callback from firing.
        if(netError(context, pullLayout, iDataCallBack, requestUrl))
            return;

        // The cache lookup gets the map before checkParam runs, so it may still see null values,
        // whereas postWait cleans the map first.
        DBCacheUtil.getCacheData(context, requestUrl, map, iDataCallBack);
        // Replaces null values with empty strings in the caller's own map, since Retrofit's
        // @FieldMap refuses null values.
        checkParam(map);    //参数检查

        // enqueue returns at once; everything below runs later in Retrofit's callback.
        RetrofitManager.getInstance(timeout).createReq(ApiService.class).doPost(requestUrl, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.d("JML","response = " + response.toString());
                // Only an exact 200 counts as success. Any other code, such as 201 or 500, is
                // reported to the callback with that code and the HTTP reason phrase.
                if (response.code() != 200) {
                    closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                    showExceptionError(response.code(), context, requestUrl);
                    failureResponse2Activity(response.code(), response.message(), iDataCallBack);
                } else {
                    String text = null;
                    try {
                        // bytes() reads and closes the whole body, and new String decodes it with
                        // the platform default charset. If reading throws, text stays null, and
                        // that null is what JsonUtil.parseStatusMessage receives.
                        text = new String(response.body().bytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Uses equals, so only the exact upgrade URL stores these headers. A missing
                    // header stores null under its key.
                    if (requestUrl.equals(Constant.UPGRADEINFO)) {
                        Headers headers = response.headers();
                        String vpsupdatekey = headers.get("vpskey");
                        SharePrefUtil.setStr("vpsupdatekey", vpsupdatekey);
                        String packagemd5value = headers.get("packageHash");
                        SharePrefUtil.setStr("packageHash", packagemd5value);
                    }

                    LogUtil.d("NHTTP", "url = " + requestUrl + "     数据返回：" + text);
                    // Element 0 holds the status as text and element 1 the message. Both indexes
                    // are read below, so the list needs at least two entries.
                    List<String> datas = JsonUtil.parseStatusMessage(text);
                    Object o = null;
                    // datas.get(0) must parse as an int or Integer.valueOf throws. Status -1 means
                    // an expired login: this branch closes the dialog but does not call the
                    // callback. Heartbeat requests skip it and reach the callback.
                    if(Integer.valueOf(datas.get(0)) == -1 && !requestUrl.contains(Constant.SYSTEM_HEART)){//登陆过期
                        ToastUtil.getInstance().showMyToast("登录过期，请重新登陆");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity, such as an application context.
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                        context.startActivity(intent);
                    }else{
                        // The status is parsed here and again for the callback. parseBean receives
                        // the raw text and the same form map that was sent.
                        o = JsonUtil.parseBean(context,Integer.valueOf(datas.get(0)), requestUrl, text, map);
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                        // The dialog and the refresh are stopped before this callback runs, so the
                        // callback sees the UI already idle.
                        iDataCallBack.onServerDataCallBack(Integer.valueOf(datas.get(0)),datas.get(1),o);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Any transport failure, including a timeout, is reported as code 404. That makes
                // showExceptionError pick the connect-to-server toast and gives the callback 404
                // with the exception message.
                LogUtil.d("NHTTP", "requestUrl = " + requestUrl + "httputil2 Throwable" + t.toString());
                closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                showExceptionError(404, context, requestUrl);
                failureResponse2Activity(404, t.getMessage(), iDataCallBack);
            }
        });
    }

    /**
     * Mutates entries in place via Entry.setValue; null keys are left as they are, and a null map
     * throws NullPointerException here.
     */
    private static void checkParam(Map<String, String> map) {
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Iterator<Map.Entry<String, String>> it = entries.iterator(); it.hasNext();) {
            Map.Entry<String, String> str = it.next();
            if (str.getValue() == null) {
                str.setValue("");
            }
        }
    }

    /**
     * 带dialog
     * @param context
     * @param pullLayout
     * @param requestUrl
     * @param map
     * @param iDataCallBack
     */
    public static void postWait(Context context, SwipeRefreshLayout pullLayout, String requestUrl, Map<String, String> map, IDataCallBack iDataCallBack) {
        // Form post with the loading dialog, using TIMEOUT_10.
        postWait(context,pullLayout,requestUrl,map,iDataCallBack,TIMEOUT_10);
    }


    /**
     * Unlike post, this cleans nulls before the network check and the cache lookup. It shows the
     * loading dialog only after the check passes, so no dialog is left open when offline.
     */
    public static void postWait(final Context context,  final SwipeRefreshLayout pullLayout,final String requestUrl,final Map<String, String> map, final IDataCallBack iDataCallBack, int timeout) {
        checkParam(map);
        if(netError(context, pullLayout, iDataCallBack, requestUrl))
            return;

        // showDialog keeps a dialog that is already showing, so overlapping calls share one, and
        // the first to finish dismisses it for all.
        showDialog(context);
        DBCacheUtil.getCacheData(context, requestUrl, map, iDataCallBack);

        RetrofitManager.getInstance(timeout).createReq(ApiService.class).doPost(requestUrl, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200) {
                    closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                    showExceptionError(response.code(), context, requestUrl);
                    failureResponse2Activity(response.code(), response.message(), iDataCallBack);
                } else {
                    String text = null;
                    try {
                        text = new String(response.body().bytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (requestUrl.equals(Constant.UPGRADEINFO)) {
                        Headers headers = response.headers();
                        String vpsupdatekey = headers.get("vpskey");
                        SharePrefUtil.setStr("vpsupdatekey", vpsupdatekey);
                        String packagemd5value = headers.get("packageHash");
                        SharePrefUtil.setStr("packageHash", packagemd5value);
                    }

                    LogUtil.d("NHTTP", "url = " + requestUrl + "     数据返回：" + text);
                    List<String> datas = JsonUtil.parseStatusMessage(text);
                    Object o = null;
                    if(Integer.valueOf(datas.get(0)) == -1 && !requestUrl.contains(Constant.SYSTEM_HEART)){//登陆过期
                        ToastUtil.getInstance().showMyToast("登录过期，请重新登陆");
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                        context.startActivity(intent);
                    }else{
                        o = JsonUtil.parseBean(context,Integer.valueOf(datas.get(0)), requestUrl, text, map);
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                        iDataCallBack.onServerDataCallBack(Integer.valueOf(datas.get(0)),datas.get(1),o);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.d("NHTTP", "httputil2 Throwable" + t.toString());
                closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                showExceptionError(404, context, requestUrl);
                failureResponse2Activity(404, t.getMessage(), iDataCallBack);
            }
        });
    }


    /**
     * Multipart post without a dialog, using TIMEOUT_30.
     */
    public static void postfile(Context context, SwipeRefreshLayout pullLayout, String requestUrl, Map<String, RequestBody> map, IDataCallBack iDataCallBack) {
        postfile( context,  pullLayout,  requestUrl,  map,iDataCallBack,TIMEOUT_30);
    }

    public static void postfile(Context context, SwipeRefreshLayout pullLayout, String requestUrl, Map<String, RequestBody> map, IDataCallBack iDataCallBack,int timeout) {

        if(netError(context, pullLayout, iDataCallBack, requestUrl))
            return;

        // This string copy of the parts is made before sending, and JsonUtil.parseBean later
        // receives it in place of the RequestBody map. For example, a part built from the text
        // "42" appears as "42".
        final Map<String,String> params = initParam(map);

        RetrofitManager.getInstance(timeout).createReq(ApiService.class).doPostFile(requestUrl, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200) {
                    closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                    showExceptionError(response.code(), context, requestUrl);
                    failureResponse2Activity(response.code(), response.message(), iDataCallBack);
                } else {
                    String text = null;
                    try {
                        text = new String(response.body().bytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(requestUrl.equals(Constant.UPGRADEINFO)){
                        Headers headers = response.headers();
                        String vpsupdatekey = headers.get("vpskey");
                        SharePrefUtil.setStr("vpsupdatekey", vpsupdatekey);
                        String packagemd5value = headers.get("packageHash");
                        SharePrefUtil.setStr("packageHash", packagemd5value);
                    }

                    LogUtil.d("NHTTP", "url = " + requestUrl + "     数据返回：" + text);
                    List<String> datas = JsonUtil.parseStatusMessage(text);
                    Object o = null;
                    if(Integer.valueOf(datas.get(0)) == -1 && !requestUrl.contains(Constant.SYSTEM_HEART)){//登陆过期
                        ToastUtil.getInstance().showMyToast("登录过期，请重新登陆");
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                        context.startActivity(intent);
                    }else{
                        // Receives the string copy of the parts rather than the RequestBody map
                        // that was sent.
                        o = JsonUtil.parseBean(context,Integer.valueOf(datas.get(0)), requestUrl, text, params);
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                        iDataCallBack.onServerDataCallBack(Integer.valueOf(datas.get(0)),datas.get(1),o);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.d("NHTTP", "httputil2 Throwable" + t.toString());
                closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                // File posts report transport failures as -1 instead of 404. The generic
                // request_error2 toast is shown, and the callback receives the same -1 code that
                // netError uses for no network.
                showExceptionError(-1, context, requestUrl);
                failureResponse2Activity(-1, t.getMessage(), iDataCallBack);
            }
        } );
    }

    /**
     * Multipart post with the loading dialog, using TIMEOUT_30.
     */
    public static void postfileWait(Context context, SwipeRefreshLayout pullLayout, String requestUrl, Map<String, RequestBody> map, IDataCallBack iDataCallBack) {
        postfileWait( context,  pullLayout,  requestUrl,  map, iDataCallBack,TIMEOUT_30);
    }

    public static void postfileWait(Context context, SwipeRefreshLayout pullLayout, String requestUrl, Map<String, RequestBody> map, IDataCallBack iDataCallBack, int timeout) {

        if(netError(context, pullLayout, iDataCallBack, requestUrl))
            return;

        // The dialog is up before initParam, so the time spent copying the parts into strings is
        // covered by it.
        showDialog(context);

        final Map<String,String> params = initParam(map);

        RetrofitManager.getInstance(timeout).createReq(ApiService.class).doPostFile(requestUrl, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200) {
                    closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                    showExceptionError(response.code(), context, requestUrl);
                    failureResponse2Activity(response.code(), response.message(), iDataCallBack);
                } else {
                    String text = null;
                    try {
                        text = new String(response.body().bytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(requestUrl.equals(Constant.UPGRADEINFO)){
                        Headers headers = response.headers();
                        String vpsupdatekey = headers.get("vpskey");
                        SharePrefUtil.setStr("vpsupdatekey", vpsupdatekey);
                        String packagemd5value = headers.get("packageHash");
                        SharePrefUtil.setStr("packageHash", packagemd5value);
                    }

                    LogUtil.d("NHTTP", "url = " + requestUrl + "     数据返回：" + text);
                    List<String> datas = JsonUtil.parseStatusMessage(text);
                    Object o = null;
                    if(Integer.valueOf(datas.get(0)) == -1 && !requestUrl.contains(Constant.SYSTEM_HEART)){//登陆过期
                        ToastUtil.getInstance().showMyToast("登录过期，请重新登陆");
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                        context.startActivity(intent);
                    }else{
                        o = JsonUtil.parseBean(context,Integer.valueOf(datas.get(0)), requestUrl, text, params);
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                        iDataCallBack.onServerDataCallBack(Integer.valueOf(datas.get(0)),datas.get(1),o);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.d("NHTTP", "httputil2 Throwable" + t.toString());
                closeDialogAndRefreshLayout(loadingDialog, pullLayout, context);
                showExceptionError(-1, context, requestUrl);
                failureResponse2Activity(-1, t.getMessage(), iDataCallBack);
            }
        } );
    }

    /**
     * 将上传参数转成字符串map
     */
    private static HashMap<String, String> initParam(Map<String, RequestBody> map) {
        // Each value is written out through bodyToString, so a null part maps to an empty string
        // and an unreadable one to the fallback text. Keys are kept as given.
        HashMap<String, String> params = new HashMap<String,String>() ;
        Set<Map.Entry<String, RequestBody>> entries = map.entrySet();
        for (Iterator<Map.Entry<String,RequestBody>>it = entries.iterator();it.hasNext();) {
            Map.Entry<String, RequestBody> entry = it.next();
            params.put(entry.getKey(), bodyToString(entry.getValue()));
        }
        return params;
    }

    /**
     * Creates a new dialog only when none exists or the last one is no longer showing. Otherwise
     * the showing dialog is kept and the new context is ignored.
     */
    private static void showDialog(Context context) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        }
    }

    /**
     * 关闭Dialog并停止刷新
     *
     * @param dialog
     * @param pullLayout
     * @param context
     */
    private static void closeDialogAndRefreshLayout(final Dialog dialog, final SwipeRefreshLayout pullLayout, final Context context) {
        // setRefreshing is posted to the layout's message queue rather than called directly, so it
        // runs on the thread that owns the view.
        if (pullLayout != null) {
            pullLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullLayout.setRefreshing(false);
                }
            });
        }
        // Dismisses only a dialog that is showing, and skips it when context is null. A null
        // dialog and a null layout are both allowed.
        if (dialog != null) {
            if (dialog.isShowing()) {
                if (context != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Turns a null or empty message into an empty string, so onServerDataErrorCallBack never
     * receives null. iDataCallBack itself must not be null.
     */
    private static void failureResponse2Activity(int httpCode, String message, IDataCallBack iDataCallBack) {
        String msg = "";
        if (TextUtils.isEmpty(message)) {
            msg = "";
        } else {
            msg = message;
        }

        iDataCallBack.onServerDataErrorCallBack(httpCode, msg);
        LogUtil.d("NHTTP", "请求失败返回：" + msg.toString());


    }

    private static void showExceptionError(int code, Context context, String requestUrl) {
        // These background URLs, matched by substring, never show an error toast, though their
        // callbacks still receive the failure.
        if (!requestUrl.contains(Constant.STATISTICS)
                && !requestUrl.contains(Constant.SYSTEM_HEART)
                && !requestUrl.contains(Constant.CONTINUE_COUNT)
                && !requestUrl.contains(Constant.ADVER_DETAIL)
                && !requestUrl.contains(Constant.EXCEPTION_UPLOAD)){
            // Only 404 gives the connect-to-server toast. post and postWait pass 404 for every
            // transport failure, and a real HTTP 404 reply also lands here.
            if (404 == code) {
                ToastUtil.getInstance().showMyToast(context.getResources().getString(R.string.connect_2_server_error));
            } else {
                ToastUtil.getInstance().showMyToast(context.getResources().getString(R.string.request_error2));
            }
        }
    }


    /**
     * 网络异常时返回true
     * @param context
     * @param pullLayout
     * @param iDataCallBack
     * @return
     */
    private static boolean netError(final Context context, final SwipeRefreshLayout pullLayout, final IDataCallBack iDataCallBack,String requestUrl) {
        // Heartbeat URLs skip the connectivity check entirely, so they are always sent and never
        // produce the network toast.
        boolean isError = false;

        if(!requestUrl.contains(Constant.SYSTEM_HEART)){
            if(!NetWorkUtil.isNetworkConnected(context)){
                ToastUtil.getInstance().showMyToast(context.getResources().getString(R.string.net_error));
                if (pullLayout != null) {
                    pullLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            pullLayout.setRefreshing(false);
                        }
                    });
                }
                // The callback gets -1 with the same localised text as the toast, and nothing else
                // about the request runs.
                iDataCallBack.onServerDataErrorCallBack(-1, context.getResources().getString(R.string.net_error));// 将系统提示用户的语句传给activity
                isError = true;
            }
        }
        return isError;
    }

    /**
     * Null becomes an empty string. If writeTo throws an IOException, the method returns the
     * literal "did not work" instead of the content.
     */
    private static String bodyToString(final RequestBody request) {
        String str = "did not work";
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            // Decodes the buffered bytes as UTF-8 whatever the part's media type, so binary file
            // content turns into replacement characters rather than raw bytes.
            str = buffer.readUtf8();
        } catch (final IOException e) {

        }
        return str;
    }
}
