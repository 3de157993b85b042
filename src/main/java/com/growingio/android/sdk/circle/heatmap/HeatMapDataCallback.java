/*
 * Handles the heat-map response for one page: success hands the points to
 * HeatMapManager.applyHeatData with the page name captured at request time, while a null or failed
 * response shows a toast.
 */
package com.growingio.android.sdk.circle.heatmap;

import com.growingio.android.sdk.api.ApiClient;

class HeatMapDataCallback implements ApiClient.ResponseCallback {
    final HeatMapManager manager;
    final String pageName;

    HeatMapDataCallback(HeatMapManager manager, String pageName) {
        this.manager = manager;
        this.pageName = pageName;
    }

    @Override
    public void onDataResult(HeatMapResponse response) {
        if (response == null) {
            manager.showToast("请求热图数据失败");
        } else if (response.isSuccess()) {
            manager.applyHeatData(response.getHeatPoints(), pageName);
        } else {
            manager.showToast("请求热图数据失败:"
                    + response.getMessage());
        }
    }
}
