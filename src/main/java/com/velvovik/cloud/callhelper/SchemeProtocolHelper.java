/*
 * Turns a VIEW intent's URI into the action and params extras that HandlerCallPopViewHelper
 * validates. initData stores the URI string and marks the call valid when it is not empty.
 * ykpAction later passes it to ykpActionWithUrl, which strips the scheme, URL-decodes the rest,
 * reads it as JSON and hands the two fields to the helper's initData.
 */
package com.velvovik.cloud.callhelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议辅助类
 */
public class SchemeProtocolHelper {
    /**
     * One shared instance; releaseEngine drops it so the next getInstance starts fresh.
     */
    private static SchemeProtocolHelper mInstance;
    private boolean isValid;//判断该application来源是否有效

    private String mYkpString;

    public static synchronized SchemeProtocolHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SchemeProtocolHelper();
        }
        return mInstance;
    }

    /**
     * State is reset on every call, so an intent without ACTION_VIEW leaves no URI from an earlier
     * one.
     */
    public void initData(Intent intent) {
        isValid = false;
        mYkpString = null;

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            String ykpString = uri.toString();
            if (!TextUtils.isEmpty(ykpString)) {
                isValid = true;
                mYkpString = ykpString;
            }
        }
    }

    public boolean isValid() {
        return isValid;
    }

    public void ykpAction() {
        ykpActionWithUrl(mYkpString);
    }

    public void ykpActionWithUrl(String url) {
        if (url.startsWith("ykp://") || url.contains("ykp-xdf://")) {
            try {
                String urlDecoder = URLDecoder.decode(url.replace("ykp://", "").replace("ykp-xdf://", ""), "UTF-8");

                JSONObject jsonObject = new JSONObject(urlDecoder);
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putString("action", jsonObject.optString("action"));
                // params stays a string because the helper parses it as JSON itself.
                bundle.putString("params", jsonObject.optString("params"));
                intent.putExtras(bundle);
                HandlerCallPopViewHelper.getInstance().initData(intent);

            } catch (JSONException e) {
                // Bad JSON or bad percent-encoding is only logged, and the helper is not called.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }


    public static void releaseEngine() {
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
