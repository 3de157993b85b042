// Stand-in for the GrowingIO SDK's ApiClient, not the library: there is no GrowingIO server, so every heat map request fails.
package com.growingio.android.sdk.api;

import com.growingio.android.sdk.circle.heatmap.HeatMapResponse;
import com.growingio.android.sdk.utils.ThreadUtil;

public class ApiClient {

    public interface ResponseCallback {
        void onDataResult(HeatMapResponse response);
    }

    /**
     * Answers on the main thread with null, which callers read as a failed request.
     */
    public static void requestHeatMap(String pageName, final ResponseCallback callback) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataResult(null);
            }
        });
    }
}
