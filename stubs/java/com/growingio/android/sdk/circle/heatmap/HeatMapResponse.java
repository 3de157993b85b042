// Stand-in for the GrowingIO SDK's heat map response, not the library: success flag, message and points.
package com.growingio.android.sdk.circle.heatmap;

import com.growingio.android.sdk.models.HeatPoint;

public class HeatMapResponse {
    private final boolean success;
    private final String message;
    private final HeatPoint[] heatPoints;

    public HeatMapResponse(boolean success, String message, HeatPoint[] heatPoints) {
        this.success = success;
        this.message = message;
        this.heatPoints = heatPoints;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public HeatPoint[] getHeatPoints() {
        return heatPoints;
    }
}
